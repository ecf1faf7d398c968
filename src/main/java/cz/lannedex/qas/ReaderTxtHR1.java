package cz.lannedex.qas;

import cz.lannedex.qas.ui.QasLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a tab-separated text file. The first line names the samples; every later line holds X and
 * Y column pairs, one pair per sample in header order.
 */
public class ReaderTxtHR1 {

    private String cestaVstupnihoSouboru;
    private QasLog log;
    /**
     * Počet zpracovaných řádků zdrojového souboru včetně řádku hlavičky s
     * popisky.
     */
    private int pocetRadku = 0;
    /**
     * xy is 0 while an X is awaited and 1 while its Y is. pocetPolozek is the index of the sample
     * that gets the next pair.
     */
    int xy = 0;
    double px, py;
    int pocetPolozek = 0;
    ArrayList<Vzorek> vzorkyList = null;

    public ReaderTxtHR1(String cestaVstupnihoSouboru, QasLog log) {
        this.cestaVstupnihoSouboru = cestaVstupnihoSouboru;
        this.log = log;
        vzorkyList = new ArrayList<>();
        nactiRadkySouboru();
    }

    public List<Vzorek> getVzorkyList() {
        return vzorkyList;
    }

    /**
     * Načítá radky ze zdrojového souboru.
     */
    private void nactiRadkySouboru() {
        try (BufferedReader in = new BufferedReader(new FileReader(cestaVstupnihoSouboru))) {
            String radek;
            // pocetRadku is raised after the line is processed, so the header is the line handled
            // while pocetRadku is 0.
            while ((radek = in.readLine()) != null) {
                zpracujRadek(radek);
                pocetRadku++;
            }
            log.log("Načteno " + pocetRadku + " řádků souboru.");
        } catch (FileNotFoundException fne) {
            log.log("\n!!!\nSoubor nenalezen!");
            log.log(fne.toString());
            fne.printStackTrace();
            log.log("\n!!!\n");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            log.log("\n!!!\nChyba při čtení souboru!");
            log.log(ioe.toString());
            ioe.printStackTrace();
            log.log("\n!!!\n");
        }
    }

    /**
     * Zpracuje načtený řádek. Z řádku hlavičky vytvoří vzorky, z ostatních
     * řádků ukládá dvojice hodnot do vzorků.
     */
    private void zpracujRadek(String radek) {
        radek.trim();
        String[] polozky = radek.split("\t");
        if (pocetRadku == 0) { //uloženo jako název vzorku v daném pořadí
            // Only every second header column names a sample, matching the X/Y pair layout.
            for (int i = 0; i < polozky.length; i += 2) {
                String polozka = polozky[i];
                log.log("Vytvářím vzorek: " + polozka);
                //odstranění koncovky ze jména
                polozka = polozka.substring(0, polozka.length() - 2);
                Vzorek vzorek = new Vzorek(polozka);
                vzorkyList.add(vzorek);
            }
        } else {
            for (int i = 0; i < polozky.length; i++) {
                String polozka = polozky[i];
                // Columns 2k and 2k+1 are the pair of sample k, so each X column starts that
                // sample's pair afresh, on every line and whatever was skipped before it.
                if (i % 2 == 0) {
                    xy = 0;
                    pocetPolozek = i / 2;
                }
                // NaN and the listed zero spellings are skipped, so the pair they stand in stores
                // nothing. Other zero forms, such as "0.0000", are stored.
                if (polozka.compareTo("NaN") != 0
                        && polozka.compareTo("0.000") != 0
                        && polozka.compareTo("0") != 0
                        && polozka.compareTo("0.0") != 0
                        && polozka.compareTo("0.00") != 0) {
                    try {
                        // konverze na double a uložení do vzorku
                        Double d = new Double(polozka);
                        ulozPolozku(d);
                    } catch (NumberFormatException nfe) {
                        log.log("\n!!!\nŠpatný formát čísla nařádku "
                                + (pocetRadku + 1) + " položka č. " + (i + 1));
                        log.log(nfe.toString() + "\n");
                        log.log("Špatná hodnota nahrazena nulou!\n!!!\n");
                        // An unparsable token, including an empty one, still takes its place in
                        // the pair as 0.
                        ulozPolozku(0);
                    }
                } else {
                    xy = 0;
                }
            }
        }
    }

    private void ulozPolozku(double polozka) {
        if (xy == 0) {
            px = polozka;
            xy = 1;
        } else {
            py = polozka;
            xy = 0;
            // Pairs beyond the number of header samples are discarded.
            if (pocetPolozek < vzorkyList.size()) {
                vzorkyList.get(pocetPolozek).addHodnota(px, py);
                pocetPolozek++;
            }
        }
    }
}
