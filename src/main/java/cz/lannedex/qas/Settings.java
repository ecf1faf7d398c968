/*
 * Keeps the program's persistent user options in one shared instance backed by java.util.prefs, so
 * values survive restarts. Each getter reads its key from this package's user preference node and
 * falls back to a fixed default when the key is absent; each setter writes the key at once. It
 * also hands out one shared file logger, and loads the message bundles once when the instance is
 * created. Callers get the instance through getSettings, since the constructor is private.
 */
package cz.lannedex.qas;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.prefs.Preferences;

/**
 * A class for settings.
 */
public class Settings {

  private Settings() {
  } // Singleton

  public static Settings getSettings() {
    return nast;
  }

  /**
   * Created during class initialisation, so getSettings never returns null and every caller shares
   * the same preference node and bundles.
   */
  private static final Settings nast = new Settings();
  /**
   * User-scoped node whose path follows the package name; every key below lives there, so renaming
   * a key string leaves values saved under the old key unread.
   */
  private Preferences prefs = Preferences.userNodeForPackage(Settings.class);
  private static Logger logger = null;

  /**
   * Only the first call creates the logger, named after the className it receives; later calls
   * return that same logger whatever className they pass, so all classes log under one name and
   * one set of handlers.
   */
  public static Logger getLogger(String className) {
    if (logger != null) {
      return logger;
    }
    try {
      logger = Logger.getLogger(className);
      // Writes qas-0.log, qas-1.log and qas-2.log in the user's home directory (%h is home, %g the
      // generation), rotating after about 2,000,000 bytes per file and appending to existing files
      // instead of truncating them.
      FileHandler handler = new FileHandler("%h/qas-%g.log", 2000000, 3, true);
      handler.setFormatter(new SimpleFormatter());
      logger.addHandler(handler);
    } catch (IOException ex) {
      // If the handler cannot be created, the failure goes to a separate logger and the cached
      // logger is still returned, only without the file handler.
      Logger.getLogger(Settings.class.getName()).log(Level.SEVERE, null, ex);
    } catch (SecurityException ex) {
      Logger.getLogger(Settings.class.getName()).log(Level.SEVERE, null, ex);
    }
    logger.setLevel(Level.ALL);

    return logger;
  }
  /**
   * Declared before the bundle fields so it is already set when hlasky is initialised; changing it
   * later through setLocale does not reload hlasky.
   */
  Locale locale = new Locale("cs");

  /************************************** Metody pro jazyk programu *************************************************/
  public void setLocale(String localeName) {
    locale = new Locale(localeName);
  }

  public Locale getLocale() {
    return locale;
  }
  ResourceBundle hlaskyEn = ResourceBundle.getBundle("qas", new Locale("en"));
  ResourceBundle hlaskyCs = ResourceBundle.getBundle("qas", new Locale("cs"));
  ResourceBundle hlasky = ResourceBundle.getBundle("qas", locale);

  public ResourceBundle getResourceBoundleEn() {
    return hlaskyEn;
  }

  public ResourceBundle getResourceBoundleCs() {
    return hlaskyCs;
  }

  /**
   * Picks one of the two preloaded bundles from the stored english flag, not from the locale
   * field, so the choice follows setUsedEnglish.
   */
  public ResourceBundle getResourceBoundle() {
    if (isUsedEnglish()) {
      return hlaskyEn;
    } else {
      return hlaskyCs;
    }

  }

  /********************* Metody pro správu jazyka prostředí ***********************/
  public boolean isUsedEnglish() {
    // English is the default when no choice has been stored yet.
    return prefs.getBoolean("english", true);
  }

  public void setUsedEnglish(boolean english) {
    prefs.putBoolean("english", english);
  }

  /********* Metody pro uložení a načítání nastavení koeficienu maxima *********** */
  public void setKoeficientMaximaProUpgma(int koeficientMaximaProUpgma) {
    prefs.putInt("koeficientMaximaProUpgma", koeficientMaximaProUpgma);
  }

