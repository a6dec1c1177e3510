package cat.cis.tuf.common.persistence;

import cat.cis.tuf.common.util.TUFException;

/**
 * A persistent object could not be read or written.
 */
public class PersistenceException extends TUFException {

    public PersistenceException(String message) {

        super(message);
    }

    /**
     * Wraps the failure that stopped the read or the write.
     */
    public PersistenceException(Throwable target) {

        super(target);
    }
}
