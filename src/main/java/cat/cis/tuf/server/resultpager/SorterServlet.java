package cat.cis.tuf.server.resultpager;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class provides a servlet allowing sorting to occur for a specified PageIterator
 */
public class SorterServlet extends HttpServlet
{
  /**
   * Re-pages the stored PageIterator under PIKey by the requested column and forwards to its JSP.
   * Any failure, including a missing or non-numeric column or an unknown PIKey, goes to
   * handleException.
   */
  public void doGet( HttpServletRequest req, HttpServletResponse res )
    throws ServletException, IOException
  {
    try
    {
      int col = new Integer( req.getParameter( "column" ) ).intValue();
      String PIKey = req.getParameter( "PIKey" );
      req.setAttribute( "PIKey", PIKey );

      Hashtable PIPages = (Hashtable)req.getSession().getAttribute( "PIPages" );
      PageIterator pi = (PageIterator)PIPages.get( PIKey );

      int previousColumn = pi.getSortColumn();
      // reset all of the columns if the previous column to sort by is different
      // otherwise, toggle the sort direction to descending/ascending/descending
      if ( previousColumn != col )
      {
        resetSpecs( pi );
      }
      else
      {
        // col is used directly as a zero-based index into the columns; an out-of-range value
        // throws and is handled below.
        ColumnSpec cs = (ColumnSpec)pi.getColumns().elementAt( col );
        if ( cs.getSortDirection() )
        {
          cs.setSortDirection( false );
        }
        else
        {
          cs.setSortDirection( true );
        }
      }

      // Objects come out in their current page order; the new pages are rebuilt from this single
      // list.
      Vector newVect = getAllResults( pi );

      PageSpec ps = new PageSpec( pi.getColumns(), pi.getJSPPath() );
      ps.setObjectsPerPage( pi.getElementAt( 1 ).getSize() );
      ps.setSortColumn( col );

      ResultHandler rh = new ResultHandler( newVect, ps );
      PageIterator newPI = rh.createPages();
      newPI.setJSPPath( pi.getJSPPath() );
      // Recorded so the next request can tell whether the same column was clicked again.
      newPI.setSortColumn( col );

      // Replaces the old iterator under the same key, so later requests page through the re-sorted
      // result.
      PIPages.put( PIKey, newPI );
      req.getSession().setAttribute( "PIPages", PIPages );

      getServletContext().getRequestDispatcher( newPI.getJSPPath() ).forward( req, res );
    }
    catch ( Exception e )
    {
      FatalEvent ev = new FatalEvent( "tuf", 0, "SorterServlet", "doGet", "An unexpected exception has occurred:", e );
      TUFServerUtil.getInstance().handleException( getServletContext(), req, res, ev );
    }
  }


  /**
   * Gets all results.
   * @param pages a PageIterator containing all of the sortable pages
   * @return Vector containing all of the objects contained in all of the pages
   */
  protected Vector getAllResults( PageIterator pages )
  {
    Vector vect = new Vector();
    ObjectIterator page = null;
    Enumeration objs = null;
    Enumeration elements = pages.getElements();
    while ( elements.hasMoreElements() )
    {
      page = (ObjectIterator)elements.nextElement();
      objs = page.getElements();
      while ( objs.hasMoreElements())
      {
        vect.addElement( objs.nextElement() ); 
      }
    }
    return vect;
  }


  /**
   * Sets sort direction to ascending(default) for each column specification.
   * @param pi the PageIterator containing the ColumnSpecs to change
   * @return PageIterator with sort directions changed
   */
  protected PageIterator resetSpecs( PageIterator pi )
  {
    ColumnSpec spec = null;
    Enumeration enumeration = pi.getColumns().elements();
    while ( enumeration.hasMoreElements() )
    {
      spec = (ColumnSpec)enumeration.nextElement();
      spec.setSortDirection( true );
    }
    return pi;
  }
}