  /**
   * VytvorMatici overwrites this value each time it builds a matrix.
   */
  public Double getKoeficientMaximaProUpgma() {
    // jako default je koeficient nastaven na 4 000.0
    return prefs.getDouble("koeficientMaximaProUpgma", 4000.0);
  }

  public void setKoeficientMaximaProUpgma(Double koeficientMaximaProUpgma) {
    prefs.putDouble("koeficientMaximaProUpgma", koeficientMaximaProUpgma);
  }

  /********* Metody pro uložení a načítání nastavení pro phylipa *********** */
  public void setVypisovatKonverziTabulkuNazvuProPhylipa(boolean vypisovatKonverziTabulkuNazvuProPhylipa) {
    prefs.putBoolean("vypisovatKonverziTabulkuNazvuProPhylipa", vypisovatKonverziTabulkuNazvuProPhylipa);
  }

  public boolean getVypisovatKonverziTabulkuNazvuProPhylipa() {
    return prefs.getBoolean("vypisovatKonverziTabulkuNazvuProPhylipa", true);
  }

  public void setCestaInfileProPhylipa(String cestaInfileProPhylipa) {
    prefs.put("cestaInfileProPhylipa", cestaInfileProPhylipa);
  }

  public File getCestaInfileProPhylipa() {
    // Used as a directory; when nothing is stored the user's home directory is returned, wrapped
    // in a File without checking that it exists.
    return new File(prefs.get("cestaInfileProPhylipa", System.getProperty("user.home")));
  }

  public void setVypisovatPodrobnostiTvorbyMatice(boolean vypisovatPodrobnostiTvorbyMatice) {
    prefs.putBoolean("vypisovatPodrobnostiTvorbyMatice", vypisovatPodrobnostiTvorbyMatice);
  }

  public boolean getVypisovatPodrobnostiTvorbyMatice() {
    return prefs.getBoolean("vypisovatPodrobnostiTvorbyMatice", false);
  }

  /********* Metody pro uložení a načítání nastavení pro exepri *********** */
  public void setVzorkyVCsvDoSloupcu(boolean vzorkyVCsvDoSloupcu) {
    // The key spells CSV in capitals, unlike the method name; getter and setter must keep using
    // this exact string.
    prefs.putBoolean("vzorkyVCSVDoSloupcu", vzorkyVCsvDoSloupcu);
  }

  public boolean getVzorkyVCsvDoSloupcu() {
    return prefs.getBoolean("vzorkyVCSVDoSloupcu", false);
  }

  public void setOddelovacCsv(String oddelovacCsv) {
    prefs.put("oddelovacCsv", oddelovacCsv);
  }

  public String getOddelovacCsv() {
    return prefs.get("oddelovacCsv", "\t");
  }

  public void setZamenitDesetinnouTeckuZaCarku(boolean zamenitDesetinnouTeckuZaCarku) {
    prefs.putBoolean("zamenitDesetinnouTeckuZaCarku", zamenitDesetinnouTeckuZaCarku);
  }

  public boolean getZamenitDesetinnouTeckuZaCarku() {
    return prefs.getBoolean("zamenitDesetinnouTeckuZaCarku", false);
  }

  public void setProvestNormalizaci(boolean provestNormalizaci) {
    prefs.putBoolean("provestNormalizaci", provestNormalizaci);
  }

  public boolean getProvestNormalizaci() {
    return prefs.getBoolean("provestNormalizaci", true);
  }

  public void setPocatekNormalizace(int pocatekNormalizace) {
    prefs.putInt("pocatekNormalizace", pocatekNormalizace);
  }

  public int getPocatekNormalizace() {
    return prefs.getInt("pocatekNormalizace", 77500);
  }

  public void setCitlivostNormalizace(int citlivostNormalizace) {
    prefs.putInt("citlivostNormalizace", citlivostNormalizace);
  }

