/*
 * Checks reading of the RG XML format. Each series element becomes a sample named by its title
 * attribute, and each point's X and Y attributes become one value pair. Numbers may use a decimal
 * comma. Broken series and broken files are expected to be logged, not thrown, and only what
 * failed is left out.
 */
package cz.lannedex.qas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.lannedex.qas.ui.Okno;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReaderXmlRGTest {

    @TempDir
    Path adresar;

    @BeforeEach
    void setUp() throws Exception {
        Okno.vychoziNastaveni();
    }

    @Test
    void readsSeriesWithDecimalCommas() throws Exception {
        // The values 77,25 and 98,5 should read as 77.25 and 98.5, and the plain 90 reads as 90.0.
        Path soubor = Files.writeString(adresar.resolve("rg.xml"),
                "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<chart><series title=\"R1\"><points>"
                + "<point X=\"77,25\" Y=\"98,5\"/><point X=\"77,5\" Y=\"90\"/></points></series></chart>\n");
        List<Vzorek> vzorky = new NactiDataZeSouboru(soubor.toString(), new ZaznamLog()).getVzorkyList();
        assertEquals(1, vzorky.size());
        assertEquals("R1", vzorky.get(0).getOznaceni());
        assertEquals(Map.of(77.25, 98.5, 77.5, 90.0), vzorky.get(0).getMapa());
    }

    @Test
    void aSeriesWithoutPointsOrWithAPointLackingYIsLeftOutAndLogged() throws Exception {
        // R2 has no points element, and R3's point has no Y. Each should be dropped with its own
        // log line naming the sample and the file, while R1 ahead of them is kept.
        Path soubor = Files.writeString(adresar.resolve("rg.xml"),
                "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<chart><series title=\"R1\"><points><point X=\"1\" Y=\"2\"/></points></series>"
                + "<series title=\"R2\"/><series title=\"R3\"><points><point X=\"1\"/></points></series></chart>\n");
        ZaznamLog log = new ZaznamLog();
        List<Vzorek> vzorky = new NactiDataZeSouboru(soubor.toString(), log).getVzorkyList();
        assertEquals(1, vzorky.size());
        assertEquals("R1", vzorky.get(0).getOznaceni());
        assertTrue(log.text.toString().contains("Chyba při načítání vzorku R2 ze souboru " + soubor));
        assertTrue(log.text.toString().contains("Chyba při načítání vzorku R3 ze souboru " + soubor));
    }

    @Test
    void fileThatIsNotXmlLeavesNoSamplesAndALogLine() throws Exception {
        Path soubor = Files.writeString(adresar.resolve("rg.xml"), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\nnot xml\n");
        ZaznamLog log = new ZaznamLog();
        // Here the reader is built directly, not through NactiDataZeSouboru. A body that does not
        // parse after the XML declaration should give an empty list and a log line, not an
        // exception.
        assertTrue(new ReaderXmlRG(soubor.toString(), log).getVzorkyList().isEmpty());
        assertTrue(log.text.toString().contains("Chyba při načítání XML ze souboru " + soubor));
    }
}
