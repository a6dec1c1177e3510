package cat.cis.tuf.common.connector.ldap.v2.histo;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Values (such as durations) by type; each row has a bin per range of values, which counts the
 * values in it and averages them, a value past the last range falling in the last bin.
 */
public class MultiRowValueHistogram extends MultiRowHistogram {

    private long[][] ranges = null;

    /**
     * @param ranges the bins' ranges, each {lowest, highest}
     */
    public MultiRowValueHistogram(long[][] ranges) {

        this.ranges = ranges;
    }

    /**
     * Returns the array passed to the constructor, not a copy.
     */
    public long[][] getRanges() {

        return ranges;
    }

    protected Histogram newHistogram(String type) {

        return new Histogram(type) {
            // ranges must hold at least one range, since add always writes into a bin.
            private ValueHistogramBin[] bins = new ValueHistogramBin[ranges.length];
            private ValueHistogramBin all = new ValueHistogramBin();

            {
                for (int i = 0; i < bins.length; i++) {
                    bins[i] = new ValueHistogramBin();
                }
            }

            public Collection getBins() {

                Collection list = new ArrayList();
                for (int i = 0; i < bins.length; i++) {
                    list.add(bins[i]);
                }
                return list;
            }

            public long getTotal() {

                return all.getValue();
            }

            public double getAverageValue() {

                return all.getAverageValue();
            }

            void add(long value) {

                int i = 0;
                // Only upper bounds are checked: 37 passes 9 and lands in {10, 49}; a value below
                // the first lower bound still goes in the first bin.
                while (i < ranges.length - 1 && value > ranges[i][1]) {
                    i++;
                }
                bins[i].add(value);
                // all keeps the row's total count and its average across every bin.
                all.add(value);
            }
        };
    }
}
