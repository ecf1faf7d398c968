package cz.lannedex.qas;

import java.util.logging.Level;

public class InputFormatDetector
{
    public static final int FORMAT_HR1_TXT = 0;
    public static final int FORMAT_RG_TXT = 1;
    public static final int FORMAT_RG_XML = 2;
    
    //// Private ////

    private static final String HEADER_XML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
    /**
     * The header is the literal "Text", a tab, then "X".
     */
    private static final String HEADER_RG_TXT = "Text\tX";

    /**
     * Takes the first line of a file. The order of checks matters: XML header, then RotorGene text
     * header, then HR1. Any other line throws IllegalArgumentException.
     */
    public int detect(String input)
    {
        Settings.getLogger(getClass().getName()).log(Level.INFO, "first line of input file: " + input);
        // A null line comes from an empty or unreadable file.
        if (input == null) {
            NumberFormatException e = new NumberFormatException("Null first line of file. File format not supported or file is corrupted.");
            Settings.getLogger(getClass().getName()).log(Level.SEVERE, null, e);
            throw e;
        }
        if (input.startsWith(HEADER_XML)) {
            System.out.println("input format RotorGene xml");
            return FORMAT_RG_XML;
        }
        else if (input.startsWith(HEADER_RG_TXT)) {
            System.out.println("input format RotorGene txt");
            return FORMAT_RG_TXT;
        }
        else if (hr1Detect(input)) {
            System.out.println("input format HR1 txt");
            return FORMAT_HR1_TXT;
        }
        else {
           throw new IllegalArgumentException("File format not supported or first line of file is corrupted.");
        }
    }

    /** Input is probably format HR1
     * @param input
     * @return false if input is not format HR1 */
    private boolean hr1Detect(String input)
    {
        // Splits on each single space or tab, so repeated separators create empty fragments and
        // shift positions. For example, "1 X 1 Y" matches, with "X" at index 1 and "Y" at index 3.
        // A line with fewer than four fragments is not HR1.
        String[] inputFragments = input.split("[ \t]");
        if (inputFragments.length < 4) return false;
        boolean hasX = inputFragments[1].compareTo("X") == 0;
        boolean hasY = inputFragments[3].compareTo("Y") == 0;
        if (hasX & hasY) return true; else return false;
    }
}
