package standin;

import cat.cis.tuf.common.security.cws.CWSCookieUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * STAND-IN for the corporate sign-in (SSO) service, on this machine. Its page takes a user id
 * and password; the CWS cookie utilities check them against the directory (the stand-in
 * directory) and issue the token, which it sets as the SSOCookie that the security wrapper reads.
 * Then it sends the user back to the address of the SSOURL cookie that the wrapper set before it
 * sent the user here. cws.redirectURL (cws.properties) names it; web.xml maps it.
 */
public class SignInStandIn extends HttpServlet {

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {

        page(req, res, null);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {

        String uid = req.getParameter("userid");
        String token;
        try {
            CWSCookieUtils utils = CWSCookieUtils.getInstance();
            token = utils.getSSOToken(uid, req.getParameter("password"), utils.getDefaultHost(), req.getRemoteAddr());
        } catch (Exception e) {
            page(req, res, "The user id or password is not valid.");
            return;
        }
        Cookie cookie = new Cookie("SSOCookie", token);
        cookie.setPath("/");
        res.addCookie(cookie);
        String back = cookie(req, "SSOURL");
        if (back != null) {
            res.sendRedirect(back);
        } else {
            res.setContentType("text/html");
            res.getWriter().println("<html><body><p>Signed in.</p></body></html>");
        }
    }

    private void page(HttpServletRequest req, HttpServletResponse res, String error) throws IOException {

        res.setContentType("text/html");
        PrintWriter out = res.getWriter();
        out.println("<html><head><title>Sign in</title></head><body><h2>Sign in</h2>");
        if (error != null) {
            out.println("<p>" + error + "</p>");
        }
        out.println("<form method=\"POST\" action=\"" + req.getRequestURI() + "\">");
        out.println("User id: <input type=\"text\" name=\"userid\"> Password: <input type=\"password\" name=\"password\">");
        out.println("<input type=\"submit\" value=\"Sign in\"></form></body></html>");
    }

    private String cookie(HttpServletRequest req, String name) {

        Cookie[] cookies = req.getCookies();
        for (int i = 0; cookies != null && i < cookies.length; i++) {
            if (cookies[i].getName().equals(name)) {
                return cookies[i].getValue();
            }
        }
        return null;
    }
}
