package cat.cis.tuf.common.logging;

import cat.cis.tuf.common.util.TUFUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A log event. The subclasses log themselves when constructed; a request id of 0 stands for the
 * id of the current request (see {@link RequestIdFactory}).
 */
public class Event {

    private String appId = null;
    private int requestId = 0;
    private String className = null;
    private String methodName = null;
    private String message = null;
    private Throwable throwable = null;
    private Severity severity = null;
    /**
     * Set when the event is made, not when it is dispatched.
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * Takes the current thread's request id and leaves the other fields null; it does not log.
     */
    public Event() {

        requestId = RequestIdFactory.getInstance().getRequestId();
    }

    protected Event(String appId, int req, String className, Severity severity) {

        this.appId = appId;
        // A request id of 0 is replaced by the current thread's, which is itself 0 outside a
        // request.
        this.requestId = req != 0 ? req : RequestIdFactory.getInstance().getRequestId();
        this.className = className;
        this.severity = severity;
    }

    protected Event(String appId, int req, String className, String methodName, String message,
            Throwable throwable, Severity severity) {

        this(appId, req, className, severity);
        this.methodName = methodName;
        this.message = message;
        this.throwable = throwable;
        // Logging happens here, before any subclass constructor body runs, so the event must be
        // complete by this point.
        log();
    }

    /**
     * Hands the event to the {@link EventDispatcher}.
     */
    protected void log() {

        EventDispatcher.getCurrent().dispatch(this);
    }

    public String getAppId() {

        return appId;
    }

    public int getRequestId() {

        return requestId;
    }

    public String getClassName() {

        return className;
    }

    public String getMethodName() {

        return methodName;
    }

    /**
     * @return the message as it is logged
     */
    public String getMessage() {

        return message;
    }

    /**
     * @return the message as it was given
     */
    public String getRawMessage() {

        return message;
    }

    public void setMessage(String message) {

        this.message = message;
    }

    public Throwable getThrowable() {

        return throwable;
    }

    public Severity getSeverity() {

        return severity;
    }

    public void setSeverity(Severity severity) {

        this.severity = severity;
    }

    public Timestamp getTimestamp() {

        // A new Timestamp on each call, so callers cannot change the event's time.
        return new Timestamp(timestamp);
    }

    /**
     * The log line: time, request id, severity, application, class and method, message; the
     * stack trace of a throwable follows on the next lines.
     */
    public String toString() {

        // For example "2024-05-01 13:07:42.015 17 WARNING tuf PoolManager.initialize ...", with a
        // missing value printed as "null".
        StringBuffer sb = new StringBuffer(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(timestamp)));
        sb.append(' ').append(getRequestId());
        sb.append(' ').append(getSeverity());
        sb.append(' ').append(getAppId());
        sb.append(' ').append(getClassName());
        if (getMethodName() != null) {
            sb.append('.').append(getMethodName());
        }
        sb.append(' ').append(getMessage());
        if (throwable != null) {
            sb.append(System.getProperty("line.separator")).append(TUFUtils.getInstance().generateExceptionDetails(throwable));
        }
        return sb.toString();
    }
}
