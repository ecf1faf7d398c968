package cz.lannedex.qas;

import static cz.lannedex.qas.ZaznamLog.seznam;
import static cz.lannedex.qas.ZaznamLog.vzorek;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.lannedex.qas.ui.Okno;

import java.util.ArrayList;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NormalizationTest {

    private final Settings nast = Settings.getSettings();

    @BeforeEach
    void setUp() throws Exception {
        Okno.vychoziNastaveni();
        nast.setPocatekNormalizace(10000);   // 10.0 °C
        nast.setCitlivostNormalizace(100);   // steps of 1.0 °C
    }

    @Test
    void averagesEachStepAndPadsShorterSamples() {
        Vzorek dlouhy = vzorek("A", 9.5, 50, 10.0, 40, 10.5, 30, 11.0, 20, 11.5, 10, 12.0, 5, 12.5, 1);
        Vzorek kratky = vzorek("B", 10.0, 60, 10.5, 40, 11.0, 0);
        ArrayList<Vzorek> vysledek = new Normalization(seznam(dlouhy, kratky), new ZaznamLog()).getSamples();

        // 9.5 lies before the start; 11.0 closes the first step and is the first reading of the
        // second; the last step, which no reading closes, is written too.
        assertEquals(Map.of(10.0, 35.0, 11.0, 15.0, 12.0, 3.0), vysledek.get(0).getMapa());
        assertEquals(11.0, vysledek.get(0).getArrayX()[1]);
        assertEquals(Map.of(10.0, 50.0, 11.0, 0.0, 12.0, 0.0), vysledek.get(1).getMapa());
    }

    @Test
    void stepsWithNoReadingArePassedOverAndPaddedWithoutLosingValues() {
        // C's first reading lies two steps past the start, and 15.0 three steps past 12.0.
        Vzorek mezery = vzorek("C", 12.25, 30, 12.5, 20, 15.0, 10, 15.5, 6);
        Vzorek plny = vzorek("D", 10.0, 90, 11.0, 80, 12.0, 70, 13.0, 60, 14.0, 50, 15.0, 40, 15.5, 30);
        ArrayList<Vzorek> vysledek = new Normalization(seznam(mezery, plny), new ZaznamLog()).getSamples();
        assertEquals(Map.of(10.0, 0.0, 11.0, 0.0, 12.0, 25.0, 13.0, 0.0, 14.0, 0.0, 15.0, 8.0), vysledek.get(0).getMapa());
    }

    @Test
    void withNormalizationOffTheValuesStay() {
        nast.setProvestNormalizaci(false);
        ArrayList<Vzorek> vysledek = new Normalization(seznam(vzorek("A", 9.5, 50, 10.25, 40)), new ZaznamLog()).getSamples();
        assertEquals(Map.of(9.5, 50.0, 10.25, 40.0), vysledek.get(0).getMapa());
    }
}
