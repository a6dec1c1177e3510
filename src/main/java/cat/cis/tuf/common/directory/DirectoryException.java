package cat.cis.tuf.common.directory;

import cat.cis.tuf.common.persistence.PersistenceException;

/**
 * The directory could not answer: it is not reachable, the entry does not exist or the search
 * is not valid or finds too many entries.
 */
public class DirectoryException extends PersistenceException {

    public DirectoryException(String message) {

        super(message);
    }

    /**
     * Given a PoolException's target, so the cause is the LDAP error itself.
     */
    public DirectoryException(Throwable target) {

        super(target);
    }
}
