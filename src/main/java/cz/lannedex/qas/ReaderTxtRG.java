/*
 * Declares an empty class with no fields or methods.
 */
package cz.lannedex.qas;

public class ReaderTxtRG {
}
