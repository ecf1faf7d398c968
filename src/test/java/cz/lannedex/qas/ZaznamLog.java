package cz.lannedex.qas;

import cz.lannedex.qas.ui.QasLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Test support: a QasLog that keeps what is logged, and samples built from x, y pairs.
 */
class ZaznamLog implements QasLog {

    final StringBuilder text = new StringBuilder();

    public void log(String message) {
        text.append(message).append('\n');
    }

    public void changeStatus(String message) {
    }

    public void setStatusIndeterminate(boolean indeterminate) {
    }

    static Vzorek vzorek(String oznaceni, double... xy) {
        Vzorek vzorek = new Vzorek(oznaceni);
        for (int i = 0; i < xy.length; i += 2) {
            vzorek.addHodnota(xy[i], xy[i + 1]);
        }
        return vzorek;
    }

    static ArrayList<Vzorek> seznam(Vzorek... vzorky) {
        return new ArrayList<>(Arrays.asList(vzorky));
    }
}
