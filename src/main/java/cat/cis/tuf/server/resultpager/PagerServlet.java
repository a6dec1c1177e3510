/*
 * Turns to a requested page of an earlier result. The key from the request finds the PageIterator
 * that ResultServlet left in the session's "PIPages" table, and its current page is set. The
 * request then goes to the JSP path stored on that iterator.
 */
package cat.cis.tuf.server.resultpager;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PagerServlet extends HttpServlet
{

    public void doGet(HttpServletRequest req,HttpServletResponse res) throws ServletException,IOException
    {

        String requestedPageParam;
        int requestedPage;
        String PIKey;
        String JSPURL;

        // get parameter from JSP
        requestedPageParam = req.getParameter("reqestedpage");
        // A missing or non-numeric "reqestedpage" value throws NumberFormatException out of doGet.
        requestedPage = Integer.valueOf(requestedPageParam).intValue();

        // get request parameter from result set
        PIKey = req.getParameter("PIKey");
        req.setAttribute("PIKey",PIKey);

        // get pageIterator
        Hashtable PIPages = (Hashtable) req.getSession().getAttribute("PIPages");
        PageIterator pi = (PageIterator) PIPages.get(PIKey);
        // Pages are numbered from 1, matching ReusableIterator's position.
        pi.setCurrentNumber(requestedPage);

        // pass control to JSP
        JSPURL = pi.getJSPPath();
        req.getSession().setAttribute("resultpages",pi);
        getServletContext().getRequestDispatcher(JSPURL).forward(req,res);
    }
}
