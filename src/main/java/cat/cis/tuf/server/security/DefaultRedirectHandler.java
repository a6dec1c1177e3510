package cat.cis.tuf.server.security;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Redirects with a 302 response, which commits the response.
 */
public class DefaultRedirectHandler implements RedirectHandler {

    public void redirect(HttpServletResponse res, String url) throws IOException {

        // After this call the response is committed, so nothing more may be written to it.
        res.sendRedirect(url);
    }
}
