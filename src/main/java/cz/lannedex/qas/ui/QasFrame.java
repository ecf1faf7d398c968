/*
 * Main application window: a frame with a tabbed pane whose tabs sit on the left and hold the
 * matrix and settings panels. The constructor first builds the frame and tab pane, then adds the
 * tabs, then sizes and centers the window, which overrides the size chosen by pack. Closing the
 * window goes through a confirmation dialog instead of closing directly.
 */
package cz.lannedex.qas.ui;

import cz.lannedex.qas.Settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * Hlavni okno programu
 */
public class QasFrame extends JFrame {
    
    /**
     * Konstruktor
     */
    public QasFrame() {
        // <editor-fold defaultstate="collapsed" desc="Initialization">
        initComponents();
        initPanely();
        nastavVelikostOkna();
// </editor-fold>
    }

    private void initComponents() {
        jNormalizaceTabbetPane = new JTabbedPane();
        
        // The frame never closes by itself; windowClosing calls aktKonec, and answering No leaves
        // the window open.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(qas.getString("titulekOkna"));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                windowClosingEvtHandler(evt);
            }
        });
        
        jNormalizaceTabbetPane.setTabPlacement(JTabbedPane.LEFT);
        getContentPane().add(jNormalizaceTabbetPane, BorderLayout.CENTER);

        pack();
    }

    private void windowClosingEvtHandler(WindowEvent evt) {
        aktKonec();
    }

    /**
     * Přidá jednotlivé TabbedPane
     */
    private void initPanely() {
        // The panels already exist here because field initializers run before the constructor
        // body; the tabs appear in this order.
        jNormalizaceTabbetPane.addTab(qas.getString("mp_textZalozky"), jPMaticeProPhylipa);
        jNormalizaceTabbetPane.addTab(qas.getString("nmp_textZalozky"), jPNastaveniMaticeProPhylipa);
        jNormalizaceTabbetPane.addTab(qas.getString("np_textZalozky"), jPNastaveniProgramu);
    }

    /**
     * Ukonceni
     */
    private void aktKonec() {
        Toolkit.getDefaultToolkit().beep();
        int yn = JOptionPane.showConfirmDialog(this, "Přejete si ukončit program Qas?", "VAROVÁNÍ", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if( yn == JOptionPane.YES_OPTION ) {
            // Exit status 0 ends the whole JVM, not just this window.
            System.exit(0);
        }
    }

    /**
     * Nastavi velikost a pozici okna
     */
    private void nastavVelikostOkna() {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Leaves a 100 px margin on every side: a 1920x1080 screen gives w 1720, h 880, x 100, y
        // 100.
        int w = dim.width-200;        // Volba vhodnych rozmeru okna
        int h = dim.height-200;
        int x = (dim.width - w) / 2;       // Okno uprostred
        int y = (dim.height - h) / 2;
        setBounds(x, y, w, h);              // Nastaveni velikosti okna
    }    

    /**
     * Spuštění aplikace
     * @param args the command line arguments
     */
    public static void main(String[] args) {

       // Builds and shows the frame on the Swing event dispatch thread.
       EventQueue.invokeLater(new Runnable() {
            public void run() {
                new QasFrame().setVisible(true);
            }
        });
    }

    // Promenne behu programu
    private JTabbedPane jNormalizaceTabbetPane;
    private JPanel jPMaticeProPhylipa = new JPMaticeProPhylipa();
    private JPanel jPNastaveniMaticeProPhylipa = new JPNastMaticeProPhylipa();
    private JPanel jPNormalizace = new JPNormalizace();
    private JPanel jPNastaveniNormalizace = new JPNastNormalizace();
    private JPanel jPNastaveniProgramu = new JPNastaveniProgramu();
    private String minulaCesta;

    private static Settings nast = Settings.getSettings();       // Nacte nastaveni
    private ResourceBundle qas = nast.getResourceBoundle();


}
