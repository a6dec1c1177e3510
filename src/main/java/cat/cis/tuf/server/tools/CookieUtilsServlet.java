package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.security.cws.AbstractCookieUtils;
import cat.cis.tuf.server.util.TUFServerUtil;
import cat.cis.tuf.server.util.WebSphereTUFServerUtil;
import cat.cis.tuf.sys.common.cache.CacheProvider;
import cat.cis.tuf.sys.common.histogram.TimeBasedHistogram;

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

//===========================================================================
/**
 * The <code>CookieUtilsServlet</code> class is a utilities servlet that
 * displays the cookiUtils implementation and cache statistics for 
 * debugging.
 *  
 */
public abstract class CookieUtilsServlet extends HttpServlet {
  //===========================================================================
/**
 * Returns the cookie utils implementation.
 * @return The cookie utils implementation.
 */ 
  protected abstract AbstractCookieUtils getCookieUtils();
  //===========================================================================
/**
 * Returns the servlet title.
 * @return The servlet title.
 */ 
  protected abstract String getTitle();
  //===========================================================================
/**
 * This method handles "GET" <code>http</code> requests and displays cookie utils 
 * statistics.
 *
 * @param req  The "GET" request object.
 * @param res  The "GET" response object.
 * @exception  ServletException  If an exception occurs Exception that interferes
 *                               with the servlet's normal operation
 */ 
  public void doGet(HttpServletRequest req, HttpServletResponse res) 
    throws ServletException, IOException {
    PrintWriter out = res.getWriter();
    res.setContentType("text/html");

    WebSphereTUFServerUtil.getInstance().getRootURI();
    String rootURI = TUFServerUtil.getInstance().getRootURI();

    out.println("<HTML><HEAD><TITLE>" +
                getTitle() +
                "</TITLE></HEAD>");
    out.println("<BODY>");
    out.println("<P align=\"center\"><B><FONT size=\"+2\">" +
                 "CWS Cookie Utils" +
                 "</FONT></B></P>");
    out.println("<P><h2>Current Date: </h2>" +
                formatDate(System.currentTimeMillis()));
    // The statistics are read from the live cache on every render, so each refresh shows current
    // counts.
    CacheProvider cache = getCookieUtils().getPersonCache();
    out.println("<P><h2>Person Cache Statistics</h2>");              
    out.println("<P>Inception Date = " + 
                formatDate(cache.getCacheStats().getInceptionDate()));
    out.println("<P>Cache size = " + cache.getSize());
    out.println("<table border>");
    out.println("<tr><th>Type</th>" +
                "<th>Last 10 minutes</th>" +
                "<th>Last 30 minutes</th>" +
                "<th>Last hour</th>" +
                "<th>Last 8 hours</th>" +
                "<th>Last 24 hours</th>" +
                "<th>Average per hour</th>" +
                "<th>Total</th></tr>");
      
    // The table gets one row per statistics name, in the order the iterator returns them.
    Iterator it = cache.getCacheStats().getNameIterator();     
    while (it.hasNext()) {
      printCacheStats(out, cache, (String)it.next());
    }      
      
    out.println("</table>");
    out.println("<P><h2>Person Cache Configuration</h2>");              
    out.println("<P>Cache provider = " + cache);
    out.println("<P>Config settings = " + cache.getConfiguration());

    // This form posts only maxCapacity. doPost applies it and then renders this page again.
    out.println("<FORM method=\"POST\" action=\"" + 
                rootURI + 
                req.getServletPath() +
                "\">New capacity: ");
    out.println("<INPUT size=\"30\" type=\"text\" name=\"maxCapacity\"> ");
    out.println("<INPUT type=\"submit\" value=\"Set\"></FORM>"); 

    out.println("<P><h2>Cookie Utils Implementation Classes</h2>");              
    out.println("<P>Cookie provider: " + getCookieUtils().getImpl());
    out.println("<P>Cookie consumer: " + getCookieUtils().getImpl().getConsumerName());
    out.println("<P>Cookie producer: " + getCookieUtils().getImpl().getProducerName());  
      
    out.println("<P><h2>Cookie Utils Verification</h2>");              
    out.println(
                "<FORM method=\"POST\" action=\"" + 
                rootURI + 
                req.getServletPath() +
                "\">Enter UID, PWD, and [HOST]: ");
    out.println("<INPUT size=\"10\" type=\"text\" name=\"uid\"> ");
    // The password type only hides the typed value on screen; the value still travels in the form
    // body.
    out.println("<INPUT size=\"10\" type=\"password\" name=\"pwd\"> ");
    out.println("<INPUT size=\"30\" type=\"host\" name=\"host\"> ");
    out.println("<INPUT type=\"submit\" value='Get Token'></FORM>");
      
      
  	// printCookie writes nothing unless both uid and pwd are non-empty, so a plain GET or a
  	// capacity POST shows no token section. Submitting the token form reaches here through doPost,
  	// which calls doGet.
  	printCookie(out, req.getParameter("uid"), req.getParameter("pwd"), 
  			  req.getParameter("host"), req.getRemoteAddr());
   
    out.println("</BODY>");
    out.println("</HTML>");
    out.flush();
    out.close();
  }
  //===========================================================================
/**
 * Formats the given long value as a date.
 * @param date The long value to be formated as a date.
 * @return the formated date.
 */
  private String formatDate( long date ) {
    // A new DateFormat is made on each call because DateFormat instances are not thread-safe and
    // this servlet serves concurrent requests. The output follows the JVM's default locale and
    // time zone.
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
    return df.format(new Date(date));
  } 
  //===========================================================================
/**
 * Prints a row in the cache stats table.
 * @param out The servlet output writer.
 * @param cache The cache provider.
 * @param type The cache stats event type.
 */
  private void printCacheStats(PrintWriter out, CacheProvider cache, String type) {
    TimeBasedHistogram stat = cache.getCacheStats().getHist(type);
    out.println("<tr><td>" + type + "</td>");
    // The windows are in milliseconds and match the headers: 600000 = 10 min, 1800000 = 30 min,
    // 3600000 = 1 h, 28800000 = 8 h and 86400000 = 24 h.
    out.println("<td>" + stat.getCount(600000L) + "</td>");
    out.println("<td>" + stat.getCount(1800000L) + "</td>"); 
    out.println("<td>" + stat.getCount(3600000L) + "</td>");
    out.println("<td>" + stat.getCount(28800000L) + "</td>");
    out.println("<td>" + stat.getCount(86400000L) + "</td>");
    out.println("<td>" + formatDouble(
            stat.calcAverage(3600L)) + "</td>"); 
    out.println("<td>" + stat.getTotal() + "</td>");
    out.println("</tr>");
  }
  //===========================================================================
/**
 * Formats the given double value.
 * @param value The double value to format.
 * @return the formated value.
 */
  public String formatDouble(double value) 
  {
     // The pattern gives grouping and exactly two decimals: 1234.5 gives "1,234.50" and 0.004
     // gives "0.00". The separators follow the default locale.
     DecimalFormat df = new DecimalFormat("###,###,##0.00"); 
     return df.format(value); 
  }
  //===========================================================================
/**
 * This method handles "POST" <code>http</code> requests and sets the
 * cache capacity for verification purposes.
 *
 * @param req  The "POST" request object.
 * @param res  The "POST" response object.
 * @exception  ServletException  If an exception occurs Exception that interferes
 *                               with the servlet's normal operation
 */
  public void doPost(HttpServletRequest req, HttpServletResponse res) 
    throws ServletException, IOException {
    String maxCapacity = req.getParameter("maxCapacity");    
    // A missing or empty value skips the update. This is the path taken when the token form posts
    // without maxCapacity.
    if (maxCapacity != null && maxCapacity.length() > 0) {
      try {
        int newCapacity = Integer.parseInt(maxCapacity);  
        // Only values from 1 to Integer.MAX_VALUE - 1 are applied; zero and negatives are ignored
        // without notice. Non-numeric or out-of-range text such as "3000000000" throws
        // NumberFormatException, which the catch absorbs.
        if ( (newCapacity > 0) && (newCapacity < Integer.MAX_VALUE) ) {
          getCookieUtils().getPersonCache().setMaxCapacity(newCapacity);
        }
      } catch (Throwable t) {
        // Request id 0 is used because this servlet takes no id from Counter.
        new FatalEvent(
            "tuf", 
            0, 
            this.getClass().getName(), 
            "doPost",
            "Exception setting new cache capacity ='" + maxCapacity + "'",
            t);
      }
    }
    // The status page is always rendered again after a POST, whether or not the capacity changed
    // or parsing failed.
    doGet(req, res);
  }
  //===========================================================================
/**
 * Prints the state of the cookie generated for the given uid, pwd and host.
 * @param out The servlet output stream.
 * @param uid The user's login.
 * @param pwd The user's password.
 * @param host The LDAP host to authenticate against.
 * @param remoteIP The remote ip making the request. 
 */
  private void printCookie(
                    PrintWriter out, 
                    String uid, 
                    String pwd, 
                    String host,
                    String remoteIP) {
    if (uid == null || uid.length() == 0) return;
    if (pwd == null || pwd.length() == 0) return;
    out.println("<P><h2>Get Token Results:</h2>");                                      
    try {
      String ssoCookie = null;
      // A blank host falls back to the default host, and that fallback is the host shown in the
      // results.
      if (host == null || host.length() == 0) host = getCookieUtils().getDefaultHost();
      ssoCookie = getCookieUtils().getSSOToken(uid, pwd, host, remoteIP);
      out.println("<P>Uid = " + escapeHtml(uid));  
      out.println("<P>LDAP host = " + escapeHtml(host));   
      out.println("<P>Client IP = " + remoteIP);               
      out.println("<P>SSOCookie = " + ssoCookie);
    } catch (Throwable t) {
      // getMessage may be null, in which case escapeHtml returns null and the page shows "null".
      out.println(
        "<P>Failed getting cookie for uid='" 
          + escapeHtml(uid) 
          + "' host='" 
          + escapeHtml(host)
          + "' clientIP='"
          + remoteIP
          + "', exception ="
        + escapeHtml(t.getMessage())); 
        out.println("<P>");
        new FatalEvent("tuf", 0, this.getClass().getName(), "printCookie", "Exception getting cookie for uid='" + uid + "'", t);
        out.println("<P>");
    }   
  }
  //===========================================================================
/**
 * Escapes the HTML special characters of the given text.
 * @param text The text to escape, may be null.
 * @return the escaped text, or null if the text is null.
 */
  private static String escapeHtml(String text) {
    if (text == null) return null;
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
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
}
