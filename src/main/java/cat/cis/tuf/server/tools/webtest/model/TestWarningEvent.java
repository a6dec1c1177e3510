package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.common.logging.WarningEvent;

/**
 * Warning event with severity 2, logged under the web test app id.
 */
public class TestWarningEvent extends TestEvent {
	/**
	 * The user defined severity.
	 * 
	 **/
	public static final int SEVERITY = 2;
	/**
	 * Creates new test warning event with proper class and method name
	 * parameters.
	 * 
	 **/
	public TestWarningEvent(String className, String methodName, String message) {
		super(className, methodName, message);
	}

	/**
	 * Creates and returns a new tuf warning event.
	 * 
	 **/
	protected Event createEvent(int requestId) {
		return new WarningEvent(WebTestProperties.getInstance().getLogAppId(),
				requestId, getClassName(), getMethodName(), getMessage());
	}

	/**
	 * Gets the warning image specific to the web app.
	 * 
	 **/
	public String getImage() {
		// The image path is the image root with "warning.gif" appended, so the root must end with
		// a separator.
		return WebTestProperties.getInstance().getImageRoot() + "warning.gif";
	}

	/**
	 * Gets the severity level.
	 * 
	 **/
	protected int getSeverityLevel() {
		return SEVERITY;
	}
}
