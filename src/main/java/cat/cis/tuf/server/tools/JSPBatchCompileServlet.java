/*
 * Precompiles JSPs by requesting each one over HTTP from the same server. A GET walks the document
 * root recursively, turns each .jsp file into a root-relative path with '/' separators, and
 * forwards that list to a selection page. A POST takes the chosen "JSP" parameter values and
 * requests each one under a base URL derived from the current request. It streams a SUCCESS or
 * FAILED line with the elapsed time for each, and every outgoing request carries the caller's
 * SSOCookie.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/**
 * JSPBatchCompileServlet is a utility to aid in jsp compilation.
 */
public class JSPBatchCompileServlet extends HttpServlet {

    private static final String SEPARATOR = System.getProperty("file.separator");

    private static final int BUFFER_SIZE = 4096;

    /**
     * Process GET requests.
     * @param req
     * @param res
     * @throws ServletException
     * @throws IOException
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        try {
            String docRoot = TUFServerUtil.getInstance().getDocumentRoot();

            Vector jsps = new Vector();
            Vector jspPaths = new Vector();
            scanDirectory(new File(docRoot), jspPaths);

            String jspName = null;
            Enumeration enumeration = jspPaths.elements();
            while (enumeration.hasMoreElements()) {
                jspName = (String) enumeration.nextElement();
                // Stripping the document root leaves a path relative to it. For example, root
                // C:\web and file C:\web\tuf\a.jsp give \tuf\a.jsp, which the next line turns into
                // /tuf/a.jsp.
                jspName = jspName.substring(docRoot.length());
                jspName = jspName.replace(File.separatorChar, '/');
                jsps.add(jspName);
            }
            req.setAttribute("jsps", jsps.elements());
            getServletContext().getRequestDispatcher("/tuf/tools/util/jsp_batch_compile.jsp").forward(req, res);

        } catch (Exception e) {
            FatalEvent ev = new FatalEvent("tuf", 0, "JSPBatchCompileServlet", "doGet",
                "Unexpected error has occurred.  Exception = " + e);
            TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
        }

    }

    /**
     * Process  POST requests.
     * @param req
     * @param res
     * @throws ServletException
     * @throws IOException
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        PrintWriter out = res.getWriter();
        res.setContentType("text/html");

        try {

            out.println("<HTML><HEAD><TITLE>JSP Batch Compile</TITLE></HEAD>");
            out.println("<BODY>");
            out.println("<H1>JSP Batch Compile</H1>");
            out.println("Compiling JSPs");
            out.println("<P><TT>");

            String requestURL = HttpUtils.getRequestURL(req).toString();
            String url = requestURL.substring(0, requestURL.indexOf("servlet"));

            String[] files = req.getParameterValues("JSP");
            long ts = 0;
            int status = HttpServletResponse.SC_OK;
            // A missing JSP parameter leaves files null, so the loop does nothing and only the
            // header and Done lines are written.
            for (int i = 0; files != null && i < files.length; i++) {
                out.print("Compiling ");
                out.print(escapeHtml(files[i]));
                // Flushing before each request lets the browser show progress while a slow compile
                // is still running.
                out.flush();
                ts = System.currentTimeMillis();
                // Any status other than 200 counts as a failure, including the 500 that doRequest
                // returns when it hits an exception.
                if (doRequest(url + files[i], req) == HttpURLConnection.HTTP_OK) {
                    out.print("  SUCCESS");
                } else {
                    out.print("  FAILED ");
                    status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
                }
                out.print(" in ");
                out.print((System.currentTimeMillis() - ts));
                out.print("ms");
                out.println("<BR>");
            }

            out.println("<H1>Done!!!</H1>");
            out.println("</PRE></BODY></HTML>");

        } catch (Exception e) {
            new FatalEvent("tuf", 0, "JSPBatchCompileServlet", "doPost",
                "Unexpected error has occurred.  Exception = " + e);
            out.println("<P>Unexpected error has occurred.  Exception = " + escapeHtml(e.toString()));
        }

        out.flush();
        out.close();
    }

    /**
     * Escapes HTML markup characters for output in the page.
     */
    private static String escapeHtml(String s) {
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Invoke the specified URL
     */
    private int doRequest(String jspName, HttpServletRequest req) {

        try {
            URL url = new URL(jspName);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "text/html");
            String cookie = getSSOCookie(req);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", "SSOCookie=" + cookie);
            }

            // The body is read to the end and then discarded; only the response code is returned
            // to the caller.
            byte[] bytes = new byte[BUFFER_SIZE];
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // For an error status HttpURLConnection throws here, so such JSPs end up in the catch
            // and are reported as 500.
            InputStream in = conn.getInputStream();

            try {
                int cnt = in.read(bytes);
                while (cnt != -1) {
                    out.write(bytes, 0, cnt);
                    cnt = in.read(bytes);
                }
            } finally {
                in.close();
            }
            return conn.getResponseCode();
        } catch (Exception e) {
            new FatalEvent("tuf", 0, "JSPBatchCompileServlet", "doRequest", "Unexpected error requesting "
                + jspName + ".  Exception = " + e);
            return HttpURLConnection.HTTP_INTERNAL_ERROR;
        }

    }

    /**
     * Fetches the current user's SSOCookie value from the user's request.
     */
    private String getSSOCookie(HttpServletRequest req) {

        Cookie[] cookies = req.getCookies();
        if (cookies != null) {

            for (int i = 0; i < cookies.length; i++) {
                // The first cookie named SSOCookie wins. Null is returned when the request has no
                // cookies or none with that name.
                if (cookies[i].getName().equals("SSOCookie")) {
                    return cookies[i].getValue();
                }
            }
            return null;
        } else {
            return null;
        }

    }

    /**
     * Scans a directory looking for jsp files
     */
    private void scanDirectory(File dir, Vector jspPaths) {

        // list returns null for a plain file or an unreadable directory, and the loop condition
        // treats that as empty. The walk is depth-first and records absolute paths.
        String[] list = dir.list();
        File f = null;
        for (int i = 0; list != null && i < list.length; i++) {
            f = new File(dir + SEPARATOR + list[i]);
            if (f.isDirectory()) {
                scanDirectory(f, jspPaths);
            } else {
                if (f.getName().endsWith(".jsp")) {
                    jspPaths.addElement(f.getAbsolutePath());
                }
            }
        }

    }

}
