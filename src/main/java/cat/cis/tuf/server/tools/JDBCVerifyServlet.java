/*
 * Checks that a JDBC connection pool can run a query. A GET stores the names of JDBC pools that
 * are not system pools in the request and forwards to a page. A POST picks one of two dummy-table
 * queries and runs it as a SelectQuery on the posted pool through the shared command object, then
 * forwards the result to a results page. Failures along the POST path are wrapped as a
 * JDBCTestException carrying a FatalEvent, which doPost passes to TUFServerUtil with status 206.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.pool.PoolManager;
import cat.cis.tuf.common.pool.PoolWrapper;
import cat.cis.tuf.server.util.Counter;
import cat.cis.tuf.common.util.TUFException;
import cat.cis.tuf.server.persistence.jdbc.JDBCQueryException;
import cat.cis.tuf.server.persistence.jdbc.SQLQuery;
import cat.cis.tuf.server.persistence.jdbc.SelectQuery;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JDBCVerifyServlet extends TUFJspServlet {

    // 206 signals a failure to the browser
    private static final int FAILED = HttpServletResponse.SC_PARTIAL_CONTENT;

    /**
     * Request parameter selecting the verification query.
     */
    private static final String QUERY_SELECTOR = "queryNumber";

    /**
     * Abstract command delegator to perform a JDBC query.
     */
    private abstract class JDBCCommand {
        JDBCCommand() {
        }

        /**
         * Execute logic according to command subclass.
         * @param req
         * @param res
         * @param requestId
         * @param sql
         * @param pool
         * @throws JDBCTestException
         */
        protected abstract void execute(HttpServletRequest req, HttpServletResponse res, int requestId, String sql,
            String pool) throws JDBCTestException;

        /**
         * Execute query logic.
         * @param req
         * @param query
         * @param requestId
         * @throws JDBCTestException
         */
        protected void executeQuery(HttpServletRequest req, SQLQuery query, int requestId) throws JDBCTestException {
            // The query result is stored under the request attribute "query" so the forwarded
            // results page can read it. A JDBCQueryException becomes a FatalEvent inside a
            // JDBCTestException, so the caller only ever sees that one exception type.
            try {
                req.setAttribute("query", query.execute());
            } catch (JDBCQueryException e) {
                Event ev =
                    new FatalEvent("tuf", requestId, "JDBCTestServlet$JDBCCommand", "executeQuery",
                        "Exception executing sql: " + e, e);
                throw new JDBCTestException(JDBCVerifyServlet.this, ev);
            }
        }

    }

    /**
     * This is an inner, non-static class so that execute can call the servlet's forwardRequest.
     * The query must run before the forward, because the results page reads the "query" attribute
     * that executeQuery sets.
     */
    private class JDBCSelectCommand extends JDBCCommand {
        JDBCSelectCommand() {
        }

        protected void execute(HttpServletRequest req, HttpServletResponse res, int requestId, String sql, String pool)
            throws JDBCTestException {
            executeQuery(req, new SelectQuery(requestId, pool, sql), requestId);
            forwardRequest("/tuf/tools/examples/JDBCSelectQueryResults.jsp", requestId, req, res);
        }

    }

    /**
     * Carries the FatalEvent built at the point of failure up to doPost, which reads it through
     * getEvent. The private members stay reachable there because the class is nested in the
     * servlet.
     */
    private static class JDBCTestException extends TUFException {

        private Event event;

        final JDBCVerifyServlet owner;

        protected JDBCTestException(JDBCVerifyServlet servlet) {

            owner = servlet;
        }

        protected JDBCTestException(JDBCVerifyServlet servlet, Event event) {

            owner = servlet;
            setEvent(event);
        }

        private void setEvent(Event newEvent) {

            event = newEvent;
        }

        private Event getEvent() {

            return event;
        }
    }

    /**
     * One command instance is created per servlet and reused by every POST. It holds no
     * per-request state, since everything it needs arrives as execute arguments.
     */
    private JDBCSelectCommand command = new JDBCSelectCommand();

    /**
     * Both queries read a one-row dummy table (DB2's SYSIBM.SYSDUMMY1, Oracle's dual), so a
     * success shows only that the pool can connect and run a statement.
     */
    private static final String DB2QUERY =
        "select * from SYSIBM.SYSDUMMY1";

    private static final String ORACLEQUERY = "select * from dual";

    /**
     * Pool name text control
     */
    private static final String POOL_PARAM = "pool";

    /**
     * Displays the query page with the available pool names.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        try {
            req.setAttribute("pools", getPoolNames());
            // The view name comes from the inherited getJSPName applied to the parsed query
            // string. getDefaultJspName below names the query page.
            forward(getJSPName(parseParameters(req.getQueryString())), req, res);
        } catch (Exception e) {
            // Any failure, including an error while listing the pools, is reported as status 206
            // with the exception message instead of a page.
            res.sendError(FAILED, e.getMessage());
        }
    }

    /**
     * Runs the selected verification query against the chosen pool.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        String sql = null;
        String poolName = null;
        // A fresh request id tags every FatalEvent raised while handling this POST, so the log
        // entries for one verification can be matched up.
        int requestId = Counter.getNext();

        try {
            sql = getSQL(req, requestId);
            poolName = getPool(req, requestId);
            getCommand().execute(req, res, requestId, sql, poolName);
        } catch (JDBCTestException e) {
            // Only JDBCTestException is caught here, because getPool, executeQuery and
            // forwardRequest all convert their failures into it.
            TUFServerUtil.getInstance().handleException(res, e.getEvent(), FAILED);
        }
    }

    /**
     * Forward to a view.
     * @param view
     * @param requestId
     * @param req
     * @param res
     * @throws JDBCTestException
     */
    protected void forwardRequest(String view, int requestId, HttpServletRequest req, HttpServletResponse res)
        throws JDBCTestException {
        try {
            forward(view, req, res);
        } catch (Exception e) {
            // Any forward failure is wrapped with the target view in its message, so doPost
            // reports it the same way as a query failure.
            Event ev =
                new FatalEvent("tuf", requestId, "JDBCTestServlet", "forwardRequest",
                    "Exception forwarding request to view: " + view + " Exception: " + e, e);
            throw new JDBCTestException(this, ev);
        }
    }

    private JDBCCommand getCommand() {

        return command;
    }

    /*
     * (non-Javadoc)
     * @see
     * cat.cis.tuf.server.util.TUFJspServlet#getDefaultJspName()
     */
    protected String getDefaultJspName() {

        return "/tuf/tools/examples/JDBCVerifyQuery.jsp";
    }

    private String getPool(HttpServletRequest req, int requestId) throws JDBCTestException {
        String pool = req.getParameter(POOL_PARAM);
        // A missing pool parameter stops the POST before any query is built. An empty string
        // passes this check and goes on to SelectQuery.
        if (pool == null) {
            Event ev =
                new FatalEvent("tuf", requestId, "JDBCTestServlet", "getPool", "Missing pool parameter");
            throw new JDBCTestException(this, ev);
        }
        return pool;
    }

    /**
     * Retrieve current non-system pool names.
     * @return Iterator over JDBC pool names.
     */
    private Iterator getPoolNames() {
        PoolWrapper wrapper = null;
        Enumeration pools = PoolManager.getCurrent().getPools();
        Vector names = new Vector();

        while (pools.hasMoreElements()) {
            wrapper = (PoolWrapper) pools.nextElement();
            // Only JDBC pools that are not system pools are offered. For example, given pools A
            // (JDBC), B (JDBC, system) and C (not JDBC), only A's name is listed.
            if (wrapper.isJDBCPool() && !wrapper.isSystem()) {
                names.add(wrapper.getName());
            }
        }
        return names.iterator();
    }

    private String getSQL(HttpServletRequest req, int requestId) {
        String queryNumber = req.getParameter(QUERY_SELECTOR);
        // Only the exact value "0" selects the Oracle query. "1", any other value, or a missing
        // parameter all select the DB2 query.
        if ("0".equals(queryNumber)) {
            return ORACLEQUERY;
        } else {
            return DB2QUERY;
        }
    }

    public void init(ServletConfig sc) throws ServletException {
        super.init(sc);
    }

}
