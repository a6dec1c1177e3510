package cat.cis.tuf.server.persistence.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.pool.PoolException;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The query classes on the pool of the sample database.
 */
public class SQLQueryTest {

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    @Test
    public void queriesGiveTheRowsInColumnOrderAndStatementsTheirCounts() throws Exception {
        assertEquals(1, new NonSelectQuery(0, "sample", "insert into EMPLOYEE (ID, NAME) values (60, 'Edsger Dijkstra')").execute());
        assertEquals(1, new NonSelectQuery(0, "sample", "update EMPLOYEE set DEPARTMENT = 'Research' where ID = 60").execute());
        Vector rows = (Vector) new SelectQuery(0, "sample", "select NAME, DEPARTMENT, ID from EMPLOYEE where ID in (3, 60) order by ID").execute();
        assertEquals(2, rows.size());
        assertEquals(Arrays.asList("NAME", "DEPARTMENT", "ID"), Arrays.asList(((Map) rows.elementAt(1)).keySet().toArray()));
        assertEquals(Arrays.asList("Edsger Dijkstra", "Research", 60), Arrays.asList(((Map) rows.elementAt(1)).values().toArray()));
        assertEquals(1, new NonSelectQuery(0, "sample", "delete from EMPLOYEE where ID = 60").execute());
    }

    @Test
    public void aFailedStatementOrAMissingPoolIsAJDBCQueryException() throws Exception {
        try {
            new SelectQuery(0, "sample", "select * from NO_SUCH_TABLE").execute();
            fail();
        } catch (JDBCQueryException e) {
            assertTrue(e.getCause() instanceof SQLException);
        }
        try {
            new NonSelectQuery(0, "nosuch", "delete from EMPLOYEE").execute();
            fail();
        } catch (JDBCQueryException e) {
            assertTrue(e.getCause() instanceof PoolException);
        }
    }
}
