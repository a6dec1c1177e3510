package cat.cis.tuf.server.tools.heartbeat;

import cat.cis.tuf.common.logging.InformationalEvent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A command object used to set the state of the heartbeat (i.e. RUNNING, FAILURE)
 *
 */
public class HeartbeatCommandSetState implements HeartbeatCommand {
public void execute(HttpServletRequest req, HttpServletResponse res) throws HeartbeatCommandException {
	// The cmd value is used both to pick the command and as the new state name.
	String cmd = req.getParameter("cmd");
	new InformationalEvent("tuf", 0, "HeartbeatCommandSetState", "execute", 
	  "Heartbeat set state to: " + cmd);
	if (cmd != null) {
		// An unknown name yields null from getState; it is refused, and the heartbeat keeps its state.
		if (HeartbeatState.getState(cmd) == null) {
			throw new HeartbeatCommandException("Unknown heartbeat state: " + cmd);
		}
		Heartbeat.getInstance().setState(HeartbeatState.getState(cmd)); 
	}	
}
public boolean requiresAuthorization() {
	return true;
}
}
