/*
 * A GET forwards to the JSP that getJSPName picks from the query parameters. A POST resets each
 * property file named by a "NAME" parameter through TUFUtils and writes one line per file saying
 * whether the reset worked, so one failing file does not stop the others.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.util.TUFUtils;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CachedPropertiesResetServlet
	extends TUFJspServlet
{
	//
	// **************************************************
	// SERVLET-DERIVED METHODS
	// **************************************************
	//
	
	
	public void doGet(HttpServletRequest req, HttpServletResponse res) 
		throws ServletException, IOException
	{		
		try
		{
			// Any failure while parsing or forwarding is passed to handleException.
			Hashtable ht = parseParameters(req.getQueryString());
			String jspName = getJSPName(ht);
			forward(jspName, req, res);
		}
		catch (Exception e)
		{
			FatalEvent ev = new FatalEvent(
			"tuf",
			0,
			"CachedPropertiesResetServlet",
			"doGet",
			"An unhandled exception has occurred.  Exception = " + e,
			e);
			TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
		}
	}
	
	public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException
	{
		PrintWriter out = res.getWriter();
		res.setContentType("text/html");
		out.println("<HTML><HEAD><TITLE>Property File Management</TITLE></HEAD>");
		out.println("<BODY>");
		
		out.println("<H1>Reset Cached Property File(s)</H1>");
		
		// Reload all selected files
		String[] files = req.getParameterValues("NAME");
		
		// With no NAME values the page holds only its heading.
		for (int i=0; files != null && i< files.length; i++)
		{
			try
			{
				// The start of the sentence is written before the reset is tried, and the finally
				// block ends it, giving e.g. "... was SUCCESSFULLY reset." or "... was NOT
				// reset.".
				out.println("<BR>Property file \"" + escapeHtml(files[i]) + "\" was" +
					"<FONT size=\"+2\"><B>");

				TUFUtils.getInstance().resetPropertyFile(files[i]);
				out.println(" SUCCESSFULLY ");
			}
			catch (Throwable t)
			{
				// Any Throwable, errors included, is shown as NOT with no detail.
				out.println(" NOT ");
			}
			finally 
			{
				out.println("</B></FONT>reset.");		
			}
		}
		
		out.println("</BODY>");
		out.println("</HTML>");
		out.flush();
		out.close();
	}
	
	// Escapes HTML special characters in request-supplied text.
	private static String escapeHtml(String text)
	{
		// Null is written as the text "null", the same as plain string concatenation would give.
		if (text == null)
			return "null";
		// Starts at the input length; the buffer grows when a character expands into an entity.
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				// E.g. a<b becomes a&lt;b.
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	protected String getDefaultJspName()
	{
		return "/tuf/tools/util/properties-manager.jsp";
	}
}
