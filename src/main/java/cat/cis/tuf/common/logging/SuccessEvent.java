package cat.cis.tuf.common.logging;

/**
 * An event of severity SUCCESS, logged when it is constructed.
 */
public class SuccessEvent extends Event {

    /**
     * Without a throwable; the event is logged before this constructor returns.
     */
    public SuccessEvent(String appId, int req, String className, String methodName, String message) {

        this(appId, req, className, methodName, message, null);
    }

    public SuccessEvent(String appId, int req, String className, String methodName, String message, Throwable throwable) {

        super(appId, req, className, methodName, message, throwable, Severity.SUCCESS);
    }
}
