/*
 * Settings a caller passes to ResultHandler: column specs, results JSP path, sort column index
 * into the column specs, and page size. ResultHandler copies these into the PageIterator it
 * builds.
 */
package cat.cis.tuf.server.resultpager;

import java.util.Vector;

public class PageSpec
{

    private final static int DEFAULT_OBJS_PER_PAGE = 50;

    protected Vector columnSpecs;

    /**
     * With the default of 50, 120 objects become pages of 50, 50 and 20, while 30 objects stay
     * together as one page.
     */
    protected int objectsPerPage = DEFAULT_OBJS_PER_PAGE;

    protected int sortColumn = 0;

    protected String jspPath;


    public PageSpec(Vector spec, String jsp)
    {
        setColumnSpecs(spec);
        setJspPath(jsp);
    }

    public Vector getColumnSpecs()
    {
        return columnSpecs;
    }

    public String getJspPath()
    {
        return jspPath;
    }

    public int getObjectsPerPage()
    {
        return objectsPerPage;
    }

    public int getSortColumn()
    {
        return sortColumn;
    }

    protected void setColumnSpecs(Vector newColumnSpecs)
    {
        columnSpecs = newColumnSpecs;
    }

    protected void setJspPath(String newJspPath)
    {
        jspPath = newJspPath;
    }

    public void setObjectsPerPage(int newObjectsPerPage)
    {
        objectsPerPage = newObjectsPerPage;
    }
    
    public void setSortColumn(int newSortColumn)
    {
        sortColumn = newSortColumn;
    }
}
