/*
 * Provides a scrollable Swing form for editing the validation and normalization settings kept in
 * the shared Settings object. The constructor builds two titled sections, each holding an italic
 * hint, an on/off check box and one or two numeric spinners, with a save button and a reload
 * button below them. Every control starts with the value currently stored in Settings. The save
 * handler copies the controls back into Settings and stores zero in place of any non-positive
 * number. The reload handler discards unsaved edits by copying the stored values back into the
 * controls.
 */
package cz.lannedex.qas.ui;

import cz.lannedex.qas.Settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

/**
 * Formulář pro nastavení normalizace a validace.
 */
public class JPNastNormalizace extends JPanel {

    /**
     * Vytvoření nového panelu pro nastavení normalizace.
     */
    public JPNastNormalizace() {
        // The fields nast and qas are initialized before this body runs, so initComponents can
        // already read stored values and localized texts.
        initComponents();
    }

    /**
     * Every control is created first, then configured and nested in order: section rows go into
     * the Hejblata panels, the sections go into jPanel1, jPanel1 and the button row go into
     * jPanel11, and jPanel11 goes into the scroll pane.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jPanel11 = new JPanel();
        jPanel1 = new JPanel();
        jPValidace = new JPanel();
        jLabel1 = new JLabel();
        jPValidaceHejblata = new JPanel();
        jPanel3 = new JPanel();
        jChBProvestValidaci = new JCheckBox();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jSPocetCykluValidace = new JSpinner();
        jPNormalizace = new JPanel();
        jLabel3 = new JLabel();
        jPNormalizaceHejblata = new JPanel();
        jPanel8 = new JPanel();
        jChBProvestNormalizaci = new JCheckBox();
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        jSPocatekNormalizace = new JSpinner();
        jLabel7 = new JLabel();
        jPanel10 = new JPanel();
        jLabel8 = new JLabel();
        jSCitlivostNormalizace = new JSpinner();
        jLabel9 = new JLabel();
        jPanel12 = new JPanel();
        jBUlozNastaveni = new JButton();
        jBPuvodniHodnoty = new JButton();

        setLayout(new BorderLayout());

        jPanel11.setLayout(new BorderLayout());

        // The vertical BoxLayout stacks the validation section above the normalization section.
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        jPValidace.setBorder(BorderFactory.createTitledBorder(qas.getString("nn_TB_Validace")));
        jPValidace.setLayout(new BorderLayout());

        // The hint texts are set in italics.
        jLabel1.setFont(new Font("Dialog", Font.ITALIC, 12));
        jLabel1.setText(qas.getString("nn_L_napovednyTextValidace"));
        jPValidace.add(jLabel1, BorderLayout.NORTH);

        jPValidaceHejblata.setLayout(new BoxLayout(jPValidaceHejblata, BoxLayout.Y_AXIS));

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Uses the first character of the localized mnemonic text, so an empty resource string
        // would make charAt(0) throw StringIndexOutOfBoundsException while the panel is being
        // built.
        jChBProvestValidaci.setMnemonic(qas.getString("nn_M_provestValidaci").charAt(0));
        // Seeds the control from the stored setting, so the form opens showing the saved state
        // rather than a default.
        jChBProvestValidaci.setSelected(nast.getProvestValidaci());
        jChBProvestValidaci.setText(qas.getString("nn_CHB_provestValidaci"));
        // LEADING puts the check box text before the box itself.
        jChBProvestValidaci.setHorizontalTextPosition(SwingConstants.LEADING);
        jPanel3.add(jChBProvestValidaci);

        jPValidaceHejblata.add(jPanel3);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel2.setDisplayedMnemonic(qas.getString("nn_M_pocetCykluValidace").charAt(0));
        // Linking the label to the spinner lets the label's mnemonic move focus into that spinner.
        jLabel2.setLabelFor(jSPocetCykluValidace);
        jLabel2.setText(qas.getString("nn_S_pocetCykluValidace"));
        jPanel2.add(jLabel2);

        // The maximum size matters only to layouts that honour it; the FlowLayout parent uses the
        // preferred size.
        jSPocetCykluValidace.setMaximumSize(new Dimension(100, 20));
        jSPocetCykluValidace.setMinimumSize(new Dimension(40, 20));
        jSPocetCykluValidace.setPreferredSize(new Dimension(100, 20));
        jSPocetCykluValidace.setValue(nast.getPocetCykluValidace());
        jPanel2.add(jSPocetCykluValidace);

        jPValidaceHejblata.add(jPanel2);

        // The validation controls sit in SOUTH, below the hint, while the normalization controls
        // below use CENTER; under a BorderLayout with no CENTER child both place the controls
        // under the hint.
        jPValidace.add(jPValidaceHejblata, BorderLayout.SOUTH);

        jPanel1.add(jPValidace);

        jPNormalizace.setBorder(BorderFactory.createTitledBorder(qas.getString("nn_TB_Normalizace")));
        jPNormalizace.setLayout(new BorderLayout());

        jLabel3.setFont(new Font("Dialog", Font.ITALIC, 12));
        jLabel3.setText(qas.getString("nn_L_napovednyTextNormalizace"));
        jPNormalizace.add(jLabel3, BorderLayout.NORTH);

        jPNormalizaceHejblata.setLayout(new BoxLayout(jPNormalizaceHejblata, BoxLayout.Y_AXIS));

        jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT));

        jChBProvestNormalizaci.setMnemonic(qas.getString("nn_M_provestNormalizaci").charAt(0));
        jChBProvestNormalizaci.setSelected(nast.getProvestNormalizaci());
        jChBProvestNormalizaci.setText(qas.getString("nn_CHB_provestNormalizaci"));
        jChBProvestNormalizaci.setHorizontalTextPosition(SwingConstants.LEADING);
        jPanel8.add(jChBProvestNormalizaci);

        jPNormalizaceHejblata.add(jPanel8);

        jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel6.setDisplayedMnemonic(qas.getString("nn_M_pocatekNormalizace").charAt(0));
        jLabel6.setLabelFor(jSPocatekNormalizace);
        jLabel6.setText(qas.getString("nn_S_pocatekNormalizace"));
        jPanel9.add(jLabel6);

        jSPocatekNormalizace.setMinimumSize(new Dimension(100, 20));
        jSPocatekNormalizace.setPreferredSize(new Dimension(100, 20));
        jSPocatekNormalizace.setValue(nast.getPocatekNormalizace());
        jPanel9.add(jSPocatekNormalizace);

        // Each normalization spinner is followed on its row by its own italic hint label.
        jLabel7.setFont(new Font("Dialog", Font.ITALIC, 12));
        jLabel7.setText(qas.getString("nn_L_napovedaPocatekNormalizace"));
        jPanel9.add(jLabel7);

        jPNormalizaceHejblata.add(jPanel9);

        jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel8.setDisplayedMnemonic(qas.getString("nn_M_citlivostNormalizace").charAt(0));
        jLabel8.setLabelFor(jSCitlivostNormalizace);
        jLabel8.setText(qas.getString("nn_S_citlivostNormalizace"));
        jPanel10.add(jLabel8);

        jSCitlivostNormalizace.setMinimumSize(new Dimension(100, 20));
        jSCitlivostNormalizace.setPreferredSize(new Dimension(100, 20));
        jSCitlivostNormalizace.setValue(nast.getCitlivostNormalizace());
        jPanel10.add(jSCitlivostNormalizace);

        jLabel9.setFont(new Font("Dialog", Font.ITALIC, 12));
        jLabel9.setText(qas.getString("nn_L_napovedaCitlivostNormalizace"));
        jPanel10.add(jLabel9);

        jPNormalizaceHejblata.add(jPanel10);

        jPNormalizace.add(jPNormalizaceHejblata, BorderLayout.CENTER);

        jPanel1.add(jPNormalizace);

        // NORTH keeps the settings sections at their preferred height at the top, and the button
        // row in CENTER takes whatever space is left.
        jPanel11.add(jPanel1, BorderLayout.NORTH);

        jBUlozNastaveni.setMnemonic(qas.getString("M_ulozNastaveni").charAt(0));
        jBUlozNastaveni.setText(qas.getString("B_ulozNastaveni"));
        // Each button forwards to a private handler; both handlers read or write only the shared
        // Settings and this panel's controls.
        jBUlozNastaveni.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBUlozNastaveniActionPerformed(evt);
            }
        });
        jPanel12.add(jBUlozNastaveni);

        jBPuvodniHodnoty.setMnemonic(qas.getString("M_puvodniHodnoty").charAt(0));
        jBPuvodniHodnoty.setText(qas.getString("B_puvodniHodnoty"));
        jBPuvodniHodnoty.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBPuvodniHodnotyActionPerformed(evt);
            }
        });
        jPanel12.add(jBPuvodniHodnoty);

        jPanel11.add(jPanel12, BorderLayout.CENTER);

        // Wrapping jPanel11 in the scroll pane lets the whole form scroll when the panel is
        // smaller than the form.
        jScrollPane1.setViewportView(jPanel11);

        add(jScrollPane1, BorderLayout.CENTER);
    }

    /**
     * Writes all five controls into Settings in a fixed order, one setter per value; persisting
     * them beyond the Settings object is left to the Settings setters.
     */
    private void jBUlozNastaveniActionPerformed(ActionEvent evt) {
        nast.setProvestValidaci(jChBProvestValidaci.isSelected());
        
        // The spinner value is turned to text and parsed back to an int, which works for any
        // integer-valued Number the spinner model holds; text that is not an integer would throw
        // NumberFormatException.
        int pocetCykluValidace = new Integer(jSPocetCykluValidace.getValue().toString());
        // Non-positive input is clamped: a spinner showing -3 stores 0, while 5 is stored as 5.
        if (pocetCykluValidace > 0) {
            nast.setPocetCykluValidace(pocetCykluValidace);
        } else {
            nast.setPocetCykluValidace(0);
        }
        
        nast.setProvestNormalizaci(jChBProvestNormalizaci.isSelected());
        
        // Uses the same parse-and-clamp rule as the validation cycle count, so a negative start
        // stores 0.
        int pocatekNormalizace = new Integer(jSPocatekNormalizace.getValue().toString());
        if (pocatekNormalizace > 0) {
            nast.setPocatekNormalizace(pocatekNormalizace);
        } else {
            nast.setPocatekNormalizace(0);
        }
        
        // Sensitivity follows the same rule: any value at or below zero is saved as 0.
        int citlivostNormalizace = new Integer(jSCitlivostNormalizace.getValue().toString());
        if (citlivostNormalizace > 0) {
            nast.setCitlivostNormalizace(citlivostNormalizace);
        } else {
            nast.setCitlivostNormalizace(0);
        }
    }
    
