/*
 * Checks how a file's first line picks a reader format, and what NactiDataZeSouboru does when no
 * format matches or the file is empty. Settings return to their defaults before each test.
 */
package cz.lannedex.qas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cz.lannedex.qas.ui.Okno;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InputFormatDetectorTest {

    @TempDir
    Path adresar;

    @BeforeEach
    void setUp() throws Exception {
        Okno.vychoziNastaveni();
    }

    @Test
    void tellsTheHeadersApart() {
        InputFormatDetector detector = new InputFormatDetector();
        // An XML declaration, a header starting with Text and tabs, and paired "S1 X" and "S1 Y"
        // columns map to the three formats.
        assertEquals(InputFormatDetector.FORMAT_RG_XML, detector.detect("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><chart>"));
        assertEquals(InputFormatDetector.FORMAT_RG_TXT, detector.detect("Text\tX\tY"));
        assertEquals(InputFormatDetector.FORMAT_HR1_TXT, detector.detect("S1 X\tS1 Y"));
    }

    @Test
    void otherFirstLineOrEmptyFileThrows() throws Exception {
        Path jiny = Files.writeString(adresar.resolve("jiny.txt"), "S1 X\tS1 Z\n1\t2\n");
        Path prazdny = Files.createFile(adresar.resolve("prazdny.txt"));
        // A header with "S1 Z" matches no format and should raise IllegalArgumentException. An
        // empty file raises NumberFormatException instead.
        assertThrows(IllegalArgumentException.class, () -> new NactiDataZeSouboru(jiny.toString(), new ZaznamLog()));
        assertThrows(NumberFormatException.class, () -> new NactiDataZeSouboru(prazdny.toString(), new ZaznamLog()));
    }
}
