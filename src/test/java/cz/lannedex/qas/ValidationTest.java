/*
 * Checks that Validation with default settings corrects each sample's curve. It also checks that
 * zero cycles, or validation switched off, leave the values as they were.
 */
package cz.lannedex.qas;

import static cz.lannedex.qas.ZaznamLog.seznam;
import static cz.lannedex.qas.ZaznamLog.vzorek;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.lannedex.qas.ui.Okno;

import java.util.ArrayList;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ValidationTest {

    private final Settings nast = Settings.getSettings();

    @BeforeEach
    void setUp() throws Exception {
        Okno.vychoziNastaveni();
    }

    @Test
    void correctsDipsValuesOver100AndTheLeadingRun() {
        ArrayList<Vzorek> vysledek = new Validation(seznam(
                vzorek("propad", 1, 100, 2, 80, 3, 70, 4, 75, 5, 10),
                vzorek("nad100", 1, 120, 2, 90, 3, 50),
                vzorek("nabeh", 1, 95, 2, 97, 3, 99, 4, 98, 5, 50)), new ZaznamLog()).getSamples();

        // In propad, 70 at x 3 dips below the next value, 75, so it becomes the mean of its
        // neighbours: (80 + 75) / 2 = 77.5. In nad100, 120 is cut to 100. In nabeh, 95 and 97,
        // which rise toward 99, become 100, while 99 itself stays.
        assertEquals(Map.of(1.0, 100.0, 2.0, 80.0, 3.0, 77.5, 4.0, 75.0, 5.0, 10.0), vysledek.get(0).getMapa());
        assertEquals(Map.of(1.0, 100.0, 2.0, 90.0, 3.0, 50.0), vysledek.get(1).getMapa());
        assertEquals(Map.of(1.0, 100.0, 2.0, 100.0, 3.0, 99.0, 4.0, 98.0, 5.0, 50.0), vysledek.get(2).getMapa());
    }

    @Test
    void zeroCyclesOrValidationOffLeaveTheValues() {
        // The expected map comes from a separate sample, so the comparison holds even if
        // Validation changes the sample it is given.
        Map<Double, Double> puvodni = vzorek("x", 1, 95, 2, 97, 3, 120, 4, 50).getMapa();
        nast.setPocetCykluValidace(0);
        assertEquals(puvodni, new Validation(seznam(vzorek("x", 1, 95, 2, 97, 3, 120, 4, 50)), new ZaznamLog()).getSamples().get(0).getMapa());
        nast.setPocetCykluValidace(1);
        // The cycle count is back at 1 here, so it is the switch alone that must keep the values.
        nast.setProvestValidaci(false);
        assertEquals(puvodni, new Validation(seznam(vzorek("x", 1, 95, 2, 97, 3, 120, 4, 50)), new ZaznamLog()).getSamples().get(0).getMapa());
    }
}
