package cat.cis.tuf.server.tools.xmlconfig;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The entity used to hold onto application server information.
 *
 *
 */
public class ApplicationServer extends ConfigComposite
{
	private ArrayList users = null;
	private String stderr;
	private String stdout;

public ApplicationServer()
{
	users = new ArrayList();
}
/**
 * Leaf lookup: matches only this server's own name, so a null name returns null, but an unset name
 * throws.
 */
public ApplicationServer getAppServerByName(String name) 
{		
	if (getName().equals(name)) 
	  return this;
	  
	return null;
}
/**
 * Returns the stderr.
 * @return String
 */
public String getStderr()
{
	return stderr;
}

/**
 * Returns the stdout.
 * @return String
 */
public String getStdout()
{
	return stdout;
}

/**
 * Returns the userId.
 * @return String
 */
public String getUserId()
{
	// The user id is whatever sits first in the users list. Null or empty gives null.
	if (users != null && users.size() > 0)
		return (String) users.get(0);
	
	return null;
}

/**
 * Sets the stderr.
 * @param stderr The stderr to set
 */
public void setStderr(String stderr)
{
	this.stderr = stderr;
}

/**
 * Sets the stdout.
 * @param stdout The stdout to set
 */
public void setStdout(String stdout)
{
	this.stdout = stdout;
}

/**
 * Sets the userId.
 * @param userId The userId to set
 */
public void setUserId(String userId)
{
	// User id is the first on the list.	
	users.add(0, userId);
}

/**
 * Returns every user, including the one stored through setUserId, which is at index 0.
 */
public Iterator getAuthorizedManagers()
{
	return users.iterator();
}

/**
 * Appends, so setUserId called later still puts its value ahead of these users.
 */
public void addUser(String user)
{
	users.add(user);
}

}
