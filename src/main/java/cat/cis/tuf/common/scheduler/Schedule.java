/*
 * Pairs a duration with a frequency. Only the frequency sets the period: its int milliseconds are
 * widened to long.
 */
package cat.cis.tuf.common.scheduler;

/**
 * When a task runs: how often, and for how long.
 */
public class Schedule {

    private ForeverDurationPolicy duration = null;
    private MillisecondFrequencyPolicy frequency = null;

    public Schedule(ForeverDurationPolicy duration, MillisecondFrequencyPolicy frequency) {

        this.duration = duration;
        this.frequency = frequency;
    }

    long getPeriod() {

        return frequency.getMilliseconds();
    }

    public String toString() {

        // Reads, for example, as "every 500 ms, forever".
        return frequency + ", " + duration;
    }
}
