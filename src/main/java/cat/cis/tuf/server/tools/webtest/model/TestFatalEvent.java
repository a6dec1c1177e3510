package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.common.logging.FatalEvent;

/**
 * This class represents a fatal TUF test event.
 * @see TestEvent
 */
public class TestFatalEvent extends TestEvent
{
	private Throwable throwable;
	/**
	 * The highest level among the event types here: success 0, informational 1, fatal 3.
	 */
	public static final int SEVERITY = 3;
	
/**
 * TestFatalEvent constructor comment.
 * @param className java.lang.String
 * @param methodName java.lang.String
 * @param message java.lang.String
 */
public TestFatalEvent(String className, String methodName, String message)
{
	super(className, methodName, message);
}
/**
 * TestFatalEvent constructor comment.
 * @param className java.lang.String
 * @param methodName java.lang.String
 * @param message java.lang.String
 * @param throwable java.lang.Throwable
 */
public TestFatalEvent(String className, String methodName, String message, Throwable throwable)
{
	super(className, methodName, message);
	setThrowable(throwable);
}
/**
 * Create a fatal tuf event, including the throwable if one exists.
 * @return cat.cis.tuf.common.logging.Event
 */
protected Event createEvent(int requestId)
{
	// Uses the FatalEvent constructor that takes the throwable only when one was given.
	if (getThrowable() == null)
		return new FatalEvent(WebTestProperties.getInstance().getLogAppId(), requestId, getClassName(), getMethodName(), getMessage());
	else
		return new FatalEvent(WebTestProperties.getInstance().getLogAppId(), requestId, getClassName(), getMethodName(), getMessage(), getThrowable());
}
/**
 * @return java.lang.String
 */
public String getImage()
{
	// The image root is joined directly, so it must end with a path separator.
	return WebTestProperties.getInstance().getImageRoot() + "fatal.gif";
}
/**
 * @return int
 */
protected int getSeverityLevel()
{
	return SEVERITY;
}
/**
 * @return java.lang.Throwable
 */
private Throwable getThrowable()
{
	return throwable;
}
/**
 * @param newThrowable java.lang.Throwable
 */
private void setThrowable(Throwable newThrowable)
{
	throwable = newThrowable;
}
}
