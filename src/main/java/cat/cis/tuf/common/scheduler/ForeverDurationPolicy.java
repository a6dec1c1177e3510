package cat.cis.tuf.common.scheduler;

/**
 * A task with this duration runs until it is removed.
 */
public class ForeverDurationPolicy {

    public String toString() {

        // Appears after the frequency in Schedule's toString.
        return "forever";
    }
}
