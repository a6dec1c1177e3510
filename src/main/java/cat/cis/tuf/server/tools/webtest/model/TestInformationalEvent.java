package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.common.logging.InformationalEvent;

/**
 * This class represents an informational TUF test event.
 * @see TestEvent
 */
public class TestInformationalEvent extends TestEvent
{
	/**
	 * Sits between success (0) and fatal (3).
	 */
	public static final int SEVERITY = 1;
/**
 * TestInformationalEvent constructor comment.
 * @param className java.lang.String
 * @param methodName java.lang.String
 * @param message java.lang.String
 */
public TestInformationalEvent(String className, String methodName, String message)
{
	super(className, methodName, message);
}
/**
 * Create an informational tuf event.
 * @return cat.cis.tuf.common.logging.Event
 */
protected Event createEvent(int requestId)
{
	// Unlike the fatal event, no throwable is attached.
	return new InformationalEvent(WebTestProperties.getInstance().getLogAppId(), requestId, getClassName(), getMethodName(), getMessage());
}
/**
 * @return java.lang.String
 */
public String getImage()
{
	return WebTestProperties.getInstance().getImageRoot() + "informational.gif";
}
/**
 * @return int
 */
protected int getSeverityLevel()
{
	return SEVERITY;
}
}
