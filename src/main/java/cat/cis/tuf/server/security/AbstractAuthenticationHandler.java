package cat.cis.tuf.server.security;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.TUFServerUtil;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/**
 * This is an AbstractAuthenticationHandler class.
 */
public abstract class AbstractAuthenticationHandler implements AuthenticationHandler
{
  private final static String DOMAIN = ".corp.example";
  private final static String PATH   = "/";
  private RedirectHandler redirectHandler = new DefaultRedirectHandler();

  /**
   * Cookies go onto the response before the redirect so they travel with it; a failing redirect is
   * rethrown as SecurityException.
   */
  public void authenticate( HttpServletRequest req, HttpServletResponse res ) throws SecurityException
  {
    // Create the two SSO cookies.
    createSecurityCookies( req, res );

    // Now redirect the user to authenticate.
    try {
      getRedirectHandler().redirect(res, getRedirectURL());
    }
    catch (Exception e) {
      throw new SecurityException(new FatalEvent("tuf", 0, "AbstractAuthenticationHandler",
          "authenticate", "An exception has been encountered attempting to redirect request to " +
          "authentication service: " + getRedirectURL() + ".", e));
    }
  }


  /**
   * Create the specified cookie and return it, for the domain of the sign-in service
   * (cws.cookieDomain of cws.properties, empty for this host only; .corp.example if not set).
   * 
   * @param name  - name of the cookie
   * @param value  - value of the cookie
   * @return Cookie
   */
  private Cookie createCookie( String name, String value )
  {
    Cookie c = new Cookie( name, value );
    // Looked up on every call; when cws.cookieDomain is not set, the cookie is scoped to DOMAIN.
    c.setDomain( TUFServerUtil.getInstance().getProperties( "cws" ).getProperty( "cws.cookieDomain", DOMAIN ) );
    // Path "/" makes the browser send the cookie for every path on that domain.
    c.setPath( PATH );

    return c;
  }


  /**
   * Create the two cookies to support access to SSO resources/applications.
   *
   * @param req <code>HttpServletRequest</code>
   * @param res <code>HttpServletResponse</code>
   */
  protected void createSecurityCookies( HttpServletRequest req, HttpServletResponse res )
  {
    // Create the full cookie as it was intended.
    res.addCookie( createCookie( "SSOLogin", "badcookie" ) );

    // Create the cookie indicating where to return the request to.
    res.addCookie( createCookie( "SSOURL", getRequestURL( req ) ) );
  }


  /**
   * Get the Redirection URL
   * @return the value of the Redirection URL
   */
  protected abstract String getRedirectURL();


  /**
   * Return the URL of the request. If there is a query string then return that with it.
   *
   * @param req  - HttpServletRequest object
   * @return String
   */
  private String getRequestURL( HttpServletRequest req )
  {
    // The rebuilt URL carries scheme, host, port and path but no query, so the query is appended
    // to return the user to the same request.
    StringBuffer sb = HttpUtils.getRequestURL( req );
    String q = req.getQueryString();

    if (q != null)
    {
            sb.append("?");
            sb.append(q);
    }

    return sb.toString();
  }


  /**
   * Return the specified cookie value.
   *
   * @param cookie Array of cookies from the request
   * @param cookieName Name of the cookie
   * @return String
   */
  protected String getSecurityCookie( Cookie[] cookie, String cookieName )
  {
    // No cookies yields null; otherwise the first cookie whose name matches exactly, case
    // included, is returned.
    if (cookie != null)
    {
      for (int i = 0; i < cookie.length; i++)
      {
        if (cookie[i].getName().equals( cookieName ))
          return cookie[i].getValue();
      }
    }
    else {
      return null;
    }
    return null;  // Return null if not found.
  }

  private RedirectHandler getRedirectHandler()
  {
    return redirectHandler;
  }
}
