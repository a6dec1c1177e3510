/*
 * Renders an HTML status page for the CWS subject cache: current time, inception date, size, a
 * table of counts per statistic name over several time windows, and the provider's configuration.
 * The page ends with a form that posts a new maximum capacity back to the same servlet. doPost
 * applies the capacity only when it parses to a value from 1 to Integer.MAX_VALUE - 1, logs any
 * failure, and then calls doGet, so every request ends with the page showing the cache's current
 * state.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.TUFServerUtil;
import cat.cis.tuf.sys.common.cache.CacheProvider;
import cat.cis.tuf.sys.common.histogram.TimeBasedHistogram;
import cat.cis.tuf.sys.common.security.CWSSubjectCache;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CWSSubjectCacheServlet extends HttpServlet
{
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		PrintWriter out = res.getWriter();
		res.setContentType("text/html");
		
		final String rootURI = TUFServerUtil.getInstance().getRootURI();
		
		out.println("<HTML><HEAD><TITLE>CWS Subject Cache Servlet</TITLE></HEAD>");
		out.println("<BODY>");

		out.println("<P align=\"center\"><B><FONT size=\"+2\">CWS Subject Cache</FONT></B></P>");
		
		out.println("<P><h2>Current Date: </h2>" + formatDate(System.currentTimeMillis()));
		
		CacheProvider cache = CWSSubjectCache.getInstance().getCacheProvider();
		
		out.println("<P><h2>CWS Subject Cache Statistics</h2>");
		out.println("<P>Inception Date = " + formatDate(cache.getCacheStats().getInceptionDate()));
		out.println("<P>Cache size = " + cache.getSize());
		
		out.println("<table border>");
		
		out.println("<tr>" +
			"<th>Type</th>" +
			"<th>Last 10 minutes</th>" +
			"<th>Last 30 minutes</th>" + 
			"<th>Last hour</th>" +
			"<th>Last 8 hours</th>" +
			"<th>Last 24 hours</th>" + 
			"<th>Average per hour</th>" +
			"<th>Total</th>" +
			"</tr>");
			
		// One table row is written per statistic name the cache stats report.
		Iterator it = cache.getCacheStats().getNameIterator();
		while(it.hasNext())
			printCacheStats(out, cache, (String) it.next());

		out.println("</table>");
		
		
		out.println("<P><h2>CWS Subject Cache Configuration</h2>");
		out.println("<P>Cache provider = " + cache);
		out.println("<P>Config settings = " + cache.getConfiguration());
		
		// The action repeats the root URI plus this servlet's path so the form posts back here and
		// reaches doPost.
		out.println("<FORM method=\"POST\" action=\"" + rootURI + req.getServletPath() + "\">New capacity: ");
		out.println("<INPUT size=\"30\" type=\"text\" name=\"maxCapacity\"> ");
		out.println("<INPUT type=\"submit\" value=\"Set\"></FORM>");
		
		out.println("</BODY>");
		out.println("</HTML>");
		
		out.flush();
		out.close();
	}
	
	private String formatDate(long date)
	{
		// LONG date and time styles in the server's default locale.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
		return df.format(new Date(date));
	}
	
	private void printCacheStats(PrintWriter out, CacheProvider cache, String type)
	{
		TimeBasedHistogram stat = cache.getCacheStats().getHist(type);

		out.println("<tr><td>" + type + "</td>");
		// Window lengths are in milliseconds and match the header columns: 600000 is 10 minutes,
		// 1800000 is 30 minutes, 3600000 one hour, 28800000 eight hours, 86400000 twenty-four
		// hours.
		out.println("<td>" + stat.getCount(600000L) + "</td>");
		out.println("<td>" + stat.getCount(1800000L) + "</td>");
		out.println("<td>" + stat.getCount(3600000L) + "</td>");
		out.println("<td>" + stat.getCount(28800000L) + "</td>");
		out.println("<td>" + stat.getCount(86400000L) + "</td>");
		// Fills the "Average per hour" column.
		out.println("<td>" + formatDouble(stat.calcAverage(3600L)) + "</td>");
		out.println("<td>" + stat.getTotal() + "</td>");
		out.println("</tr>");
	}

	public String formatDouble(double dbl)
	{
		// Groups thousands, keeps two decimals and at least one integer digit, e.g. 1234.5 becomes
		// "1,234.50" and 0.5 becomes "0.50".
		DecimalFormat df = new DecimalFormat("###,###,##0.00");
		return df.format(dbl);
	}
	
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		String maxCapacity = req.getParameter("maxCapacity");
		
		try
		{
			// A missing or non-numeric value throws NumberFormatException, which the catch below
			// logs.
			int newCapacity = Integer.parseInt(maxCapacity);
			// Zero and negatives are ignored without a message; the upper bound also excludes
			// Integer.MAX_VALUE itself.
			if(newCapacity > 0 && newCapacity < Integer.MAX_VALUE)
			{
				CWSSubjectCache.getInstance().getCacheProvider().setMaxCapacity(newCapacity);
			}
		}
		catch(Throwable t)
		{
			// The failure is only logged; the user sees the page redrawn with the old capacity.
			new FatalEvent(
				"tuf",
				0,
				getClass().getName(),
				"doPost",
				"Exception setting new cache capacity ='" + maxCapacity + "'",
				t);
		}
		
		doGet(req, res);
	}
}
