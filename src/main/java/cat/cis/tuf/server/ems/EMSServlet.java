package cat.cis.tuf.server.ems;

import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.server.ems.xmlparser.ApplicationConfigFactory;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EMSServlet extends HttpServlet
{
	/**
	 * Passed to handleException for every failure in doPost.
	 */
	private static final int FAILED = 206;
	
	/**
	 * Construct servlet.
	 */
	public EMSServlet()
	{
	}
	
	/**
	 * The handler for GET requests
	 *
	 * @param req  the request object
	 * @param res  the response object
	 * @throws javax.servlet.ServletException if a problem occurs processing the request
	 * @throws java.io.IOException            if a writer could not be retrieved
	 */
	public void doGet( HttpServletRequest req, HttpServletResponse res ) throws ServletException, IOException
	{
		/*
		 * pass this request to the jsp
		 */
		getServletContext().getRequestDispatcher( getJspName() ).forward( req, res );
	}
	
	/**
	 * The handler for POST requests
	 *
	 * @param req  the request object
	 * @param res  the response object
	 * @throws javax.servlet.ServletException if a problem occurs processing the request
	 * @throws java.io.IOException            if a writer could not be retrieved
	 */
	public void doPost( HttpServletRequest req, HttpServletResponse res ) throws ServletException, IOException
	{
		String xmlFileName = req.getParameter( "xmlFileName" );
		Properties properties = new Properties( TUFServerUtil.getInstance().getProperties( "ems" ) );
		properties.getProperty("XMLPath");
		if ( xmlFileName != null && !xmlFileName.equals( "" ) )
		{
		    
			// The submitted name is appended to the config path exactly as given.
			File xmlFile  = new File( ApplicationManager.getInstance().getConfigPath() + xmlFileName );
			Application app = null;
			
			// The name must resolve to a regular file whose canonical path lies inside the config
			// directory. The trailing separator stops a sibling directory that shares the prefix
			// from passing, and so are names that climb out with "..".
			if( xmlFile.isFile() && xmlFile.getCanonicalPath().startsWith(
					new File( ApplicationManager.getInstance().getConfigPath() ).getCanonicalPath() + File.separator ) )
			{
				try
				{
					// If parsing fails, the failure is reported and the method returns before
					// anything is registered.
					app = ApplicationConfigFactory.getCurrent().getConfig( xmlFile.toString(), 0 );
				}
				catch (Exception e)
				{
                    WarningEvent ev = new WarningEvent( "tuf", 0, getClass().getName(), "execute",
                                        "Exception: EMS failed to register file "
                                        + xmlFileName + "." + "e=" + e );
                    TUFServerUtil.getInstance().handleException( res, ev, FAILED );
                    return;
                }
				
				ApplicationManager.getInstance().register( app );
				// After a successful registration, the same JSP as for GET is shown.
				doGet( req, res );
			}
			else
			{
				WarningEvent ev = new WarningEvent( "tuf", 0, getClass().getName(), "execute",
								 "Exception: EMS failed to register file " + xmlFileName + "." );
				TUFServerUtil.getInstance().handleException( res, ev, FAILED );
			}
		}
		else
		{
			WarningEvent ev = new WarningEvent( "tuf", 0, getClass().getName(), "execute",
							 "Exception: An invalid file name was entered." );
			TUFServerUtil.getInstance().handleException( res, ev, FAILED );
		}
	}
	
	public String getJspName()
	{
		return "/tuf/ems/register.jsp";
	}
}
