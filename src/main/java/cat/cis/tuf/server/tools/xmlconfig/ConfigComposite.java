/*
 * Composite node of the configuration tree. It keeps its children in insertion order, makes itself
 * each child's parent, and carries an optional name. It answers lookups by asking each child in
 * turn as a ConfigFinder and returning the first non-null result.
 */
package cat.cis.tuf.server.tools.xmlconfig;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ConfigComposite extends ConfigComponent implements ConfigFinder
{
	private ArrayList children;
	private String name = null;
	
public ConfigComposite()
{
	super();
	children = new ArrayList();
}

public void add(ConfigComponent component)
{
	getChildren().add(component);
	// The parent link is set after the list insert, so once add returns the child can be reached
	// both ways.
	component.setParent(this);
}

public ApplicationServer getAppServerByName(String name) 
{		
	Iterator iter = getChildren().iterator();
	
	// Depth-first search in insertion order that gives null when no child matches or there are no
	// children.
	while (iter.hasNext()) {
	  ConfigFinder finder = (ConfigFinder) iter.next(); 
	  ApplicationServer as = finder.getAppServerByName(name);
	  if (as != null)
	    return as;	  
	}
	return null;
}

protected ArrayList getChildren()
{
	return children;
}

public String getName()
{
	return name;
}

private void setChildren(ArrayList newChildren)
{
	children = newChildren;
}

protected void setName(String newName)
{
	name = newName;
}

	public String toString()
	{
		return getClass().getName() + " : " + getName();
	}
	
public WebModule getWebModuleByVirtualHostAndContextName(String virtualHost, String webContextName) 
{		
	Iterator iter = getChildren().iterator();
	
	while (iter.hasNext()) {
	  ConfigFinder finder = (ConfigFinder) iter.next(); 
	  WebModule wm = finder.getWebModuleByVirtualHostAndContextName(virtualHost, webContextName);
	  if (wm != null)
	    return wm;	  
	}
	return null;
}
}
