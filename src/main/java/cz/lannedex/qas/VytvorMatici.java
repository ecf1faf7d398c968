/*
 * Builds a symmetric distance matrix between samples and formats it as text for Phylip. The
 * constructor records the sample labels, then makes two passes over every pair of samples. The
 * first pass only finds the largest sum of absolute point differences and stores it in Settings as
 * the UPGMA maximum coefficient. The second passes that maximum to setKoeficientMaxima and fills
 * the matrix with each pair's coefficient. The Phylip getters read the finished matrix with rows
 * labelled vz_01, vz_02 and so on in list order, while the real labels go to a separate conversion
 * table.
 */
package cz.lannedex.qas;

import cz.lannedex.qas.ui.QasLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;

public class VytvorMatici {

    public VytvorMatici(ArrayList<Vzorek> vzorkyList, QasLog log) {
        this.log = log;
        this.vzorkyList = vzorkyList;

        poleOznaceni = new String[vzorkyList.size()];
        for (int i = 0; i < poleOznaceni.length; i++) {
            poleOznaceni[i] = vzorkyList.get(i).getOznaceni();
            log.log("poleOznaceni - přidávám: " + vzorkyList.get(i).getOznaceni());
        }

        // The first pass must run before vytvorMatici so maxSuma already holds the largest pair
        // sum when the coefficients are computed; the matrix it returns is all null and is
        // ignored.
        sestrojMatici(true);
        nast.setKoeficientMaximaProUpgma(maxSuma);
        log.log("\n#########\nNastaven koeficient maxima na: " + nast.getKoeficientMaximaProUpgma().toString() + "\n###########\n");

        maticeKoeficientu = vytvorMatici();
        vypisMatici(maticeKoeficientu);
    }

    private Double[][] vytvorMatici() {
        // Varianta pro normální behu:
        return sestrojMatici(false);
    }

    private Double[][] sestrojMatici(boolean nastavKoefMaxima) {
        Double[][] matice = new Double[vzorkyList.size()][vzorkyList.size()];

        // jj is always i + 1, so only pairs with j > i are computed and each result is mirrored
        // into both cells; the diagonal stays null.
        int jj = 1;
        for (int i = 0; i < vzorkyList.size(); i++) {
            if (nastavKoefMaxima) {
                log.log("Výpočet koeficientu maxima: " + (i + 1) + "/" + vzorkyList.size());
            } else {
                log.log("Cyklů generování matice: " + (i + 1) + "/" + vzorkyList.size());
            }
            for (int j = jj; j < vzorkyList.size(); j++) {
                VzorekMapa koef = vypocitejAbs(vzorkyList.get(i), vzorkyList.get(j));
                if (!nastavKoefMaxima && nast.getVypisovatPodrobnostiTvorbyMatice()) {
                    log.log("Koeficient maxima = " + maxSuma);
                    log.log("\n" + koef.getOznaceni() + " - koeficient: " + koef.getKoeficient());
                }
                if (nastavKoefMaxima) {
                    if (koef.getSumaHodnot() > maxSuma) {
                        maxSuma = koef.getSumaHodnot();
                        log.log("Koeficient maxima = " + maxSuma);
                        nast.setKoeficientMaximaProUpgma(maxSuma);
                    }
                } else {
                    // vypocitejAbs already raised maxSuma during the first pass, so it now holds
                    // the maximum over all pairs and the same pairs cannot raise it again.
                    koef.setKoeficientMaxima(maxSuma);
                    matice[i][j] = koef.getKoeficient();
                    matice[j][i] = koef.getKoeficient();
                }
            }
            jj++;

        }
        return matice;
    }

    /**
     * Takes the point-by-point absolute difference over the x values of vzorek1, using exact
     * BigDecimal arithmetic on the double values; 80.5 and 78.25 give 2.25. It needs a value for
     * every key of vzorek1, and raises maxSuma when the summed differences exceed it.
     */
    private VzorekMapa vypocitejAbs(Vzorek vzorek1, Vzorek vzorek2) {
        VzorekMapa vzorekMapaRet = new VzorekMapa(vzorek1.getOznaceni() + "--&--" + vzorek2.getOznaceni());

        Double[] keys = vzorek1.getArrayX();
        Double hodnota1;
        Double hodnota2;
        for (int i = 0; i < keys.length; i++) {
            hodnota1 = vzorek1.getMapa().get(keys[i]);
            hodnota2 = vzorek2.getMapa().get(keys[i]);

            BigDecimal hodnota1Bd = new BigDecimal(hodnota1);
            // Chybí-li hodnota ve druhém vzorku, je rozdíl nulový:
            if (hodnota2 == null) {
                hodnota2 = hodnota1;
            }
            BigDecimal hodnota2Bd = new BigDecimal(hodnota2);

            BigDecimal absBd = hodnota1Bd.subtract(hodnota2Bd);
            absBd = absBd.abs();
            Double abs = Double.valueOf(absBd.toString());
            vzorekMapaRet.addHodnota(keys[i], abs);
        }
        if (vzorekMapaRet.getSumaHodnot() > maxSuma) {
            maxSuma = vzorekMapaRet.getSumaHodnot();
        }

        return vzorekMapaRet;
    }

