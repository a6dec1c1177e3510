/*
 * Serves the error page. It takes the ServletException left in the ErrorReport request attribute
 * and wraps it in a decorator carrying the contact text. The decorator is stored in the session as
 * error, and the configured JSP is included to render it. The JSP names and contact text are
 * static fields set from init parameters and read by getConfigItems, so every instance shares them
 * and the last init to run decides their values.
 */
package cat.cis.tuf.server.errorhandler;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ErrorHandler extends cat.cis.tuf.server.util.TUFJspServlet
{
	private static String JspName = null;
	private static String DetailsJspName = null;
	private static String ContactInfo   = "No contact information available.";
	private static final String DEFAULT_JSP = "/tuf/errorhandler/error.jsp";
	private static final String DEFAULT_DETAILS_JSP = "/tuf/errorhandler/details.jsp";

	public ErrorHandler()
	{
		super();
	}
	
	/**
	 * Before any init has run, the JSP names fall back to the defaults and the contact text to its
	 * built-in message.
	 */
	protected static Collection getConfigItems()
	{
		Vector v = new Vector();
		v.add( new ConfigurationItem( "ContactInfo", ContactInfo ) );
		v.add( new ConfigurationItem( "Main JSP",
									  JspName != null ? JspName : DEFAULT_JSP ) );
		v.add( new ConfigurationItem( "Detail JSP",
									  DetailsJspName != null ?
									  DetailsJspName : DEFAULT_DETAILS_JSP ) );
		return v;
	}
	
	public void doGet( HttpServletRequest req, HttpServletResponse res ) throws ServletException, IOException
	{
		try
		{
			ServletException se = ( ServletException ) req.getAttribute( "ErrorReport" );
			
			// A request that reaches the page without a stored error still renders, using a
			// placeholder exception.
			if ( se == null )
				se = new ServletException( "No error available." );
			
			ServletErrorDecorator decorator = TUFServerUtil.getInstance().getServletErrorDecorator( se );
			decorator.setContactInfo( ContactInfo );
			HttpSession session = req.getSession();
			session.setAttribute( "error", decorator );
			req.setAttribute( "detailsJspName", DetailsJspName );
			include( JspName, req, res );
		}
		catch ( Exception e )
		{	
			// Exceptions are logged but not rethrown, so the client may receive an empty or
			// partial page.
			new FatalEvent( "tuf", 0, "ErrorHandler", "doGet",
							"An unhandled exception has occurred.  Exception = " + e.toString() );
		}
	}
	
	public void doPost( HttpServletRequest req, HttpServletResponse res ) throws ServletException, IOException
	{
		doGet( req, res );
	}
	
	private String getDefaultDetailsJspName()
	{
		return DEFAULT_DETAILS_JSP;
	}
	
	protected String getDefaultJspName()
	{
		return DEFAULT_JSP;
	}

	public void init() throws ServletException
	{
		super.init();

		String s = getInitParameter( "jspName" );
		JspName = s == null ? getDefaultJspName() : s;
		
		s = getInitParameter( "contactInfo" );
		// Without a contactInfo parameter the previous value is kept rather than reset.
		if ( s != null )
			ContactInfo = s;
			
		s = getInitParameter( "detailsJspName" );
		DetailsJspName = s == null ? getDefaultDetailsJspName() : s;
	}
	
}
