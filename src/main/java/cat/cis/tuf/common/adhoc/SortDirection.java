package cat.cis.tuf.common.adhoc;

/**
 * The order of a sort: ascending or descending.
 */
public class SortDirection {

    /**
     * Compared by identity; the private constructor keeps these two the only instances.
     */
    public static final SortDirection ASCENDING = new SortDirection();
    public static final SortDirection DESCENDING = new SortDirection();

    private SortDirection() {
    }
}
