package cz.lannedex.qas;

import cz.lannedex.qas.ui.JPMaticeProPhylipa;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Everything runs in the constructor: validation, then normalization, then the PHYLIP matrix. The
 * matrix's row count and rows are logged and also written to the file "infile" in the output
 * directory.
 */
public class NormalizujDataVytvorMatici {

    /**
     * TreeMap s hodnotami teplota a fluorescence aktuálně zpracovávaného
     * vzorku.
     */
    private TreeMap<Double, Double> mapa;
    /**
     * Vzorek, vždy ten aktuálně zpracovávaný
     */
    private Vzorek vzorek;
    /**
     * Vychozí seznam vzorků
     */
    private ArrayList<Vzorek> vzorkyList;

    /**
     * Konstruktor hlavní třídy definuje z parametrů vzorky, se kterými se pod-
     * le zadaného nastavení provede validace, normalizace a vytvoření matice
     * pro PHYLIP. Dále se zaznamená log a zapíšou se textové soubory do
     * výstupního adresáře.
     */
    public NormalizujDataVytvorMatici(ArrayList<Vzorek> vzorkyList, JPMaticeProPhylipa log) {
        // The log must be set before validujTeploty and normalizuj, because both write to it.
        this.log = log;
        this.vzorkyList = vzorkyList;
        // The order is fixed. validujTeploty fills vzorkyListValid, normalizuj reads it and fills
        // vzorkyListNormal, and only then does getVzorkyList give the result to VytvorMatici.
        validujTeploty();
        normalizuj();
        VytvorMatici vytvorMatici = new VytvorMatici(getVzorkyList(), this.log);
        log.log("\n\nMatice pro PHYLIP:\n");
        log.log(vytvorMatici.getPocetVzorkuProPhylip());
        log.log(vytvorMatici.getMaticeProPhylip());
        log.log("\nPřevodní tabulka názvů pro PHYLIP:");
        log.log(vytvorMatici.getKonverzniTabulkaNazvuProPhylip());
        if (vytvorMatici.writeKonverzniTabulkaNazvuProPhylip()) {
            log.log("Konverzní tabulka názvů pro PHYLIP zapsána.");
        } else {
            log.log("Nepodařilo se zapsat konverzní tabulka názvů pro PHYLIP!");
        }
        FileOutputStream fos;
        OutputStreamWriter osw;
        PrintWriter pw;
        try {
            // A missing output directory or a lack of write permission shows up here as
            // FileNotFoundException; the matrix then exists only in the log.
            fos = new FileOutputStream(log.getCestaVystup() + File.separator + "infile");
            osw = new OutputStreamWriter(fos);
            pw = new PrintWriter(osw);
            pw.println(vytvorMatici.getPocetVzorkuProPhylip());
            pw.println(vytvorMatici.getMaticeProPhylip());
            pw.close();
            log.log("Soubor infile pro PHYLIPa vytvořen\n");

        } catch (FileNotFoundException e) {
            System.out.println("Chyba v cestě k souboru nebo soubor nenalezen PHYLIPa!");
            log.log("\n!!!\nChyba v cestě k souboru PHYLIPa nebo soubor nenalezen!\n"
                    + "!!!\nZkontrolujte, zda existuje výstupní cesta a jestli máte oprávnění pro zápis!\n");
            log.log(e.getMessage() + "\n\n");
        } catch (IOException ioe) {
            System.out.println("\n!!!\nChyba v zápisu do souboru PHYLIPa!\n!!!\n");
            log.log("Chyba v zápisu do souboru PHYLIPa!");
        }

    }

    /**
     * Vrátí List vzorků po zpracování.
     */
    public ArrayList<Vzorek> getVzorkyList() {
        // This list is empty until normalizuj has run. With normalization off it is the same list
        // object as vzorkyListValid.
        return vzorkyListNormal;
    }

