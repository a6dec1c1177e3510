package cat.cis.tuf.server.tools.heartbeat;

import javax.servlet.ServletException;

/**
 * Exception thrown when a heartbeat command fails or the requestor is not authorized to execute it.
 */
public class HeartbeatCommandException extends ServletException {
public HeartbeatCommandException(String msg) {
	// Passed to doGet, this message becomes the text of the error response.
	super(msg);
}
}
