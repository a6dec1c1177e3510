package cat.cis.tuf.common.logging;

/**
 * An event of severity WARNING, logged when it is constructed.
 */
public class WarningEvent extends Event {

    /**
     * Without a throwable; the event is logged before this constructor returns.
     */
    public WarningEvent(String appId, int req, String className, String methodName, String message) {

        this(appId, req, className, methodName, message, null);
    }

    public WarningEvent(String appId, int req, String className, String methodName, String message, Throwable throwable) {

        super(appId, req, className, methodName, message, throwable, Severity.WARNING);
    }
}
