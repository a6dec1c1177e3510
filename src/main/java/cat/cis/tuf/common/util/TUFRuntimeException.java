package cat.cis.tuf.common.util;

/**
 * Base of the framework's unchecked exceptions; it may wrap the exception that caused it.
 */
public class TUFRuntimeException extends RuntimeException {

    public TUFRuntimeException() {
    }

    public TUFRuntimeException(String message) {

        super(message);
    }

    public TUFRuntimeException(Throwable target) {

        super(target);
    }

    /**
     * The cause comes first and the message second, the reverse of RuntimeException's own
     * constructor.
     */
    public TUFRuntimeException(Throwable target, String message) {

        super(message, target);
    }
}
