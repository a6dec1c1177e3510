package cat.cis.tuf.server.tools.xmlconfig;

import java.util.Iterator;
import java.util.Vector;

public class EnterpriseApplication extends ConfigComposite
{
	private String earFileName = null;
	private String earInstallDirectory = null;
	private Vector users = null;
	
public EnterpriseApplication()
{
	super();
	
	users = new Vector();
}
/**
 * Returns the earFileName.
 * @return String
 */
public String getEarFileName()
{
	return earFileName;
}

/**
 * Returns the earInstallDirectory.
 * @return String
 */
public String getEarInstallDirectory()
{
	return earInstallDirectory;
}

/**
 * Sets the earFileName.
 * @param earFileName The earFileName to set
 */
public void setEarFileName(String earFileName)
{
	this.earFileName = earFileName;
}

/**
 * Sets the earInstallDirectory.
 * @param earInstallDirectory The earInstallDirectory to set
 */
public void setEarInstallDirectory(String earInstallDirectory)
{
	this.earInstallDirectory = earInstallDirectory;
}
/**
 * Web modules are this application's composite children.
 */
public Iterator getWebModules()
{
	return getChildren().iterator();
}
public Iterator getAuthorizedManagers()
{
	return users.iterator();
}

public void addUser(String user)
{
	users.add(user);
}

public WebModule getWebModule(String name)
{
	Iterator iter = getWebModules(); 
	WebModule web;
	
	while (iter.hasNext())
	{
		web = (WebModule) iter.next();
		
		// A child whose name is unset throws here.
		if (web.getName().equals(name))
			return web;
	}
	
	return null;
}
}
