package cat.cis.tuf.server.ems;

import cat.cis.tuf.common.email.EMailService;
import cat.cis.tuf.common.logging.Severity;

import javax.mail.MessagingException;

/**
 * Looks for the events of one type (by default FatalEvent) in an application's log, and sends
 * each one found to the application's addresses.
 */
public class LogRecordHandler
{
	private String eventTypeClassName = "cat.cis.tuf.common.logging.FatalEvent";

	public LogRecordHandler()
	{
		super();
	}

	/**
	 * @param newEventTypeClassName the class of the events that trigger a notification
	 */
	public LogRecordHandler( String newEventTypeClassName )
	{
		eventTypeClassName = newEventTypeClassName;
	}

	/**
	 * @return the severity of the trigger events: FatalEvent logs as FATAL, WarningEvent as WARNING
	 */
	public Severity getSeverity()
	{
		// Example: "cat.cis.tuf.common.logging.FatalEvent" gives "FatalEvent", then "Fatal", then
		// FATAL. The last five characters are cut whatever they are, and a simple name shorter
		// than five throws StringIndexOutOfBoundsException.
		String name = eventTypeClassName.substring( eventTypeClassName.lastIndexOf( '.' ) + 1 );
		return Severity.getSeverity( name.substring( 0, name.length() - "Event".length() ).toUpperCase() );
	}

	/**
	 * Sends the notification of a trigger found.
	 */
	public void handle( Record record, Application app ) throws MessagingException
	{
		// Subject example: "EMS Notification: TUF Framework". A MessagingException goes to scan,
		// which logs it.
		EMailService.send( app.getRecipients(), "EMS Notification: " + app.getName(),
						   getMessage( record, app.getAppId(), app.getName() ) );
	}

	/**
	 * builds a message from finding a trigger
	 */
	protected String getMessage( Record record, String appId, String monitorName )
	{
		return "The following trigger was found while scanning component " + monitorName + ": " + record;
	}

	public String toString()
	{
		// ApplicationManager keys its counts with this text, so changing it changes those keys.
		return getClass().getName() + "(" + eventTypeClassName + ")";
	}
}
