package cat.cis.tuf.common.util;

/**
 * Base of the framework's checked exceptions; it may wrap the exception that caused it.
 */
public class TUFException extends Exception {

    public TUFException() {
    }

    public TUFException(String message) {

        super(message);
    }

    public TUFException(Throwable target) {

        super(target);
    }

    /**
     * The cause comes first and the message second, the reverse of Exception's own constructor.
     */
    public TUFException(Throwable target, String message) {

        super(message, target);
    }
}
