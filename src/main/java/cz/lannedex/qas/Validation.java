/*
 * Corrects the absorbance curves of the given samples as soon as the object is built, editing each
 * sample's value map in place through addHodnota. Each pass smooths points that lie below their
 * successor, caps values above 100 and lifts a leading non-decreasing run below 100 to 100.
 * Settings supplies the number of passes and whether any correction runs. Progress goes both to
 * the QasLog passed in and to the shared logger from Settings.getLogger.
 */
package cz.lannedex.qas;

import cz.lannedex.qas.ui.QasLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;

public class Validation {

    private QasLog log;
    private ArrayList<Vzorek> samples;
    private ArrayList<Vzorek> samplesValid = new ArrayList<Vzorek>();
    private Settings sett = Settings.getSettings();

    Validation(ArrayList<Vzorek> samples, QasLog log) {
        this.log = log;
        this.samples = samples;
        // Validation runs inside the constructor, so the samples are already changed when the
        // caller receives the object.
        validujTeploty();
    }

    ArrayList<Vzorek> getSamples() {
        return samples;
    }

    private synchronized void validujTeploty() {

        int pocetCykluValidaci = sett.getPocetCykluValidace();
        if (pocetCykluValidaci > 0) {
            // Pro případ více cyklů validace:
            for (int p = 0; p < pocetCykluValidaci; p++) {
                if (sett.getProvestValidaci()) {
                    log.log("Začátek cyklu validace č. " + (p + 1));
                    Settings.getLogger(this.getClass().getName()).log(Level.INFO, "Begin of validation cycle " + (p + 1));
                }
                int pocetUpravenychCelkem = 0;
                for (int i = 0; i < samples.size(); i++) {
                    Vzorek vzorek = samples.get(i);
                    // Same object, not a copy: every correction below alters the sample in the
                    // caller's list.
                    Vzorek vzorekValid = vzorek;
                    // Neighbour values are read from this map; whether the next comparison sees a
                    // correction written just before depends on addHodnota updating this same map.
                    Map<Double, Double> mapa = vzorekValid.getMapa();
                    Double[] teploty = vzorek.getArrayX();
                    int pocetUpravenych = 0;
                    if (sett.getProvestValidaci()) {

                        // Průchod celým vzorkem a korekce hodnoty, je-li menší než následující hodnota:
                        for (int j = 1; j < teploty.length; j++) {
                            Double prvni = mapa.get(teploty[j - 1]);
                            Double druhy = mapa.get(teploty[j]);
                            // Only interior points are smoothed; the first and last points lack a
                            // neighbour on one side and are left unchanged by this step.
                            if (j + 1 < teploty.length) {
                                Double treti = mapa.get(teploty[j + 1]);
                                // A point lower than the following one is replaced by the mean of
                                // its two neighbours, rounded to 4 decimals half up; for 90, 80,
                                // 85 the 80 becomes 87.5.
                                if (druhy < treti) {
                                    BigDecimal prvniBd = new BigDecimal(prvni);
                                    BigDecimal druhyBd = new BigDecimal(druhy);
                                    BigDecimal tretiBd = new BigDecimal(treti);
                                    BigDecimal dvaBd = new BigDecimal("2");
                                    druhyBd = (prvniBd.add(tretiBd)).divide(dvaBd);
                                    vzorekValid.addHodnota(teploty[j], druhyBd.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue());
                                    pocetUpravenych++;
                                }
                            }
                        }
                        // Korekce hodnot absorbancí větších než 100%:
                        for (int k = 0; k < teploty.length; k++) {
                            Double teplota_k = mapa.get(teploty[k]);
                            if (teplota_k > 100.0) {
                                vzorekValid.addHodnota(teploty[k], 100.0);
                            }
                        }
                        // Úvodní neklesající hodnoty pod 100% se nastaví na 100%:
                        if (sett.getProvestValidaci()) {
                            boolean jsouHodnotyKUpraveni = false;
                            int pocetHodnotKUpraveni = 0;
                            // Counts leading points that are below 100 and not greater than their
                            // successor; the scan stops at the first drop or the first value of
                            // 100 or more. For 95, 97, 99, 98 the count is 2, so 95 and 97 become
                            // 100 while 99, which is followed by a drop, stays.
                            for (int l = 0; l < teploty.length - 1; l++) {
                                Double teplota_l_1 = mapa.get(teploty[l]);
                                Double teplota_l_2 = mapa.get(teploty[l + 1]);
                                if (teplota_l_1 <= teplota_l_2) {
                                    if (teplota_l_1 < 100.0) {
                                        pocetHodnotKUpraveni++;
                                        jsouHodnotyKUpraveni = true;
                                    } else {
                                        // konec cyklu; hodnoty v něm nezvyšujeme
                                        break;
                                    }
                                } else {

                                    break;
                                }
                            }
                            if (jsouHodnotyKUpraveni) {

                                for (int m = 0; m < pocetHodnotKUpraveni; m++) {
                                    vzorekValid.addHodnota(teploty[m], 100.0);
                                }

                            }
                        }
                    }
                    Settings.getLogger(this.getClass().getName()).log(Level.INFO, "samplesValid - size: " + samplesValid.size());
                    Settings.getLogger(this.getClass().getName()).log(Level.INFO, "samples - size: " + samples.size());
                    if (samplesValid.size() <= samples.size()) {
                        samplesValid.add(vzorekValid);
                    } else {
                        samplesValid.set(i, vzorekValid);
                    }
                    if (sett.getVypisovatPodrobnostiValidace() && sett.getProvestValidaci()) {
                    }
                    // The total counts only smoothing corrections; capped and lifted values are
                    // not included.
                    pocetUpravenychCelkem += pocetUpravenych;
                }
                if (sett.getVypisovatPodrobnostiValidace() && sett.getProvestValidaci()) {
                    log.log("---");
                    log.log("Počet upravených hodnot celkem za cyklus validace: " + pocetUpravenychCelkem);
                    log.log("---\n");
                }
            }

        } else {
            // With zero or fewer cycles nothing is corrected and the input list is used as it is.
            samplesValid = samples;
        }
        // The end of validation is reported only when corrections are switched on.
        if (sett.getProvestValidaci()) {
            Settings.getLogger(this.getClass().getName()).log(Level.INFO, "End of validation.");
            log.log("Validace ukončena");
        }
    }
}
