/*
 * Serves a one-field form that turns a pool password into its encrypted form. GET draws the empty
 * form. POST reads the "password" parameter, encrypts it with CryptoService and draws the same
 * form again with the result above it. Both paths go through page, which writes the whole HTML
 * page, so the form posts back to this servlet from either one. When the encryption fails, no page
 * is drawn: the error goes to TUFServerUtil's handleException as a FatalEvent with the FAILED
 * status.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.crypto.CryptoService;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.Counter;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The password tool: it encrypts a password with the {@link CryptoService} for the "password"
 * setting of a JDBC pool in pools.properties.
 */
public class PasswordEncryptionServlet extends HttpServlet {

    /** The value to pass back when the encryption fails (206; PARTIAL_CONTENT). */
    private static final int FAILED = HttpServletResponse.SC_PARTIAL_CONTENT;

    /**
     * Shows the form.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        // A null message leaves out the message paragraph, so the first visit shows only the form.
        page(req, res, null);
    }

    /**
     * Shows the encrypted form of the password "password".
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        String password = req.getParameter("password");
        // A missing parameter and an empty one are treated alike: the form comes back with a
        // prompt and nothing is encrypted.
        if (password == null || password.length() == 0) {
            page(req, res, "Enter the password to encrypt.");
            return;
        }
        try {
            // The result is shown as a line ready to paste, <pool>.password=..., with the angle
            // brackets escaped so the browser shows them as text.
            page(req, res, "The encrypted password, for the pool's setting in pools.properties:<BR><TT>&lt;pool&gt;.password="
                + CryptoService.encrypt(password) + "</TT>");
        } catch (Exception e) {
            TUFServerUtil.getInstance().handleException(res,
                new FatalEvent("tuf", Counter.getNext(), "PasswordEncryptionServlet", "doPost", "The password could not be encrypted: " + e, e), FAILED);
        }
    }

    private void page(HttpServletRequest req, HttpServletResponse res, String message) throws IOException {

        res.setContentType("text/html");
        PrintWriter out = res.getWriter();
        out.println("<HTML><HEAD><TITLE>Encrypt password for pool</TITLE></HEAD><BODY>");
        out.println("<P align=\"center\"><B><FONT size=\"+2\">Encrypt password for pool</FONT></B></P>");
        if (message != null) {
            out.println("<P>" + message + "</P>");
        }
        // The action joins the context path and the servlet path, so the POST reaches this servlet
        // wherever it is mapped; the servlet path alone would leave out the context.
        out.println("<FORM method=\"POST\" action=\"" + req.getContextPath() + req.getServletPath() + "\">Password: ");
        out.println("<INPUT type=\"password\" name=\"password\"> <INPUT type=\"submit\" value=\"Encrypt\"></FORM>");
        out.println("</BODY></HTML>");
        out.flush();
    }
}
