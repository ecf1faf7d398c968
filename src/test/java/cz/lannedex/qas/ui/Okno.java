package cz.lannedex.qas.ui;

import cz.lannedex.qas.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Test support: builds the window's panels as QasFrame does and finds their controls.
 */
public final class Okno {

    static final ResourceBundle EN = ResourceBundle.getBundle("qas", new Locale("en"));

    private Okno() {
    }

    /** Empties the settings node (under target/, see pom.xml), so every setting has its default. */
    public static void vychoziNastaveni() throws Exception {
        new File(System.getProperty("user.home")).mkdirs();
        Preferences.userNodeForPackage(Settings.class).clear();
    }

    static <T> T naEdt(Callable<T> co) throws Exception {
        Object[] vysledek = new Object[1];
        Exception[] chyba = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                vysledek[0] = co.call();
            } catch (Exception e) {
                chyba[0] = e;
            }
        });
        if (chyba[0] != null) {
            throw chyba[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) vysledek[0];
        return t;
    }

    static void naEdt(Runnable co) throws Exception {
        EventQueue.invokeAndWait(co);
    }

    /** The panel on tab index of a new QasFrame. */
    static Component zalozka(int index) throws Exception {
        return naEdt(() -> najdi(new QasFrame(), JTabbedPane.class).get(0).getComponentAt(index));
    }

    /** Every component of the type under c, in the order they were added. */
    static <T> List<T> najdi(Container c, Class<T> typ) {
        List<T> nalezene = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (typ.isInstance(k)) {
                nalezene.add(typ.cast(k));
            }
            if (k instanceof Container) {
                nalezene.addAll(najdi((Container) k, typ));
            }
        }
        return nalezene;
    }

    static AbstractButton tlacitko(Container c, String text) {
        for (AbstractButton b : najdi(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static void klikni(Container c, String text) throws Exception {
        naEdt(() -> tlacitko(c, text).doClick());
    }

    static String log(Container c) throws Exception {
        return naEdt(() -> najdi(c, JTextArea.class).get(0).getText());
    }

    /** Waits for a modal dialog and returns its component of the given type. */
    static <T> T dialog(Class<T> typ) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !najdi(w, typ).isEmpty()) {
                    return najdi(w, typ).get(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + typ.getSimpleName());
    }
}
