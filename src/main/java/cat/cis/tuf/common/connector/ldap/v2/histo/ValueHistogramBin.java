package cat.cis.tuf.common.connector.ldap.v2.histo;

/**
 * A bin of a value histogram: how many values fell in its range, and their average.
 */
public class ValueHistogramBin extends HistogramBin {

    private long sum = 0;

    ValueHistogramBin() {

        super(0);
    }

    void add(long value) {

        add();
        sum += value;
    }

    public double getAverageValue() {

        // An empty bin averages 0 instead of dividing by zero; a sum of 30 over 3 values gives
        // 10.0.
        return getValue() == 0 ? 0 : (double) sum / getValue();
    }
}
