package cat.cis.tuf.common.logging;

import java.util.Vector;

/**
 * A log handler whose events can be read back.
 */
public interface Readable {

    /**
     * @param dayOffset 0 for today, 1 for yesterday, and so on
     * @return the logged events of that severity and day, each as its text
     */
    Vector read(Severity severity, int dayOffset);
}
