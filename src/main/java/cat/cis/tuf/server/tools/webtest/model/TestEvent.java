package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.logging.Event;

import java.sql.Timestamp;

/**
 * This abstract class represents a message to indicate the result of a test.
 * It is the abstract parent of TestFatalEvent, TestSuccessEvent, TestInformationalEvent,
 * and TestWarningEvent.  This event is different from an tuf event because it
 * stores the context information required to generate an tuf event.
 * @see TestFatalEvent
 * @see TestInformationalEvent
 * @see TestSuccessEvent
 * @see TestWarningEvent
 * @see Event
 */
public abstract class TestEvent
{
	private String className;
	private String message;
	private String methodName;
	/**
	 * Null until log is called; getTimestamp would throw before then.
	 */
	private Event event;
/**
 * TestEvent constructor comment.
 */
public TestEvent(String className, String methodName, String message) 
{
	setClassName(className);
	setMethodName(methodName);
	setMessage(message);	
}
/**
 * Create the tuf event for this test event.
 * @return cat.cis.tuf.common.logging.Event
 */
protected abstract Event createEvent(int requestId);
/**
 * @return java.lang.String
 */
protected String getClassName()
{
	return className;
}
/**
 * @return cat.cis.tuf.common.logging.Event
 */
public Event getEvent()
{
	return event;
}
/**
 * @return java.lang.String
 */
public abstract String getImage();
/**
 * @return java.lang.String
 */
protected String getMessage()
{
	return message;
}
/**
 * @return java.lang.String
 */
protected String getMethodName()
{
	return methodName;
}
/**
 * @return int
 */
protected abstract int getSeverityLevel();
/**
 * @return java.sql.Timestamp
 */
protected Timestamp getTimestamp()
{
	// Throws NullPointerException if log has not been called yet.
	return getEvent().getTimestamp();
}
/**
 * Return true if this test severity is as or more severe as passed test severity.
 * @return boolean
 * @param	event
 */
public boolean isAsSevere(TestEvent event)
{
	// Equal levels count as "as severe". For example, success (0) against success (0) gives true.
	if (getSeverityLevel() >= event.getSeverityLevel())
		return true;
	return false;
}
/**
 * Return true if this test severity is more severe than passed test severity.
 * For example - this severity is error and passed severity is warning return true.
 * @return boolean
 * @param	event
 */
public boolean isMoreSevere(TestEvent event)
{
	// Strictly greater. For example, fatal (3) against informational (1) gives true, but fatal
	// against fatal gives false.
	if (getSeverityLevel() > event.getSeverityLevel())
		return true;
	return false;
}
/**
 * Log this test audit event to the tuf logs.
 * @see Event
 */
public Event log(int requestId)
{
	// Each call builds a new event and replaces the stored one.
	setEvent(createEvent(requestId));
	return getEvent();
}
/**
 * @param newClassName java.lang.String
 */
private void setClassName(String newClassName)
{
	className = newClassName;
}
/**
 * @param newEvent cat.cis.tuf.common.logging.Event
 */
private void setEvent(Event newEvent)
{
	event = newEvent;
}
/**
 * @param newMessage java.lang.String
 */
private void setMessage(String newMessage)
{
	message = newMessage;
}
/**
 * @param newMethodName java.lang.String
 */
private void setMethodName(String newMethodName)
{
	methodName = newMethodName;
}
/**
 * Return the severity of the tuf event, or null if none was created.
 * @return java.lang.String
 */
public String severityToString()
{		
	// Null before log has been called.
	if (getEvent() != null)
		return getEvent().getSeverity().toString();
	else
		return null;
}
/**
 * Returns the tuf event representation of this event if one exists,
 * otherwise the default object representation.
 *
 * @return  a string representation of the object.
 */
public String toString()
{
	//Return the tuf event representation of this event
	if (getEvent() != null)
		return getEvent().toString();
	//Return the normal string representation if no tuf event exists
	else
		return super.toString();
}
}
