/*
 * Saves the main settings of an HttpURLTest from the posted form: execution type and control,
 * timeout, protocol, host, URI, request method, name and description. It then saves the whole root
 * suite and forwards to URLTest.jsp.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.HttpURLTest;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URLTestEditServlet
    extends AbstractNewServlet
{


    protected void doPost( HttpServletRequest req, HttpServletResponse res, AbstractComponent component )
        throws TestException
    {
        HttpURLTest urlTest = (HttpURLTest)component;
        urlTest.setExecutionType( req.getParameter( "executionType" ) );
        // "control" and "timeout" must parse as decimal numbers, or the Integer or Long
        // constructor throws NumberFormatException.
        urlTest.setExecutionControl( new Integer( req.getParameter( "control" ) ) );
        urlTest.setTimeout( new Long( req.getParameter( "timeout" ) ) );
        String protocol = req.getParameter( "protocol" );
        // Blank protocol and host are stored as null, while uri and requestMethod are stored
        // exactly as sent.
        if ( protocol.trim().equals( "" ) )
        {
            protocol = null;
        }
        urlTest.setProtocol( protocol );
        String host = req.getParameter( "host" );
        if ( host.trim().equals( "" ) )
        {
            host = null;
        }
        urlTest.setHost( host );
        urlTest.setUri( req.getParameter( "uri" ) );
        urlTest.setRequestMethod( req.getParameter( "requestMethod" ) );
        urlTest.setName( req.getParameter( "componentName" ) );
        urlTest.setDescription( req.getParameter( "componentDescription" ) );
        req.setAttribute( "editLabel", "[Edit]" );
        req.setAttribute( "componentCache", req.getParameter( "componentCache" ) );
        urlTest.getRootSuite().save();
        forwardRequest( WebTestProperties.getInstance().getProductRoot() + "/jsp/URLTest.jsp", req, res );
    }

    protected String getDefaultJspName()
    {
        return WebTestProperties.getInstance().getProductRoot() + "/jsp/URLTestEdit.jsp";
    }
}
