/*
 * Serves a page showing the smaller of two integers, as returned by the Min transaction. The
 * request supplies the numbers along with the host, port, datastore, user and password passed to
 * MinInterface.
 */
package cat.cis.tuf.server.tools.webtest.testservlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MinServlet extends HttpServlet {

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        res.setContentType("text/html");
        PrintWriter out = res.getWriter();

        //Get the two numbers and the IMS host from the http request
        int number1 = Integer.parseInt(req.getParameter("number1"));
        // A missing or non-numeric parameter makes parseInt throw NumberFormatException before any
        // HTML is written.
        int number2 = Integer.parseInt(req.getParameter("number2"));
        int port = Integer.parseInt(req.getParameter("port"));

        //Run the Min transaction through its interface
        int min;
        try {
            min = new MinInterface().getMin(number1, number2, req.getParameter("host"), port,
                req.getParameter("datastore"), req.getParameter("user"), req.getParameter("password"));
        } catch (Exception e) {
            // Any failure of the transaction call is rethrown as a ServletException, before
            // anything has been printed.
            throw new ServletException(e);
        }

        // Generate the html page
        out.println("<HTML><HEAD><TITLE>MIN</TITLE></HEAD>");
        out.println("<BODY>");
        out.println("<P><B><FONT size=\"+2\">IMS Min Transaction</FONT></B></P>");
        out.println("<P>Numbers: " + number1 + ", " + number2 + "</P>");
        out.println("<P>Min: " + min + "</P>");
        out.println("</BODY></HTML>");
    }
}
