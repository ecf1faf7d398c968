package cz.lannedex.qas;

import cz.lannedex.qas.ui.QasLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NactiDataZeSouboru
{
    /**
     * The whole file is read during construction. Exceptions from detect, such as an empty file or
     * an unknown first line, pass out of this constructor.
     */
    public NactiDataZeSouboru(String cestaVstupnihoSouboru, QasLog log)
    {
        log.log("Začátek načítání souboru.");
        this.cestaVstupnihoSouboru = cestaVstupnihoSouboru;
        this.log = log;
        
        InputFormatDetector detector = new InputFormatDetector();
        int inputFormat = detector.detect(getFirstLine(cestaVstupnihoSouboru));

        if (inputFormat == InputFormatDetector.FORMAT_HR1_TXT) {
            log.log("Formát souboru HR1 txt");
            ReaderTxtHR1 hr1txt = new ReaderTxtHR1(cestaVstupnihoSouboru, log);
            vzorkyList.addAll(hr1txt.getVzorkyList());
        }
        else if (inputFormat == InputFormatDetector.FORMAT_RG_TXT) {
            log.log("Formát souboru RG txt");
        }
        else if (inputFormat == InputFormatDetector.FORMAT_RG_XML) {
            log.log("Formát souboru RG xml");
            ReaderXmlRG rgXml = new ReaderXmlRG(cestaVstupnihoSouboru, log);
            vzorkyList.addAll(rgXml.getVzorkyList());
        }
        else {
            log.log("Nepodporovaný formát souboru.");
        }

        log.log("Konec načítání souboru.");
    }

    /**
     * Get first (with header when input is format hr1) line of inputFile
     * @param filePath input file for read
     * @return first line (line[0]) or null when error occured
     */
    private String getFirstLine(String filePath)
    {
        FileReader fr = null;
        try {
            fr = new FileReader(filePath);
            BufferedReader in = new BufferedReader(fr);
            String firstLine;
            // An empty file returns null here.
            if ((firstLine = in.readLine()) != null) {
                return firstLine;
            }
        }
        catch (FileNotFoundException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }
        finally {
            // The reader is closed in finally, including after the early return.
            if (fr != null) {
                try {
                    fr.close();
                }
                catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;
    }

    public ArrayList<Vzorek> getVzorkyList()
    {
        // Returns the live list, not a copy.
        return vzorkyList;
    }

    public void setVzorkyList(ArrayList<Vzorek> vzorkyList)
    {
        this.vzorkyList = vzorkyList;
    }

    // Z důvodu testování.
    private void vypisVzorkyList()
    {
        for (int i = 0; i < vzorkyList.size(); i++) {
            vzorkyList.get(i).vypisMapu();
        }
    }

    /*
     * Načtení řádků souboru
     * */
    private void nactiRadkySouboru()
    {
        FileReader fr;
        try {
            fr = new FileReader(cestaVstupnihoSouboru);
            BufferedReader in = new BufferedReader(fr);
            String radek;
            while ((radek = in.readLine()) != null) {
                zpracujRadek(radek);
                pocetRadku++;
            }
            log.log("Načteno " + pocetRadku + " řádků souboru.");
        }
        catch (FileNotFoundException fne) {
            log.log("\n!!!\nSoubor nenalezen!");
            log.log(fne.toString());
            fne.printStackTrace();
            log.log("\n!!!\n");
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            log.log("\n!!!\nChyba při čtení souboru!");
            log.log(ioe.toString());
            ioe.printStackTrace();
            log.log("\n!!!\n");
        }
    }

    /*
     * Zpracuje načtený řádek.
     */
    private void zpracujRadek(String radek)
    {
        radek.trim();

        // Rozbij záznam na kousky
        String[] polozky = radek.split("\t");

        // a) Řádek 0 obsahuje seznam vzorků oddělených TAB
        if (pocetRadku == 0) {
            // Each sample takes two header columns (X and Y), so only even-index columns create
            // samples.
            for (int i = 0; i < polozky.length; i += 2) { // v krocích po dvou, protože každý vzorek má dva sloupce (X a Y)
                String polozka = polozky[i];            // první načtená položka
                log.log("Vytvářím vzorek: " + polozka);

                // Drops the last two characters, so "1 X" becomes "1". A header shorter than two
                // characters throws StringIndexOutOfBoundsException.
                polozka = polozka.substring(0, polozka.length() - 2); // odřízni mezeru a " X" nebo " Y", např. "1 X"
                Vzorek vzorek = new Vzorek(polozka); // vzorek s načteným názvem
                vzorkyList.add(vzorek);
            }
        }
        // b) Řádky 1 a výše obsahují dvojice hodnot X a Y pro jednotlivé vzorky
        else {
            for (int i = 0; i < polozky.length; i++) {
                String polozka = polozky[i]; // načtená položka
                // These values store nothing and set xy to 0, so the next number is taken as an X
                // value.
                if ((polozka.compareTo("NaN") == 0) || (polozka.compareTo("0.000") == 0) || (polozka.compareTo("0") == 0) || (polozka.compareTo("0.0") == 0) || (polozka.compareTo("0.00") == 0)) {
                    xy = 0;
                }
                else {
                    // c) Zkus položku přetypovat na double a ulož.
                    try {
                        Double d = new Double(polozka);
                        // ulož polozky
                        ulozPolozku(d);
                    }
                    // d) Vypiš varování a zkus další.
                    catch (NumberFormatException nfe) {
                        log.log("\n!!!\nŠpatný formát čísla nařádku " + (pocetRadku + 1) + " položka č. " + (i + 1));
                        log.log(nfe.toString() + "\n");
                        log.log("Špatná hodnota nahrazena nulou!\n!!!\n");
                        // A value that cannot be parsed is logged with its 1-based line and item
                        // numbers and stored as 0.0.
                        ulozPolozku(0.0);
                    }

                    // Po zpracování poslední položky řádku začni znovu od prvního vzorku
                    if (i == (polozky.length - 1)) {
                        // This is inside the else branch, so the reset to the first sample runs
                        // only when the last item is neither NaN nor a zero literal.
                        pocetPolozek = 0;
                    }
                }
            }
        }
    }

    /*
     * Ulož polozku do odpovídjícího Vzorku
     */
    private void ulozPolozku(double polozka)
    {
        // Values alternate: the first is held in px, and the second completes a pair for sample
        // pocetPolozek. Pairs beyond the number of samples are dropped.
        if (xy == 0) {
            px = polozka;
            xy = 1;
        }
        else {
            py = polozka;
            xy = 0;

            if (pocetPolozek < vzorkyList.size()) {
                vzorkyList.get(pocetPolozek).addHodnota(px, py);
                pocetPolozek++;
            }
        }
    }

    //// Deklarace proměnných ////

    // Proměnné načítání řádků
    int pocetPolozek = 0;
    /**
     * 0 means an X value is expected next, and 1 means a Y value.
     */
    int xy = 0;
    double px;
    double py;


    /**
     * 0 marks the header line. It is incremented after each processed line.
     */
    int pocetRadku = 0;
    ArrayList<Vzorek> vzorkyList = new ArrayList<Vzorek>(); /* Temporary list to maintain imported samples list. */

    private String cestaVstupnihoSouboru;
    private QasLog log;
}
