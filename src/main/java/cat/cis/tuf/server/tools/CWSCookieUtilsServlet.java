/*
 * Supplies the CWS cookie utility singleton and a page title to the inherited CookieUtilsServlet
 * page.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.security.cws.AbstractCookieUtils;
import cat.cis.tuf.common.security.cws.CWSCookieUtils;

public class CWSCookieUtilsServlet extends CookieUtilsServlet
{
	protected AbstractCookieUtils getCookieUtils()
	{
		return CWSCookieUtils.getInstance();	
	}
	
	protected String getTitle()
	{
		return "CWS Cookie Utils Servlet";	
	}
}
