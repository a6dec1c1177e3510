/*
 * Shows a single URL test on GET through URLTest.jsp, using the component's getInstance() result
 * and passing the editLabel parameter through.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URLTestServlet
    extends TestServlet
{
    protected String getDefaultJspName()
    {
        return WebTestProperties.getInstance().getProductRoot() + "/jsp/URLTest.jsp";
    }

    protected void setGetRequestAttributes( HttpServletRequest req, HttpServletResponse res, AbstractComponent component )
    {
        // Stores component.getInstance() rather than the component that was looked up, and copies
        // editLabel as sent, or null if absent.
        super.setGetRequestAttributes( req, res, component.getInstance() );
        req.setAttribute( "editLabel", req.getParameter( "editLabel" ) );
    }
}
