/*
 * Builds an INFORMATIONAL event through Event's constructor, which logs it at once; the shorter
 * constructor passes a null throwable.
 */
package cat.cis.tuf.common.logging;

/**
 * An event of severity INFORMATIONAL, logged when it is constructed.
 */
public class InformationalEvent extends Event {

    public InformationalEvent(String appId, int req, String className, String methodName, String message) {

        // With no throwable, the logged line has no stack trace.
        this(appId, req, className, methodName, message, null);
    }

    public InformationalEvent(String appId, int req, String className, String methodName, String message, Throwable throwable) {

        super(appId, req, className, methodName, message, throwable, Severity.INFORMATIONAL);
    }
}
