package cat.cis.tuf.server.persistence.jdbc;

import cat.cis.tuf.common.pool.PoolException;
import cat.cis.tuf.common.pool.PoolManager;
import cat.cis.tuf.server.connector.jdbc.DBConnection;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * An SQL statement run on a connection of a JDBC pool, which is freed afterwards.
 */
public abstract class SQLQuery {

    private int reqId;
    private String pool;
    private String sql;

    protected SQLQuery(int reqId, String pool, String sql) {

        this.reqId = reqId;
        this.pool = pool;
        this.sql = sql;
    }

    /**
     * @return the result of the statement, as the subclass gives it
     * @throws JDBCQueryException if the pool gives no connection or the statement fails
     */
    public Object execute() throws JDBCQueryException {

        DBConnection conn = null;
        try {
            conn = (DBConnection) PoolManager.getCurrent().allocate(pool, reqId);
            Statement stmt = conn.getConnection().createStatement();
            try {
                return execute(stmt, sql);
            } finally {
                stmt.close();
            }
        } catch (PoolException e) {
            // The pool's underlying cause is passed on, not the PoolException.
            throw new JDBCQueryException(e.getTargetException());
        } catch (SQLException e) {
            throw new JDBCQueryException(e);
        } finally {
            // Null when allocation failed, so there is nothing to free. Otherwise the connection
            // is freed on every path.
            if (conn != null) {
                conn.free();
            }
        }
    }

    /**
     * Runs the statement only; closing it and freeing the connection are done by execute().
     */
    protected abstract Object execute(Statement stmt, String sql) throws SQLException;
}
