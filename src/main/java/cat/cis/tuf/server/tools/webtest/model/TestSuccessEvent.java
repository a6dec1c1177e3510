package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.common.logging.SuccessEvent;

/**
 * This class represents a success result for a test event.
 * @see TestEvent
 */
public class TestSuccessEvent extends TestEvent
{
	/**
	 * The lowest level, so isAsSevere from a success event is true only against another success.
	 */
	public static final int SEVERITY = 0;
/**
 * TestSuccessEvent constructor comment.
 * @param className java.lang.String
 * @param methodName java.lang.String
 * @param message java.lang.String
 */
public TestSuccessEvent(String className, String methodName, String message)
{
	super(className, methodName, message);
}
/**
 * Create a success tuf event.
 * @return cat.cis.tuf.common.logging.Event
 */
protected Event createEvent(int requestId)
{
	return new SuccessEvent(WebTestProperties.getInstance().getLogAppId(), requestId, getClassName(), getMethodName(), getMessage());
}
/**
 * @return java.lang.String
 */
public String getImage()
{
	return WebTestProperties.getInstance().getImageRoot() + "success.gif";
}
/**
 * @return int
 */
protected int getSeverityLevel()
{
	return SEVERITY;
}
}
