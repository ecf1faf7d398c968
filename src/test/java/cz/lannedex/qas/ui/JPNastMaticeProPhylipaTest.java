/*
 * Checks the matrix settings tab. The save button should store what is typed into its check boxes
 * and spinners in Settings, and the reset button should show the stored values again, not what was
 * last typed.
 */
package cz.lannedex.qas.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import cz.lannedex.qas.Settings;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JPNastMaticeProPhylipaTest {

    @BeforeEach
    void setUp() throws Exception {
        Okno.vychoziNastaveni();
    }

    @Test
    void saveStoresTheFormAndResetShowsTheSavedValues() throws Exception {
        JPNastMaticeProPhylipa panel = (JPNastMaticeProPhylipa) Okno.zalozka(1);
        List<JCheckBox> volby = Okno.najdi(panel, JCheckBox.class);
        List<JSpinner> cisla = Okno.najdi(panel, JSpinner.class);
        // A cycle count of -3 should come back from Settings as 0. Start 80000 and step 25 are
        // stored as typed, and 1234 is read back as a double coefficient.
        vypln(volby, cisla, false, -3, 80000, 25, 1234);
        Okno.klikni(panel, Okno.EN.getString("B_ulozNastaveni"));

        Settings nast = Settings.getSettings();
        assertFalse(nast.getProvestValidaci());
        assertFalse(nast.getProvestNormalizaci());
        assertEquals(0, nast.getPocetCykluValidace());
        assertEquals(80000, nast.getPocatekNormalizace());
        assertEquals(25, nast.getCitlivostNormalizace());
        assertEquals(1234.0, nast.getKoeficientMaximaProUpgma());

        // New values are typed but not saved. After reset, the form must show the saved ones, and
        // each spinner value compares equal to an Integer.
        vypln(volby, cisla, true, 7, 1, 2, 9);
        Okno.klikni(panel, Okno.EN.getString("B_puvodniHodnoty"));
        assertEquals(List.of(false, false, 0, 80000, 25, 1234), Okno.naEdt(() -> List.of(
                volby.get(0).isSelected(), volby.get(1).isSelected(), cisla.get(0).getValue(),
                cisla.get(1).getValue(), cisla.get(2).getValue(), cisla.get(3).getValue())));
    }

    /** Check boxes: validation, normalisation; spinners: cycles, start, step, coefficient. */
    private static void vypln(List<JCheckBox> volby, List<JSpinner> cisla, boolean zaskrtnout, int... hodnoty) throws Exception {
        // The two check boxes always get the same state. Values fill the spinners by position, so
        // the order of hodnoty must match the order the spinners were added to the panel.
        Okno.naEdt(() -> {
            volby.get(0).setSelected(zaskrtnout);
            volby.get(1).setSelected(zaskrtnout);
            for (int i = 0; i < hodnoty.length; i++) {
                cisla.get(i).setValue(hodnoty[i]);
            }
        });
    }
}
