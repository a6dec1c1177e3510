package COM.objectspace.jgl.algorithms;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.Container;
import COM.objectspace.jgl.UnaryPredicate;

import java.util.Enumeration;

/**
 * STAND-IN for ObjectSpace JGL (no registry serves it), with only the members the code calls.
 */
public final class Filtering {

    private Filtering() {
    }

    /**
     * @return the elements of the container that the predicate accepts, in their order
     */
    public static Container select(Container container, UnaryPredicate predicate) {

        Array selected = new Array();
        for (Enumeration e = container.elements(); e.hasMoreElements();) {
            Object object = e.nextElement();
            if (predicate.execute(object)) {
                selected.add(object);
            }
        }
        return selected;
    }
}
