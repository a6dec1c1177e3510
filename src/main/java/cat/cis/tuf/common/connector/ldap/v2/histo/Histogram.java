package cat.cis.tuf.common.connector.ldap.v2.histo;

import java.util.Collection;

/**
 * The figures of one type of event (such as "server:method"), a row of a
 * {@link MultiRowHistogram}; rows sort by type.
 */
public abstract class Histogram implements Comparable {

    private String type = null;
    /**
     * Rows are created on their first event, so this is that event's time.
     */
    private long inception = System.currentTimeMillis();

    protected Histogram(String type) {

        this.type = type;
    }

    public String getType() {

        return type;
    }

    /**
     * @return when the first event of the type came, in epoch milliseconds
     */
    public long getInception() {

        return inception;
    }

    /**
     * @return the bins, each a {@link HistogramBin}
     */
    public abstract Collection getBins();

    public abstract long getTotal();

    public abstract double getAverageValue();

    abstract void add(long value);

    /**
     * Orders by type alone; comparing with anything but a Histogram throws ClassCastException.
     */
    public int compareTo(Object o) {

        return type.compareTo(((Histogram) o).type);
    }
}
