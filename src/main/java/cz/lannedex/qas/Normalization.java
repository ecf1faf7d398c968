package cz.lannedex.qas;

import cz.lannedex.qas.ui.QasLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

/**
 * Data normalization - auto work
 *
 */
public class Normalization {
    
    
    /**
     * Normalization runs inside the constructor. The list is kept by reference, so anything the
     * padding step does to it also reaches the caller's samples.
     */
    Normalization(ArrayList<Vzorek> samples, QasLog log){
        this.log = log;
        this.samples = samples;  
        Settings.getLogger(this.getClass().getName()).log(Level.INFO,"samples.size: " + this.samples.size());
        Settings.getLogger(this.getClass().getName()).log(Level.INFO,"samples: " + this.samples.toString());
        normalizuj();
    }
    
    /**
     *
     * @return normalized samples (with normalization off, the samples given to the constructor)
     */
    ArrayList<Vzorek> getSamples(){
        return samplesNormal;
    }
    
    /**
     * Averages the values of each sample over temperature steps of the configured sensitivity.
     */    
    private synchronized void normalizuj() {
        if (sett.getProvestNormalizaci()) {
            log.log("Začátek normalizace");
            Settings.getLogger(this.getClass().getName()).log(Level.INFO, "Begin of normalization");
        } else {
            // This is an alias, not a copy. With normalization off, the padding below adds points
            // directly to the caller's samples.
            samplesNormal = samples;
        }
        for (int i = 0; i < samples.size(); i++) {
            Vzorek vzorekNormal = new Vzorek();
            Vzorek vzorek = samples.get(i);
            Map<Double, Double> mapa = vzorek.getMapa();
            vzorekNormal.setOznaceni(vzorek.getOznaceni());
            if (sett.getVypisovatPodrobnostiNormalizace() && sett.getProvestNormalizaci()) {
                log.log("Normalizuji vzorek: " + vzorekNormal.getOznaceni());
            }
            Double[] teploty = vzorek.getArrayX();
            long citlivost = sett.getCitlivostNormalizace();
            long teplotaPocatecni = sett.getPocatekNormalizace();
            long fluorescence = 0;
            int pocetHodnotTeplotnihoStupne = 0;
            if (sett.getProvestNormalizaci()) {
                BigDecimal fluorescenceBd = BigDecimal.ZERO;
                // The start setting is in thousandths of a degree and the sensitivity in
                // hundredths. For example, 45000 and 50 give steps 0.5 wide starting at 45.
                // Dividing by 1000 or 100 always terminates, so divide without a scale does not
                // throw.
                BigDecimal teplotaPocatecniBd = new BigDecimal(teplotaPocatecni).divide(new BigDecimal("1000"));
                BigDecimal citlivostBd = new BigDecimal(citlivost).divide(new BigDecimal("100"));
                for (int j = 0; j < teploty.length; j++) {
                    BigDecimal teplotaBd = new BigDecimal(teploty[j]);
                    // Before the first step that holds a reading, steps with no reading are passed
                    // over: the start moves on by whole steps to the step the reading lies in.
                    while (pocetHodnotTeplotnihoStupne == 0 && citlivost > 0
                            && teplotaBd.doubleValue() >= teplotaPocatecniBd.add(citlivostBd).doubleValue()) {
                        teplotaPocatecniBd = teplotaPocatecniBd.add(citlivostBd);
                    }
                    BigDecimal teplotaACitlivostBd = teplotaPocatecniBd.add(citlivostBd);
                    if (teplotaBd.doubleValue() < teplotaPocatecniBd.doubleValue()) {
                        continue;
                    }
                    // Readings in [start, start + step) are summed for the current step.
                    if (teplotaBd.doubleValue() >= teplotaPocatecniBd.doubleValue()
                            && teplotaBd.doubleValue() < teplotaACitlivostBd.doubleValue()) {
                        pocetHodnotTeplotnihoStupne++;
                        fluorescenceBd = fluorescenceBd.add(new BigDecimal(mapa.get(teploty[j])));
                    }
                    // The first reading at or past the step's upper edge closes the step.
                    if (pocetHodnotTeplotnihoStupne != 0 & teplotaBd.doubleValue() >= teplotaACitlivostBd.doubleValue() & pocetHodnotTeplotnihoStupne > 0) {
                        fluorescenceBd = fluorescenceBd.divide(new BigDecimal(pocetHodnotTeplotnihoStupne),5,BigDecimal.ROUND_HALF_UP);
                        // The key is the step start, not its centre. Example: values 10.0 and 12.5
                        // at 45.1 and 45.3 average to 11.25, stored at key 45.0.
                        vzorekNormal.addHodnota(teplotaPocatecniBd.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue(), fluorescenceBd.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue());
                        pocetHodnotTeplotnihoStupne = 0;
                        fluorescenceBd = BigDecimal.ZERO;
                        // The start moves on by whole steps to the step the closing reading lies
                        // in, past steps that hold no reading.
                        while (teplotaBd.doubleValue() >= teplotaPocatecniBd.add(citlivostBd).doubleValue()) {
                            teplotaPocatecniBd = teplotaPocatecniBd.add(citlivostBd);
                        }
                        // The closing reading is the first of the step it opens.
                        pocetHodnotTeplotnihoStupne++;
                        fluorescenceBd = new BigDecimal(mapa.get(teploty[j]));
                    }

                }
                // The last step, which no later reading closes, is written too.
                if (pocetHodnotTeplotnihoStupne > 0) {
                    fluorescenceBd = fluorescenceBd.divide(new BigDecimal(pocetHodnotTeplotnihoStupne),5,BigDecimal.ROUND_HALF_UP);
                    vzorekNormal.addHodnota(teplotaPocatecniBd.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue(), fluorescenceBd.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue());
                }
                VzorekMapa vzorekMapa = new VzorekMapa(vzorekNormal.getOznaceni());
                int pocetZaznamu = 0;
                for (Iterator it = vzorekNormal.getMapa().entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Double key = (Double) entry.getKey();
                    Double value = (Double) entry.getValue();
                    vzorekMapa.addHodnota(key, value);
                    pocetZaznamu++;
                }
            }
            if (sett.getProvestNormalizaci()) {
                samplesNormal.add(vzorekNormal);
            }
        }
        
        // vyhledani max pocetu hodnot ve vzorku
        int maxPocetHodnot = 0;
        int aktualniPocetHodnot = 0;
        Double[] teplotyMax = null;
        // samplesNormal holds one entry per sample here, either added above or aliased, so the
        // indexes match. On a tie, the first longest sample supplies the temperatures.
        for (int i = 0; i < samples.size(); i++) {
            Vzorek vzorekZjistovany = samplesNormal.get(i);
            aktualniPocetHodnot = vzorekZjistovany.getSize();
            if ((aktualniPocetHodnot > maxPocetHodnot) == true) {
                maxPocetHodnot = aktualniPocetHodnot;
                teplotyMax = vzorekZjistovany.getArrayX();
            }
        }
        
        // prochazeni vzorku a kontrola pocet hodnot vuci maximalnimu, pak doplneni hodnot
        for (int i = 0; i < samples.size(); i++) {
            Vzorek vzorekZjistovany = samplesNormal.get(i);
            // This is logged for every sample, whatever the detail setting.
            log.log("vzorekZjistovany.getSize(): "+vzorekZjistovany.getSize() + " i="+i+" vzorek: "+vzorekZjistovany.toString());
            // If every sample is empty, teplotyMax stays null. No sample is then shorter than 0,
            // so it is never read.
            if (((vzorekZjistovany.getSize() < maxPocetHodnot) == true)) {
                aktualniPocetHodnot = vzorekZjistovany.getSize();
                // Shorter samples get 0.0 at each of the longest sample's temperatures that they
                // lack, also before or between their own, and keep every value they hold.
                for (int j = 0; j < teplotyMax.length; j++) {
                    try{
                    if (!vzorekZjistovany.getMapa().containsKey(teplotyMax[j])) {
                        vzorekZjistovany.addHodnota(teplotyMax[j], 0.0);
                    }
                    } catch (ArrayIndexOutOfBoundsException ex){
                        log.log("index out of bound: " + j+"\n"+ex);
                    }
                }
                samplesNormal.set(i, vzorekZjistovany);
            }
        }
        if (sett.getProvestNormalizaci()) {
            log.log("Normalizace ukončena");
        }
    }
    private ArrayList<Vzorek> samples;
    private ArrayList<Vzorek> samplesNormal = new ArrayList<Vzorek>();
    private QasLog log;
    private Settings sett = Settings.getSettings();
  
}
