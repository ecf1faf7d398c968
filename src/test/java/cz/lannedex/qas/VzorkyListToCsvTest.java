/*
 * Checks the CSV built from samples: a header row of x values, then one row per sample, with a
 * separator after every cell. getCsv reads the separator and decimal-comma settings on each call,
 * so the same object reflects later changes.
 */
package cz.lannedex.qas;

import static cz.lannedex.qas.ZaznamLog.seznam;
import static cz.lannedex.qas.ZaznamLog.vzorek;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.lannedex.qas.ui.Okno;

import org.junit.jupiter.api.Test;

class VzorkyListToCsvTest {

    @Test
    void separatorAndDecimalCommaFollowTheSettings() throws Exception {
        Okno.vychoziNastaveni();
        VzorkyListToCsv csv = new VzorkyListToCsv(seznam(vzorek("A", 1.5, 10.25), vzorek("B", 1.5, 20.5)));
        assertEquals("Nazev/Teplota\t1.5\t\nA\t10.25\t\nB\t20.5\t\n", csv.getCsv());
        Settings.getSettings().setOddelovacCsv(";");
        Settings.getSettings().setZamenitDesetinnouTeckuZaCarku(true);
        assertEquals("Nazev/Teplota;1,5;\nA;10,25;\nB;20,5;\n", csv.getCsv());
    }
}
