package COM.objectspace.jgl;

import java.util.Enumeration;

/**
 * STAND-IN for ObjectSpace JGL (no registry serves it), with only the members the code calls: a
 * collection whose elements can be enumerated.
 */
public interface Container {

    Enumeration elements();
}
