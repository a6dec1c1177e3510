package cat.cis.tuf.common.util.sorting;

import cat.cis.tuf.common.util.TUFRuntimeException;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Sorts a list in place, by the values a method gives for its elements or by a predicate.
 */
public class Sorter {

    private ComparisonPredicate predicate;

    public Sorter(ComparisonPredicate predicate) {

        this.predicate = predicate;
    }

    /**
     * @param getter the name of the public no-argument method of the elements to sort by
     * @param ascending true for ascending order, false for descending
     * @throws NoSuchMethodException if the class has no such method
     */
    public Sorter(Class elementClass, String getter, Comparator comparator, boolean ascending) throws NoSuchMethodException {

        // Null arguments and argument types stand for a method with no parameters.
        this(elementClass, getter, null, null, comparator, ascending);
    }

    /**
     * @param method the name of the public method of the elements to sort by, called with the
     * arguments, of the given types
     */
    public Sorter(Class elementClass, String method, Object[] args, Class[] argTypes, Comparator comparator, boolean ascending)
        throws NoSuchMethodException {

        // getMethod finds public methods only, inherited ones included. It throws
        // NoSuchMethodException before any sorting starts.
        this(new MethodPredicate(elementClass.getMethod(method, argTypes), args, comparator));
        // The direction can be set only here, because the predicate is made in the this(...) call.
        predicate.setDirection(ascending);
    }

    /**
     * @return the list, sorted
     */
    public Vector sort(Vector v) {

        sort((List) v);
        return v;
    }

    /**
     * @return the list, sorted
     * @throws TUFRuntimeException if the method throws
     */
    public List sort(List list) {

        // Collections.sort is stable, so elements with equal values keep their order. The list
        // must support set.
        Collections.sort(list, predicate);
        return list;
    }

    private static class MethodPredicate extends ComparisonPredicate {

        private Method method;
        private Object[] args;
        private Comparator comparator;

        MethodPredicate(Method method, Object[] args, Comparator comparator) {

            this.method = method;
            this.args = args;
            this.comparator = comparator;
        }

        protected int compareAscending(Object first, Object second) {

            // The method is called again on both elements for each comparison; the values are not
            // cached.
            return comparator.compare(valueOf(first), valueOf(second));
        }

        private Object valueOf(Object element) {

            try {
                return method.invoke(element, args);
            } catch (Exception e) {
                // Reflection failures, and anything the method throws (wrapped in
                // InvocationTargetException), become unchecked so that they can pass through
                // Collections.sort.
                throw new TUFRuntimeException(e);
            }
        }
    }
}
