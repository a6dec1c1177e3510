package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.logging.Event;

/**
 * This class represents the base exception for the webtest tool.
 * @see TestEvent
 */
public class TestException extends Exception
{
	/**
	 * Null when built from the no-argument or message constructor.
	 */
	private TestEvent testEvent;
/**
 * TestException constructor comment.
 */
public TestException()
{
	super();
}
/**
 * TestException constructor comment.
 * @param testEvent cat.cis.tuf.server.tools.webtest.model.TestEvent
 */
public TestException(TestEvent testEvent)
{
	super();
	setTestEvent(testEvent);
}
/**
 * TestException constructor comment.
 */
public TestException(String message)
{
	super(message);
}
/**
 * @return cat.cis.tuf.server.tools.webtest.model.TestEvent
 */
private TestEvent getTestEvent()
{
	return testEvent;
}
/**
 * Log this exceptions test audit event.
 * @see TestEvent
 */
public Event log(int requestId)
{
	// Throws NullPointerException when no test event was supplied.
	return getTestEvent().log(requestId);
}
/**
 * @param newTestEvent cat.cis.tuf.server.tools.webtest.model.TestEvent
 */
private void setTestEvent(TestEvent newTestEvent)
{
	testEvent = newTestEvent;
}
/**
 * Return the super toString appended
 * with the message.
 * @return java.lang.String
 */
public String toString()
{
	StringBuffer sb = new StringBuffer(super.toString());
	// Adds the event's message only when an event is present; otherwise this is the plain
	// exception text.
	if (getTestEvent() != null)
	{
		sb.append(": ");
		sb.append(getTestEvent().getMessage());
	}
	return sb.toString();
}
}