    /**
     * Restores the controls from Settings, dropping any edits made since the last save; after a
     * save it shows the clamped values that were actually stored.
     */
    private void jBPuvodniHodnotyActionPerformed(ActionEvent evt) {
        jChBProvestValidaci.setSelected(nast.getProvestValidaci());
        jSPocetCykluValidace.setValue(new Integer(nast.getPocetCykluValidace()));
        
        jChBProvestNormalizaci.setSelected(nast.getProvestNormalizaci());
        jSPocatekNormalizace.setValue(new Integer(nast.getPocatekNormalizace()));
        jSCitlivostNormalizace.setValue(new Integer(nast.getCitlivostNormalizace()));
    }
    
    // Proměnné zachycení základních nastavení a jazykové texty.
    private static Settings nast = Settings.getSettings();
    /**
     * Texts come from the resource bundle held by the shared Settings, so both the settings and
     * the texts are fixed when the panel is constructed.
     */
    private ResourceBundle qas = nast.getResourceBoundle();
    
    // Proměnné deklarovaných komponentů rozhraní.
    private JButton jBPuvodniHodnoty;
    /**
     * The component fields below are assigned only in initComponents; both handlers use the check
     * boxes and spinners and assume that method has already run.
     */
    private JButton jBUlozNastaveni;
    private JCheckBox jChBProvestNormalizaci;
    private JCheckBox jChBProvestValidaci;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPNormalizace;
    private JPanel jPNormalizaceHejblata;
    private JPanel jPValidace;
    private JPanel jPValidaceHejblata;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JSpinner jSCitlivostNormalizace;
    private JSpinner jSPocatekNormalizace;
    private JSpinner jSPocetCykluValidace;
    private JScrollPane jScrollPane1;
}
