package cat.cis.tuf.common.scheduler;

import cat.cis.tuf.common.util.TUFException;

/**
 * A task of the batch scheduler could not be changed.
 */
public class SchedulerException extends TUFException {

    /**
     * Carries only a message and no cause, unlike the base class's other constructors.
     */
    public SchedulerException(String message) {

        super(message);
    }
}
