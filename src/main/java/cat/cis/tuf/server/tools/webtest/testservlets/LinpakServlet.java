/*
 * Runs a Linpak benchmark of the requested problem size and returns the elapsed time, Mflop/s,
 * relative machine precision and a normalized residual as a plain HTML page.
 */
package cat.cis.tuf.server.tools.webtest.testservlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LinpakServlet extends HttpServlet {

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        // The content type is set before getWriter, because the response's character encoding is
        // fixed once the writer has been obtained.
        res.setContentType("text/html");
        PrintWriter out = res.getWriter();

        
        //Get the problem size from the http request and convert it to a primitive int
        String problemSize = req.getParameter("problemSize");
        int size;
        try {
            // parseInt also throws on a missing parameter (null), so both an absent value and one
            // such as "10.5" get a 400 response. Only the format is checked here, not the range.
            size = Integer.parseInt(problemSize);
        } catch (NumberFormatException e) {
            res.sendError(HttpServletResponse.SC_BAD_REQUEST, "The problem size (problemSize) must be a whole number.");
            return;
        }

        //Instantiate the Linpak algorithm class
        Linpak algorithm = new Linpak(size);

        // The benchmark finishes before any HTML is written, so the page only ever reports
        // completed results.
        algorithm.run();

        
        // Generate the html page
        out.println("<HTML><HEAD><TITLE>LINPAK</TITLE></HEAD>");
        out.println("<BODY>");
        out.println("<P><B><FONT size=\"+2\">LINPAK (Linear Algebra Package) Benchmark</FONT></B></P>");
        out.println("<P>Linpak problem size: " + size + "</P>");
        out.println("<P>Time in seconds: " + algorithm.getTime_result() + "</P>");
        out.println("<P>Mflop/s: " + algorithm.getMflops_result() + "</P>");
        out.println("<P>Relative machine precision: " + algorithm.getEps_result() + "</P>");
        out.println("<P>Solution correctness (>1 solution more likely incorrect): " + algorithm.getResidn_result() + "</P>");
        out.println("</BODY></HTML>");
    }
}
