/*
 * Builds samples from an XML file with JDOM, all during construction. readFile parses the file,
 * and fillvzorkyList turns each "series" child of the root into a Vzorek named by its "title"
 * attribute. Each "point" in that series' "points" adds an X, Y pair, with commas read as decimal
 * points. If the file cannot be read or parsed, the list stays empty, and getVzorkyList hands back
 * the list built here.
 */
package cz.lannedex.qas;

import cz.lannedex.qas.ui.QasLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ReaderRGXml {

    private String cestaVstupnihoSouboru;
    private QasLog log;
    /**
     * Empty, never null, once the constructor has run.
     */
    private ArrayList<Vzorek> vzorkyList = null;
    private Document xml = null;

    public ReaderRGXml(String cestaVstupnihoSouboru, QasLog log) {
        this.cestaVstupnihoSouboru = cestaVstupnihoSouboru;
        this.log = log;
        vzorkyList = new ArrayList<>();
        // Parsing must come first: fillvzorkyList reads this field and does nothing when it is
        // null.
        xml = readFile();
        fillvzorkyList();
    }

    private void fillvzorkyList() {
        if (xml != null) {
            Element root = xml.getRootElement();
            // Only direct children of the root named "series" are read; deeper ones are ignored.
            List<Element> xmlVzorky = root.getChildren("series");
            Settings.getLogger(this.getClass().getName()).log(Level.FINE, "xmlVzorky - size: " + xmlVzorky.size());
            for (Element xmlVzorek : xmlVzorky) {
                Settings.getLogger(this.getClass().getName()).log(Level.INFO, "Vzorek - " + xmlVzorek.getAttributeValue("title"));
                Vzorek vzorek = new Vzorek(xmlVzorek.getAttributeValue("title"));
                // A series without "points" (JDOM's getChild returns null), or with a point whose X
                // or Y is missing or no number, is logged and left out; the other series are read.
                try {
                    List<Element> hodnoty = xmlVzorek.getChild("points").getChildren("point");
                    Settings.getLogger(this.getClass().getName()).log(Level.INFO, "hodnoty - size: " + hodnoty.size());
                    for (Element xmlHodnota : hodnoty) {
                        vzorek.addHodnota(
                                Double.parseDouble(
                                        xmlHodnota.getAttributeValue("X").replaceAll(",", ".")),
                                Double.parseDouble(xmlHodnota.getAttributeValue("Y").replaceAll(",", "."))
                        );
                    }
                } catch (NullPointerException | NumberFormatException ex) {
                    String logEntry = "Chyba při načítání vzorku " + vzorek.getOznaceni() + " ze souboru " + cestaVstupnihoSouboru;
                    Settings.getLogger(this.getClass().getName()).log(Level.SEVERE, logEntry, ex);
                    log.log(logEntry);
                    // Skips the add below, so a series that fails part way is dropped whole, with
                    // any points it already took.
                    continue;
                }
                vzorkyList.add(vzorek);
            }
        }
    }

    private Document readFile() {
        SAXBuilder builder = new SAXBuilder();
        // externí entity se nenačítají
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            // A missing or unreadable file gives IOException; malformed XML gives JDOMException.
            return builder.build(new File(cestaVstupnihoSouboru));
        } catch (IOException ex) {
            String logEntry = "Soubor " + cestaVstupnihoSouboru + " neexistuje!";
            Settings.getLogger(this.getClass().getName()).log(Level.SEVERE, logEntry, ex);
            log.log(logEntry);
        } catch (JDOMException ex) {
            String logEntry = "Chyba při načítání XML ze souboru " + cestaVstupnihoSouboru;
            Settings.getLogger(this.getClass().getName()).log(Level.SEVERE, logEntry, ex);
            log.log(logEntry);
        }
        // Reached only after a logged failure; the caller then builds no samples.
        return null;
    }

    public List<Vzorek> getVzorkyList() {
        // Returns this object's own list.
        return vzorkyList;
    }
}
