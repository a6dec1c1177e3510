package cat.cis.tuf.server.ems;

import java.util.Collection;
import java.util.Vector;

/**
 * An application that EMS watches: the log of its application id, the handlers that look for
 * their triggers in it, and the addresses notified when one is found.
 */
public class Application
{
	private String appId = null;
	private String name = null;
	/**
	 * The getters return these live Vectors, not copies.
	 */
	private Vector handlers = new Vector();
	private Vector recipients = new Vector();

	public String getAppId()
	{
		return appId;
	}

	public void setAppId( String appId )
	{
		this.appId = appId;
	}

	/**
	 * @return the name of the watched component, shown in the notifications
	 */
	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public Collection getHandlers()
	{
		return handlers;
	}

	public void addHandler( LogRecordHandler handler )
	{
		handlers.addElement( handler );
	}

	public Collection getRecipients()
	{
		return recipients;
	}

	public void addRecipient( String address )
	{
		recipients.addElement( address );
	}

	public String toString()
	{
		// For example, "TUF Framework (tuf) to [operator@localhost]".
		return name + " (" + appId + ") to " + recipients;
	}
}
