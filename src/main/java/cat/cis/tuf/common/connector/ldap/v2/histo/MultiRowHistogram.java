package cat.cis.tuf.common.connector.ldap.v2.histo;

import cat.cis.tuf.sys.common.histogram.TimeBasedHistogram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

/**
 * Counts of events by type; each row's bins hold the events of the last 10 minutes, 30 minutes,
 * hour, 8 hours and 24 hours, and its average is the events per hour.
 */
public class MultiRowHistogram {

    /**
     * In milliseconds: 600000 is 10 minutes, 28800000 is 8 hours, 86400000 is 24 hours.
     */
    private static final long[] PERIODS = new long[] { 600000L, 1800000L, 3600000L, 28800000L, 86400000L };

    private Hashtable histograms = new Hashtable();

    /**
     * @return the rows, each a {@link Histogram}
     */
    public Collection getHistograms() {

        // A copy, so callers can iterate while events keep arriving.
        return new ArrayList(histograms.values());
    }

    /**
     * Adds an event of that type with that value.
     */
    public synchronized void add(String type, long value) {

        // Synchronized so two threads finding no row for a new type do not both create one and
        // lose an event.
        Histogram histogram = (Histogram) histograms.get(type);
        if (histogram == null) {
            histogram = newHistogram(type);
            histograms.put(type, histogram);
        }
        histogram.add(value);
    }

    protected Histogram newHistogram(String type) {

        return new Histogram(type) {
            private TimeBasedHistogram events = new TimeBasedHistogram();

            public Collection getBins() {

                Collection bins = new ArrayList();
                for (int i = 0; i < PERIODS.length; i++) {
                    // One bin per period, shortest first.
                    bins.add(new HistogramBin(events.getCount(PERIODS[i])));
                }
                return bins;
            }

            public long getTotal() {

                return events.getTotal();
            }

            public double getAverageValue() {

                return events.calcAverage(3600L);
            }

            // The value is ignored: each call counts one event.
            void add(long value) {

                events.add();
            }
        };
    }
}
