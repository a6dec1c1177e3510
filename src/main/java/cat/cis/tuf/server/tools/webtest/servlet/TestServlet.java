/*
 * Base servlet for the web test tool that looks up one component in a tree cached in the HTTP
 * session and hands it to a subclass hook. The session attribute to read comes from the
 * "componentCache" parameter and the component to find comes from the "key" parameter. On GET it
 * stores the component as a request attribute, sets no-cache headers and forwards to a JSP picked
 * from the query string. On POST it stores the component and calls a hook that does nothing by
 * default. Any failure is turned into a logged event and passed to TUFServerUtil for error
 * handling.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.Counter;
import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.KeyFindStrategy;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestFatalEvent;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class TestServlet
    extends TUFJspServlet
{

    /**
     * The attribute and header steps run before the hook so that the JSP reached by the forward
     * can read them.
     */
    public void doGet( HttpServletRequest req, HttpServletResponse res )
        throws ServletException, IOException
    {
        try
        {
            AbstractComponent component = getComponent( req );
            if ( component != null )
            {
                setGetRequestAttributes( req, res, component );
                setGetResponseAttributes( req, res );
                doGet( req, res, component );
            }
        }
        catch ( TestException e )
        {
            // A TestException already carries its event and only needs a request id; any other
            // exception is wrapped in a FatalEvent holding the exception text.
            TUFServerUtil.getInstance().handleException(
                getServletContext(), req, res,
                e.log( getRequestId() ) );
        }
        catch ( Exception ex )
        {
            TUFServerUtil.getInstance().handleException(
                getServletContext(), req, res,
                new FatalEvent( WebTestProperties.getInstance().getLogAppId(),
                    getRequestId(),
                    "AbstractTestServlet", "doGet",
                    "For more information click details.  Exception: " + ex, ex ) );
        }
    }

    /**
     * Default GET hook: parses the raw query string into a table and forwards to the page that
     * getJSPName chooses from it. Subclasses set their own attributes first and then call this.
     */
    protected void doGet( HttpServletRequest req, HttpServletResponse res, AbstractComponent component )
        throws TestException
    {
        Hashtable ht = parseParameters( req.getQueryString() );
        forwardRequest( getJSPName( ht ), req, res );
    }

    /**
     * Unlike GET, POST sets no no-cache headers, and the default hook writes nothing, so a
     * subclass must forward or write a response itself.
     */
    public void doPost( HttpServletRequest req, HttpServletResponse res )
        throws ServletException, IOException
    {
        try
        {
            AbstractComponent component = getComponent( req );
            if ( component != null )
            {
                req.setAttribute( "component", component );
                doPost( req, res, component );
            }
        }
        catch ( TestException e )
        {
            TUFServerUtil.getInstance().handleException(
                getServletContext(), req, res,
                e.log( getRequestId() ) );
        }
        catch ( Exception ex )
        {
            TUFServerUtil.getInstance().handleException(
                getServletContext(), req, res,
                new FatalEvent( WebTestProperties.getInstance().getLogAppId(),
                    getRequestId(),
                    "AbstractTestServlet", "doPost",
                    "Encountered exception.  For more information click details.", ex ) );
        }
    }

    protected void doPost( HttpServletRequest req, HttpServletResponse res, AbstractComponent component )
        throws TestException
    {
    }

    /**
     * Any forwarding failure becomes a TestException naming the target, so the TestException
     * branch of doGet or doPost reports it.
     */
    protected void forwardRequest( String target, HttpServletRequest req, HttpServletResponse res )
        throws TestException
    {
        try
        {
            forward( target, req, res );
        }
        catch ( Exception e )
        {
            throw new TestException( new TestFatalEvent(
                "AbstractTestServlet",
                "forward",
                "Unable to forward to: " + target + " Exception: " + e, e ) );
        }
    }

    /**
     * A missing "key" parameter ends the request with a fatal event; otherwise the lookup is
     * delegated to the overridable two-argument form.
     */
    private AbstractComponent getComponent( HttpServletRequest req )
        throws TestException
    {
        String key = getComponentKey( req );
        if ( key == null )
        {
            throw new TestException( new TestFatalEvent( "AbstractTestServlet",
                "getComponent",
                "Unable to locate component, key is null." ) );
        }
        else
        {
            return getComponent( req, key );
        }
    }

    /**
     * Looks up the component with the given key below the root component
     * cached in the session.
     */
    protected AbstractComponent getComponent( HttpServletRequest req, String key )
        throws TestException
    {
        HttpSession session = req.getSession( true );
        AbstractComponent root = (AbstractComponent) session.getAttribute( getComponentCacheName( req ) );
        // Only the first match from the find iterator is used. createChildren runs before the
        // component is returned, so callers get it with its children already built.
        Iterator results = root.find( new KeyFindStrategy( key ) );
        AbstractComponent component = null;
        if ( results.hasNext() )
        {
            component = (AbstractComponent) results.next();
            component.createChildren();
            return component;
        }
        else
        {
            throw new TestException( new TestFatalEvent( "AbstractTestServlet",
                "getComponent", "Unable to locate component key: " + key ) );
        }
    }

    protected String getComponentCacheName( HttpServletRequest req )
    {
        return req.getParameter( "componentCache" );
    }

    protected String getComponentKey( HttpServletRequest req )
    {
        return req.getParameter( "key" );
    }

    /**
    * A null return value indicates that subclasses must override this method.
    */
    protected String getDefaultJspName()
    {
        return null;
    }

    /**
     * Each call takes a new number from Counter, so the id is drawn when a failure is logged and
     * not when the request starts.
     */
    protected int getRequestId()
    {
        return Counter.getNext();
    }

    /**
     * Checks child0 to child(numberChildren-1) and skips indexes that are absent instead of
     * stopping at them. For example, with numberChildren 3 and only child0 and child2 sent, the
     * result holds those two values in that order. Zero or a negative count gives an empty Vector.
     */
    protected Vector getSelectedKeys( HttpServletRequest req, int numberChildren )
    {
        Vector keys = new Vector();
        int i = 0;
        String key = null;
        for ( i = 0; i < numberChildren; i++ )
        {
            key = req.getParameter( "child" + i );
            if ( key != null )
            {
                keys.addElement( key );
            }
        }
        return keys;
    }

    protected void setGetRequestAttributes( HttpServletRequest req, HttpServletResponse res, AbstractComponent component )
    {
        req.setAttribute( "component", component );
    }

    protected void setGetResponseAttributes( HttpServletRequest req, HttpServletResponse res )
    {
        res.setHeader( "Cache-Control", "no-cache" );
        res.setHeader( "Pragma", "no-cache" );
    }
}
