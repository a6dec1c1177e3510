package COM.objectspace.jgl.adapters;

import COM.objectspace.jgl.Container;

import java.util.Enumeration;
import java.util.Vector;

/**
 * STAND-IN for ObjectSpace JGL (no registry serves it), with only the members the code calls: a
 * sequence kept in a Vector, either a new one or the one it adapts.
 */
public class VectorArray implements Container {

    private Vector vector = null;

    public VectorArray() {

        this(new Vector());
    }

    public VectorArray(Vector vector) {

        this.vector = vector;
    }

    public void add(Object object) {

        vector.addElement(object);
    }

    public Object at(int index) {

        return vector.elementAt(index);
    }

    public int size() {

        return vector.size();
    }

    public Enumeration elements() {

        return vector.elements();
    }

    public void put(int index, Object object) {

        vector.setElementAt(object, index);
    }
}
