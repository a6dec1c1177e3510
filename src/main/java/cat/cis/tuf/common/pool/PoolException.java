package cat.cis.tuf.common.pool;

import cat.cis.tuf.common.util.TUFException;

/**
 * A pool could not give, take back or reset its objects.
 */
public class PoolException extends TUFException {

    public PoolException(String message) {

        super(message);
    }

    public PoolException(Exception target) {

        super(target);
    }

    /**
     * @return the exception that caused this one, or this one if none did
     */
    public Throwable getTargetException() {

        // Lets callers report the underlying failure without checking for null.
        return getCause() != null ? getCause() : this;
    }
}
