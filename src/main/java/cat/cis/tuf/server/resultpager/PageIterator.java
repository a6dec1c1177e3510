/*
 * Holds every page of a result as ObjectIterators, plus the column specs, sort column and JSP path
 * the results page needs. Its 1-based current number, set by PagerServlet, picks the page shown.
 */
package cat.cis.tuf.server.resultpager;

import java.util.Vector;

/**
 * A ReusableIterator that contains Object Iterators.
 *
 */

public class PageIterator extends ReusableIterator
{

    private String jspPath;

    private Vector columns;

    private int sortColumn = 0;

    public Vector getColumns()
    {
        return columns;
    }

    public String getJSPPath()
    {
        return jspPath;
    }

    /**
     * Unlike getCurrent, the index here starts at 0, so page 1 is getObjectAt(0).
     */
    public Object getObjectAt(int requestedPage)
    {
        // An out-of-range index throws.
        return getVector().elementAt(requestedPage);
    }

    public int getSortColumn()
    {
        return sortColumn;
    }

    public void setColumns(Vector newColumns)
    {
        columns = newColumns;
    }

    public void setJSPPath(String newJSPPath)
    {
        jspPath = newJSPPath;
    }

    public void setSortColumn(int newSortColumn)
    {
        sortColumn = newSortColumn;
    }
}
