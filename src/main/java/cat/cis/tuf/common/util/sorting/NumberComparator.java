package cat.cis.tuf.common.util.sorting;

/**
 * Orders numbers, or texts that are numbers such as "10", by value.
 */
public class NumberComparator implements Comparator {

    public int compare(Object first, Object second) {

        return Double.compare(valueOf(first), valueOf(second));
    }

    private double valueOf(Object value) {

        // Other values go through toString and parseDouble. Text that is not a number throws
        // NumberFormatException, and null throws NullPointerException.
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
    }
}
