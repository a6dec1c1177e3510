package cat.cis.tuf.server.security;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * IOException from a redirect propagates; the callers shown wrap or handle it themselves.
 */
public interface RedirectHandler {
  /**
   * Perform a redirection on the HttpServletResponse to the URL provided.
   * @param res the HttpServletResponse object.
   * @param url the URL to put in the redirection header.
   * @exception IOException
   */
  public void redirect(HttpServletResponse res, String url) throws IOException;
}
