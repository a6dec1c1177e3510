/*
 * Drives one distributed transaction on the in-memory H2 sample database. Two XA connections are
 * enlisted with the singleton transaction manager and a row is inserted through each. Before
 * commit, the monitor page must list the transaction as Active with both resources, and a separate
 * query must see no rows. After commit, the transaction must leave the monitor and both rows must
 * be readable.
 */
package cat.cis.tuf.server.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.server.persistence.jdbc.SelectQuery;

import java.util.Vector;

import javax.sql.XAConnection;
import javax.transaction.Status;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Transactions on the sample database through its XA resources, and the transaction monitor.
 */
public class TransactionManagerTest {

    private static final String MONITOR = "/servlet/cat.cis.tuf.server.tools.TransactionMonitorServlet";
    private static final TransactionManagerImpl TM = TransactionManagerImpl.getInstance();

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    /**
     * Each call opens a new XA connection to the same named in-memory database, so the two
     * connections in the test are separate resources over one data set.
     */
    private static XAConnection connect() throws Exception {
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL("jdbc:h2:mem:tuf;SCHEMA=TUF");
        ds.setUser("tuf");
        ds.setPassword("tuf");
        return ds.getXAConnection();
    }

    private static void insert(XAConnection xa, int id) throws Exception {
        xa.getConnection().createStatement().executeUpdate("insert into EMPLOYEE (ID, NAME) values (" + id + ", 'tx')");
    }

    private static int count(int from, int to) throws Exception {
        // Counts rows whose ID lies in the inclusive range, using the framework query on the
        // sample data source rather than the XA connections.
        return ((Vector) new SelectQuery(0, "sample", "select ID from EMPLOYEE where ID between " + from + " and " + to).execute()).size();
    }

    @Test
    public void aRunningTransactionShowsOnTheMonitorAndCommitsTheWorkOfItsResources() throws Exception {
        XAConnection a = connect();
        XAConnection b = connect();
        TM.begin();
        TransactionImpl tx = (TransactionImpl) TM.getTransaction();
        assertTrue(tx.enlistResource(a.getXAResource()));
        assertTrue(tx.enlistResource(b.getXAResource()));
        // Enlisting a resource that is already in the transaction returns false, so each resource
        // is recorded once.
        assertFalse(tx.enlistResource(a.getXAResource()));
        insert(a, 300);
        insert(b, 301);

        String page = WebApp.get(MONITOR).body;
        assertTrue(page, page.contains("<td>" + tx.getTxNumber() + "</td>\n<td>Active</td>"));
        assertTrue(page.contains("<td>" + a.getXAResource() + "<br>" + b.getXAResource() + "<br></td>"));
        assertEquals(0, count(300, 301));

        TM.commit();
        assertEquals(Status.STATUS_COMMITTED, tx.getStatus());
        assertEquals(Status.STATUS_NO_TRANSACTION, TM.getStatus());
        assertEquals(2, count(300, 301));
        assertFalse(WebApp.get(MONITOR).body.contains("<td>" + tx.getTxNumber() + "</td>"));
        a.close();
        b.close();
    }
}
