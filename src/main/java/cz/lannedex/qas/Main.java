package cz.lannedex.qas;

/**
 * Vstupní bod programu.
 */
public class Main
{
    public static void main(String[] args)
    {
        // The program is started by constructing Process, and the instance is not kept.
        new Process();
    }
}
