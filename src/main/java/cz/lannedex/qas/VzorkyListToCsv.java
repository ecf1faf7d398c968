package cz.lannedex.qas;

import java.util.ArrayList;

public class VzorkyListToCsv {

    String sbufString;

    /**
     * Konstruktor; instanciuje vstupni seznam vzorků dodaný v konstruktoru
     *
     * @param vzorkyList se instanciuje do vzorkyList
     */
    public VzorkyListToCsv(ArrayList<Vzorek> vzorkyList) {
        // The list is kept by reference, so later changes to it show up in the output.
        this.vzorkyList = vzorkyList;
    }

    /**
     * Vypise CSV do konzole
     */
    public void vypisCsv() {
        // Console output skips the dot-to-comma replacement that getCsv applies.
        System.out.println(getZahlavi().toString());
        for (int i = 0; i < vzorkyList.size(); i++) {
            System.out.println(getRadek(vzorkyList.get(i)));
        }
    }

    /**
     * Volá vhodnou dílčí metodu
     *
     * @return String CSV v řetězci podle nastavení statického objektu nast typu
     * Settings
     */
    public String getCsv() {
        // Orientation is read from the settings on each call.
        if (nast.getVzorkyVCsvDoSloupcu()) {
            return getCsvSloupce();
        } else {
            return getCsvRadky();
        }
    }

    /**
     * Vrací SCV jako řetězec; každý vzorek (vzorek pomyslně v řadku)
     *
     * @return String CSV v řetězci
     */
    private String getCsvRadky() {
        csvBuf = new StringBuffer();
        csvBuf.append(getZahlavi());
        csvBuf.append("\n");
        for (int i = 0; i < vzorkyList.size(); i++) {
            csvBuf.append(getRadek(vzorkyList.get(i)));
            csvBuf.append("\n");
        }
        return zamenitDesetinnouTeckuZaCarku(csvBuf.toString());
    }

    /**
     * Vrací SCV jako řetězec; každý vzorek (vzorek pomyslně v sloupci)
     *
     * @return String CSV v řetězci
     */
    private String getCsvSloupce() {
        csvBuf = new StringBuffer();

        csvBuf.append(getZahlaviSloupce());
        csvBuf.append("\n");

        // The list must not be empty; the row count and the temperature column come from the first
        // sample only.
        for (int i = 0; i < vzorkyList.get(0).getArrayX().length; i++) {
            csvBuf.append(getRadekSloupce(i));
            csvBuf.append("\n");
        }
        return zamenitDesetinnouTeckuZaCarku(csvBuf.toString());
    }

    /**
     * Podle podmínky zamění v řetězci desetinné tečky za čárky
     *
     * @param coZamenit CSV v řetězci
     * @return String CSV řetězec (s/bez prohozenými desetinnými tečkami za
     * čárky)
     */
    private String zamenitDesetinnouTeckuZaCarku(String coZamenit) {
        if (nast.getZamenitDesetinnouTeckuZaCarku()) {
            // Every dot is replaced, including dots in sample labels.
            String zameneno = coZamenit.replaceAll("[.]", ",");
            return zameneno;
        }
        return coZamenit;
    }

    /**
     * Poskládá záhlaví CSV stringbuffer (v případě CSV po řádcích)
     *
     * @return StringBuffer řetězec se záhlavím CSV (teploty vzorku s nejvíce hodnotami)
     */
    private StringBuffer getZahlavi() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("Nazev/Teplota" + getOddelovac());
        int maxPocetHodnot = 0;
        int aktualniPocetHodnot = 0;
        Double[] teplotyMax = null;
        // The header uses the x values of the sample with the most values; on a tie the first such
        // sample wins.
        for (int i = 0; i < vzorkyList.size(); i++) {
            Vzorek vzorekZjistovany = vzorkyList.get(i);
            aktualniPocetHodnot = vzorekZjistovany.getSize();
            if (aktualniPocetHodnot > maxPocetHodnot) {
                maxPocetHodnot = aktualniPocetHodnot;
                teplotyMax = vzorekZjistovany.getArrayX();
            }
        }
        // With an empty list, or only empty samples, teplotyMax stays null and this loop throws
        // NullPointerException.
        for (int i = 0; i < teplotyMax.length; i++) {
            sbuf.append(teplotyMax[i].toString());
            sbuf.append(getOddelovac());
        }
        return sbuf;
    }

    /**
     * Vrátí řádek CSV s označením vzorku v prvním sloupci a hodnotami v dalších sloupcích
     *
     * @return StringBuffer řádek CSV
     */
    private StringBuffer getRadek(Vzorek vzorek) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(vzorek.getOznaceni());
        sbuf.append(getOddelovac());

        Object[] klice = vzorek.getArrayX();

        // Values are written by position in ascending x order, so a sample lacking some x has its
        // later values under the wrong header column.
        for (int i = 0; i < vzorek.getMapa().size(); i++) {
            sbuf.append(vzorek.getMapa().get(klice[i]).toString());
            sbuf.append(getOddelovac());

        }
        return sbuf;

    }

    /**
     * OddělovačCSV
     *
     * @return oddělovač z nastavení
     */
    private String getOddelovac() {
        return nast.getOddelovacCsv();
    }

    /**
     * Záhlaví CSV po sloupcích; teploty; název 1. vzorek; ...; název poslední
     * vzorek
     *
     * @return StringBuffer řetězec se záhlavím CSV
     */
    private StringBuffer getZahlaviSloupce() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("Teplota/Nazev");
        sbuf.append(getOddelovac());
        for (int i = 0; i < vzorkyList.size(); i++) {
            Vzorek vzorek = vzorkyList.get(i);
            sbuf.append(vzorek.getOznaceni());
            // No separator follows the last label, while data rows end with one.
            if (i < vzorkyList.size() - 1) {
                sbuf.append(getOddelovac());
            }
        }
        return sbuf;

    }

    /**
     * Řádek CSV po sloupcích; teplota z prvního vzorku a hodnoty všech vzorků na daném indexu
     */
    private StringBuffer getRadekSloupce(int indexPrvku) {
        StringBuffer sbuf = new StringBuffer();

        // Keys and values are matched by index, not by x, so every sample must hold at least
        // indexPrvku + 1 values over the same x values as the first.
        Object[] teplotyObj = vzorkyList.get(0).getMapa().keySet().toArray();
        sbuf.append(teplotyObj[indexPrvku]);
        sbuf.append(getOddelovac());
        for (int j = 0; j < vzorkyList.size(); j++) {
            Object[] hodnotyVzorku = vzorkyList.get(j).getMapa().values().toArray();
            sbuf.append(hodnotyVzorku[indexPrvku]);
            sbuf.append(getOddelovac());
        }

        return sbuf;
    }
    
    private ArrayList<Vzorek> vzorkyList;
    private StringBuffer csvBuf;
    //atributy
    private String csvString;
    private static Settings nast = Settings.getSettings();
}
