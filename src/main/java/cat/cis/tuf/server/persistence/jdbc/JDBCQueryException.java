package cat.cis.tuf.server.persistence.jdbc;

import cat.cis.tuf.common.util.TUFException;

/**
 * An SQL statement could not be run: the pool gave no connection, or the database refused it.
 */
public class JDBCQueryException extends TUFException {

    public JDBCQueryException(Throwable target) {

        // Keeps the pool's target exception or the SQLException as the cause.
        super(target);
    }
}