  public int getCitlivostNormalizace() {
    return prefs.getInt("citlivostNormalizace", 50);
  }

  public void setProvestValidaci(boolean provestValidaci) {
    prefs.putBoolean("provestValidaci", provestValidaci);
  }

  public boolean getProvestValidaci() {
    return prefs.getBoolean("provestValidaci", true);
  }

  public void setPocetCykluValidace(int pocetCykluValidace) {
    prefs.putInt("pocetCykluValidace", pocetCykluValidace);
  }

  public int getPocetCykluValidace() {
    // Validation runs this many passes; zero or a negative count skips all corrections.
    return prefs.getInt("pocetCykluValidace", 1);
  }

// Settings pro JFileChoosery:
  public void setFDAdresarOpen(String fDAdresarOpen) {
    prefs.put("fDAdresarOpen", fDAdresarOpen);
  }

  public File getFDAdresarOpen() {
    return new File(prefs.get("fDAdresarOpen", System.getProperty("user.home")));
  }

  public void setFDAdresarSave(String fDAdresarSave) {
    prefs.put("fDAdresarSave", fDAdresarSave);
  }

  public File getFDAdresarSave() {
    return new File(prefs.get("fDAdresarSave", System.getProperty("user.home")));
  }

  public void setNazevGenerSouboru(String nazevGenerSouboru) {
    prefs.put("nazevGenerSouboru", nazevGenerSouboru);
  }

  public String getNazevGenerSouboru() {
    return prefs.get("nazevGenerSouboru", "normalizedData.csv");
  }

  public void setMinulaCestaVstup(String minulaCestaVstup) {
    prefs.put("minulaCestaVstup", minulaCestaVstup);
  }

  public String getMinulaCestaVstup() {
    // Unlike the other path options, this returns a fixed text and not a path when nothing is
    // stored, so callers should not treat the result as an existing file.
    return prefs.get("minulaCestaVstup", "Vyberte soubor");
  }

  /********* Metody pro uložení a načítání nastavení pro dialogy se zprávami *********** */
  public void setVypisovatPodrobnostiValidace(boolean vypisovatPodrobnostiValidace) {
    prefs.putBoolean("vypisovatPodrobnostiValidace", vypisovatPodrobnostiValidace);
  }

  public boolean getVypisovatPodrobnostiValidace() {
    return prefs.getBoolean("vypisovatPodrobnostiValidace", true);
  }

  public void setVypisovatPodrobnostiNormalizace(boolean vypisovatPodrobnostiNormalizace) {
    prefs.putBoolean("vypisovatPodrobnostiNormalizace", vypisovatPodrobnostiNormalizace);
  }

  public boolean getVypisovatPodrobnostiNormalizace() {
    return prefs.getBoolean("vypisovatPodrobnostiNormalizace", true);
  }

  public void setVypisovatCsv(boolean vypisovatCsv) {
    prefs.putBoolean("vypisovatCsv", vypisovatCsv);
  }

  public boolean getVypisovatCsv() {
    return prefs.getBoolean("vypisovatCsv", true);
  }

  /**
   *  Nastavení otevření csv po ukončení generování
   */
  public void setOtevritCsv(boolean otevritCsv) {
    prefs.putBoolean("otevritCsv", otevritCsv);
  }

  public boolean getOtevritCsv() {
    return prefs.getBoolean("otevritCsv", false);
  }

  /**
   *  Nastavení cesty k programově pro otevření csv
   */
  public void setCestaProgramuProCsv(String cestaProgramuProCsv) {
    prefs.put("cestaProgramuProCsv", cestaProgramuProCsv);
  }

  public String getCestaProgramuProCsv() {
    return prefs.get("cestaProgramuProCsv", "");
  }

  public String getNazevKonverznihosouboru() {
    // Fixed name, not stored in preferences; VytvorMatici writes the name conversion table under
    // this name inside the directory from getCestaInfileProPhylipa.
    return "phylipNameConversionTable.csv";
  }
}
