/*
 * Extends a sample with the sum of its y values, added exactly as BigDecimal and rounded half up
 * to a set number of decimals (4 by default). It also gives a coefficient that divides this sum by
 * a maximum read from the shared Settings when the object is created.
 */
package cz.lannedex.qas;

import java.math.BigDecimal;

public class VzorekMapa extends Vzorek {

    public VzorekMapa() {
       
    }

    public VzorekMapa(String oznaceni) {
        super(oznaceni);     
    }

    public void setKoeficientMaxima(double koeficientMaxima) {
        this.koeficientMaxima = koeficientMaxima;
    }

    public double getKoeficientMaxima() {
        return this.koeficientMaxima;
    }

    public int getPocetDesetinnychMistZaokrouhlovani() {
        return pocetDesetinnychMistZaokrouhlovani;
    }

    public void setPocetDesetinnychMistZaokrouhlovani(int pocetDesetinnychMistZaokrouhlovani) {
        this.pocetDesetinnychMistZaokrouhlovani = pocetDesetinnychMistZaokrouhlovani;
    }

    public Double getSumaHodnot() {

        // A cached sum of exactly 0.0 counts as not yet computed, so it is recomputed on each
        // call. A nonzero sum is kept, and pairs added later are not reflected.
        if (sumaHodnotDouble.compareTo(0.0) == 0) {
            vypocitejSumuHodnot();
            return sumaHodnotDouble;

        } else {
            return sumaHodnotDouble;
        }
    }

    private Double vypocitejSumuHodnot() {


        for (int i = 0; i < getMapa().size(); i++) {
            String value = getMapa().get(getArrayX()[i]).toString();
            // Building from the decimal text keeps the values exact, so 0.1 plus 0.2 adds to 0.3
            // rather than 0.30000000000000004.
            BigDecimal valueBd = new BigDecimal(value);
            sumaBd = sumaBd.add(valueBd);
        }

        sumaBd = sumaBd.setScale(pocetDesetinnychMistZaokrouhlovani, BigDecimal.ROUND_HALF_UP);
        sumaHodnotDouble = Double.valueOf(sumaBd.toString());

        return sumaHodnotDouble;
    }

    /**
     * koeficient X_int: suma hodnot vzorku vydělená koeficientem maxima
     *
     * @return Double koeficient (vrací již s požadavanou přesností)
     */
    public Double getKoeficient() {
        // A sum of 10.0 and a maximum of 4.0 give 2.5. A zero maximum gives Infinity, which the
        // BigDecimal constructor rejects with NumberFormatException.
        Double koef = this.getSumaHodnot() / this.koeficientMaxima;
        BigDecimal bd = new BigDecimal(koef);
        bd = bd.setScale(pocetDesetinnychMistZaokrouhlovani,  BigDecimal.ROUND_HALF_UP);
        Double ret = Double.valueOf(bd.toString());        
        return ret;
    }
    double koeficientMaxima = nast.getKoeficientMaximaProUpgma();
    private int pocetDesetinnychMistZaokrouhlovani = 4;
    private BigDecimal sumaBd = BigDecimal.ZERO;
    private Double sumaHodnotDouble = 0.0;
    private static Settings nast = Settings.getSettings();
}
