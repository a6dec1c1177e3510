package cat.cis.tuf.common.util.sorting;

/**
 * Orders the values a {@link Sorter} sorts by.
 */
public interface Comparator {

    /**
     * @return less than, equal to or greater than 0 as the first value is less than, equal to or
     * greater than the second
     */
    public int compare(Object first, Object second);
}
