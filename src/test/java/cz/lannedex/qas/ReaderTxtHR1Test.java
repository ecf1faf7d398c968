/*
 * Checks reading of the HR1 text format. In this format each sample is a pair of X and Y columns
 * whose headers share the text before the space, and each row holds one x, y pair per sample. Bad
 * values should affect single points only, never shifting later samples onto other columns.
 */
package cz.lannedex.qas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.lannedex.qas.ui.Okno;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReaderTxtHR1Test {

    @TempDir
    Path adresar;

    @Test
    void readsPairsPerSampleSkippingNaNAndZeroSpellings() throws Exception {
        Okno.vychoziNastaveni();
        // Row 2 carries a third pair, 9.0 and 9.0, with no header. It should be ignored, since
        // only two samples come out. In row 3, "abc" as Alfa's Y should store 0.0 at x 2.0 and log
        // the file row and item number.
        Path soubor = Files.writeString(adresar.resolve("hr1.txt"),
                "Alfa X\tAlfa Y\tBeta X\tBeta Y\n"
                + "1.0\t10.0\t1.0\t20.0\t9.0\t9.0\n"
                + "2.0\tabc\t2.0\t22.0\n"
                + "3.0\t23.0\tNaN\t0.00\n");
        ZaznamLog log = new ZaznamLog();
        List<Vzorek> vzorky = new NactiDataZeSouboru(soubor.toString(), log).getVzorkyList();

        assertEquals(2, vzorky.size());
        assertEquals("Alfa", vzorky.get(0).getOznaceni());
        assertEquals("Beta", vzorky.get(1).getOznaceni());
        assertEquals(Map.of(1.0, 10.0, 2.0, 0.0, 3.0, 23.0), vzorky.get(0).getMapa());
        // Beta's last pair, NaN and 0.00, leaves no point at all. Compare the bad number in Alfa's
        // row, which still gives a point.
        assertEquals(Map.of(1.0, 20.0, 2.0, 22.0), vzorky.get(1).getMapa());
        assertTrue(log.text.toString().contains("Špatný formát čísla nařádku 3 položka č. 2"));
    }

    @Test
    void aSkippedPairLeavesTheOtherPairsWithTheirOwnSamples() throws Exception {
        Okno.vychoziNastaveni();
        // B's first pair and C's second pair hold NaN. The expected maps show that each skipped
        // pair drops only that sample's point, and C still keeps its later x of 3.0.
        Path soubor = Files.writeString(adresar.resolve("hr1.txt"),
                "A X\tA Y\tB X\tB Y\tC X\tC Y\n"
                + "1.0\t11.0\tNaN\t12.0\t1.0\t13.0\n"
                + "2.0\t21.0\t2.0\t22.0\tNaN\tNaN\n"
                + "3.0\t31.0\t3.0\t32.0\t3.0\t33.0\n");
        List<Vzorek> vzorky = new NactiDataZeSouboru(soubor.toString(), new ZaznamLog()).getVzorkyList();

        assertEquals(Map.of(1.0, 11.0, 2.0, 21.0, 3.0, 31.0), vzorky.get(0).getMapa());
        assertEquals(Map.of(2.0, 22.0, 3.0, 32.0), vzorky.get(1).getMapa());
        assertEquals(Map.of(1.0, 13.0, 3.0, 33.0), vzorky.get(2).getMapa());
    }
}
