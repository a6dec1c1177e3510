package COM.objectspace.jgl.algorithms;

import COM.objectspace.jgl.adapters.VectorArray;
import COM.objectspace.jgl.predicates.LessString;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

/**
 * STAND-IN for ObjectSpace JGL (no registry serves it), with only the members the code calls.
 */
public final class Sorting {

    private Sorting() {
    }

    /**
     * Sorts the sequence in place, in the order the predicate gives; equal elements keep their
     * order.
     */
    public static void sort(VectorArray array, final LessString less) {

        Vector sorted = new Vector();
        for (Enumeration e = array.elements(); e.hasMoreElements();) {
            sorted.addElement(e.nextElement());
        }
        Collections.sort(sorted, new Comparator() {
            public int compare(Object a, Object b) {
                return less.execute(a, b) ? -1 : less.execute(b, a) ? 1 : 0;
            }
        });
        for (int i = 0; i < sorted.size(); i++) {
            array.put(i, sorted.elementAt(i));
        }
    }
}
