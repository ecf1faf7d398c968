/*
 * Turns a list of samples into a PHYLIP distance matrix at construction time and writes it to
 * disk. The constructor hands the samples and log to VytvorMatici, echoes the sample count, the
 * matrix and the name conversion table to the log, and has VytvorMatici write that table. It then
 * writes the PHYLIP infile into the directory set in Settings. All of this runs inside the
 * constructor, so creating the object is the action, and getSamples only returns the list it was
 * given.
 */
package cz.lannedex.qas;

import cz.lannedex.qas.ui.JPMaticeProPhylipa;
import cz.lannedex.qas.ui.QasLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.logging.Level;

public class DistanceMatrix
{
    /**
     * The steps run in a fixed order: the matrix is built first because both the logging and the
     * writing read from it. The conversion table is written before the infile.
     */
    DistanceMatrix(ArrayList<Vzorek> samples, JPMaticeProPhylipa log)
    {
        this.samples = samples;
        this.log = log;
        matrix = new VytvorMatici(this.samples, this.log);
        logMatrixCreation();
        writePhylipInfile();
    }

    ArrayList<Vzorek> getSamples() { return samples; }

    //// Private ////

    private ArrayList<Vzorek> samples = null;
    private QasLog log;
    private Settings sett = Settings.getSettings();

    private VytvorMatici matrix = null;

    /*
     * Writes local matrix to PHYLIP infile
     */
    private boolean writePhylipInfile()
    {
        try {
            // PHYLIP programs read their input from a file named infile by default, so the name is
            // fixed. The directory must already exist and be writable, or a FileNotFoundException
            // is raised.
            FileOutputStream fos = new FileOutputStream(sett.getCestaInfileProPhylipa().getCanonicalPath() + File.separator + "infile");
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            PrintWriter pw = new PrintWriter(osw);

            // The PHYLIP distance format begins with the number of taxa on its own line, and the
            // matrix rows follow it.
            pw.println(matrix.getPocetVzorkuProPhylip());
            pw.println(matrix.getMaticeProPhylip());
            pw.close();
            log.log("Soubor infile pro PHYLIPa vytvořen\n");
            return true;
        }
        catch (FileNotFoundException ex) {
            Settings.getLogger(getClass().getName()).log(Level.SEVERE, "Chyba v cestě k souboru nebo soubor nenalezen PHYLIPa!", ex);
            log.log("\n!!!\nChyba v cestě k souboru PHYLIPa nebo soubor nenalezen!\n!!!\nZkontrolujte, zda existuje výstupní cesta a jestli máte oprávnění pro zápis!\n");
            return false;
        }
        catch (IOException ioe) {
            System.out.println("\n!!!\nChyba v zápisu do souboru PHYLIPa!\n!!!\n");
            log.log("Chyba v zápisu do souboru PHYLIPa!");
            return false;
        }
    }

    private void logMatrixCreation()
    {
        log.log("\n\nMatice pro PHYLIP:\n");
        log.log(matrix.getPocetVzorkuProPhylip());
        log.log(matrix.getMaticeProPhylip());
        
        log.log("\nPřevodní tabulka názvů pro PHYLIP:");
        log.log(matrix.getKonverzniTabulkaNazvuProPhylip());

        // If writing the table fails, this is only logged, and the infile is still written
        // afterwards.
        if (matrix.writeKonverzniTabulkaNazvuProPhylip()) {
            log.log("Konverzní tabulka názvů pro PHYLIP zapsána.");
        }
        else {
            log.log("Nepodařilo se zapsat konverzní tabulka názvů pro PHYLIP!");
        }
    }
}
