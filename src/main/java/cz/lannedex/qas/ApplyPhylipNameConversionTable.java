package cz.lannedex.qas;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/*
 * This class can read PHYLIP name conversion table,
 * apply this conversion to PHYLIP input or output file
 * and write translated result to desired directory.
 *
 */
public class ApplyPhylipNameConversionTable
{
    /**
     * Name of a file in the data directory that can be passed to applyConversionToFile.
     */
    public static final String OUTFILE = "outfile";
    public static final String OUTTREE = "outtree";

    /*
     * Constructor
     * @param pathToDataDirectory Path to data directory with PHYLIP's files.
     */
    public ApplyPhylipNameConversionTable(File pathToDataDirectory)
    {
        // Every file name given to applyConversionToFile is resolved inside this directory.
        this.pathToDataDirectory = pathToDataDirectory;
    }

   /*
     * Read PHYLIP conversion file.
     * File format: "original;replacement"
     */
    public void readConversionTableFile(File conversionTableFile)
    {
        try (BufferedReader in = new BufferedReader(new FileReader(conversionTableFile))) {
            String radek;
            // Each line is parsed on its own. A read error is only printed, and entries read
            // before it stay in the table.
            while ((radek = in.readLine()) != null) {
                zpracujRadek(radek);
            }

        }
        catch (FileNotFoundException fne) {fne.printStackTrace();}
        catch (IOException ioe) {ioe.printStackTrace();}
    }

    /**
     * Apply conversion to PHYLIP input or output file
     * @param fileName name of file to convert
     * @return converted text, "" when the file is empty, or error message when the file does not exist
     */
    public String applyConversionToFile(String fileName)
    {
        String result = "";
        File file = new File(pathToDataDirectory.getAbsolutePath() + File.separator + fileName);
        
        if (file.exists()) {
            // Read file to buffer.
            StringBuffer sbuf = new StringBuffer();
            try (BufferedReader in = new BufferedReader(new FileReader(file))) {
                String radek;
                while ((radek = in.readLine()) != null) {
                    sbuf.append(radek);
                    sbuf.append("\n");
                }
            }
            catch (FileNotFoundException fne) {fne.printStackTrace();}
            catch (IOException ioe) {ioe.printStackTrace();}

            // Replace in buffer.
            if (sbuf.toString().compareTo("") != 0) {
                String text = sbuf.toString();
                Iterator it = conversionTable.keySet().iterator();
                while (it.hasNext()) {
                    String coNahradit = (String) it.next();
                    String cimNahradit = conversionTable.get(coNahradit);
                    // Keys are applied in reverse sorted order, so a code such as vz_100 is
                    // replaced before vz_10, its beginning. Key and value are taken literally, so a
                    // name may hold characters like . or $.
                    text = text.replace(coNahradit, cimNahradit);
                }
                result = text;
                // doneText changes only after a non-empty file is converted. A missing or empty
                // file leaves the previous text for writeResultToFile.
                doneText = text;
            }
        }
        else {
            // The message is returned, not thrown, and doneText is left unchanged.
            result = "File '" + file.getAbsolutePath() + "' not exist.";
        }
        return result;
    }

    /**
     * Write processed text to file.
     * @param pathToResultFile path of the file.
     * @return True, if done, otherwise false.
     */
    public boolean writeResultToFile(String pathToResultFile)
    {
        boolean result = false;
        File path = new File(pathToResultFile);
        try {
            FileOutputStream fos = new FileOutputStream(path);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            PrintWriter pw = new PrintWriter(osw);

            // println adds one more newline after the text, which already ends with "\n".
            pw.println(doneText);
            pw.close();
            result = true;
        }
        catch (java.io.FileNotFoundException e) {
            System.out.println("Chyba v cestě k souboru nebo soubor nenalezen!");
            result = false;
        }
        catch (IOException ioe) {
            System.out.println("\n!!!\nChyba v zápisu do souboru!\n!!!\n");
            result = false;
        }
        return result;
    }
    
    //// Private ////

    private File pathToDataDirectory;

    /*
     * Zpracuje načtený řádek.
     */
    private void zpracujRadek(String radek)
    {
        // Blank lines are skipped.
        if (radek.trim().compareTo("") != 0) {

            // Only lines with exactly two non-blank fields are kept; all others are ignored
            // silently. split drops trailing empty strings, so "a;b;" still counts as two fields.
            String[] polozky = radek.split(";");
            // Řádek obsahuje špatný počet položek nebo odpovídající položka je prázdná.
            if ((polozky.length != 2) || (polozky[0].trim().compareTo("") == 0) || (polozky[1].trim().compareTo("") == 0)) {
                // do-nothing
            }
            else {
                // Keys and values are stored untrimmed, so surrounding spaces are part of the
                // search text. A repeated key overwrites the earlier value.
                conversionTable.put(polozky[0], polozky[1]);
            }
        }
    }

    /* Conversion table:
     * key - text to replace
     * value - replacement */
    private Map<String, String> conversionTable = new TreeMap<String, String>(Collections.reverseOrder());

    private String doneText = "";
}
