package cat.cis.tuf.common.scheduler;

/**
 * A task with this frequency runs every so many milliseconds, the first time one period after
 * it is scheduled.
 */
public class MillisecondFrequencyPolicy {

    private int milliseconds = 0;

    public MillisecondFrequencyPolicy(int milliseconds) {

        this.milliseconds = milliseconds;
    }

    /**
     * Package-private; Schedule reads it as the timer period.
     */
    int getMilliseconds() {

        return milliseconds;
    }

    public String toString() {

        // For example, 60000 prints as "every 60000 ms".
        return "every " + milliseconds + " ms";
    }
}