    private void vypisMatici(Double[][] matice) {
        for (int i = 0; i < vzorkyList.size(); i++) {
            System.out.print(poleOznaceni[i] + "\t");
            for (int j = 0; j < vzorkyList.size(); j++) {
                System.out.print(matice[i][j] + "\t");
            }
            // Printing a newline with println leaves a blank line after every row.
            System.out.println("\n");
        }
    }

    public String getKonverzniTabulkaNazvuProPhylip() {
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < vzorkyList.size(); i++) {
            // Indexes below 9 get a leading zero, so labels run vz_01 to vz_09, then vz_10
            // onwards.
            if (i < 9) {
                sbuf.append("vz_0");
                sbuf.append(i + 1);
                sbuf.append("\t->\t");
                sbuf.append(poleOznaceni[i]);
            } else {
                sbuf.append("vz_");
                sbuf.append(i + 1);
                sbuf.append("\t->\t");
                sbuf.append(poleOznaceni[i]);
            }
            sbuf.append("\n");
        }
        return sbuf.toString();
    }

    public boolean writeKonverzniTabulkaNazvuProPhylip() {
        boolean result = false;
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < vzorkyList.size(); i++) {
            if (i < 9) {
                sbuf.append("vz_0");
                sbuf.append(i + 1);
                sbuf.append(";");
                sbuf.append(poleOznaceni[i]);
            } else {
                sbuf.append("vz_");
                sbuf.append(i + 1);
                sbuf.append(";");
                sbuf.append(poleOznaceni[i]);
            }
            sbuf.append("\n");
        }
        // Nothing is written, and false is returned, when the configured Phylip directory does not
        // exist.
        if (nast.getCestaInfileProPhylipa().exists()) {
            try {
                // The path is the directory from Settings plus the fixed name from
                // getNazevKonverznihosouboru; an existing file there is overwritten.
                FileOutputStream fos = new FileOutputStream(nast.getCestaInfileProPhylipa() + File.separator + nast.getNazevKonverznihosouboru());
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                PrintWriter pw = new PrintWriter(osw);
                pw.println(sbuf.toString());
                pw.close();
                result = true;
            } catch (FileNotFoundException e) {
                System.out.println("Chyba v cestě k souboru nebo soubor nenalezen!");
                result = false;
            } catch (IOException ioe) {
                System.out.println("\n!!!\nChyba v zápisu do souboru!\n!!!\n");
                result = false;
            }
        }

        return result;
    }

    public String getMaticeProPhylip() {
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < vzorkyList.size(); i++) {
            if (i < 9) {
                sbuf.append(getRadekMaticeProPhylip("vz_0" + (i + 1), i));
            } else {
                sbuf.append(getRadekMaticeProPhylip("vz_" + (i + 1), i));
            }
            sbuf.append("\n");
        }
        return sbuf.toString();
    }

    private StringBuffer getRadekMaticeProPhylip(String oznaceni, int radek) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(oznaceni);
        sbuf.append("     ");
        for (int i = 0; i < vzorkyList.size(); i++) {
            sbuf.append(getHodnotaMaticeProPhylip(radek, i));
        }
        return sbuf;
    }

    private StringBuffer getHodnotaMaticeProPhylip(int radek, int polozka) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("  ");
        String pol;
        // Diagonal cells are null and print as 0.0000.
        if (maticeKoeficientu[radek][polozka] == null) {
            pol = "0.0000";
        } else {
            pol = maticeKoeficientu[radek][polozka].toString();
        }
        // Values shorter than six characters are padded with trailing zeros, so 0.5 becomes
        // 0.5000; longer values are appended in full without trimming.
        if (pol.length() < 6) {
            sbuf.append(pol);
            for (int i = 0; i < 6 - pol.length(); i++) {
                sbuf.append("0");
            }
        } else {
            sbuf.append(pol);
        }

        return sbuf;
    }

    /**
     * Right-aligns the sample count in a five-character field, so 12 becomes three spaces then 12;
     * counts with five or more digits get no padding.
     */
    public String getPocetVzorkuProPhylip() {
        String cislo = "" + vzorkyList.size();
        int pocetZnakuCislo = cislo.length();
        int rozdil = 5 - pocetZnakuCislo;
        String ret = new String();
        for (int i = 0; i < rozdil; i++) {
            ret = ret + " ";
        }
        return ret + cislo;
    }

    /**
     * Starts at zero and only grows; both passes and vypocitejAbs share it.
     */
    private Double maxSuma = 0.0;
    private ArrayList<Vzorek> vzorkyList;
    private QasLog log;
    private String[] poleOznaceni;
    private Double[][] maticeKoeficientu;
    private static Settings nast = Settings.getSettings();
}
