package cat.cis.tuf.server.tools.ldap;

import cat.cis.tuf.common.connector.ldap.v2.LDAPPoolWrapper;
import cat.cis.tuf.common.pool.PoolManager;
import cat.cis.tuf.server.tools.histo.TimeHistoFormatter;
import cat.cis.tuf.server.tools.histo.ValueHistoFormatter;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class represents the view for the TUF LDAP Performance Monitor for a given LDAP pool wrapper.
 * Each LDAP pool that is monitored, will have its stats gathered separately.
 */
public class LDAPPoolDetailsServlet extends HttpServlet {

    /**
     * The default constructor.
     */
    public LDAPPoolDetailsServlet () {
        super();
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void doGet (
            final HttpServletRequest req,
            final HttpServletResponse res) throws ServletException,
            IOException {

        // The content type is set before getWriter so that the writer's character encoding is
        // taken from it.
        res.setContentType("text/html");

        // The pipe used to pass along the returned page.
        final PrintWriter out = res.getWriter();

        // The title is left empty; only the body headings identify the report.
        out.println("<HTML><HEAD><TITLE></TITLE></HEAD>");
        out.println("<BODY>");

        // Add the titles of the report.
        out.println(new StringBuffer("<P align=\"center\">").append("<B>")
                .append("<FONT size=\"+2\">").append("TUF LDAP Performance Monitor for: ").append(
                        TUFServerUtil.getInstance().getAppServerName()).append("</FONT>").append("</B>")
                .append("</P>").toString());

        // Retrieve the URL request parameter.
        final String poolName = req.getParameter("poolName");
        // A null poolName is passed through to the lookup unchanged. The result must be an
        // LDAPPoolWrapper, or the cast throws.
        final LDAPPoolWrapper wrapper = getWrapper(poolName);

        // Format performance histogram to report.
        out.println("<P><B><FONT size=\"+1\">Performance Histogram</FONT></B></P>");
        // Only the performance histogram uses ValueHistoFormatter, which requires a
        // MultiRowValueHistogram with value bins. The other histograms use the five-bin time
        // layout.
        new ValueHistoFormatter("Server:Method").format(wrapper.getPerfHisto(), out);

        // Format allocation histogram to report.
        out.println("<P><B><FONT size=\"+1\">Allocation Histogram</FONT></B></P>");
        new TimeHistoFormatter("Server").format(wrapper.getAllocHisto(), out);

        // Format exception histogram to report.
        out.println("<P><B><FONT size=\"+1\">Exception Histogram</FONT></B></P>");
        new TimeHistoFormatter("Server:Method:Exception").format(wrapper.getExceptionHisto(), out);

        // Format failure histogram to report.
        out.println("<P><B><FONT size=\"+1\">Failure Histogram</FONT></B></P>");
        new TimeHistoFormatter("Server:Method").format(wrapper.getFailureHisto(), out);

        // Format interrupt histogram to report.
        out.println("<P><B><FONT size=\"+1\">Interrupt Histogram</FONT></B></P>");
        new TimeHistoFormatter("Server:Method").format(wrapper.getInterruptHisto(), out);

        // Format retry histogram to report.
        out.println("<P><B><FONT size=\"+1\">Retry Histogram</FONT></B></P>");
        new TimeHistoFormatter("Server:Method").format(wrapper.getRetryHisto(), out);

        out.println("</BODY>");
        out.println("</HTML>");
        // Flushing before close makes sure the whole page is written before the response writer is
        // closed.
        out.flush();
        out.close();
    }

    /**
     * This is a convenience method that retrieves the given wrapper based on its pool name.
     * @param poolName The pool name used to retrieve the ldap pool wrapper.
     * @return The ldap pool with the pool name specified.
     */
    private LDAPPoolWrapper getWrapper (final String poolName) {
        return (LDAPPoolWrapper) PoolManager.getCurrent().getPoolWrapper(poolName);
    }
}
