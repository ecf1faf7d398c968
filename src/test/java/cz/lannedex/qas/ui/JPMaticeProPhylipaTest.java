/*
 * Drives the PHYLIP matrix panel as a user would. A test fills the input and output path fields,
 * presses a button, waits for the panel's background process, and then inspects the files written
 * and the panel's log. Inputs are the test resources hr1.txt and rg.xml, joined with a semicolon.
 * Each test starts from default settings, on the first tab of a new QasFrame. The stop test
 * generates a large input so that the run is still going when Stop is pressed.
 */
package cz.lannedex.qas.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.lannedex.qas.Settings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JPMaticeProPhylipaTest {

    @TempDir
    Path adresar;

    private JPMaticeProPhylipa panel;

    @BeforeEach
    void setUp() throws Exception {
        Okno.vychoziNastaveni();
        // The first tab is cast to the panel type, so a different tab order fails here first.
        panel = (JPMaticeProPhylipa) Okno.zalozka(0);
    }

    @Test
    void startWritesInfileNameTableAndLog() throws Exception {
        Path vystup = Files.createDirectory(adresar.resolve("out"));
        spust(zdroj("hr1.txt") + ";" + zdroj("rg.xml"), vystup);

        List<String> infile = Files.readAllLines(vystup.resolve("infile"));
        // The two resources give five samples, so the count line shows 5 right-aligned. Each row
        // is a vz_ code followed by five distances, with 0.0000 in its own column.
        assertEquals("    5", infile.get(0));
        double[][] matice = new double[5][5];
        double nejvetsi = 0;
        for (int i = 0; i < 5; i++) {
            String[] radek = infile.get(i + 1).trim().split(" +");
            assertEquals("vz_0" + (i + 1), radek[0]);
            assertEquals(6, radek.length);
            assertEquals("0.0000", radek[i + 1]);
            for (int j = 0; j < 5; j++) {
                matice[i][j] = Double.parseDouble(radek[j + 1]);
                nejvetsi = Math.max(nejvetsi, matice[i][j]);
            }
        }
        // The matrix must be symmetric, and its largest entry must be exactly 1, since each
        // distance is a share of the largest sum.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                assertEquals(matice[i][j], matice[j][i]);
            }
        }
        assertEquals(1.0, nejvetsi);
        assertTrue(infile.stream().anyMatch(r -> r.contains("1.0000")));

        // Blank lines are skipped before splitting code;name lines. The codes must be vz_01 to
        // vz_05, and the names must be S1 to S3 from HR1 plus R1 and R2 from the XML. A TreeSet is
        // used, so their order does not matter.
        TreeMap<String, String> tabulka = new TreeMap<>();
        for (String r : Files.readAllLines(vystup.resolve("phylipNameConversionTable.csv"))) {
            if (!r.isEmpty()) {
                tabulka.put(r.split(";")[0], r.split(";")[1]);
            }
        }
        assertEquals(Set.of("vz_01", "vz_02", "vz_03", "vz_04", "vz_05"), tabulka.keySet());
        assertEquals(Set.of("S1", "S2", "S3", "R1", "R2"), new TreeSet<>(tabulka.values()));
        // The log must carry the matrix heading and the first matrix row exactly as written to
        // infile.
        String log = Okno.log(panel);
        assertTrue(log.contains("Matice pro PHYLIP"));
        assertTrue(log.contains(infile.get(1)));

        // An output directory that does not exist should only log a path error, with no infile
        // written.
        Path chybi = adresar.resolve("neni");
        spust(zdroj("hr1.txt"), chybi);
        assertTrue(Okno.log(panel).contains("Chyba v cestě k souboru PHYLIPa"));
        assertFalse(Files.exists(chybi.resolve("infile")));
    }

    @Test
    void startWithNoSamplesWritesAnEmptyMatrixAndNoCsv() throws Exception {
        // This RG text file yields no sample. The run should still write a zero count line and the
        // name table, write no normalizedData.csv, and end with the finished text on the progress
        // bar.
        Path vstup = Files.writeString(adresar.resolve("rg.txt"), "Text\tX\n1\t2\n");
        Path vystup = Files.createDirectory(adresar.resolve("out"));
        spust(vstup.toString(), vystup);
        assertEquals("    0", Files.readAllLines(vystup.resolve("infile")).get(0));
        assertTrue(Files.exists(vystup.resolve("phylipNameConversionTable.csv")));
        assertFalse(Files.exists(vystup.resolve("normalizedData.csv")));
        assertEquals(Okno.EN.getString("n_prubehKonec"), Okno.naEdt(() -> Okno.najdi(panel, JProgressBar.class).get(0).getString()));
    }

    @Test
    void startWritesTheCsvAsTheProgramSettingsSayAndOpensIt() throws Exception {
        // The space in the directory name checks that the full path reaches the opening program as
        // one argument.
        Path vystup = Files.createDirectory(adresar.resolve("out dir"));
        String vstup = zdroj("hr1.txt") + ";" + zdroj("rg.xml");
        spust(vstup, vystup);
        List<String> radky = Files.readAllLines(vystup.resolve("normalizedData.csv"));
        // With default settings, samples are rows and x values are columns, from 77.5 to 80.0 in
        // steps of 0.5. Each of the five sample rows holds a name and six values. The CSV text is
        // also echoed to the log.
        List<String> teploty = List.of("Nazev/Teplota", "77.5", "78.0", "78.5", "79.0", "79.5", "80.0");
        assertEquals(teploty, List.of(radky.get(0).split("\t")));
        assertEquals(6, radky.size());
        for (String radek : radky.subList(1, 6)) {
            assertEquals(7, radek.split("\t").length);
        }
        assertTrue(Okno.log(panel).contains(radky.get(1)));

        Settings nast = Settings.getSettings();
        Path otevreno = adresar.resolve("otevreno.txt");
        // The script writes its first argument to otevreno.txt, so the test can see which path the
        // panel passed when opening the CSV. It needs /bin/sh.
        Path program = Files.writeString(Files.createDirectory(adresar.resolve("my tools")).resolve("otevri.sh"), "#!/bin/sh\necho \"$1\" > " + otevreno + "\n");
        program.toFile().setExecutable(true);
        // Samples become columns, decimal points become commas, the file is named sloupce.csv, the
        // CSV is not logged, and the file is opened with the script after the run.
        nast.setVzorkyVCsvDoSloupcu(true);
        nast.setZamenitDesetinnouTeckuZaCarku(true);
        nast.setNazevGenerSouboru("sloupce.csv");
        nast.setVypisovatCsv(false);
        nast.setOtevritCsv(true);
        nast.setCestaProgramuProCsv(program.toString());
        spust(vstup, vystup);
        radky = Files.readAllLines(vystup.resolve("sloupce.csv"));
        // Transposed, the file has a header plus six rows, one per x value. Each row has the x and
        // five sample values, and no dot may remain.
        assertEquals(7, radky.size());
        assertTrue(radky.get(0).startsWith("Teplota/Nazev\t"));
        for (int i = 1; i < 7; i++) {
            String[] bunky = radky.get(i).split("\t");
            assertEquals(teploty.get(i).replace('.', ','), bunky[0]);
            assertEquals(6, bunky.length);
            assertFalse(radky.get(i).contains("."));
        }
        assertFalse(Okno.log(panel).contains("Teplota/Nazev"));
        // The script runs as a separate process, so the test polls up to 100 times, 50 ms apart,
        // until its output is non-empty. trim then drops echo's line break.
        for (int i = 0; i < 100 && (!Files.exists(otevreno) || Files.size(otevreno) == 0); i++) {
            Thread.sleep(50);
        }
        assertEquals(vystup.resolve("sloupce.csv").toString(), Files.readString(otevreno).trim());
    }

    @Test
    void stopEndsTheRunningProcess() throws Exception {
        StringBuilder hr1 = new StringBuilder();
        // 300 samples of 200 points each keep the run busy long enough to still be alive half a
        // second after Start.
        for (int s = 0; s < 300; s++) {
            hr1.append(s == 0 ? "" : "\t").append("V").append(s).append(" X\tV").append(s).append(" Y");
        }
        for (int t = 0; t < 200; t++) {
            hr1.append('\n');
            for (int s = 0; s < 300; s++) {
                // x rises by 0.1 per row, and y falls with both the row and the sample index, so
                // no two samples are equal.
                hr1.append(s == 0 ? "" : "\t").append(70 + t / 10.0).append('\t').append(99.9 - t / 2.0 - s / 1000.0);
            }
        }
        Path vstup = Files.writeString(adresar.resolve("velky.txt"), hr1);
        Path vystup = Files.createDirectory(adresar.resolve("out"));
        nastavCesty(vstup.toString(), vystup);
        Okno.klikni(panel, Okno.EN.getString("mp_B_start"));
        Thread.sleep(500);
        assertTrue(panel.process.isAlive());

        Okno.klikni(panel, Okno.EN.getString("mp_B_stop"));
        // After Stop, the thread must end within ten seconds. The progress bar should show the
        // cancelled text, and no infile may be left.
        panel.process.join(10000);
        assertFalse(panel.process.isAlive());
        assertEquals(Okno.EN.getString("mp_prubehStorno"), Okno.naEdt(() -> Okno.najdi(panel, JProgressBar.class).get(0).getString()));
        assertFalse(Files.exists(vystup.resolve("infile")));
    }

    @Test
    void renamePutsSampleNamesIntoOutfileAndOuttree() throws Exception {
        // Rename reads the name table from the configured directory and writes
        // outfile-converted.txt and outtree-converted.txt beside the originals, each with an extra
        // line break at the end.
        Files.writeString(adresar.resolve("phylipNameConversionTable.csv"), "vz_01;Alfa\nvz_02;Beta\n");
        Files.writeString(adresar.resolve("outfile"), "vz_01      0.5\nvz_02      0.5\n");
        Files.writeString(adresar.resolve("outtree"), "(vz_01:0.5,vz_02:0.5);\n");
        Settings.getSettings().setCestaInfileProPhylipa(adresar.toString());

        Okno.klikni(panel, Okno.EN.getString("mp_B_rename"));
        assertEquals("Alfa      0.5\nBeta      0.5\n\n", Files.readString(adresar.resolve("outfile-converted.txt")));
        assertEquals("(Alfa:0.5,Beta:0.5);\n\n", Files.readString(adresar.resolve("outtree-converted.txt")));

        // With outfile gone, the not-exist message should appear in the panel log instead of
        // stopping the test.
        Files.delete(adresar.resolve("outfile"));
        Okno.klikni(panel, Okno.EN.getString("mp_B_rename"));
        assertTrue(Okno.log(panel).contains("File '" + adresar.resolve("outfile") + "' not exist."));
    }

    static String zdroj(String nazev) throws Exception {
        // Resources are turned into file system paths, since the panel's input field takes plain
        // paths.
        return Paths.get(JPMaticeProPhylipaTest.class.getResource("/" + nazev).toURI()).toString();
    }

    /** Fills the input and output fields as a user types them, presses Start and waits for the run. */
    private void spust(String vstup, Path vystup) throws Exception {
        nastavCesty(vstup, vystup);
        Okno.klikni(panel, Okno.EN.getString("mp_B_start"));
        // Joining the panel's process, with a one-minute limit, makes each run finish before its
        // files are read. A run still alive fails the test here.
        panel.process.join(60000);
        assertFalse(panel.process.isAlive());
    }

    private void nastavCesty(String vstup, Path vystup) throws Exception {
        // The fields are set on the event dispatch thread. The first text field takes the input
        // list and the second the output directory.
        Okno.naEdt(() -> {
            List<JTextField> pole = Okno.najdi(panel, JTextField.class);
            pole.get(0).setText(vstup);
            pole.get(1).setText(vystup.toString());
        });
    }
}
