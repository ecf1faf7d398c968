/*
 * Holds user settings as a single shared instance backed by java.util.prefs. Each setter stores a
 * value under a string key, and each getter reads it back with a built-in default used until a
 * value has been stored. Values persist between runs for the same user. The English and Czech
 * message bundles named qas are loaded once, when the instance is created.
 */
package cz.lannedex.qas;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

public class Nastaveni
{
    /**
     * The constructor is private, so getNastaveni is the only way to get the instance.
     */
    private Nastaveni() { }

    public static Nastaveni getNastaveni() { return nast; }

    /**
     * Created when the class is loaded; if the qas bundle cannot be found, getBundle throws
     * MissingResourceException and class initialization fails.
     */
    private static final Nastaveni nast = new Nastaveni();

    /**
     * A node per user, keyed by this class's package, so every instance stores into the same
     * settings.
     */
    private Preferences prefs = Preferences.userNodeForPackage(Nastaveni.class);

    Locale locale = new Locale("cs");

    public void setLocale(String localeName) { locale = new Locale(localeName); }

    public Locale getLocale() { return locale; }

    ResourceBundle hlaskyEn = ResourceBundle.getBundle("qas", new Locale("en"));
    ResourceBundle hlaskyCs = ResourceBundle.getBundle("qas", new Locale("cs"));
    /**
     * Field initializers run in declaration order, so this bundle uses locale as it is at
     * construction, which is "cs"; a later setLocale does not reload it.
     */
    ResourceBundle hlasky = ResourceBundle.getBundle("qas", locale);

    public ResourceBundle getResourceBoundleEn() { return hlaskyEn; }

    public ResourceBundle getResourceBoundleCs() { return hlaskyCs; }

    /**
     * The choice comes from the stored english flag, not from locale, and the flag defaults to
     * true, so English is used until it is changed.
     */
    public ResourceBundle getResourceBoundle() { if (isUsedEnglish()) { return hlaskyEn; } else { return hlaskyCs; } }

    public boolean isUsedEnglish() { return prefs.getBoolean("english", true); }

    public void setUsedEnglish(boolean english) { prefs.putBoolean("english", english); }

    /**
     * Shares its key with the Double setter. Preferences keeps values as strings, so storing 4000
     * here saves "4000", which getDouble then reads back as 4000.0.
     */
    public void setKoeficientMaximaProUpgma(int koeficientMaximaProUpgma) { prefs.putInt("koeficientMaximaProUpgma", koeficientMaximaProUpgma); }

    public Double getKoeficientMaximaProUpgma() { return prefs.getDouble("koeficientMaximaProUpgma", 4000); }

    /**
     * The Double is unboxed, so passing null throws NullPointerException.
     */
    public void setKoeficientMaximaProUpgma(Double koeficientMaximaProUpgma) { prefs.putDouble("koeficientMaximaProUpgma", koeficientMaximaProUpgma); }

    public void setVypisovatKonverziTabulkuNazvuProPhylipa(boolean vypisovatKonverziTabulkuNazvuProPhylipa) { prefs.putBoolean("vypisovatKonverziTabulkuNazvuProPhylipa", vypisovatKonverziTabulkuNazvuProPhylipa); }

    public boolean getVypisovatKonverziTabulkuNazvuProPhylipa() { return prefs.getBoolean("vypisovatKonverziTabulkuNazvuProPhylipa", true); }

    public void setCestaInfileProPhylipa(String cestaInfileProPhylipa) { prefs.put("cestaInfileProPhylipa", cestaInfileProPhylipa); }

    /**
     * Returns a new File each time, falling back to the user's home directory.
     */
    public File getCestaInfileProPhylipa() { return new File(prefs.get("cestaInfileProPhylipa", System.getProperty("user.home"))); }

    public void setVypisovatPodrobnostiTvorbyMatice(boolean vypisovatPodrobnostiTvorbyMatice) { prefs.putBoolean("vypisovatPodrobnostiTvorbyMatice", vypisovatPodrobnostiTvorbyMatice); }

    public boolean getVypisovatPodrobnostiTvorbyMatice() { return prefs.getBoolean("vypisovatPodrobnostiTvorbyMatice", false); }

    public void setVzorkyVCsvDoSloupcu(boolean vzorkyVCSVDoSloupcu) { prefs.putBoolean("vzorkyVCSVDoSloupcu", vzorkyVCSVDoSloupcu); }

    public boolean getVzorkyVCsvDoSloupcu() { return prefs.getBoolean("vzorkyVCSVDoSloupcu", false); }

