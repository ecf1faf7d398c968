package cz.lannedex.qas;

/**
 * Vstupní bod programu.
 */
public class Main
{
    public static void main(String[] args)
    {
        // The program starts by opening the main window.
        cz.lannedex.qas.ui.QasFrame.main(args);
    }
}
