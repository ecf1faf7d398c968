/*
 * Tests the main window's texts and closing behaviour. Each test builds the frame through Okno
 * helpers, compares the title and the three tab titles with a resource bundle, and checks that
 * every button and label mnemonic shows up in its own text. One test closes the window and answers
 * No to the question it asks; the other switches the shared settings to Czech first.
 */
package cz.lannedex.qas.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.lannedex.qas.Settings;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QasFrameTest {

    @BeforeEach
    void setUp() throws Exception {
        // The Czech test changes the object returned by Settings.getSettings(), so each test
        // starts again from this call.
        Okno.vychoziNastaveni();
    }

    @Test
    void opensThreeEnglishTabsAndAsksBeforeClosing() throws Exception {
        QasFrame frame = Okno.naEdt(QasFrame::new);
        assertTexts(frame, Okno.EN);

        Okno.naEdt(() -> frame.setVisible(true));
        // The close is queued rather than awaited, so the test thread is free to find and answer
        // the dialog while the closing handler waits on it.
        EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        JOptionPane otazka = Okno.dialog(JOptionPane.class);
        Okno.naEdt(() -> otazka.setValue(JOptionPane.NO_OPTION));
        assertTrue(Okno.naEdt(frame::isShowing), "No keeps the window open");
        Okno.naEdt(frame::dispose);
    }

    @Test
    void czechSettingBuildsEveryPanelFromCzechTexts() throws Exception {
        Settings.getSettings().setUsedEnglish(false);
        ResourceBundle cs = ResourceBundle.getBundle("qas", new Locale("cs"));
        QasFrame frame = Okno.naEdt(QasFrame::new);
        assertTexts(frame, cs);
        JTabbedPane tabs = Okno.najdi(frame, JTabbedPane.class).get(0);
        // Each cast throws ClassCastException if a tab holds another panel type.
        Okno.tlacitko((JPMaticeProPhylipa) tabs.getComponentAt(0), cs.getString("mp_B_start"));
        Okno.tlacitko((JPNastMaticeProPhylipa) tabs.getComponentAt(1), cs.getString("B_ulozNastaveni"));
        assertTrue(Okno.tlacitko((JPNastaveniProgramu) tabs.getComponentAt(2), cs.getString("np_RB_cestina")).isSelected());
    }

    /** Title and tabs from the bundle; every mnemonic stands in the text of its control. */
    private static void assertTexts(QasFrame frame, ResourceBundle texty) {
        assertEquals(texty.getString("titulekOkna"), frame.getTitle());
        JTabbedPane tabs = Okno.najdi(frame, JTabbedPane.class).get(0);
        assertEquals(3, tabs.getTabCount());
        assertEquals(texty.getString("mp_textZalozky"), tabs.getTitleAt(0));
        assertEquals(texty.getString("nmp_textZalozky"), tabs.getTitleAt(1));
        assertEquals(texty.getString("np_textZalozky"), tabs.getTitleAt(2));
        for (AbstractButton b : Okno.najdi(frame, AbstractButton.class)) {
            // A mnemonic of 0 means none; otherwise the index is -1 when its letter is missing,
            // e.g. mnemonic 'S' on "Open".
            assertTrue(b.getMnemonic() == 0 || b.getDisplayedMnemonicIndex() >= 0, b.getText());
        }
        for (JLabel l : Okno.najdi(frame, JLabel.class)) {
            assertTrue(l.getDisplayedMnemonic() == 0 || l.getDisplayedMnemonicIndex() >= 0, l.getText());
        }
    }
}
