package cat.cis.tuf.server.persistence.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * A query; its result is the Vector of its rows, each a Map of the column names to the values,
 * in the order of the columns.
 */
public class SelectQuery extends SQLQuery {

    public SelectQuery(int reqId, String pool, String sql) {

        super(reqId, pool, sql);
    }

    protected Object execute(Statement stmt, String sql) throws SQLException {

        Vector rows = new Vector();
        ResultSet rs = stmt.executeQuery(sql);
        ResultSetMetaData meta = rs.getMetaData();
        while (rs.next()) {
            // A LinkedHashMap keeps the columns in the order of the SELECT list. A repeated label
            // keeps its first place but takes the later value.
            LinkedHashMap row = new LinkedHashMap();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                // The label is used rather than the name, so a column alias becomes the key.
                row.put(meta.getColumnLabel(i), rs.getObject(i));
            }
            rows.addElement(row);
        }
        rs.close();
        return rows;
    }
}
