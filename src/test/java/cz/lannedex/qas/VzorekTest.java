/*
 * Checks that sorting gives the same order from forward and reversed input. A and C share their
 * first point, so that tie must still be broken the same way both times.
 */
package cz.lannedex.qas;

import static cz.lannedex.qas.ZaznamLog.seznam;
import static cz.lannedex.qas.ZaznamLog.vzorek;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class VzorekTest {

    @Test
    void sortedOrderDoesNotDependOnTheInputOrder() {
        ArrayList<Vzorek> jedno = seznam(vzorek("A", 1, 10), vzorek("B", 1, 20), vzorek("C", 1, 10, 2, 5), vzorek("D", 1, 30));
        ArrayList<Vzorek> druhe = new ArrayList<>(jedno);
        Collections.reverse(druhe);
        Collections.sort(jedno);
        Collections.sort(druhe);
        assertEquals(jedno, druhe);
    }
}
