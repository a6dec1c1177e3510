package COM.objectspace.jgl;

/**
 * STAND-IN for ObjectSpace JGL (no registry serves it): a test of one object.
 */
public interface UnaryPredicate {

    boolean execute(Object object);
}
