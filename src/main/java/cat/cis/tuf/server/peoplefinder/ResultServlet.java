/*
 * Builds the paged view of a people search. doGet takes the result Vector stored in the session
 * under "PFvector" and describes one display column per attribute of the session's PeopleSearch.
 * ResultHandler then sorts the results on the first attribute column and splits them into pages.
 * The resulting PageIterator is filed in a session Hashtable under a fresh counter key, and the
 * request is forwarded to the results JSP with that key, which PagerServlet uses to find the same
 * iterator again. Any exception along the way becomes a FatalEvent handed to TUFServerUtil instead
 * of a normal response.
 */
package cat.cis.tuf.server.peoplefinder;

import cat.cis.tuf.common.directory.Attribute;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.Counter;
import cat.cis.tuf.common.util.sorting.StringComparator;
import cat.cis.tuf.server.resultpager.ColumnSpec;
import cat.cis.tuf.server.resultpager.PageIterator;
import cat.cis.tuf.server.resultpager.PageSpec;
import cat.cis.tuf.server.resultpager.ResultHandler;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultServlet extends TUFJspServlet
{

    /**
     * Column 0 is a blank heading with no method, so it falls back to toString and has no
     * comparator. Each further column calls getProperty(attribute) on a result object and compares
     * the strings. One StringComparator and one parameter-type array are shared by every column.
     */
    private Vector createColumns(HttpServletRequest req)
    {
        StringComparator sc = new StringComparator();
        Vector vect = new Vector();
        Class[] parmTypes;
        
        parmTypes = new Class[] { Attribute.class }; 
        
        vect.addElement (new ColumnSpec("&nbsp;"));
        
        PeopleSearch ps = getPeopleSearch(req);
        Enumeration attributes = ps.getAttributes();
        Attribute attr = null;
        
        while (attributes.hasMoreElements()) {
            attr = (Attribute) attributes.nextElement();
            vect.addElement(new ColumnSpec(attr.getName(),sc,"getProperty",new Object[] { attr }, parmTypes));
        }
        
        return vect;
    }
    
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
    {
        try
        {
            Vector v = (Vector)req.getSession().getAttribute("PFvector");
            Vector colspecs = createColumns(req);
            PageSpec ps = new PageSpec(colspecs,getDefaultJspName());
            // Index 1 is the first attribute column, since index 0 is the blank one. If the search
            // has no attributes, the lookup in ResultHandler.sort throws and the catch below
            // handles it.
            ps.setSortColumn(1);
            ResultHandler handler = new ResultHandler (v,ps);
            PageIterator pages = handler.createPages();
            performTask(req, res, pages);
        }
        catch (Exception e)
        {
            int requestId = Counter.getNext();
            FatalEvent ev = new FatalEvent("tuf", requestId, this.getClass().getName(), "doGet","Error displaying results page", e.toString());
            TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
        }
    }
    
    public String getDefaultJspName()
    {
        return "/tuf/peoplefinder/results.jsp";
    }
    
    /**
    * Retrieves a people search from the current session.
    *
    * @param req the current <code>HttpServletRequest</code> object
    *
    * @return PeopleSearch an instance of <code>cat.cis.tuf.server.peoplefinder.PeopleSearch</code>
    */
    private PeopleSearch getPeopleSearch(HttpServletRequest req)
    {
        return (PeopleSearch)req.getSession().getAttribute("directory");
    }
    
    /**
    * Stores the page iterator in the session under a new key and forwards to the results JSP.
    */
    private void performTask(HttpServletRequest req, HttpServletResponse res, PageIterator pages) 
        throws ServletException, IOException
    {
        String PIKey = new Integer(Counter.getNext()).toString();
        Hashtable iterators = (Hashtable)req.getSession().getAttribute("PIPages");
        // The Hashtable is created on the first search of a session and written back each time, so
        // iterators from earlier searches stay reachable under their own keys.
        if (iterators == null){
            iterators = new Hashtable();
        }
        iterators.put(PIKey, pages);
        req.setAttribute("PIKey",PIKey);
        req.getSession().setAttribute("PIPages", iterators);
        getServletContext().getRequestDispatcher(getDefaultJspName()).forward(req, res);
    }
}
