/*
 * Sorts a result Vector on one column. It prefers a ready-made comparison predicate class for the
 * element type and method, and otherwise falls back to a Sorter built from the column's method,
 * arguments, comparator and direction.
 */
package cat.cis.tuf.server.resultpager;

import cat.cis.tuf.common.logging.DebugEvent;
import cat.cis.tuf.common.util.sorting.Comparator;
import cat.cis.tuf.common.util.sorting.ComparisonPredicate;
import cat.cis.tuf.common.util.sorting.Sorter;

import java.util.Vector;

public class ResultSorter
{

    protected Vector sort(Vector v,ColumnSpec column) throws NoSuchMethodException
    {
        boolean currDirection = column.getSortDirection();
        Vector newv = null;
        // A null or empty Vector comes back as null without building a sorter; ResultHandler's
        // getter turns that null back into an empty Vector.
        if ((v!=null) && (!v.isEmpty()))
        {
            // The method lookup uses the first element's class for every element.
            Class cl = v.firstElement().getClass();
            String method = column.getMethodName();
            Object[] parameters = column.getParameters();
            Class[] parameterTypes = column.getParameterTypes();

            Sorter sorter = getSorter(cl,method,parameters,parameterTypes,column.getSortType(),currDirection);
            newv = sorter.sort(v);
        }
        return newv;
    }

    private Sorter getSorter(Class cl,String method,Object[] parms, Class[] types,Comparator cmp,boolean dir)
            throws NoSuchMethodException
    {
        Sorter s = getPredicateSorter(cl,method,parms,types,cmp,dir);
        return (s == null) ? getDefaultSorter(cl,method,parms,types,cmp,dir) : s;
    }

    private Sorter getDefaultSorter(Class cl,String method,Object[] parms,Class[] types,Comparator cmp,boolean dir)
            throws NoSuchMethodException
    {
        return new Sorter(cl,method,parms,types,cmp,dir);
    }

    private Sorter getPredicateSorter(Class cl,String method,Object[] parms,Class[] types,Comparator cmp,boolean dir)
    {
        Sorter s = null;
        // For a class p.Row and method getName, the class looked up is
        // p.RowgetNameComparisonPredicate. Any failure to load or create it, including a missing
        // class, is logged as a debug event and yields null, so the default sorter is used. A
        // predicate sorter takes only the direction, not the comparator or arguments.
        String key = cl.getName() + method + "ComparisonPredicate";
        try
        {
            ComparisonPredicate pred = (ComparisonPredicate) Class.forName(key).newInstance();
            pred.setDirection(dir);
            s = new Sorter(pred);
        }
        catch (Exception e)
        {
            new DebugEvent("tuf", 0, "ResultSorter","getPredicateSorter", "Could not get a predicate sorter, exception = " + e.getMessage());
        } 
        return s;
    }
}
