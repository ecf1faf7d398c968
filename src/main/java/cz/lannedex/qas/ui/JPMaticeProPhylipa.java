/*
 * A Swing panel where the user picks input files and an output directory, starts a
 * cz.lannedex.qas.Process on the chosen paths, and follows its progress in a status bar and a
 * timestamped log. The panel passes itself to Process as its QasLog, and log, changeStatus,
 * setStatusIndeterminate, zacatekNormalizace and konecNormalizace drive the progress bar and log
 * area. The shared Settings object carries state between actions: Start and the directory chooser
 * store the output directory in it, and Rename reads it back to convert names in outfile and
 * outtree. Stop has an effect only after Start has created a process.
 */
package cz.lannedex.qas.ui;

import cz.lannedex.qas.ApplyPhylipNameConversionTable;
import cz.lannedex.qas.Settings;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

public class JPMaticeProPhylipa extends javax.swing.JPanel implements QasLog {

  /**
   * Static, so every instance of the panel shares one Settings object; the initial field texts
   * come from it and Start writes the chosen paths back into it.
   */
  private static Settings nast = Settings.getSettings();
  /**
   * Supplies the localized texts used in initComponents; a key missing from the bundle makes
   * getString throw MissingResourceException while the form is being built.
   */
  private ResourceBundle qas = nast.getResourceBoundle();
  /**
   * Null until the first Start, and Stop checks for null; each Start replaces the reference, so
   * Stop reaches only the most recent process.
   */
  cz.lannedex.qas.Process process = null;

