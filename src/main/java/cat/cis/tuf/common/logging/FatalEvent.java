package cat.cis.tuf.common.logging;

/**
 * An event of severity FATAL, logged when it is constructed.
 */
public class FatalEvent extends Event {

    public FatalEvent(String appId, int req, String className, String methodName, String message) {

        // The cast picks the Throwable constructor, since a bare null would match the String one
        // as well.
        this(appId, req, className, methodName, message, (Throwable) null);
    }

    /**
     * @param detail added to the message, such as the text of the exception that ended the work
     */
    public FatalEvent(String appId, int req, String className, String methodName, String message, String detail) {

        // A null detail gives "message: null".
        this(appId, req, className, methodName, message + ": " + detail);
    }

    public FatalEvent(String appId, int req, String className, String methodName, String message, Throwable throwable) {

        super(appId, req, className, methodName, message, throwable, Severity.FATAL);
    }
}
