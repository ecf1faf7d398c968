/*
 * Checks the program settings tab. It covers saving a typed separator, language and CSV program
 * path, resetting the form from the stored settings, and picking the CSV program in a file dialog.
 */
package cz.lannedex.qas.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import cz.lannedex.qas.Settings;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JPNastaveniProgramuTest {

    @TempDir
    Path adresar;

    @BeforeEach
    void setUp() throws Exception {
        Okno.vychoziNastaveni();
    }

    @Test
    void saveResetAndBrowse() throws Exception {
        JPNastaveniProgramu panel = (JPNastaveniProgramu) Okno.zalozka(2);
        // Fields: input directory, output directory, CSV name, separator, CSV program.
        List<JTextField> pole = Okno.najdi(panel, JTextField.class);
        AbstractButton cesky = Okno.tlacitko(panel, Okno.EN.getString("np_RB_cestina"));
        Okno.naEdt(() -> {
            // The separator "<tab>;" should be stored with a real tab character. A program path
            // that does not exist should be stored as an empty string.
            pole.get(3).setText("<tab>;");
            pole.get(4).setText(adresar.resolve("neni").toString());
            cesky.doClick();
        });
        Okno.klikni(panel, Okno.EN.getString("B_ulozNastaveni"));

        Settings nast = Settings.getSettings();
        assertEquals("\t;", nast.getOddelovacCsv());
        assertFalse(nast.isUsedEnglish());
        assertEquals("", nast.getCestaProgramuProCsv());

        // After other values are typed and English is chosen, reset must bring back the stored
        // separator in its "<tab>" spelling, an empty program path, and Czech selected.
        Okno.naEdt(() -> {
            pole.get(3).setText(",");
            pole.get(4).setText("x");
            Okno.tlacitko(panel, Okno.EN.getString("np_RB_english")).doClick();
        });
        Okno.klikni(panel, Okno.EN.getString("B_puvodniHodnoty"));
        assertEquals(List.of("<tab>;", "", true), Okno.naEdt(() -> List.of(pole.get(3).getText(), pole.get(4).getText(), cesky.isSelected())));

        // The last Browse button picks the program that opens the CSV.
        Path program = Files.createFile(adresar.resolve("program"));
        List<AbstractButton> nalistuj = Okno.najdi(panel, AbstractButton.class);
        // Only buttons labelled with the English Browse text remain, and exactly three are
        // expected.
        nalistuj.removeIf(b -> !Okno.EN.getString("B_nalistuj").equals(b.getText()));
        assertEquals(3, nalistuj.size());
        // The click is queued with invokeLater because the file chooser is modal. invokeAndWait
        // would not return until the dialog closed, so the test could never reach the dialog.
        // Okno.dialog then polls for the shown chooser.
        EventQueue.invokeLater(() -> nalistuj.get(2).doClick());
        JFileChooser vyber = Okno.dialog(JFileChooser.class);
        Okno.naEdt(() -> {
            vyber.setSelectedFile(program.toFile());
            vyber.approveSelection();
        });
        // Approving the selection must copy the chosen file's path into the program field.
        assertEquals(program.toString(), Okno.naEdt(() -> pole.get(4).getText()));
    }
}
