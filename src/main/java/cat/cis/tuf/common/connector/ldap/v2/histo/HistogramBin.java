package cat.cis.tuf.common.connector.ldap.v2.histo;

/**
 * A bin of a histogram: how many events it holds.
 */
public class HistogramBin {

    private long value = 0;

    HistogramBin(long value) {

        this.value = value;
    }

    public long getValue() {

        return value;
    }

    /**
     * Package-private so only the histograms' add methods change a count.
     */
    void add() {

        value++;
    }
}
