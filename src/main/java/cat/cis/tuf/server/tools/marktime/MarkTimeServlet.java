package cat.cis.tuf.server.tools.marktime;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Installation verification of the mark time service: shows the mark timer that the service
 * set up, the log streams it writes to and the data it writes.
 *
 */
public class MarkTimeServlet
  extends HttpServlet
{
    /**
     * Starts as a NullMarkTimer, so the page can be shown before the service sets a timer.
     */
    private static MarkTimer implementation = new NullMarkTimer();

/** Sets the mark timer that the service schedules.
 *
 * @param timer the mark timer.
 */
  public static void setImplementation(MarkTimer timer)
  {
    // A null timer makes every later doGet fail with a NullPointerException.
    implementation = timer;
  }//setImplementation()


  public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    // Read once, so the whole page describes one timer even if setImplementation runs meanwhile.
    MarkTimer timer = implementation;
    res.setContentType("text/html");
    PrintWriter out = res.getWriter();
    out.println("<HTML><HEAD><TITLE>Mark Time Service</TITLE></HEAD><BODY>");
    out.println("<H1>Mark Time Service</H1>");
    out.println("<P>Implementation: " + timer.getClass().getName());
    out.println("<BR>stdout: " + timer.getStdOut());
    out.println("<BR>stderr: " + timer.getStdErr());
    out.println("<P>Data written:<PRE>" + timer.getData() + "</PRE>");
    out.println("</BODY></HTML>");
    out.close();
  }//doGet()

}//MarkTimeServlet
