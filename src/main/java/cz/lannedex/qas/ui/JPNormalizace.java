/*
 * Panel for setting up and watching a data normalization run. The user picks an input file, an
 * output directory and an output file name, and can open the output CSV in an external program.
 * Field defaults come from the shared Settings singleton, and all captions and mnemonics come from
 * its resource bundle. Through QasLog, other code reports progress into the panel: log appends
 * lines to the text area, while changeStatus, setStatusIndeterminate, zacatekNormalizace and
 * konecNormalizace drive the progress bar. The getters return the entered values only after an
 * existence check or with a default fallback.
 */
package cz.lannedex.qas.ui;

import cz.lannedex.qas.Settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * @description Normalizace dat
 */
public class JPNormalizace extends JPanel implements QasLog{
    private JButton jBNalistujVstup;
    private JButton jBOtevri;
    private JButton jBStart;
    private JButton jButton3;
    private JLabel jLabel1;
    private JPanel jPCestaVystup;
    private JPanel jPDolniCast;
    private JPanel jPHorniCast;
    private JPanel jPJmenoVystup;
    private JPanel jPScrollPanePanel;
    private JPanel jPVstupniSoubor;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JProgressBar jProgressBar1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextField jTFNazevVystupnihoSouboru;
    private JTextField jTFVstupniSoubor;
    private JTextField jTFVystupniCesta;
    private JTextArea jTLog;

    /**
     * Creates new form JPNormalizace
     */
    public JPNormalizace() {        
        // Builds and wires all components. It can read qas and nast here although they are
        // declared at the end of the class, because static and instance field initializers run
        // before the constructor body.
        initComponents();
    }


