package cat.cis.tuf.server.tools.heartbeat;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.InformationalEvent;

import java.io.File;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A command object used to verify the installation of the heartbeat (i.e. if the tick file exists, the state of the
 * heartbeat application, etc.).
 *
 */
public class HeartbeatCommandVerify implements HeartbeatCommand {
public void execute(HttpServletRequest req, HttpServletResponse res) throws ServletException {
	HeartbeatCommandException e = null;
	// Both checks run; when both fail, only the tick-file error is reported.
	if (!Heartbeat.getInstance().isRunning()) {
		e = new HeartbeatCommandException("Heartbeat installation verification failed, heartbeat is not RUNNING.");
	}
	// If startup never ran, getOutputFilespec() is null and there is no tick file.
	String filespec = Heartbeat.getInstance().getOutputFilespec();
	File tickFile = new File(filespec == null ? "" : filespec);
	if (!tickFile.exists()) {
		e = new HeartbeatCommandException(
			"Heartbeat installation verification failed, tick file:" + Heartbeat.getInstance().getOutputFilespec() + " does not exist.");	
	}
	if (e != null) {
		new FatalEvent("tuf", 0, "HeartbeatCommandVerify", "execute",
			"Heartbeat verification FAILED, exception = " + e, e);
		throw e;
	} else {
		new InformationalEvent("tuf", 0, "HeartbeatCommandVerify", "execute", "Heartbeat verification SUCCESS.");
	}
}
/**
 * Never requires authorization, so any user may run the installation verification.
 */
public boolean requiresAuthorization() {
	return false;
}
}
