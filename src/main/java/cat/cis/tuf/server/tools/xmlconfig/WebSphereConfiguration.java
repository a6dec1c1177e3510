/*
 * Root of the parsed configuration. Enterprise applications are its composite children, while the
 * node, JDBC drivers and virtual hosts sit in separate fields. Inherited child searches therefore
 * reach only applications and their web modules. Name lookups scan in order and return the first
 * match or null.
 */
package cat.cis.tuf.server.tools.xmlconfig;

import cat.cis.tuf.common.util.sorting.Sorter;
import cat.cis.tuf.common.util.sorting.StringComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class WebSphereConfiguration extends ConfigComposite
{
	private Node node = null;
	private List drivers = null;
	private List virtualHosts = null;
	
public WebSphereConfiguration()
{
	drivers = new ArrayList();
	virtualHosts = new ArrayList();
}
public Node getNode()
{
	return node;
}
public void setNode(Node newNode)
{
	this.node = newNode;
}
public void addEnterpriseApplication(EnterpriseApplication ea)
{
	add(ea);
}
	/**
	 * Overrides the inherited search because application servers live under the node, not among
	 * this object's children, so setNode must have been called first.
	 */
	public ApplicationServer getAppServerByName(String name) 
	{		
		Iterator iter = getNode().getChildren().iterator();
		
		while (iter.hasNext()) {
		  ConfigFinder finder = (ConfigFinder) iter.next(); 
		  ApplicationServer as = finder.getAppServerByName(name);
		  if (as != null)
		    return as;	  
		}
		return null;
	}

public EnterpriseApplication getEnterpriseApplicationByName(String name)
{
	EnterpriseApplication ea;
	Iterator iter = getEnterpriseApplications();
	
	while (iter.hasNext())
	{
		ea = (EnterpriseApplication) iter.next();
		if (ea.getName().equals(name))
		  return ea;	
	}
	
	return null;
}

public VirtualHost getVirtualHostByName(String name)
{
	Iterator iter = getVirtualHosts();
	
	while (iter.hasNext())
	{
		VirtualHost vh = (VirtualHost) iter.next();
		if (vh.getName().equals(name))
		  return vh;	
	}
	
	return null;
}

/**
 * Returns applications ordered by getName when the sort succeeds, and otherwise in the order they
 * were added.
 */
public Iterator getEnterpriseApplications()
{
	try
	{
		Sorter sorter = new Sorter(EnterpriseApplication.class
		,"getName", new StringComparator(), true);
		return sorter.sort(getChildren()).iterator();
	}
	catch (Exception e)
	{
		return getChildren().iterator();
	}
}

public Iterator getWebModules()
	{
		
		// Build up a vector of all web modules in all enterprise apps
		Vector v = new Vector();
		// Modules are gathered one application at a time in sorted application order, then sorted
		// by module name. For example, modules b and a in app X and c in app W end up as a, b, c,
		// or as c, b, a if the second sort fails.
		Iterator iter = getEnterpriseApplications();
		EnterpriseApplication ea;
		Iterator webs;
		
		while (iter.hasNext())
		{
			ea = (EnterpriseApplication) iter.next();
			webs = ea.getWebModules();
			
			while (webs.hasNext())
			{
				v.add(webs.next());
			}
		}

		try
		{
			Sorter sorter = new Sorter(WebModule.class
			,"getName", new StringComparator(), true);			
			return sorter.sort(v).iterator();
		}
		catch (Exception e)
		{
			return v.iterator();
		}
	}
public void addJDBCDriver(JDBCDriver driver)
{
	drivers.add(driver);
}
public void addVirtualHost(VirtualHost host)
{
	virtualHosts.add(host);
}
public Iterator getJDBCDrivers()
{
	return drivers.iterator();
}
public Iterator getVirtualHosts()
{
	return this.virtualHosts.iterator();
}

}
