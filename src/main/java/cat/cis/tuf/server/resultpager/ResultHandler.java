package cat.cis.tuf.server.resultpager;

import cat.cis.tuf.common.logging.FatalEvent;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The ResultHandler. This class handles all virtual result page requests. It
 * ultimately returns a page iterator to the class that makes the initial
 * requests.
 *
 */

public class ResultHandler
{

    // Vector that contains the initial list of search result objects
    private Vector initialObjectVector = null;

    // pages to return
    private PageIterator pages = new PageIterator();

    // number of objects per page.
    protected int objectsPerPage;

    public ResultHandler(Enumeration objects,PageSpec spec)
    {
        // Objects per page must be set before createPages runs, and must be positive or the paging
        // loop never advances.
        setObjectsPerPage(spec.getObjectsPerPage());
        setInitialObjectVector(objects);
        setColumns(spec.getColumnSpecs());
        setSortColumn(spec.getSortColumn());
        getPages().setJSPPath(spec.getJspPath());
    }

    /**
     * All this constructor does is set up the vector for processing in another
     * method.
     *
     * @param objects
     * @param spec
     */
    public ResultHandler(Vector objects,PageSpec spec)
    {
        setObjectsPerPage(spec.getObjectsPerPage());
        setInitialObjectVector(objects);
        setColumns(spec.getColumnSpecs());
        setSortColumn(spec.getSortColumn());
        getPages().setJSPPath(spec.getJspPath());
    }

    /**
     * Sorts the objects and splits them into pages.
     *
     * @return a PageIterator holding one ObjectIterator per page
     */
    public PageIterator createPages()
    {

        ObjectIterator oi = new ObjectIterator();

        // perform initial sort before page creation
        sort();

        // create pages
        if (getInitialObjectVector().size() >= getObjectsPerPage())
        {
            Enumeration enumeration = getInitialObjectVector().elements();

            while (enumeration.hasMoreElements())
            {

                // reset Object Iterator
                oi = new ObjectIterator();

                // load the objects for each page
                for (int loop = 0;
                        loop < getObjectsPerPage() && enumeration.hasMoreElements();
                        loop++)
                {
                    // insertElementAt at loop matches appending, since each fresh page starts
                    // empty.
                    oi.getVector().insertElementAt(enumeration.nextElement(),loop);
                }

                // add the page to the vector that contains all the pages
                getPages().getVector().addElement(oi);
            }
        }
        // 1 page worth or less so put into 1 object iterator
        else
        {
            // The page shares the sorted vector directly, and an empty result still gives one
            // empty page.
            oi = new ObjectIterator(getInitialObjectVector());

            // add the list to the page
            getPages().getVector().addElement(oi);
        }

        // Calling this again appends a second set of pages to the same iterator.
        return getPages();
    }

    public Vector getColumns()
    {
        return getPages().getColumns();
    }

    public Vector getInitialObjectVector()
    {
        // A null input is treated as an empty vector.
        if (initialObjectVector == null)
        {
            initialObjectVector = new Vector();
        }
        return initialObjectVector;
    }

    protected int getObjectsPerPage()
    {
        return objectsPerPage;
    }

    public PageIterator getPages()
    {
        return pages;
    }

    public int getSortColumn()
    {
        return pages.getSortColumn();
    }

    protected void setColumns(Vector columns)
    {
        getPages().setColumns(columns);
    }

    protected void setInitialObjectVector(Enumeration objects)
    {
        Vector vect = new Vector();
        while (objects.hasMoreElements())
        {
            vect.addElement(objects.nextElement());
        }
        setInitialObjectVector(vect);
    }

    protected void setInitialObjectVector(Vector newInitialObjectVector)
    {
        initialObjectVector = newInitialObjectVector;
    }

    protected void setObjectsPerPage(int newObjectsPerPage)
    {
        objectsPerPage = newObjectsPerPage;
    }

    protected void setSortColumn(int newSortColumn)
    {
        pages.setSortColumn(newSortColumn);
    }

    protected void sort()
    {
        try
        {
            ResultSorter sorter = new ResultSorter();
            // Throws if the sort column index falls outside the column list.
            Vector newVect = sorter.sort(getInitialObjectVector(),
                    (ColumnSpec) getColumns().elementAt(getSortColumn()));
            // ResultSorter returns null for an empty vector, so the lazy getter turns that null
            // back into an empty vector.
            setInitialObjectVector(newVect);
        }
        catch (NoSuchMethodException nsme)
        {
            // A missing getter is logged and the list is left unsorted.
            new FatalEvent("tuf", 0,
                    "ResultHandler","sort","An unexpected exception has occurred: ",
                    nsme);
        }
    }

    protected void sort(int columnNumber)
    {
        setSortColumn(columnNumber);
        sort();
    }

}
