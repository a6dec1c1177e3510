/*
 * Holds the view name to target mapping for one component class, identified by its fully qualified
 * class name.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;

import java.util.Hashtable;

public class ViewConfiguration
{
    private String objectClassName;
    private Hashtable views;

    protected ViewConfiguration( String className )
    {
        setObjectClassName( className );
    }

    /**
     * Hashtable rejects null keys and values, so a null name or target throws
     * NullPointerException; a repeated name replaces the earlier target.
     */
    protected void addView( String name, String target )
    {
        getViews().put( name, target );
    }

    protected String getObjectClassName()
    {
        return objectClassName;
    }

    protected String getView( String name )
    {
        return (String)getViews().get( name );
    }

    /**
     * The table is created on first use, so lookups before any addView return null instead of
     * failing.
     */
    private Hashtable getViews()
    {
        if ( views == null )
        {
            views = new Hashtable();
        }
        return views;
    }

    /**
     * True when the component's class name equals the configured class name.
     */
    protected boolean isHandler( AbstractComponent component )
    {
        // Exact name match only, so a subclass of the configured class is not handled.
        return component.getClass().getName().
            equals( getObjectClassName() );
    }

    private void setObjectClassName( String newObjectClassName )
    {
        objectClassName = newObjectClassName;
    }
}
