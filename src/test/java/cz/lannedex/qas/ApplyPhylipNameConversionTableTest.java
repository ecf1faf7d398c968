/*
 * Checks ApplyPhylipNameConversionTable. A semicolon table is read once, then named files in the
 * constructor's directory are rewritten with codes replaced by names, and the last result can be
 * written out. Each test builds its inputs in its own temporary directory.
 */
package cz.lannedex.qas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplyPhylipNameConversionTableTest {

    @TempDir
    Path adresar;

    @Test
    void appliesOnlyTwoFieldLinesAndKeepsTheTextWhenAFileIsMissing() throws Exception {
        // Of the six table lines, only vz_01;Alfa and vz_04;Delta are expected to apply. The
        // others are left unused: a line with no semicolon, one with three fields, one with an
        // empty code, and one whose name is blank.
        Path tabulka = Files.writeString(adresar.resolve("tabulka.csv"),
                "vz_01;Alfa\nbez stredniku\nvz_02;Beta;navic\n;Gama\nvz_03; \nvz_04;Delta\n");
        Files.writeString(adresar.resolve("outfile"), "vz_01 vz_02 vz_03 vz_04\n");
        ApplyPhylipNameConversionTable prevod = new ApplyPhylipNameConversionTable(adresar.toFile());
        prevod.readConversionTableFile(tabulka.toFile());

        assertEquals("Alfa vz_02 vz_03 Delta\n", prevod.applyConversionToFile("outfile"));
        // A missing file returns a message instead of throwing.
        assertEquals("File '" + adresar.resolve("outtree") + "' not exist.", prevod.applyConversionToFile("outtree"));
        File vysledek = adresar.resolve("outtree-converted.txt").toFile();
        prevod.writeResultToFile(vysledek.toString());
        // The written file holds the outfile result from before the failed call, with one more
        // line break at the end.
        assertEquals("Alfa vz_02 vz_03 Delta\n\n", Files.readString(vysledek.toPath()));
    }

    @Test
    void replacesACodeBeforeTheCodeItBeginsWith() throws Exception {
        // vz_10 begins vz_100. The expected "Deset Sto" shows that vz_100 is not turned into
        // Deset0.
        Path tabulka = Files.writeString(adresar.resolve("tabulka.csv"), "vz_10;Deset\nvz_100;Sto\n");
        Files.writeString(adresar.resolve("outtree"), "vz_10 vz_100\n");
        ApplyPhylipNameConversionTable prevod = new ApplyPhylipNameConversionTable(adresar.toFile());
        prevod.readConversionTableFile(tabulka.toFile());
        assertEquals("Deset Sto\n", prevod.applyConversionToFile("outtree"));
    }
}
