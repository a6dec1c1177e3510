package cat.cis.tuf.server.connector.jdbc;

import cat.cis.tuf.common.pool.PoolWrapper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * A database connection of a JDBC pool ({@link JDBCPoolWrapper}); {@link #free()} gives it back.
 */
public class DBConnection {

    private PoolWrapper pool;
    private Connection connection;

    /**
     * Package-private: only the JDBC pool here creates these.
     */
    DBConnection(PoolWrapper pool, Connection connection) {

        this.pool = pool;
        this.connection = connection;
    }

    public Connection getConnection() {

        return connection;
    }

    public DatabaseMetaData getMetaData() throws SQLException {

        return connection.getMetaData();
    }

    /**
     * Gives the connection back to its pool.
     */
    public void free() {

        // The JDBC connection stays open for the pool to reuse; do not use this object after
        // freeing it.
        pool.free(this);
    }

    /**
     * Called by the pool when it drops the connection, not by users.
     */
    void close() {

        try {
            connection.close();
        } catch (SQLException e) {
            // The connection is dropped all the same.
        }
    }
}
