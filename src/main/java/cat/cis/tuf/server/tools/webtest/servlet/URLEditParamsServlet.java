/*
 * Edits the URL parameters of an HttpURLTest through indexed paramName/paramValue form fields. GET
 * redisplays the list and can add a default entry or remove one by index without touching the
 * model. POST replaces the test's parameters with the submitted list and saves the whole root
 * suite.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.HttpURLTest;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.URLParameter;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;

import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URLEditParamsServlet
    extends TestServlet
{


    /**
     * The list is rebuilt from the submitted fields, so any edits already made on the page are
     * kept and the new entry is appended at the end.
     */
    public void addParameter( HttpServletRequest req )
    {
        Vector parameters = getParameterVector( req );
        parameters.addElement( new URLParameter( "new name", "new value" ) );
        req.setAttribute( "parameters", parameters.iterator() );
    }

    public void deleteParameter( HttpServletRequest req )
    {
        // Integer.decode also accepts hex and octal forms. An index outside the rebuilt list makes
        // removeElementAt throw, and doGet reports that as a fatal event.
        int parmNo = Integer.decode( req.getParameter( "deleteParam" ) ).
            intValue();
        Vector parameters = getParameterVector( req );
        parameters.removeElementAt( parmNo );
        req.setAttribute( "parameters", parameters.iterator() );
    }

    protected void doGet( HttpServletRequest req, HttpServletResponse res, AbstractComponent component )
        throws TestException
    {
        String operation = req.getParameter( "operation" );
        if ( operation == null )
        {
            // Without an operation the list comes from the model and numDisplays starts at -1.
            // Each add or delete round trip lowers the submitted count by one, so a posted 3
            // becomes 2.
            req.setAttribute( "numDisplays", new Integer( -1 ) );
            req.setAttribute( "parameters", ( (HttpURLTest)component ).getParameterIterator() );
        }
        else
        {
            int numDisplays = Integer.decode( req.getParameter( "numDisplays" ) ).
                intValue();
            req.setAttribute( "numDisplays", new Integer( numDisplays - 1 ) );
            if ( operation.equals( "new" ) )
            {
                addParameter( req );
            }
            else if ( operation.equals( "delete" ) )
            {
                deleteParameter( req );
            }
        }
        super.doGet( req, res, component );
    }

    protected void doPost( HttpServletRequest req, HttpServletResponse res, AbstractComponent component )
        throws TestException
    {
        HttpURLTest urlTest = (HttpURLTest)component;
        // All existing parameters are cleared first, so entries missing from the form are dropped
        // rather than merged.
        urlTest.removeAllParameters();
        Iterator iterator = getParameterVector( req ).iterator();
        URLParameter param = null;
        while ( iterator.hasNext() )
        {
            param = (URLParameter)iterator.next();
            urlTest.addParameter( param );
        }
        String objectFile = req.getParameter( "objectFile" );
        // A blank object file field is stored as null rather than as whitespace.
        if ( objectFile.trim().equals( "" ) )
        {
            objectFile = null;
        }
        urlTest.setSerializedObjectFile( objectFile );
        req.setAttribute( "editLabel", "[Edit]" );
        req.setAttribute( "componentCache", req.getParameter( "componentCache" ) );
        // Saving goes through the root suite, so the whole suite that contains this test is
        // written.
        urlTest.getRootSuite().save();
        forwardRequest( WebTestProperties.getInstance().getProductRoot() + "/jsp/URLTest.jsp", req, res );
    }

    protected String getDefaultJspName()
    {
        return WebTestProperties.getInstance().getProductRoot() + "/jsp/URLTestEditParameters.jsp";
    }

    /**
     * Collects the indexed paramName/paramValue pairs up to the first missing index.
     */
    private Vector getParameterVector( HttpServletRequest req )
    {
        Vector parameters = new Vector();
        URLParameter param = null;
        // Stops at the first missing index. With paramName0, paramName1 and paramName3 sent, only
        // the first two are returned. A missing paramValue gives a parameter with a null value.
        for ( int i = 0; req.getParameter( "paramName" + i ) != null; i++ )
        {
            param = new URLParameter( req.getParameter( "paramName" + i ),
                req.getParameter( "paramValue" + i ) );
            parameters.addElement( param );
        }
        return parameters;
    }
}
