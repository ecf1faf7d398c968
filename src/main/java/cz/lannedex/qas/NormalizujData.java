/*
 * Prepares sample curves in two passes that each constructor runs in order: validujTeploty smooths
 * and caps every sample's values into vzorkyListValid over a set number of cycles, then normalizuj
 * averages those values over temperature steps into vzorkyListNormal, which getVzorkyList returns.
 * normalizuj reads only vzorkyListValid, so it must run second. Both passes share the working
 * fields vzorek and mapa, and both do their arithmetic in integer thousandths through doubleToInt
 * before dividing back by 1000. After the passes, each result sample with fewer entries than the
 * longest gets 0.0 at every temperature of the longest that it lacks.
 */
package cz.lannedex.qas;

import cz.lannedex.qas.ui.JPNormalizace;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 1. Validace dat - vyhlazeni prubehu krivek.
 *
 * 2. Normalizace dat - prumerovani hodnot po teplotnich krocich.
 *
 */

public class NormalizujData {

        /**
         * Without a log argument, messages go to the JPNormalizace created by the field
         * initializer.
         */
        public NormalizujData(ArrayList<Vzorek> vzorkyList) {
            this.vzorkyList = vzorkyList;
            validujTeploty();
            normalizuj();
        }

        public NormalizujData(ArrayList<Vzorek> vzorkyList, JPNormalizace log) {

            this.log = log;
            this.vzorkyList = vzorkyList;

            validujTeploty();
            normalizuj();
            // The result list and log are passed on only after both passes have finished.
            new VytvorMatici(this.getVzorkyList(), this.log);

        }

        /**
         * With normalization off this is the validated list, and with zero validation cycles it is
         * the input list itself.
         */
        public  ArrayList<Vzorek> getVzorkyList() {
            return vzorkyListNormal;
        }

        //Stringu na int - ignoruju desetinne tecky/carky
        private int stringToInt(String str){

            // Dots and commas are dropped, not treated as separators: "45.500" becomes 45500. A
            // string that is still not an integer makes parseInt throw NumberFormatException.
            str = str.trim();
            str = str.replace('.', '_');
            str = str.replace(',', '_');
            str = str.replaceAll("_", "");
            Integer navrat = Integer.parseInt(str);
            return navrat;
        }

        //vrati prevedenou hodnotu na int
        private int doubleToInt(Double dbl){

            // The value is written with exactly three decimals, cut and never in exponent form, so
            // its digits are the value in thousandths and already reach the band limit. Examples:
            // 45.5 gives "45.500", then 45500; 0.05 gives 50; 1.0 gives 1000; 150.0 gives 150000.
            String str = BigDecimal.valueOf(dbl).setScale(3, RoundingMode.DOWN).toPlainString();
            int limit = 100000;
            int varianta = 0; //indikuju vetsi a mensi cisla
            int i = 0;

            // 100 is returned at once; its digits give the same 100000.
            if(dbl==100) return 100000;
            // Later tests overwrite earlier ones, so the last true test picks the band: 45.5
            // passes the second and third tests and ends with limit 10000 and varianta 2.
            if (dbl<1)  {limit = 100; varianta = 4;}
            if (dbl>=1)  {limit = 1000; varianta = 3;}
            if (dbl>=10)  {limit = 10000; varianta = 2;}
            if (dbl>100)  {limit = 100000; varianta = 1;}

            i = stringToInt(str);


            // Below 1, both paths return i as parsed, so 0.05 stays 50 and -0.5, written "-0.500",
            // gives -500.
            if(varianta == 4){

                if(i>=limit) return i;

                while(true){
                    if(i < limit) break;
                    i=i*10;
                }

                return i;
            }

            if(i >= limit) return i;

            while(true){
                if(i >= limit) break;
                i=i*10;
            }

            return i;

        }
        