    /**
     * Turns a decimal string into a long by removing the separator. "37.5" gives 375; "12.3456789"
     * is cut to "12.34567" and gives 1234567. The string must contain a dot, or substring fails on
     * index -1.
     */
    private long stringToInt(String str) {
        Long navrat = null;
        // nejvýše 5 desetinných míst
        if (str.substring(str.indexOf("."), str.length()).length()
                > 5) {
            str = str.substring(0, str.indexOf(".") + 6);
        }
        // Truncation runs first, so only a string with at most four characters after the dot keeps
        // its "E". Such a string yields the raw bit pattern of the double, not its digits.
        if (str.contains("E")) {
            Double d = Double.parseDouble(str);
            if (d.doubleValue() != Double.NaN && d.doubleValue() != Double.NEGATIVE_INFINITY && d.doubleValue() != Double.POSITIVE_INFINITY) {
                navrat = Double.doubleToLongBits(d);
            }
        }
        str = str.trim();
        // desetinnou tečku či čárku nahradit podtržítkem
        str = str.replace('.', '_');
        str = str.replace(',', '_');
        // odstranit podtržítka
        str = str.replaceAll("_", "");
        if (navrat == null) {
            navrat = Long.parseLong(str);
        }
        return navrat;
    }

    /**
     * The result is the value times 1000, further decimals cut: the value is written with exactly
     * three decimals and never in exponent form, so its digits already reach the band limit. 37.5
     * gives "37.500", then 37500; 0.05 gives 50; 1.0 gives 1000; 150.0 gives 150000. Callers
     * divide by 1000 to go back.
     */
    private long doubleToInt(Double dbl) {

        String str = BigDecimal.valueOf(dbl).setScale(3, RoundingMode.DOWN).toPlainString();

        int limit = 100000;
        int varianta = 0;

        // Exactly 100 returns 100000 at once, value × 1000.
        if (dbl.doubleValue() == 100) {
            return 100000;
        }
        if (dbl < 1) {
            limit = 100;
            varianta = 4;
        }
        if (dbl >= 1) {
            limit = 1000;
            varianta = 3;
        }
        if (dbl >= 10) {
            limit = 10000;
            varianta = 2;
        }
        if (dbl > 100) {
            limit = 100000;
            varianta = 1;
        }

        long i;
        i = stringToInt(str);

        if (varianta == 4) {
            if (i >= limit) {
                return i;
            }
            while (i >= limit) {
                i *= 10;
            }
            return i;
        }

        if (i >= limit) {
            return i;
        }
        while (i < limit) {
            i *= 10;
        }
        return i;
    }

    /**
     * Provede validaci teplot podle předvoleného algoritmu, výsledkem jsou
     * upravené vzorky poskládané do ArrayListu v proměnné vzorkyListValid.
     */
    private synchronized void validujTeploty() {

        // Zero or fewer cycles skip validation entirely and pass the input list on unchanged (the
        // else branch below).
        int pocetCykluValidaci = nast.getPocetCykluValidace();
        if (pocetCykluValidaci > 0) { // pokud chci provést více cyklů validace
            for (int p = 0; p < pocetCykluValidaci; p++) {
                if (nast.getProvestValidaci()) {
                    log.log("Začátek cyklu validace č. " + (p + 1));
                }
                int pocetUpravenychCelkem = 0;
                // začátek postupného uklízení hodnot
                for (int i = 0; i < vzorkyList.size(); i++) {
                    vzorek = vzorkyList.get(i);
                    // No copy is made here: vzorekValid is the same object as vzorek, so
                    // addHodnota writes into the input sample.
                    Vzorek vzorekValid = vzorek;
                    mapa = vzorekValid.getMapa();
                    Double[] teploty = vzorek.getArrayX();
                    Double teplotaUpravena = 0.0;
                    int pocetUpravenych = 0;
                    if (nast.getProvestValidaci()) {
                        // The first and last points are never smoothed, since each needs a
                        // neighbour on both sides.
                        for (int j = 1; j < teploty.length; j++) {
                            Double prvni = mapa.get(teploty[j - 1]);
                            Double druhy = mapa.get(teploty[j]);
                            if (j + 1 < teploty.length) {
                                Double treti = mapa.get(teploty[j + 1]);
                                // úprava druhého bodu
                                if (druhy < treti) {
                                    long prvniInt = doubleToInt(prvni);
                                    long tretiInt = doubleToInt(treti);
                                    long druhyInt = ((prvniInt + tretiInt) / 2);
                                    teplotaUpravena = (Double.valueOf(druhyInt) / 1000);
                                    vzorekValid.addHodnota(teploty[j], teplotaUpravena);
                                    pocetUpravenych++;
                                }
                            }
                        } // konec procesu pro jeden vzorek
                        // hodnoty nad 100 se omezí na 100
                        for (int k = 0; k < teploty.length; k++) {
                            Double teplota_k = mapa.get(teploty[k]);
                            if (teplota_k > 100) {
                                vzorekValid.addHodnota(teploty[k], 100.0);
                            }
                        }
                        if (nast.getProvestValidaci()) {
                            // počáteční neklesající hodnoty pod 100 se nastaví na 100
                            boolean jsouHodnotyKUpraveni = false;
                            int pocetHodnotKUpraveni = 0;
                            // Counts the leading run in which each value is below 100 and not
                            // greater than the next one; those values are set to 100. For 95, 97,
                            // 99, 98 the count is 2, so 95 and 97 become 100 and 99 stays.
                            for (int l = 0; l + 1 < teploty.length; l++) {
                                Double teplota_l_1 = mapa.get(teploty[l]);
                                Double teplota_l_2 = mapa.get(teploty[l + 1]);
                                if (teplota_l_1 <= teplota_l_2 && teplota_l_1 < 100) {
                                    pocetHodnotKUpraveni++;
                                    jsouHodnotyKUpraveni = true;
                                } else {
                                    break;
                                }
                            }
                            if (jsouHodnotyKUpraveni == true) {
                                for (int m = 0; m < pocetHodnotKUpraveni; m++) {
                                    vzorekValid.addHodnota(teploty[m], 100.0);
                                }
                            }
                        }
                    } // konec zpracování aktuálního vzorku
                    // uložení vzorků po validaci
                    if (vzorkyListValid.size() < vzorkyList.size()) {
                        vzorkyListValid.add(vzorekValid);
                    } else {
                        vzorkyListValid.set(i, vzorekValid);
                    }
                    if (nast.getVypisovatPodrobnostiValidace() && nast.getProvestValidaci()) {
                    }
                    pocetUpravenychCelkem += pocetUpravenych;
                }
                if (nast.getVypisovatPodrobnostiValidace() && nast.getProvestValidaci()) {
                    log.log("---");
                    log.log("Počet upravených hodnot celkem za cyklus validace: " + pocetUpravenychCelkem);
                    log.log("---\n");
                }
            }
        } else { // přeslat nezvalidované vzorky do vzorků po validaci
            vzorkyListValid = vzorkyList;
        }
        if (nast.getProvestValidaci()) {
            log.log("Validace ukončena");
        }
    }