    /**
     * This panel holds one scroll pane. Its view stacks the upper form in NORTH and the log area
     * in CENTER, so the log takes all remaining height and the whole form scrolls when the panel
     * is too small.
     */
    private void initComponents() {
        // <editor-fold defaultstate="collapsed" desc="Initialization">
        jScrollPane1 = new JScrollPane();
        jPScrollPanePanel = new JPanel();        
        jPHorniCast = new JPanel();
        jPVstupniSoubor = new JPanel();
        jTFVstupniSoubor = new JTextField();
        jBNalistujVstup = new JButton();
        jPCestaVystup = new JPanel();
        jTFVystupniCesta = new JTextField();
        jButton3 = new JButton();
        jPJmenoVystup = new JPanel();
        jTFNazevVystupnihoSouboru = new JTextField();
        jPanel2 = new JPanel();
        jProgressBar1 = new JProgressBar();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jBStart = new JButton();
        jBOtevri = new JButton();
        jPDolniCast = new JPanel();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTLog = new JTextArea();        
        
        setLayout(new BorderLayout());

        jPScrollPanePanel.setLayout(new BorderLayout());

        jPHorniCast.setLayout(new BoxLayout(jPHorniCast, BoxLayout.Y_AXIS));

        jPVstupniSoubor.setBorder(BorderFactory.createTitledBorder(qas.getString("n_TB_vstupniSoubor")));
        jPVstupniSoubor.setLayout(new BorderLayout());
        // Prefills the last input path remembered in Settings, which
        // jBNalistujVstupActionPerformed updates on each accepted selection.
        jTFVstupniSoubor.setText(nast.getMinulaCestaVstup());
        jPVstupniSoubor.add(jTFVstupniSoubor, BorderLayout.CENTER);
        
        // charAt(0) needs each mnemonic resource string to be non-empty; an empty value throws
        // StringIndexOutOfBoundsException while the panel is being built.
        jBNalistujVstup.setMnemonic(qas.getString("n_M_nalistujVstup").charAt(0));
        jBNalistujVstup.setText(qas.getString("B_nalistuj"));
        jBNalistujVstup.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBNalistujVstupActionPerformed(evt);
            }
        });
        jPVstupniSoubor.add(jBNalistujVstup, BorderLayout.EAST);
        jPHorniCast.add(jPVstupniSoubor);

        jPCestaVystup.setBorder(BorderFactory.createTitledBorder(qas.getString("n_TB_vystupniCesta")));
        jPCestaVystup.setLayout(new BorderLayout());
        jTFVystupniCesta.setText(nast.getFDAdresarSave().toString());
        // Whenever this field is reported shown, the output directory is reset from Settings,
        // replacing whatever was typed or chosen.
        jTFVystupniCesta.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jTFVystupniCestaComponentShown(evt);
            }
        });
        jPCestaVystup.add(jTFVystupniCesta, BorderLayout.CENTER);
        jButton3.setMnemonic(qas.getString("n_M_nalistujVystup").charAt(0));
        jButton3.setText(qas.getString("B_nalistuj"));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPCestaVystup.add(jButton3, BorderLayout.EAST);
        jPHorniCast.add(jPCestaVystup);

        jPJmenoVystup.setBorder(BorderFactory.createTitledBorder(qas.getString("n_TB_vystupniSoubor")));
        jPJmenoVystup.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
       
        jTFNazevVystupnihoSouboru.setColumns(25);
        jTFNazevVystupnihoSouboru.setText(nast.getNazevGenerSouboru());
        jPJmenoVystup.add(jTFNazevVystupnihoSouboru);
        
        jPHorniCast.add(jPJmenoVystup);        
        
        jPanel2.setLayout(new BorderLayout(0, 5));

        jProgressBar1.setPreferredSize(new Dimension(148, 20));
        jProgressBar1.setRequestFocusEnabled(false);
        // The caption is stored but not painted until setStringPainted(true) is called by
        // zacatekNormalizace, konecNormalizace or changeStatus.
        jProgressBar1.setString(qas.getString("n_prubehNormalizace"));
        jPanel2.add(jProgressBar1, BorderLayout.NORTH);
        jPHorniCast.add(jPanel2);

        // Three equal columns with 30 px gaps; the empty label fills the first, so the start and
        // open buttons sit in the right two thirds.
        jPanel1.setLayout(new GridLayout(1, 3, 30, 5));
        jPanel1.add(jLabel1);

        jBStart.setMnemonic(qas.getString("n_M_start").charAt(0));
        jBStart.setText(qas.getString("n_B_start"));
        jBStart.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStartActionPerformed(evt);
            }
        });
        jPanel1.add(jBStart);
        jBOtevri.setMnemonic(qas.getString("n_M_otevriCSV").charAt(0));
        jBOtevri.setText(qas.getString("n_B_otevriCSV"));
        jBOtevri.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOtevriActionPerformed(evt);
            }
        });
        jPanel1.add(jBOtevri);
        jPHorniCast.add(jPanel1);
        
        jPScrollPanePanel.add(jPHorniCast, BorderLayout.NORTH);

        jPDolniCast.setLayout(new BorderLayout());

        jPanel3.setBorder(BorderFactory.createTitledBorder(qas.getString("n_TB_log")));
        jPanel3.setLayout(new BorderLayout());

        jTLog.setColumns(10);
        jTLog.setRows(10);
        jScrollPane2.setViewportView(jTLog);
        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

        jPDolniCast.add(jPanel3, BorderLayout.CENTER);

        jPScrollPanePanel.add(jPDolniCast, BorderLayout.CENTER);

        jScrollPane1.setViewportView(jPScrollPanePanel);

        add(jScrollPane1, BorderLayout.CENTER);
        // </editor-fold>
    }

    private void jBOtevriActionPerformed(ActionEvent evt) {
        // Otevrit soubor v CSV prohlizeci
       otevriCsv();
    }

    /**
     * Launches the CSV viewer named in Settings on the output directory plus file name taken
     * straight from the text fields, without the existence check done by getCestaVystup.
     */
    public void otevriCsv() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // The program gets directory + separator + file name as one argument, e.g.
            // "/data/out dir/x.csv", so either may contain spaces. The process is not waited on;
            // only a failure to start it is reported.
            runtime.exec(new String[] {nast.getCestaProgramuProCsv(), jTFVystupniCesta.getText() + File.separator + jTFNazevVystupnihoSouboru.getText()});
        } catch(IOException ioe) {
            // A failure to start the viewer is written to the panel's own log as well as to the
            // console.
            log("Špatný příkaz pro otevření CSV! " + ioe.getMessage());
            System.out.println("Špatný příkaz pro připojení... Zkontroluj nastavení");
            ioe.printStackTrace();
        }
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        // The chooser lists directories only and starts in the saved output directory; unlike the
        // input chooser, the choice only goes into the field and is not stored back in Settings.
        JFileChooser fd = new JFileChooser();
        fd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fd.setCurrentDirectory(nast.getFDAdresarSave());
        fd.setApproveButtonMnemonic('O');
        fd.setFileHidingEnabled(true);
        fd.setDialogTitle("Výběr adresáře výstupu");
        int retVal = fd.showDialog(this, "OK");
        if( retVal == JFileChooser.APPROVE_OPTION ) {
            File file = fd.getSelectedFile();
            // Rebuilds the path from the chooser's current directory and the selected name, e.g.
            // current directory /data and selection out give /data/out.
            jTFVystupniCesta.setText(fd.getCurrentDirectory() + File.separator + file.getName());
        } else {
            // Cancel, closing the dialog or a chooser error all end here with a beep and a
            // warning; the field keeps its previous text.
            blbost("Nebyl vybrán adresář!", "Chybný výběr!");
        }
    }

    private void jBNalistujVstupActionPerformed(ActionEvent evt) {
        // Any file may be chosen; no file type filter is set.
        JFileChooser fd = new JFileChooser();
        fd.setCurrentDirectory(nast.getFDAdresarOpen());
        fd.setApproveButtonMnemonic('O');
        fd.setFileHidingEnabled(true);
        fd.setDialogTitle("Výběr vstupního souboru");
        int retVal = fd.showDialog(this, "OK");
        if( retVal == JFileChooser.APPROVE_OPTION ) {
            File file = fd.getSelectedFile();
            jTFVstupniSoubor.setText(fd.getCurrentDirectory() + File.separator + file.getName());
            // Stored in Settings so the field is prefilled with it the next time the panel is
            // built.
            nast.setMinulaCestaVstup(fd.getCurrentDirectory() + File.separator + file.getName());
        } else {
            blbost("Nebyl vybrán soubor!", "Chybný výběr!");
        }
    }

    private void jTFVystupniCestaComponentShown(ComponentEvent evt) {
        jTFVystupniCesta.setText(nast.getFDAdresarSave().toString());
    }

    private void jBStartActionPerformed(ActionEvent evt) {
        
    }

    public void zacatekNormalizace() {
        // Called when a run begins: an indeterminate bar shows activity without a known amount of
        // work.
        jProgressBar1.setString("Probíhá normalizace dat");
        jProgressBar1.setStringPainted(true);
        jProgressBar1.setIndeterminate(true);
    }

    public void konecNormalizace() {
        // Ends the running state; setIndeterminate(false) returns the bar to showing its
        // determinate value.
        jProgressBar1.setString("Normalizace dokončena");
        jProgressBar1.setStringPainted(true);
        jProgressBar1.setIndeterminate(false);
    }

    /**
     * Returns the typed input path only if it names an existing file or directory, otherwise an
     * empty string, so callers must treat an empty result as no valid input.
     */
    public String getCestaVstup() {
        if(new File(jTFVstupniSoubor.getText()).exists()) {
            return jTFVstupniSoubor.getText();
        } else return "";
    }

    /**
     * Same existence check for the output directory: a path that does not exist yet yields an
     * empty string and is not created.
     */
    public String getCestaVystup() {
        if(new File(jTFVystupniCesta.getText()).exists()) {
            return jTFVystupniCesta.getText();
        } else return "";
    }

    public String getNazevVystupnihoSouboru() {
        // Only a zero-length field falls back to the default name from Settings; text made only of
        // spaces is returned as is.
        if(jTFNazevVystupnihoSouboru.getText().length() > 0) {
            return jTFNazevVystupnihoSouboru.getText();
        } else return nast.getNazevGenerSouboru();
    }

    private void blbost(String hlaska, String nadpis) {
        // Shared warning used by both choosers: a system beep followed by a modal warning dialog.
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(this, hlaska, nadpis, JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public void log(String message) {
        // The length is read before appending, so the caret lands at the start of the new line.
        // With 20 characters present and message abc, the text grows to 24, the caret goes to 20,
        // and the new entry scrolls into view.
        int length = jTLog.getDocument().getLength();
        jTLog.append(message + "\n");
        jTLog.setCaretPosition(length);
    }

    @Override
    public void changeStatus(String message) {
        // Replaces the bar caption and turns on its painting, so the text shows even if
        // zacatekNormalizace was never called.
        jProgressBar1.setString(message);
        jProgressBar1.setStringPainted(true);
    }

    @Override
    public void setStatusIndeterminate(boolean indeterminate) {
        jProgressBar1.setIndeterminate(indeterminate);
    }

    // <editor-fold defaultstate="collapsed" desc="Promenne pro komponenty">
    private static Settings nast = Settings.getSettings();       // Nacte nastaveni
    /**
     * This instance initializer can use nast, because static fields are initialized when the class
     * loads, before any instance exists.
     */
    private ResourceBundle qas = nast.getResourceBoundle();
    cz.lannedex.qas.Process process;

    // </editor-fold>

}