        /**
         * Vyhladi prubeh hodnot vzorku v nastavenem poctu cyklu validace.
         */
        private synchronized void validujTeploty(){
            
            // Each cycle repeats the whole pass over every sample, so its changes build on those
            // of the cycle before.
            int pocetCykluValidaci = nast.getPocetCykluValidace();
            
            if(pocetCykluValidaci > 0){
                for (int p=0; p< pocetCykluValidaci; p++){
                    
                    if (nast.getProvestValidaci()) { log.log("Začátek cyklu validace č. " + (p+1));}

                    
                    int pocetUpravenychCelkem = 0;

                    for (int i=0; i< vzorkyList.size(); i++){

                        vzorek =  vzorkyList.get(i);

                        // vzorekValid is the same object as the input sample, so each addHodnota
                        // below changes the sample in vzorkyList as well.
                        Vzorek vzorekValid = vzorek;
                        mapa = vzorekValid.getMapa();

                        Double[] teploty = vzorek.getArrayX();
                        Double teplotaUpravena= 0.0;
                        int pocetUpravenych = 0;

                        // With validation off, the cycles still run but only put the unchanged
                        // samples into vzorkyListValid.
                        if (nast.getProvestValidaci()) {

                            for (int j=1; j< teploty.length; j++){

                                Double prvni = mapa.get(teploty[j-1]);
                                Double druhy = mapa.get(teploty[j]);

                                // The first and last points are never smoothed, because j starts
                                // at 1 and a next point must exist.
                                if((j+1)<teploty.length){//ujistim se ze x+1 nehledam za krajem pole

                                    Double treti = mapa.get(teploty[j+1]);

                                    //pokud je nasledujici hodnota vetsi, upravim aktualni hodnotu
                                    if(druhy < treti){
                                        // A value lower than the next one becomes the mean of its
                                        // two neighbours, computed in thousandths with integer
                                        // division. Example: 40.0 and 43.0 give (40000 + 43000) /
                                        // 2 = 41500, stored as 41.5.
                                        int prvniInt = doubleToInt(prvni);
                                        int tretiInt = doubleToInt(treti);
                                        int druhyInt = ((prvniInt + tretiInt)/2);
                                        teplotaUpravena = (Double.valueOf(druhyInt))/1000;
                                        vzorekValid.addHodnota(teploty[j], teplotaUpravena);
                                        pocetUpravenych ++;
                                    }

                                }

                            }

                            /*zajistim, aby zadna hodnota nebyla nad 100*/

                            for (int k=0; k< teploty.length; k++){
                                Double teplota_k = mapa.get(teploty[k]);

                                //upravim pouze prilis vysoke hodnoty
                                if(teplota_k>100){
                                    // Any value above 100 is capped at exactly 100.0.
                                    vzorekValid.addHodnota(teploty[k], 100.0);
                                }

                            }

                            /*osetruju zacatecni hodnoty, aby nepocinaly na nizkych hodnotach*/


                            if (nast.getProvestValidaci()) {

                                boolean jsouHodnotyKUpraveni = false;
                                int pocetHodnotKUpraveni = 0;

                                // The count covers the leading run in which each value is at most
                                // the next and below 100. Example: 80, 90, 95, 70 counts 80 and
                                // 90, stops at the drop after 95, and sets the first two values to
                                // 100.0.
                                for (int l=0; l< teploty.length - 1; l++){

                                    Double teplota_l_1 = mapa.get(teploty[l]);
                                    Double teplota_l_2 = mapa.get(teploty[l+1]);

                                    if(teplota_l_1 <= teplota_l_2){
                                        if(teplota_l_1 < 100){
                                            pocetHodnotKUpraveni++;
                                            jsouHodnotyKUpraveni = true;
                                            log.log("Pocet hodnot k upravení se změnil na: " + pocetHodnotKUpraveni +"\n");
                                        } else break;
                                    } else break;
                                }

                                if(jsouHodnotyKUpraveni){
                                    for(int m=0; m<pocetHodnotKUpraveni; m++){
                                        vzorekValid.addHodnota(teploty[m], 100.0);
                                    }
                                }
                            }
                        }

                        // The first cycle appends, and later cycles replace the entry at the same
                        // index, so the list keeps one entry per sample in input order.
                        if (vzorkyListValid.size() < vzorkyList.size()){
                            vzorkyListValid.add(vzorekValid);
                        } else {
                            vzorkyListValid.set(i, vzorekValid);
                        }

                        if (nast.getVypisovatPodrobnostiValidace() && nast.getProvestValidaci()) {
                            log.log("Počet upravených hodnot (" + vzorek.getOznaceni() + "): " + pocetUpravenych);
                        }

                        pocetUpravenychCelkem += pocetUpravenych;

                    }

                    if (nast.getVypisovatPodrobnostiValidace() && nast.getProvestValidaci()) {

                        log.log("---");
                        log.log("Počet upravených hodnot celkem za cyklus validace: " + pocetUpravenychCelkem);
                        log.log("---\n");
                    }
                }
            } else {
                // With zero or negative cycles the input list is used as is, and no message other
                // than the closing one is logged.
                vzorkyListValid = vzorkyList;
            }
            
            if (nast.getProvestValidaci()) {log.log("Validace ukončena");}

        }
        
        
        
