/*
 * Edits how an HttpURLTest judges and handles its response: the data-set count, three optional
 * handler names and the success conditions. Success conditions come from indexed "condition"
 * fields holding numeric codes. GET redisplays them and can add one with the default success code
 * or remove one by index. POST replaces the test's criteria with the submitted conditions and
 * saves the whole root suite.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.HttpURLTest;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestSuccessCondition;
import cat.cis.tuf.server.tools.webtest.model.TestSuccessCriteria;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;

import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URLEditResponseServlet
    extends TestServlet
{


    private void addCondition( HttpServletRequest req )
    {
        Vector conditions = getConditionVector( req );
        // A new row starts with HttpURLTest's default success code and goes after the conditions
        // already on the page.
        conditions.addElement( new TestSuccessCondition(
            HttpURLTest.getDefaultSuccessCode() ) );
        req.setAttribute( "conditions", conditions.iterator() );
    }

    private void deleteCondition( HttpServletRequest req )
    {
        // The delete index comes from "itemNo". An out-of-range value makes removeElementAt throw,
        // and doGet reports that as a fatal event.
        int condNo = Integer.decode( req.getParameter( "itemNo" ) ).
            intValue();
        Vector conditions = getConditionVector( req );
        conditions.removeElementAt( condNo );
        req.setAttribute( "conditions", conditions.iterator() );
    }

    protected void doGet( HttpServletRequest req, HttpServletResponse res, AbstractComponent component )
        throws TestException
    {
        HttpURLTest urlTest = (HttpURLTest)component;
        String operation = req.getParameter( "operation" );
        if ( operation == null )
        {
            // Without an operation the conditions come from the model and numDisplays is -1.
            // Otherwise the submitted count is lowered by one, so 1 becomes 0.
            req.setAttribute( "numDisplays", new Integer( -1 ) );
            req.setAttribute( "conditions", urlTest.getSuccessCriteria().
                getConditionIterator() );
        }
        else
        {
            int numDisplays = Integer.decode( req.getParameter( "numDisplays" ) ).
                intValue();
            req.setAttribute( "numDisplays", new Integer( numDisplays - 1 ) );
            if ( operation.equals( "new" ) )
            {
                addCondition( req );
            }
            else if ( operation.equals( "delete" ) )
            {
                deleteCondition( req );
            }
        }
        super.doGet( req, res, component );
    }

    protected void doPost( HttpServletRequest req, HttpServletResponse res, AbstractComponent component )
        throws TestException
    {
        HttpURLTest urlTest = (HttpURLTest)component;
        // A non-numeric or missing "dataSets" value makes the Integer constructor throw, and
        // doPost reports that as a fatal event.
        urlTest.setNumberDataSets( new Integer(
            req.getParameter( "dataSets" ) ) );
        String dataHandler = req.getParameter( "dataHandler" );
        // A blank handler field is stored as null; the same applies to the two handler fields that
        // follow.
        if ( dataHandler.trim().equals( "" ) )
        {
            dataHandler = null;
        }
        urlTest.setDataHandler( dataHandler );
        String resultHandler = req.getParameter( "resultHandler" );
        if ( resultHandler.trim().equals( "" ) )
        {
            resultHandler = null;
        }
        urlTest.setResultHandler( resultHandler );
        String resultDataHandler = req.getParameter( "resultDataHandler" );
        if ( resultDataHandler.trim().equals( "" ) )
        {
            resultDataHandler = null;
        }
        urlTest.setResultDataHandler( resultDataHandler );

        // A fresh criteria object replaces the old one, so conditions left out of the form are
        // removed rather than merged.
        urlTest.setSuccessCriteria( new TestSuccessCriteria() );
        req.getParameterValues( "condition" );
        Iterator iterator = getConditionVector( req ).iterator();
        TestSuccessCondition cond = null;
        while ( iterator.hasNext() )
        {
            cond = (TestSuccessCondition)iterator.next();
            urlTest.getSuccessCriteria().addCondition( cond );
        }
        req.setAttribute( "editLabel", "[Edit]" );
        req.setAttribute( "componentCache", req.getParameter( "componentCache" ) );
        // The root suite is saved so that the whole suite file holds the edited test.
        urlTest.getRootSuite().save();
        forwardRequest( WebTestProperties.getInstance().getProductRoot() + "/jsp/URLTest.jsp", req, res );
    }

    /**
     * Builds success conditions from the indexed condition parameters up to the first missing index.
     */
    private Vector getConditionVector( HttpServletRequest req )
    {
        Vector newCodes = new Vector();
        TestSuccessCondition cond = null;
        // Stops at the first missing index. Each value must parse as a decimal int, or the Integer
        // constructor throws NumberFormatException.
        for ( int i = 0; req.getParameter( "condition" + i ) != null; i++ )
        {
            cond = new TestSuccessCondition( new Integer( req.getParameter( "condition" + i ) ).intValue() );
            newCodes.addElement( cond );
        }
        return newCodes;
    }

    protected String getDefaultJspName()
    {
        return WebTestProperties.getInstance().getProductRoot() + "/jsp/URLTestEditResponse.jsp";
    }
}
