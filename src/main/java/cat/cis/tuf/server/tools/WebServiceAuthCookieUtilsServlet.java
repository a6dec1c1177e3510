/*
 * Specializes CookieUtilsServlet to work with the WebServiceAuthCookieUtils singleton, supplying
 * it and a page title through two overridden hooks.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.security.cws.AbstractCookieUtils;
import cat.cis.tuf.webservices.security.token.WebServiceAuthCookieUtils;

public class WebServiceAuthCookieUtilsServlet extends CookieUtilsServlet {

  protected AbstractCookieUtils getCookieUtils() {
    return WebServiceAuthCookieUtils.getInstance();
  }

  protected String getTitle() {
    return "CWS ApplicationId Cookie Utils Servlet";
  }

}
