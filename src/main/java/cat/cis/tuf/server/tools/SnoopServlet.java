/*
 * Writes one HTML page that reports the request it receives, in six tables. They hold the
 * request's details, its headers, its parameters, its request attributes, the session if one
 * already exists, and the server and context. Every cell goes through row, which escapes both the
 * name and the value, so characters such as < in a header or parameter show as text rather than as
 * markup. POST is answered exactly as GET.
 */
package cat.cis.tuf.server.tools;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Shows the request it receives: its details, headers, parameters and attributes, the session,
 * and the server and context it runs in.
 */
public class SnoopServlet extends HttpServlet {

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        res.setContentType("text/html");
        PrintWriter out = res.getWriter();
        out.println("<HTML><HEAD><TITLE>Snoop Servlet</TITLE></HEAD><BODY>");
        out.println("<H1>Snoop Servlet</H1>");

        out.println("<H2>Request</H2><TABLE border=\"1\">");
        row(out, "Method", req.getMethod());
        row(out, "Request URI", req.getRequestURI());
        row(out, "Protocol", req.getProtocol());
        row(out, "Scheme", req.getScheme());
        row(out, "Context path", req.getContextPath());
        row(out, "Servlet path", req.getServletPath());
        row(out, "Path info", req.getPathInfo());
        row(out, "Query string", req.getQueryString());
        row(out, "Content type", req.getContentType());
        // getContentLength gives -1 when the length is not known, and the cell then shows -1.
        row(out, "Content length", String.valueOf(req.getContentLength()));
        row(out, "Remote user", req.getRemoteUser());
        row(out, "Remote address", req.getRemoteAddr());
        row(out, "Remote host", req.getRemoteHost());
        row(out, "Locale", String.valueOf(req.getLocale()));
        out.println("</TABLE>");

        out.println("<H2>Headers</H2><TABLE border=\"1\">");
        for (Enumeration e = req.getHeaderNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            row(out, name, req.getHeader(name));
        }
        out.println("</TABLE>");

        out.println("<H2>Parameters</H2><TABLE border=\"1\">");
        for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            String[] values = req.getParameterValues(name);
            // A parameter can repeat, so its values are joined with ", " in the order the
            // container gives them; for example, ?a=1&a=2 shows 1, 2.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < values.length; i++) {
                sb.append(i > 0 ? ", " : "").append(values[i]);
            }
            row(out, name, sb.toString());
        }
        out.println("</TABLE>");

        out.println("<H2>Request attributes</H2><TABLE border=\"1\">");
        for (Enumeration e = req.getAttributeNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            // String.valueOf shows a null attribute as the text "null", whereas row shows an empty
            // cell for a null String.
            row(out, name, String.valueOf(req.getAttribute(name)));
        }
        out.println("</TABLE>");

        out.println("<H2>Session</H2><TABLE border=\"1\">");
        // getSession(false) only looks up an existing session. With true, just viewing this page
        // would create a session, and this table would never be empty.
        HttpSession session = req.getSession(false);
        if (session != null) {
            row(out, "Id", session.getId());
            // The session times are milliseconds since the epoch, shown through Date.toString in
            // the server's default time zone.
            row(out, "Created", new java.util.Date(session.getCreationTime()).toString());
            row(out, "Last accessed", new java.util.Date(session.getLastAccessedTime()).toString());
            for (Enumeration e = session.getAttributeNames(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                row(out, name, String.valueOf(session.getAttribute(name)));
            }
        }
        out.println("</TABLE>");

        ServletContext ctx = getServletContext();
        out.println("<H2>Server and context</H2><TABLE border=\"1\">");
        row(out, "Server name", req.getServerName());
        row(out, "Server port", String.valueOf(req.getServerPort()));
        row(out, "Server info", ctx.getServerInfo());
        // The major and minor numbers are joined with a dot; for example, 2 and 4 show as 2.4.
        row(out, "Servlet API", ctx.getMajorVersion() + "." + ctx.getMinorVersion());
        row(out, "Context name", ctx.getServletContextName());
        for (Enumeration e = ctx.getInitParameterNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            row(out, "Init parameter " + name, ctx.getInitParameter(name));
        }
        out.println("</TABLE></BODY></HTML>");
        // Closing the writer ends the response, so nothing more can be written to it after this.
        out.close();
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        doGet(req, res);
    }

    private void row(PrintWriter out, String name, String value) {

        // Both the name and the value are escaped, because header names and parameter names come
        // from the request just as their values do.
        out.println("<TR><TD>" + escapeHtml(name) + "</TD><TD>" + escapeHtml(value) + "</TD></TR>");
    }

    private static String escapeHtml(String s) {

        // & is replaced first: if it were replaced later, it would turn the &lt; already written
        // into &amp;lt;. A null becomes an empty string, so an absent value, such as a missing
        // query string, shows as an empty cell.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
