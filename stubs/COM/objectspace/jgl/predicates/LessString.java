package COM.objectspace.jgl.predicates;

/**
 * STAND-IN for ObjectSpace JGL (no registry serves it): whether the first object comes before the
 * second, by their strings.
 */
public class LessString {

    public boolean execute(Object first, Object second) {

        return first.toString().compareTo(second.toString()) < 0;
    }
}