    /**
     * Provede normalizaci podle předvoleného algoritmu, výsledkem jsou
     * upravené vzorky poskládané do ArrayListu v proměnné vzorkyListNormal.
     */
    private synchronized void normalizuj() {
        // With normalization off, both lists become the same object, and the padding below then
        // works on the validated samples.
        if (nast.getProvestNormalizaci()) {
            log.log("Začátek normalizace");
        } else {
            vzorkyListNormal = vzorkyListValid;
        }
        for (int i = 0; i < vzorkyListValid.size(); i++) {

            Vzorek vzorekNormal = new Vzorek();
            vzorek = vzorkyListValid.get(i);
            mapa = vzorek.getMapa();
            vzorekNormal.setOznaceni(vzorek.getOznaceni());
            if (nast.getVypisovatPodrobnostiNormalizace() && nast.getProvestNormalizaci()) {
                log.log("Normalizuji vzorek: " + vzorekNormal.getOznaceni());
            }
            Double[] teploty = vzorek.getArrayX();

            // Bin width and start are in the ×1000 units of doubleToInt. A start of 65000 and a
            // width of 500 make the first bin [65000, 65500), stored at temperature 65.0.
            long citlivost = nast.getCitlivostNormalizace();
            long teplotaPocatecni = nast.getPocatekNormalizace();
            long fluorescence = 0;
            int p = 0;

            if (nast.getProvestNormalizaci()) {
                for (int j = 0; j < teploty.length; j++) {
                    long teplotaInt = doubleToInt(teploty[j]);
                    // Before the first bin that holds a point, bins with no point are passed over:
                    // the start moves on by whole bins to the bin the point lies in.
                    while (p == 0 && citlivost > 0 && teplotaInt >= teplotaPocatecni + citlivost) {
                        teplotaPocatecni = teplotaPocatecni + citlivost;
                    }
                    long teplotaACitlivost = teplotaPocatecni + citlivost;
                    if (teplotaInt >= teplotaPocatecni) {
                        if (teplotaInt >= teplotaPocatecni && teplotaInt < teplotaACitlivost) {
                            p++;
                            Double t = mapa.get(teploty[j]);
                            long ti = doubleToInt(t);
                            fluorescence = fluorescence + ti;
                        }
                        // A bin is written when a point at or past its end arrives. That point is
                        // the first of the bin it lies in; the last bin is written after the loop.
                        if (p != 0 && teplotaInt >= teplotaACitlivost) {
                            // Integer mean, truncated: 40000, 41000 and 41500 give 122500 / 3 =
                            // 40833, stored as 40.833.
                            fluorescence = fluorescence / p;
                            Double teplotafin = Double.valueOf(teplotaPocatecni);
                            teplotafin /= 1000;
                            Double fluorescencefin = Double.valueOf(fluorescence);
                            fluorescencefin /= 1000;
                            vzorekNormal.addHodnota(teplotafin, fluorescencefin);
                            // reset hodnot cyklu pro každou citlivost
                            p = 0;
                            fluorescence = 0;
                            while (teplotaInt >= teplotaPocatecni + citlivost) {
                                teplotaPocatecni = teplotaPocatecni + citlivost;
                            }
                            p++;
                            fluorescence = fluorescence + doubleToInt(mapa.get(teploty[j]));
                        }
                    }
                }
                // poslední bin, který žádný další bod neuzavře
                if (p != 0) {
                    fluorescence = fluorescence / p;
                    vzorekNormal.addHodnota(Double.valueOf(teplotaPocatecni) / 1000, Double.valueOf(fluorescence) / 1000);
                }

                // kopie normalizovaných hodnot vzorku do VzorekMapa
                VzorekMapa vzorekMapa
                        = new VzorekMapa(vzorekNormal.getOznaceni());
                int ii = 0;
                for (Object entry
                        : vzorekNormal.getMapa().entrySet()) {
                    Double key = ((Map.Entry<Double, Double>) entry).getKey();
                    Double value = ((Map.Entry<Double, Double>) entry).getValue();
                    vzorekMapa.addHodnota(key, value);
                    ii++;
                }
            } // konec cyklu pro jeden vzorek
            if (nast.getProvestNormalizaci()) {
                vzorkyListNormal.add(vzorekNormal);
            }
        }

        // dorovnat počty hodnot ve vzorcích
        int maxPocetHodnot = 0;
        int aktualniPocetHodnot = 0;
        Double[] teplotyMax = null;
        for (int i = 0; i < vzorkyListValid.size(); i++) {
            Vzorek vzorekZjistovany = vzorkyListNormal.get(i);
            aktualniPocetHodnot = vzorekZjistovany.getSize();
            if (aktualniPocetHodnot > maxPocetHodnot == true) {
                maxPocetHodnot = aktualniPocetHodnot;
                teplotyMax = vzorekZjistovany.getArrayX();
            }
        }
        // If there are no samples, or all samples are the same size, teplotyMax is never read. The
        // indexing relies on vzorkyListNormal having as many entries as vzorkyListValid.
        for (int i = 0; i < vzorkyListValid.size(); i++) {
            Vzorek vzorekZjistovany = vzorkyListNormal.get(i);
            log.log("vzorekZjistovany.getSize(): " + vzorekZjistovany.getSize() + " i=" + i);
            if (vzorekZjistovany.getSize() < maxPocetHodnot == true) {
                aktualniPocetHodnot = vzorekZjistovany.getSize();
                // Only temperatures the sample lacks get 0.0; its own values stay.
                for (int j = 0; j < teplotyMax.length; j++) {
                    try {
                        if (!vzorekZjistovany.getMapa().containsKey(teplotyMax[j])) {
                            vzorekZjistovany.addHodnota(teplotyMax[j], 0.0);
                        }
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        log.log("index out of bound: " + j + "\n" + ex);
                    }
                }
                vzorkyListNormal.set(i, vzorekZjistovany);
            }
        }

        if (nast.getProvestNormalizaci()) {
            log.log("Normalizace ukončena");
        }
    }
    /**
     * List vzorků s normalizovanými hodnotami
     */
    private ArrayList<Vzorek> vzorkyListNormal = new ArrayList();
    /**
     * List vzorků s hodnotami validovanymi
     */
    private ArrayList<Vzorek> vzorkyListValid = new ArrayList();
    /**
     * Nastavení programu
     */
    private static Settings nast = Settings.getSettings();
    /**
     * Logovací okno předané konstruktoru
     */
    private JPMaticeProPhylipa log = new JPMaticeProPhylipa();

}
