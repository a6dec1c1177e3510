package cat.cis.tuf.server.tools.xmlconfig;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class WebModule extends ConfigComposite
{
	private String warFile = null;
	private String contextRoot = null;
	private String appServerFullName = null;
	private Vector users;
	private String virtualHostName = null;
		
public WebModule()
{
	super();
	users = new Vector();
}
/**
 * Returns the appServerFullName.
 * @return String
 */
public String getAppServerFullName()
{
	return appServerFullName;
}


/**
 * Returns the contextRoot.
 * @return String
 */
public String getContextRoot()
{
	return contextRoot;
}


/**
 * Returns the virtualHostName.
 * @return String
 */
public String getVirtualHostName()
{
	return virtualHostName;
}


/**
 * Returns the warFile.
 * @return String
 */
public String getWarFile()
{
	return warFile;
}


/**
 * Sets the appServerFullName.
 * @param appServerFullName The appServerFullName to set
 */
public void setAppServerFullName(String appServerFullName)
{
	this.appServerFullName = appServerFullName;
}


/**
 * Sets the contextRoot.
 * @param contextRoot The contextRoot to set
 */
public void setContextRoot(String contextRoot)
{
	this.contextRoot = contextRoot;
}


/**
 * Sets the virtualHostName.
 * @param virtualHostName The virtualHostName to set
 */
public void setVirtualHostName(String virtualHostName)
{
	this.virtualHostName = virtualHostName;
}


/**
 * Sets the warFile.
 * @param warFile The warFile to set
 */
public void setWarFile(String warFile)
{
	this.warFile = warFile;
}

/**
 * Takes the second "/" segment of the full name and drops everything through its first colon. For
 * example, "a/b:srv/c" gives "srv". With fewer than two segments it throws NoSuchElementException,
 * and with a null full name it throws as well.
 */
public String getApplicationServerName()
{
	StringTokenizer st = new StringTokenizer(getAppServerFullName(),"/");

	st.nextToken();
	
	String serverPart = st.nextToken();
	
	return serverPart.substring(serverPart.indexOf(":") + 1);
	
}

/**
 * Leaf lookup. It matches only when both arguments are non-null and equal the stored values, so an
 * unset field never matches.
 */
public WebModule getWebModuleByVirtualHostAndContextName(String virtualHost, String webContextName) 
{		
	boolean vhMatch, ctxMatch;
	
	vhMatch = (virtualHost != null && virtualHost.equals(getVirtualHostName()));
	ctxMatch = (webContextName != null && webContextName.equals(getContextRoot()));
	
	if (vhMatch && ctxMatch)
	  return this;
	
	return null;
}

public Iterator getAuthorizedManagers()
{
	return users.iterator();
}

public void addUser(String user)
{
	users.add(user);
}
}
