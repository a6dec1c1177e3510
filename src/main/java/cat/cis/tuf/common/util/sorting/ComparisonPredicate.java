package cat.cis.tuf.common.util.sorting;

/**
 * Orders the elements a {@link Sorter} sorts, ascending or descending.
 */
public abstract class ComparisonPredicate implements java.util.Comparator {

    private boolean ascending = true;

    /**
     * @param ascending true for ascending order, false for descending
     */
    public void setDirection(boolean ascending) {

        this.ascending = ascending;
    }

    /**
     * @return less than, equal to or greater than 0 as the first element comes before, with or
     * after the second in ascending order
     */
    protected abstract int compareAscending(Object first, Object second);

    public int compare(Object first, Object second) {

        // Descending order swaps the arguments rather than negating the result. This stays correct
        // even when compareAscending returns Integer.MIN_VALUE.
        return ascending ? compareAscending(first, second) : compareAscending(second, first);
    }
}
