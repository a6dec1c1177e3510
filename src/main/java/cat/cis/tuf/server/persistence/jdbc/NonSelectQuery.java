package cat.cis.tuf.server.persistence.jdbc;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * An INSERT, UPDATE or DELETE statement; its result is the Integer count of the rows it changed.
 */
public class NonSelectQuery extends SQLQuery {

    public NonSelectQuery(int reqId, String pool, String sql) {

        super(reqId, pool, sql);
    }

    protected Object execute(Statement stmt, String sql) throws SQLException {

        // For a statement that changes no rows, the count is 0.
        return new Integer(stmt.executeUpdate(sql));
    }
}
