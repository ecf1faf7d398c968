/*
 * Checks what VytvorMatici prepares for PHYLIP: the distance matrix, the sample count line and the
 * code-to-name table. It also checks writing that table into the configured directory. Samples
 * appear under codes numbered from vz_01.
 */
package cz.lannedex.qas;

import static cz.lannedex.qas.ZaznamLog.seznam;
import static cz.lannedex.qas.ZaznamLog.vzorek;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.lannedex.qas.ui.Okno;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VytvorMaticiTest {

    @TempDir
    Path adresar;

    @BeforeEach
    void setUp() throws Exception {
        Okno.vychoziNastaveni();
    }

    @Test
    void coefficientIsTheSumOfDifferencesOverTheLargestSum() {
        // Sums: A-B 10, A-C 30, B-C 20; the largest is 30.
        VytvorMatici matice = new VytvorMatici(seznam(vzorek("A", 1, 10, 2, 5), vzorek("B", 1, 20, 2, 5), vzorek("C", 1, 40, 2, 5)), new ZaznamLog());
        // A-C has the largest sum, 30, so it shows 1.0000. A-B gives 10 / 30 = 0.3333 and B-C
        // gives 20 / 30 = 0.6667. Zeros fill the diagonal, and each code is padded to a fixed
        // width.
        assertEquals("vz_01       0.0000  0.3333  1.0000\n"
                + "vz_02       0.3333  0.0000  0.6667\n"
                + "vz_03       1.0000  0.6667  0.0000\n", matice.getMaticeProPhylip());
    }

    @Test
    void labelsCountAndNameTable() throws Exception {
        ArrayList<Vzorek> vzorky = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            // Each sample has one point at x 1 with y equal to i, so a distance grows with the gap
            // between indexes.
            vzorky.add(vzorek("N" + i, 1, i));
        }
        VytvorMatici matice = new VytvorMatici(vzorky, new ZaznamLog());
        // The count is right-aligned in five characters.
        assertEquals("   10", matice.getPocetVzorkuProPhylip());
        assertTrue(matice.getKonverzniTabulkaNazvuProPhylip().contains("vz_09\t->\tN9\nvz_10\t->\tN10\n"));
        // vz_10 against vz_01 has the largest gap, 9, hence 1.0000. Against vz_02 the gap is 8,
        // giving 8 / 9 = 0.8889.
        assertTrue(matice.getMaticeProPhylip().contains("\nvz_10       1.0000  0.8889"));

        Settings.getSettings().setCestaInfileProPhylipa(adresar.resolve("neni").toString());
        // A directory that does not exist makes the write return false. The existing directory
        // gets phylipNameConversionTable.csv with one code;name line per sample.
        assertFalse(matice.writeKonverzniTabulkaNazvuProPhylip());
        Settings.getSettings().setCestaInfileProPhylipa(adresar.toString());
        assertTrue(matice.writeKonverzniTabulkaNazvuProPhylip());
        assertTrue(Files.readString(adresar.resolve("phylipNameConversionTable.csv")).startsWith("vz_01;N1\n"));
    }
}
