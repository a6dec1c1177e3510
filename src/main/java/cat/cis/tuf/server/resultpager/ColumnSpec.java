/*
 * Describes one column of a paged result: its heading, and how a cell value is read from a result
 * object by calling a named method with fixed arguments. It also holds the comparator and
 * direction ResultSorter uses when sorting on this column, and the alignment text for the page.
 * The constructors differ only in which of these they set; the rest keep the field defaults.
 */
package cat.cis.tuf.server.resultpager;

import cat.cis.tuf.common.util.sorting.Comparator;

public class ColumnSpec
{

    private String headerText = null;
    /**
     * Null when the heading-only constructor is used; it is handed to Sorter unchanged.
     */
    private Comparator sortType = null;
    private String methodName = null;
    /**
     * Passed to Sorter, and to any predicate sorter, as the sort direction.
     */
    private boolean sortDirection = true;
    protected Alignment alignment = Alignment.LEFT;
    /**
     * Arguments and their declared types for the reflective call of methodName. ResultServlet
     * passes one Attribute with type Attribute.class, so that getProperty(Attribute) is found.
     */
    private Object[] parameters = null;
    private Class[] parameterTypes = null;
    private boolean hidden = false;

    public ColumnSpec(String heading)
    {
        setHeaderText(heading);
    }

    public ColumnSpec(String heading, Comparator comp, String methodName)
    {
        setHeaderText(heading);
        setSortType(comp);
        setMethodName(methodName);
    }

    public ColumnSpec(String heading, Comparator comp, String methodName, Object[] parms, Class[] parmTypes)
    {
        setHeaderText(heading);
        setSortType(comp);
        setMethodName(methodName);
        setParameters(parms);
        setParameterTypes(parmTypes);
    }

    public ColumnSpec(String heading, Comparator comp, String methodName, Object[] parms, Class[] parmTypes, String align)
    {
        setHeaderText(heading);
        setSortType(comp);
        setMethodName(methodName);
        setAlignment(align);
        setParameters(parms);
        setParameterTypes(parmTypes);
    }
    public ColumnSpec(String heading, Comparator comp, String methodName, String align)
    {
        setHeaderText(heading);
        setSortType(comp);
        setMethodName(methodName);
        setAlignment(align);
    }

    public String getAlignment()
    {
        return alignment.toString();
    }

    public String getHeaderText()
    {
        return headerText;
    }

    public String getMethodName()
    {
        // A null method name falls back to toString, so a heading-only column sorts on each
        // object's toString text.
        return (methodName == null) ? "toString" : methodName;
    }

    public Object[] getParameters()
    {
        return parameters;
    }

    public Class[] getParameterTypes()
    {
        return parameterTypes;
    }

    public boolean getSortDirection()
    {
        return sortDirection;
    }

    public Comparator getSortType()
    {
        return sortType;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setAlignment(Alignment newAlignment)
    {
        alignment = newAlignment;
    }

    public void setAlignment(String newAlignment)
    {
        Alignment alignmentValue = Alignment.LEFT;
        // Matching ignores case, so "Right" gives RIGHT. Any text other than right or center,
        // including an empty string, gives LEFT.
        if (newAlignment.toLowerCase().equals("right"))
        {
            alignmentValue = Alignment.RIGHT;
        }
        else if (newAlignment.toLowerCase().equals("center"))
        {
            alignmentValue = Alignment.CENTER;
        }
        alignment = alignmentValue;
    }

    public void setHeaderText(String headerText)
    {
        this.headerText = headerText;
    }

    public void setHidden(boolean newHidden)
    {
        hidden = newHidden;
    }

    public void setMethodName(String newMethodName)
    {
        methodName = newMethodName;
    }

    public void setParameters(Object[] newParameters)
    {
        parameters = newParameters;
    }

    public void setParameterTypes(Class[] newParameterTypes)
    {
        parameterTypes = newParameterTypes;
    }

    public void setSortDirection(boolean newSortDirection)
    {
        sortDirection = newSortDirection;
    }

    public void setSortType(Comparator sortType)
    {
        this.sortType = sortType;
    }

    
}
