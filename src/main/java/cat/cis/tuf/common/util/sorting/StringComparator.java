package cat.cis.tuf.common.util.sorting;

/**
 * Orders values by their text.
 */
public class StringComparator implements Comparator {

    public int compare(Object first, Object second) {

        // Compares case-sensitively by UTF-16 code unit, so "B" sorts before "a".
        return first.toString().compareTo(second.toString());
    }
}
