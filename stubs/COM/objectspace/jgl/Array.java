package COM.objectspace.jgl;

import java.util.Enumeration;
import java.util.Vector;

/**
 * STAND-IN for ObjectSpace JGL (no registry serves it), with only the members the code calls: a
 * growable sequence of objects.
 */
public class Array implements Container {

    private Vector elements = new Vector();

    public void add(Object object) {

        elements.addElement(object);
    }

    public Enumeration elements() {

        return elements.elements();
    }
}