    public void setOddelovacCsv(String oddelovacCsv) { prefs.put("oddelovacCsv", oddelovacCsv); }

    public String getOddelovacCsv() { return prefs.get("oddelovacCsv", "\t"); }

    public void setZamenitDesetinnouTeckuZaCarku(boolean zamenitDesetinnouTeckuZaCarku) { prefs.putBoolean("zamenitDesetinnouTeckuZaCarku", zamenitDesetinnouTeckuZaCarku); }

    public boolean getZamenitDesetinnouTeckuZaCarku() { return prefs.getBoolean("zamenitDesetinnouTeckuZaCarku", false); }

    public void setProvestNormalizaci(boolean provestNormalizaci) { prefs.putBoolean("provestNormalizaci", provestNormalizaci); }

    public boolean getProvestNormalizaci() { return prefs.getBoolean("provestNormalizaci", true); }

    public void setPocatekNormalizace(int pocatekNormalizace) { prefs.putInt("pocatekNormalizace", pocatekNormalizace); }

    public int getPocatekNormalizace() { return prefs.getInt("pocatekNormalizace", 77500); }

    public void setCitlivostNormalizace(int citlivostNormalizace) { prefs.putInt("citlivostNormalizace", citlivostNormalizace); }

    public int getCitlivostNormalizace() { return prefs.getInt("citlivostNormalizace", 50); }

    public void setProvestValidaci(boolean provestValidaci) { prefs.putBoolean("provestValidaci", provestValidaci); }

    public boolean getProvestValidaci() { return prefs.getBoolean("provestValidaci", true); }

    public void setPocetCykluValidace(int pocetCykluValidace) { prefs.putInt("pocetCykluValidace", pocetCykluValidace); }

    public int getPocetCykluValidace() { return prefs.getInt("pocetCykluValidace", 1); }

    public void setFDAdresarOpen(String fDAdresarOpen) { prefs.put("fDAdresarOpen", fDAdresarOpen); }

    public File getFDAdresarOpen() { return new File(prefs.get("fDAdresarOpen", System.getProperty("user.home"))); }

    public void setFDAdresarSave(String fDAdresarSave) { prefs.put("fDAdresarSave", fDAdresarSave); }

    public File getFDAdresarSave() { return new File(prefs.get("fDAdresarSave", System.getProperty("user.home"))); }

    public void setNazevGenerSouboru(String nazevGenerSouboru) { prefs.put("nazevGenerSouboru", nazevGenerSouboru); }

    public String getNazevGenerSouboru() { return prefs.get("nazevGenerSouboru", "normalizedData.csv"); }

    public void setMinulaCestaVstup(String minulaCestaVstup) { prefs.put("minulaCestaVstup", minulaCestaVstup); }

    /**
     * The default is display text rather than a path, and callers receive it until a real path has
     * been stored.
     */
    public String getMinulaCestaVstup() { return prefs.get("minulaCestaVstup", "Vyberte soubor"); }

    public void setVypisovatPodrobnostiValidace(boolean vypisovatPodrobnostiValidace) { prefs.putBoolean("vypisovatPodrobnostiValidace", vypisovatPodrobnostiValidace); }

    public boolean getVypisovatPodrobnostiValidace() { return prefs.getBoolean("vypisovatPodrobnostiValidace", true); }

    public void setVypisovatPodrobnostiNormalizace(boolean vypisovatPodrobnostiNormalizace) { prefs.putBoolean("vypisovatPodrobnostiNormalizace", vypisovatPodrobnostiNormalizace); }

    public boolean getVypisovatPodrobnostiNormalizace() { return prefs.getBoolean("vypisovatPodrobnostiNormalizace", true); }

    public void setVypisovatCsv(boolean vypisovatCsv) { prefs.putBoolean("vypisovatCsv", vypisovatCsv); }

    public boolean getVypisovatCsv() { return prefs.getBoolean("vypisovatCsv", true); }

    public void setOtevritCsv(boolean otevritCsv) { prefs.putBoolean("otevritCsv", otevritCsv); }

    public boolean getOtevritCsv() { return prefs.getBoolean("otevritCsv", false); }

    public void setCestaProgramuProCsv(String cestaProgramuProCsv) { prefs.put("cestaProgramuProCsv", cestaProgramuProCsv); }

    public String getCestaProgramuProCsv() { return prefs.get("cestaProgramuProCsv", ""); }
    
    /**
     * A fixed name that is not kept in preferences and cannot be changed here.
     */
    public String getNazevKonverznihosouboru() { return "phylipNameConversionTable.csv"; }

}
