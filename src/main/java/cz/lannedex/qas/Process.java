/*
 * Reads measurement files into samples and passes them through a fixed pipeline on a separate
 * thread. The path constructor stores the input paths and selects the matrix action, and run then
 * calls matice. That method appends the samples from each path and sorts them. It then hands the
 * list to Validation, Normalization and DistanceMatrix in that order, each stage's getSamples
 * replacing the list for the next. Last it writes a CSV when samples remain and updates the status
 * in the log window that all steps share.
 */
package cz.lannedex.qas;

import cz.lannedex.qas.ui.JPMaticeProPhylipa;
import cz.lannedex.qas.ui.JPNormalizace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;

/**
 * Třída Process vykonává samotný proces normalizace a vzniku matice pro PHYLIP.
 * Může být spuštěna ve vlákně.
 */
public class Process extends Thread {

    /**
     * Leaves akce at -1 and cesty null, so run does no work on an instance built this way.
     */
    public Process() {
    }

    String[] cesty = null;

    /**
     * Konstruktor nastaví akci a seznam vzorků.
     */
    public Process(String cesty[], JPMaticeProPhylipa log) {
        this.cesty = cesty;
        akce = MATICE;
        vzorkyList = new ArrayList<>();
        this.log1 = log;
    }

    /**
     * Spustí provedení akcí (uložených do proměnné akce).
     */
    @Override
    public void run() {
        // Only MATICE is handled; any other value of akce ends the thread without work.
        if (akce == MATICE) {
            matice();
        }
    }

    private void normalizace() {
    }

    private void matice() {
        log1.changeStatus(nast.getResourceBoundle().getString("n_prubehNormalizace"));
        log1.setStatusIndeterminate(true);
        // Samples from all paths pile up in the one list, file after file.
        for (String cesta : cesty) {
            // Size before this file, so the log reports how many samples this file added.
            int puvPocet = vzorkyList.size();
            vzorkyList.addAll(new NactiDataZeSouboru(cesta, log1).getVzorkyList());
            log1.log("Načteno " + (vzorkyList.size() - puvPocet)
                    + " vzorků ze souboru, celkový počet vzorků: " + vzorkyList.size());
        }
        log1.log("Začátek řazení vzorků.");
        // Sorting uses Vzorek's natural order, so the stages below see samples in that order, not
        // in file order.
        Collections.sort(vzorkyList);
        log1.log("Řazení vzorků ukončeno.");
        // Each stage gets the previous stage's output; reordering these lines changes what every
        // later stage works on.
        Validation valid = new Validation(vzorkyList, log1);
        vzorkyList = valid.getSamples();
        Normalization norm = new Normalization(vzorkyList, log1);
        vzorkyList = norm.getSamples();
        DistanceMatrix matrix = new DistanceMatrix(vzorkyList, log1);
        vzorkyList = matrix.getSamples();
        // With no samples left, no CSV file is written.
        if (!vzorkyList.isEmpty()) {
            zapisCsv(new VzorkyListToCsv(vzorkyList).getCsv());
        }
        log1.changeStatus(nast.getResourceBoundle().getString("n_prubehKonec"));
        log1.setStatusIndeterminate(false);
        // The CSV is opened only when the setting asks for it, after the status has been reset.
        if (nast.getOtevritCsv()) {
            log1.otevriCsv();
        }
    }

    /*
     * Zapíše CSV normalizovaných vzorků do adresáře, kam DistanceMatrix zapisuje infile.
     */
    private void zapisCsv(String csv) {
        if (nast.getVypisovatCsv()) {
            log1.log("\nCSV normalizovaných vzorků:\n" + csv);
        }
        try {
            // getCanonicalPath can throw IOException, which lands in the second catch.
            // FileNotFoundException is a subclass of IOException, so its catch must come first.
            FileOutputStream fos = new FileOutputStream(nast.getCestaInfileProPhylipa().getCanonicalPath() + File.separator + log1.getNazevVystupnihoSouboru());
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(fos));
            pw.print(csv);
            pw.close();
            log1.log("Soubor CSV vytvořen\n");
        } catch (FileNotFoundException ex) {
            Settings.getLogger(getClass().getName()).log(Level.SEVERE, "Chyba v cestě k souboru CSV nebo soubor nenalezen!", ex);
            log1.log("\n!!!\nChyba v cestě k souboru CSV nebo soubor nenalezen!\n!!!\nZkontrolujte, zda existuje výstupní cesta a jestli máte oprávnění pro zápis!\n");
        } catch (IOException ioe) {
            log1.log("Chyba v zápisu do souboru CSV!");
        }
    }
    /**
     * Chooses what run does; -1 until the path constructor sets MATICE.
     */
    private int akce = -1;
    private final static int NORMALIZACE = 0;
    private final static int MATICE = 1;
    private ArrayList<Vzorek> vzorkyList;
    private JPNormalizace log;
    private JPMaticeProPhylipa log1;
    private NormalizujData normalizuj;
    private static Settings nast = Settings.getSettings();
}
