/*
 * Holds a labelled sample: a TreeMap of x to y values kept in ascending x order. Values are added
 * with addHodnota and read back as keys, a sorted key array, the live map or a console listing.
 * Equality and hashing use both the label and every pair. compareTo orders samples by hash code
 * and falls back to a string comparison when hashes collide.
 */
package cz.lannedex.qas;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Vzorek implements Comparable {

    private String oznaceni;

    public Vzorek() {
    }

    public Vzorek(String oznaceni) {
        setOznaceni(oznaceni);
    }

    public void setOznaceni(String oznaceni) {
        this.oznaceni = oznaceni;
    }

    public String getOznaceni() {
        return oznaceni;
    }

    /**
     * Putting an x that is already present replaces its earlier y, so the size counts distinct x
     * values only.
     */
    public void addHodnota(double x, double y) {
        mapa.put(x, y);
    }

    public Set getSetX() {
        return mapa.keySet();
    }

    /**
     * Returns the map itself, not a copy, so edits made through it change this sample, its hash
     * and its ordering.
     */
    public TreeMap<Double, Double> getMapa() {
        return mapa;
    }

    /**
     * Keys come out ascending: after adding x 30, 10 and 20 the array is [10.0, 20.0, 30.0].
     */
    public Double[] getArrayX() {
        int size = mapa.size();
        Double[] keys = new Double[size];
        mapa.keySet().toArray(keys);
        Arrays.sort(keys);
        return keys;
    }

    public int getSize() {
        return mapa.size();
    }

    public void vypisMapu() {
        System.out.println("**********\nVYPIS HODNOT PRO: " + getOznaceni() + "\t POCET TEPLOT: " + getSize() + "\n");
        for (Iterator it = mapa.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            System.out.println("T:\t" + entry.getKey() + "\t" + "F:" + "\t" + entry.getValue());
        }
        System.out.println("**********");
    }
    // x =>  y
    private TreeMap<Double, Double> mapa = new TreeMap<Double, Double>();

    @Override
    public String toString() {
        return getOznaceni() + " [pocet hodnot vzorku: " + mapa.size() + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The class check is exact, so a Vzorek and a VzorekMapa with the same label and pairs are
        // never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Vzorek other = (Vzorek) obj;
        if ((this.oznaceni == null) ? (other.oznaceni != null) : !this.oznaceni.equals(other.oznaceni)) {
            return false;
        }
        if (this.mapa != other.mapa && (this.mapa == null || !this.mapa.equals(other.mapa))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 61 * hash + (this.oznaceni != null ? this.oznaceni.hashCode() : 0);
        hash = 61 * hash + (this.mapa != null ? this.mapa.hashCode() : 0);
        return hash;
    }

    @Override
    public int compareTo(Object o) {
        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;
        // Ordering follows hashCode, so it shifts when the label or values change. Different
        // samples with equal hashes are ordered by label and values, so only equal ones are EQUAL.
        if (this == o || this.equals(o)) {
            return EQUAL;
        }
        // A null argument fails here with NullPointerException. When hashes collide, the label
        // plus the map's text form decide, so "A{1.0=2.0}" against "B{1.0=2.0}" gives BEFORE.
        if (this.hashCode() == o.hashCode()) {
            return (oznaceni + mapa).compareTo(((Vzorek) o).oznaceni + ((Vzorek) o).mapa) > 0 ? AFTER : BEFORE;
        }
        if (this.hashCode() > o.hashCode()) {
            return AFTER;
        } else {
            return BEFORE;
        }

    }
}
