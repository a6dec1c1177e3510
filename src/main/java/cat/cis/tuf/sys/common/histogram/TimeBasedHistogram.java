package cat.cis.tuf.sys.common.histogram;

/**
 * Counts events over time, by the minute, for the last 24 hours, and in all since it was made.
 */
public class TimeBasedHistogram {

    private static final long MINUTE = 60000L;

    private long inception = System.currentTimeMillis();
    private long total = 0;
    private long[] counts = new long[24 * 60];
    /**
     * minutes[i] is the minute that counts[i] belongs to. A slot is reused every 1440 minutes.
     */
    private long[] minutes = new long[24 * 60];

    public synchronized void add() {

        long minute = System.currentTimeMillis() / MINUTE;
        int i = (int) (minute % counts.length);
        // The slot last held a minute a day or more ago, so its count starts over.
        if (minutes[i] != minute) {
            minutes[i] = minute;
            counts[i] = 0;
        }
        counts[i]++;
        total++;
    }

    /**
     * @return the events of the last so many milliseconds, the current minute counted whole
     */
    public synchronized long getCount(long milliseconds) {

        long now = System.currentTimeMillis() / MINUTE;
        long count = 0;
        for (int i = 0; i < counts.length; i++) {
            // Example: 300000 ms is 5 minutes. At minute 1000 the slots of minutes 996 to 1000
            // count.
            if (minutes[i] > now - milliseconds / MINUTE) {
                count += counts[i];
            }
        }
        return count;
    }

    /**
     * @return the events per period of so many seconds since the histogram was made (the total
     *         during its first period)
     */
    public synchronized double calcAverage(long seconds) {

        // Example: 120 events in 600 s, with seconds 60, gives 120 / 10 = 12 per minute.
        return total / Math.max(1.0, (System.currentTimeMillis() - inception) / (seconds * 1000.0));
    }

    public synchronized long getTotal() {

        return total;
    }
}