  /** Creates new form JPMaticeProPhylipa */
  public JPMaticeProPhylipa() {
    // Every component field below stays null until this call creates it.
    initComponents();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {

    jScrollPane1 = new javax.swing.JScrollPane();
    jPScrollPanePanel = new javax.swing.JPanel();
    jPHorniCast = new javax.swing.JPanel();
    jPVstupniSoubor = new javax.swing.JPanel();
    jTFVstupniSoubor = new javax.swing.JTextField();
    jBNalistujVstup = new javax.swing.JButton();
    jPCestaVystup = new javax.swing.JPanel();
    jTFVystupniCesta = new javax.swing.JTextField();
    jButton3 = new javax.swing.JButton();
    jPJmenoVystup = new javax.swing.JPanel();
    jTFNazevVystupnihoSouboru = new javax.swing.JTextField();
    jPanel2 = new javax.swing.JPanel();
    jProgressBar1 = new javax.swing.JProgressBar();
    jPanel1 = new javax.swing.JPanel();
    jBStart = new javax.swing.JButton();
    jBStop = new javax.swing.JButton();
    jBRename = new javax.swing.JButton();
    jPDolniCast = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();
    jScrollPane2 = new javax.swing.JScrollPane();
    jTLog = new javax.swing.JTextArea();

    setLayout(new java.awt.BorderLayout());

    jPScrollPanePanel.setLayout(new java.awt.BorderLayout());

    jPHorniCast.setLayout(new javax.swing.BoxLayout(jPHorniCast, javax.swing.BoxLayout.Y_AXIS));

    jPVstupniSoubor.setBorder(javax.swing.BorderFactory.createTitledBorder(qas.getString("mp_TB_vstupniSoubor")));
    jPVstupniSoubor.setLayout(new java.awt.BorderLayout());

    // Prefilled with the input text Start saved last time, which may hold several paths joined by
    // ';'.
    jTFVstupniSoubor.setText(nast.getMinulaCestaVstup());
    jPVstupniSoubor.add(jTFVstupniSoubor, java.awt.BorderLayout.CENTER);

    // The mnemonic is the first character of the bundle text, so an empty text there would throw
    // StringIndexOutOfBoundsException.
    jBNalistujVstup.setMnemonic(qas.getString("mp_M_nalistujVstupniSoubor").charAt(0));
    jBNalistujVstup.setText(qas.getString("B_nalistuj"));
    jBNalistujVstup.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBNalistujVstupActionPerformed(evt);
      }
    });
    jPVstupniSoubor.add(jBNalistujVstup, java.awt.BorderLayout.EAST);

    jPHorniCast.add(jPVstupniSoubor);

    jPCestaVystup.setBorder(javax.swing.BorderFactory.createTitledBorder(qas.getString("mp_TB_vystupniCesta")));
    jPCestaVystup.setLayout(new java.awt.BorderLayout());

    jTFVystupniCesta.setText(nast.getFDAdresarSave().toString());
    // Each time the field is shown, its text is reset to the saved output directory, which
    // discards anything typed into it before.
    jTFVystupniCesta.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentShown(java.awt.event.ComponentEvent evt) {
        jTFVystupniCestaComponentShown(evt);
      }
    });
    jPCestaVystup.add(jTFVystupniCesta, java.awt.BorderLayout.CENTER);

    jButton3.setMnemonic(qas.getString("mp_M_nalistujVystupniCesta").charAt(0));
    jButton3.setText(qas.getString("B_nalistuj"));
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton3ActionPerformed(evt);
      }
    });
    jPCestaVystup.add(jButton3, java.awt.BorderLayout.EAST);

    jPHorniCast.add(jPCestaVystup);

    jPJmenoVystup.setBorder(javax.swing.BorderFactory.createTitledBorder(qas.getString("mp_TB_vystupniSoubor")));
    jPJmenoVystup.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 1, 1));

    // The file-name panel is hidden; its field is filled but not read, otevriCsv takes the name
    // from getNazevVystupnihoSouboru, under which Process writes the CSV.
    jPJmenoVystup.setVisible(false);
    jTFNazevVystupnihoSouboru.setColumns(25);
    jTFNazevVystupnihoSouboru.setText(nast.getNazevGenerSouboru());
    jPJmenoVystup.add(jTFNazevVystupnihoSouboru);

    jPHorniCast.add(jPJmenoVystup);

    jPanel2.setLayout(new java.awt.BorderLayout(0, 5));

    jProgressBar1.setPreferredSize(new java.awt.Dimension(148, 20));
    jProgressBar1.setRequestFocusEnabled(false);
    // This text is not drawn until setStringPainted(true), which only changeStatus and the
    // normalization methods call.
    jProgressBar1.setString(qas.getString("mp_prubehValidace"));
    jPanel2.add(jProgressBar1, java.awt.BorderLayout.NORTH);

    jPHorniCast.add(jPanel2);

    // One row of three equal cells, one per button, with a 30 px horizontal gap and a 5 px
    // vertical gap.
    jPanel1.setLayout(new java.awt.GridLayout(1, 3, 30, 5));

    jBStart.setMnemonic(qas.getString("mp_M_start").charAt(0));
    jBStart.setText(qas.getString("mp_B_start")
    );
    // Sets the same text again; on a button setLabel is an older alias for setText.
    jBStart.setLabel(qas.getString("mp_B_start")
    );
    jBStart.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBStartActionPerformed(evt);
      }
    });
    jPanel1.add(jBStart);

    jBStop.setForeground(new java.awt.Color(255, 0, 0));
    jBStop.setText(qas.getString("mp_B_stop")
    );
    jBStop.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBStopActionPerformed(evt);
      }
    });
    jPanel1.add(jBStop);

    jBRename.setText(qas.getString("mp_B_rename"));
    jBRename.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBRenameActionPerformed(evt);
      }
    });
    jPanel1.add(jBRename);

    jPHorniCast.add(jPanel1);

    jPScrollPanePanel.add(jPHorniCast, java.awt.BorderLayout.NORTH);

    jPDolniCast.setLayout(new java.awt.BorderLayout());

    jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(qas.getString("mp_TB_log")));
    jPanel3.setLayout(new java.awt.BorderLayout());

    jTLog.setColumns(10);
    jTLog.setRows(10);
    // A fixed starting text; log appends its timestamped entries below it.
    jTLog.setText("Program Qas 1.9 vytvořil Jan Novák v roce 2007-2009\nweb: http://qas.example/autor\nemail: autor@qas.example\nkecálci: jabber: autor@jabber.example, ICQ nefunkční\n\nZměny od verze 1.8\n- Možnost zpracování XML souboru z Rotor Gene\n\nZměny od verze 1.7\n- Přidáno řazení vzorků - nezáleží na pořadí vstupních vzorků, výsledek bude vždy stejný.\n\nZměny od verze 1.6\n- Možnost zpracovat více souborů současně.\n- Přidáno tlačítko pro ukončení generování - je možno pokračovat dalším.\n- V obecném nastavení je možnost přepínání jazykových verzí - projeví se po restartu programu.\n- Přidáno generování souboru s převodem názvů - umístí jej do stejného adresáře jako infile pro Phylipa.\n- Přidáno funkce pro převod názvů vzorků v outfile a outtree podle souboru s převodní tabulkou.\n  Funkci je možno použít i kdykoli později,  je třeba nastavit výstupní cestu na adresář obsahující datové soubory.\n\nZměny od verze 1.5\n- úprava načítání souborů - načte i špatně strukturovaný vstupní soubor.\n  Chybné hodnoty nahradí nulou.\n- Odebrána záložka generování csv,\n- úprava informačních výpisů - každý záznam je uvozen časem,\n- odstranění některých výpisů = několikanásobné zrychlení práce programu.\n\nZměny od pracovních verzí 1.3 a 1.4\n- změny v uživatelském rozhraní,\n- přidána EN jazyková verze,\n- příprava pro další jazykové verze.\n\nZměny od verze 1.2:\n- při generování matice se použije jako koeficient maxima maximální suma,\n  pokud je větší než v nastavení zadaná hodnota.\n  Pozor, tato nová hodnota se zatím použije i pro další generování!\n- více kontrolních výpisů = děsivé zpomalení generování\n\nZměny od verze 1.1:\n- přidáno pokusné generování souboru infile pro Phylipa\n- v nastavení normalizace je dole další políčko pro zadání koeficientu maximální hodnoty. Číslo je třeba zvýšit v případě, že hodnoty jdou do mínusu.\n- infile pro Phylipa se zapíše do stejného adresáře jako normalizovaný výstupní soubor CSV.\n- pozor, infile se vždy přepisuje, pokud jej chcete zachovat, je třeba soubor zkopírovat jinam nebo přejmenovat.\n\nZměny od verze 1.0:\n- opravena chyba změny oddělovače v CSV\n- hodnoty fluorescence nad 100 zarovnány na 100\n- u vzorků s méně hodnotami na konci doplněny hodnoty 0.0\n- doplněna možnost záměny desetinné tečky za čárku pro MS Excel\n- doplněna možnost vypisovat data do sloupců pro MS Excel\n\n");
    jScrollPane2.setViewportView(jTLog);

    // Caret at 0 keeps the view at the top of the starting text and not at its end.
    jTLog.setCaretPosition(0);
    jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

    jPDolniCast.add(jPanel3, java.awt.BorderLayout.CENTER);

    jPScrollPanePanel.add(jPDolniCast, java.awt.BorderLayout.CENTER);

    // The whole form sits in a scroll pane, so a small window scrolls instead of squeezing the
    // log.
    jScrollPane1.setViewportView(jPScrollPanePanel);

    add(jScrollPane1, java.awt.BorderLayout.CENTER);

  }// </editor-fold>

  /**
   * Works in the directory stored as the Phylip infile path, which Start or the output directory
   * chooser sets. The conversion table phylipNameConversionTable.csv from that directory is read
   * first, then OUTFILE and OUTTREE are converted in that order; each result is logged and then
   * written beside its source as its name plus "-converted.txt". It does not depend on a running
   * process, so it can be used on earlier data.
   */
  private void jBRenameActionPerformed(java.awt.event.ActionEvent evt) {
    ApplyPhylipNameConversionTable conv = new ApplyPhylipNameConversionTable(nast.getCestaInfileProPhylipa());
    conv.readConversionTableFile(new File(nast.getCestaInfileProPhylipa().getAbsolutePath() + File.separator + "phylipNameConversionTable.csv"));

    log("\n\noutfile po převodu:\n" + conv.applyConversionToFile(ApplyPhylipNameConversionTable.OUTFILE));
    conv.writeResultToFile(nast.getCestaInfileProPhylipa().getAbsolutePath() + File.separator + ApplyPhylipNameConversionTable.OUTFILE + "-converted.txt");
    log("\n\nouttree po převodu:\n" + conv.applyConversionToFile(ApplyPhylipNameConversionTable.OUTTREE));
    conv.writeResultToFile(nast.getCestaInfileProPhylipa().getAbsolutePath() + File.separator + ApplyPhylipNameConversionTable.OUTTREE + "-converted.txt");
    log("Konverze názvů ukončeny.");

  }

  /**
   * Sets the cancel text and stops the animation before stop is called; process is not reset to
   * null, so a later click calls stop on the same object again.
   */
  private void jBStopActionPerformed(java.awt.event.ActionEvent evt) {
    if (process != null) {
      changeStatus(nast.getResourceBoundle().getString("mp_prubehStorno"));
      setStatusIndeterminate(false);
      process.stop();
    }
  }

  /**
   * Launches the program named in Settings with one argument, the output directory text plus
   * separator plus the configured file name. Passing an array means the path is one argument even
   * when it contains spaces; the launched process is not waited for.
   */
  public void otevriCsv() {
    Runtime runtime = Runtime.getRuntime();
    try {
      runtime.exec(new String[] {nast.getCestaProgramuProCsv(),
              jTFVystupniCesta.getText() + File.separator
              + getNazevVystupnihoSouboru()});
    } catch (IOException ioe) {
      // A failing launch is only reported to the log and the console; the panel stays usable.
      log("Špatný příkaz pro otevření CSV! " + ioe.getMessage());
      System.out.println("Špatný příkaz pro připojení... Zkontroluj nastavení");
      ioe.printStackTrace();
    }
  }

  /**
   * Directory chooser for the output path, opening in the saved output directory.
   */
  private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
    JFileChooser fd = new JFileChooser();
    fd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fd.setCurrentDirectory(nast.getFDAdresarSave());
    fd.setApproveButtonMnemonic('O');
    fd.setFileHidingEnabled(true);
    fd.setDialogTitle("Výběr adresáře výstupu");
    int retVal = fd.showDialog(this, "OK");
    if (retVal == JFileChooser.APPROVE_OPTION) {
      File file = fd.getSelectedFile();
      // The text joins the chooser's current directory and the selected name, e.g. current
      // directory /home/a with "out" selected gives /home/a/out.
      jTFVystupniCesta.setText(fd.getCurrentDirectory() + File.separator + file.getName());
      // Stored at once, so Rename can use this directory without a Start.
      nast.setCestaInfileProPhylipa(file.getAbsolutePath());
    } else {
      blbost("Nebyl vybrán adresář!", "Chybný výběr!");
    }
  }//GEN-LAST:event_jButton3ActionPerformed

  /**
   * File chooser for inputs with multi-selection; chosen files are added to what the field already
   * holds and nothing is cleared.
   */
  private void jBNalistujVstupActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBNalistujVstupActionPerformed

    JFileChooser fd = new JFileChooser();
    fd.setCurrentDirectory(nast.getFDAdresarOpen());
    fd.setApproveButtonMnemonic('O');
    fd.setFileHidingEnabled(true);
    fd.setDialogTitle("Výběr vstupních souborů");
    fd.setMultiSelectionEnabled(true);
    int retVal = fd.showDialog(this, "OK");
    if (retVal == JFileChooser.APPROVE_OPTION) {
      File[] files = fd.getSelectedFiles();
      for (File file : files) {
        // A non-empty field gets a ';' before each new path, e.g. "a.txt" plus b and c from /d
        // gives "a.txt;/d/b;/d/c".
        if (jTFVstupniSoubor.getText().compareTo("") != 0) {
          jTFVstupniSoubor.setText(jTFVstupniSoubor.getText() + ";" + fd.getCurrentDirectory() + File.separator + file.getName());
        } else {
          jTFVstupniSoubor.setText(fd.getCurrentDirectory() + File.separator + file.getName());
        }
      }
    } else {
      blbost("Nebyl vybrán soubor!", "Chybný výběr!");
    }
  }//GEN-LAST:event_jBNalistujVstupActionPerformed

  private void jTFVystupniCestaComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_jTFVystupniCestaComponentShown
    jTFVystupniCesta.setText(nast.getFDAdresarSave().toString());
  }//GEN-LAST:event_jTFVystupniCestaComponentShown

  private void jBStartActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBStartActionPerformed
    // Stored as typed, with no existence check, unlike getCestaVystup.
    nast.setCestaInfileProPhylipa(jTFVystupniCesta.getText());
    nast.setMinulaCestaVstup(jTFVstupniSoubor.getText());
    // String.split drops trailing empty parts, so "a;b;" yields [a, b], while an empty field
    // yields one empty string.
    String[] cesty = jTFVstupniSoubor.getText().split(";");
    // Each Start creates a fresh Process that gets this panel as its QasLog.
    process = new cz.lannedex.qas.Process(cesty, this);
    process.start();
  }//GEN-LAST:event_jBStartActionPerformed

  /**
   * Shows an endless animation with a fixed text while normalization runs; konecNormalizace below
   * stops it and sets the finished text.
   */
  public void zacatekNormalizace() {
    jProgressBar1.setString("Probíhá normalizace dat");
    jProgressBar1.setStringPainted(true);
    jProgressBar1.setIndeterminate(true);
  }

  public void konecNormalizace() {
    jProgressBar1.setString("Normalizace dokončena");
    jProgressBar1.setStringPainted(true);
    jProgressBar1.setIndeterminate(false);
  }

  /**
   * Returns the field text only when it names an existing path, otherwise ""; several ';'-joined
   * paths are tested as one single path name.
   */
  public String getCestaVstup() {
    if (new File(jTFVstupniSoubor.getText()).exists()) {
      return jTFVstupniSoubor.getText();
    }
    return "";
  }

  /**
   * Same rule for the output directory: "" when the typed path does not exist.
   */
  public String getCestaVystup() {
    if (new File(jTFVystupniCesta.getText()).exists()) {
      return jTFVystupniCesta.getText();
    }
    return "";
  }

  /**
   * Read from Settings, not from the hidden name field.
   */
  public String getNazevVystupnihoSouboru() {
    return nast.getNazevGenerSouboru();
  }

  /**
   * Beeps, then shows a modal warning that blocks until the user closes it.
   */
  private void blbost(String hlaska, String nadpis) {
    java.awt.Toolkit.getDefaultToolkit().beep();
    javax.swing.JOptionPane.showMessageDialog(this, hlaska,
            nadpis, javax.swing.JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Prefixes each entry with the time, so at 14:03:05 log("x") appends "14:03:05 : x" and a
   * newline. Blank or whitespace-only messages add nothing. The caret goes to the old document
   * length, the start of the new entry, which scrolls the area to it.
   */
  public void log(String message) {
    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("HH:mm:ss : ", new java.util.Locale("cs", "CZ"));
    int length = jTLog.getDocument().getLength();
    if (!message.trim().isEmpty()) {
      jTLog.append(formatter.format(new java.util.Date()) + message + "\n");
    } else {
      jTLog.append("");
    }
    jTLog.setCaretPosition(length);
  }

  /**
   * Changes only the text and turns its painting on; the indeterminate state is kept as it was.
   */
  public void changeStatus(String message) {
    jProgressBar1.setString(message);
    jProgressBar1.setStringPainted(true);
  }

  /**
   * Turns the endless animation on or off without changing the text.
   */
  public void setStatusIndeterminate(boolean indeterminate) {
    jProgressBar1.setIndeterminate(indeterminate);
  }
  // Variables declaration//GEN-BEGIN:variables
  private javax.swing.JButton jBNalistujVstup;
  private javax.swing.JButton jBRename;
  private javax.swing.JButton jBStart;
  private javax.swing.JButton jBStop;
  private javax.swing.JButton jButton3;
  private javax.swing.JPanel jPCestaVystup;
  private javax.swing.JPanel jPDolniCast;
  private javax.swing.JPanel jPHorniCast;
  private javax.swing.JPanel jPJmenoVystup;
  private javax.swing.JPanel jPScrollPanePanel;
  private javax.swing.JPanel jPVstupniSoubor;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JProgressBar jProgressBar1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JTextField jTFNazevVystupnihoSouboru;
  /**
   * Holds one path or several paths joined by ';', which Start splits.
   */
  private javax.swing.JTextField jTFVstupniSoubor;
  /**
   * Holds the output directory, also stored in Settings by Start and by the directory chooser.
   */
  private javax.swing.JTextField jTFVystupniCesta;
  private javax.swing.JTextArea jTLog;
  // End of variables declaration//GEN-END:variables
}