        /**
         * Prumeruje hodnoty vzorku po teplotnich krocich dane citlivosti.
         */
        private synchronized void normalizuj(){

            if (nast.getProvestNormalizaci()) {log.log("Začátek normalizace");}

            for (int i=0; i< vzorkyListValid.size(); i++){
                Vzorek vzorekNormal = new Vzorek();
                vzorek =  vzorkyListValid.get(i);
                mapa = vzorek.getMapa();

                vzorekNormal.setOznaceni(vzorek.getOznaceni());

                if (nast.getVypisovatPodrobnostiNormalizace() && nast.getProvestNormalizaci()) {
                    log.log("Normalizuji vzorek: "+vzorekNormal.getOznaceni());
                }

                Double[] teploty = vzorek.getArrayX();
                // Both settings are compared with teplotaInt, so they are in thousandths of a
                // degree: a citlivost of 500 is a step of 0.5.
                int citlivost = nast.getCitlivostNormalizace();
                int teplotaPocatecni = nast.getPocatekNormalizace();
                // fluorescence sums the open step's values in thousandths, and p counts them.
                int fluorescence = 0;

                int p = 0;

                // With normalization off the validated samples become the result unchanged, and
                // only the padding below still touches them.
                if (nast.getProvestNormalizaci() == false) {
                    vzorkyListNormal = vzorkyListValid;
                }

                if (nast.getProvestNormalizaci()){

                    for (int j=0; j< teploty.length; j++){

                        int teplotaInt = doubleToInt(teploty[j]);
                        // Before the first step that holds a point, steps with no point are passed
                        // over: the start moves on by whole steps to the step the point lies in.
                        while (p == 0 && citlivost > 0 && teplotaInt >= teplotaPocatecni + citlivost) {
                            teplotaPocatecni = teplotaPocatecni + citlivost;
                        }
                        int teplotaACitlivost = teplotaPocatecni + citlivost;

                        // Points below the configured start are dropped.
                        if(teplotaInt < teplotaPocatecni) {
                            continue;

                        } else
                            if(teplotaInt >= teplotaPocatecni && teplotaInt < teplotaACitlivost){
                                p++;
                                Double t = mapa.get(teploty[j]);
                                int ti = doubleToInt(t);
                                fluorescence += ti;
                            }

                        // A point at or past the upper edge closes the step. Example: with start
                        // 45000 and step 500, values 10.0 at 45.1 and 12.5 at 45.3 sum to 22500,
                        // and the point at 45.6 closes them as 11.25 at key 45.0.
                        if((p != 0) & (teplotaInt >= teplotaACitlivost)){

                            // Integer division cuts the average: three values summing to 10001
                            // give 3333, stored as 3.333.
                            fluorescence = fluorescence/p;

                            Double teplotafin = (Double.valueOf(teplotaPocatecni))/1000;
                            Double fluorescencefin  =  (Double.valueOf(fluorescence))/1000;

                            vzorekNormal.addHodnota(teplotafin, fluorescencefin);
                            p=0;
                            fluorescence = 0;
                            // The start moves on by whole steps to the step of the closing point,
                            // which is the first point of that step.
                            while (teplotaInt >= teplotaPocatecni + citlivost) {
                                teplotaPocatecni = teplotaPocatecni+citlivost;
                            }
                            p++;
                            fluorescence += doubleToInt(mapa.get(teploty[j]));
                        }

                    }
                    // The last step, which no later point closes, is written too.
                    if (p != 0) {
                        // The final step uses the same cut average and its start as the key.
                        fluorescence = fluorescence/p;
                        vzorekNormal.addHodnota((Double.valueOf(teplotaPocatecni))/1000, (Double.valueOf(fluorescence))/1000);
                    }
                }

                if (nast.getProvestNormalizaci()){
                    vzorkyListNormal.add(vzorekNormal);
                }

            }

            // vyhledani max pocetu hodnot ve vzorku
            int maxPocetHodnot = 0;
            int aktualniPocetHodnot = 0;
            Double[] teplotyMax = null;
            // Only a strictly larger size replaces the maximum, so on ties the earliest sample
            // supplies teplotyMax.
            for (int i=0; i< vzorkyListValid.size(); i++){
                // The indices match because normalizuj leaves one result per validated sample.
                Vzorek vzorekZjistovany = vzorkyListNormal.get(i);
                aktualniPocetHodnot = vzorekZjistovany.getSize();
                if (((aktualniPocetHodnot>maxPocetHodnot)==true)){
                    maxPocetHodnot = aktualniPocetHodnot;
                    teplotyMax = vzorekZjistovany.getArrayX();
                }
            }

            // prochazeni vzorku a kontrola pocet hodnot vuci maximalnimu, pak doplneni hodnot
            for (int i=0; i< vzorkyListValid.size(); i++){
                Vzorek vzorekZjistovany = vzorkyListNormal.get(i);
                if ((vzorekZjistovany.getSize() < maxPocetHodnot)==true){
                    aktualniPocetHodnot = vzorekZjistovany.getSize();

                    // Shorter samples get 0.0 at each of the longest sample's temperatures that
                    // they lack, and keep every value they hold. If all samples are empty,
                    // teplotyMax stays null but this loop is never entered.
                    for (int j=0; j<teplotyMax.length; j++){
                        if (!vzorekZjistovany.getMapa().containsKey(teplotyMax[j])) {
                            vzorekZjistovany.addHodnota(teplotyMax[j], 0.0);
                        }
                    }
                    vzorkyListNormal.set(i, vzorekZjistovany);

                }
            }

            if (nast.getProvestNormalizaci()) {log.log("Normalizace ukončena");}

        }
        
        
        /**
         * Input samples, changed in place by validation.
         */
        private ArrayList<Vzorek> vzorkyList;
        /**
         * Result of normalizuj, or the validated list when normalization is off.
         */
        private ArrayList<Vzorek> vzorkyListNormal = new ArrayList<Vzorek>();
        private ArrayList<Vzorek> vzorkyListValid = new ArrayList<Vzorek>();
        /**
         * Working map and sample shared by both passes and overwritten for each sample.
         */
        private TreeMap<Double,Double> mapa;
        private Vzorek vzorek;

        /**
         * The settings are read once per class and shared by all instances.
         */
        private static Settings nast = Settings.getSettings();

        private JPNormalizace log = new JPNormalizace();

    }
