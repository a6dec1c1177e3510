package cat.cis.tuf.server.tools.heartbeat;

import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.registry.Verifier;
import cat.cis.tuf.common.util.TUFConstants;

import java.util.Enumeration;

import javax.servlet.ServletConfig;

/**
 * A service that initializes and destroys the <i>Heartbeat</i>.
 *
 */
public class HeartbeatMonitorService extends ServiceAdaptor {


public String getDescription() {
	return "Heartbeat Monitor";
}
/**
 * Simply executes the <code>Heartbeat</code> destroy method.
 * 
 */
public void destroy() {
    // Shutdown errors go to standard out and are not rethrown, so service teardown continues.
    try {
        Heartbeat.getInstance().destroy();
    } catch (Exception t) {
        System.out.println("An unhandled exception has occurred in shutting down the TUF Frameworks::Heartbeat");
        t.printStackTrace(System.out);
    }
}
/**
 * Simply executes the <code>Heartbeat</code> initialize method.
 * 
 */
public void initialize(Object config) {

	// Register the installation verifier.
	addVerifier
	    (new Verifier("/servlet/cat.cis.tuf.server.tools.heartbeat.HeartbeatMonitorServlet",
	    getDescription() + " Installation Verification"));

	addConfigurationItem(new ConfigurationItem("TUFConstants.XML_CONFIG_FILENAME", TUFConstants.XML_CONFIG_FILENAME));

	// Now initialize the service       
	try {	
		// The cast needs config to be a ServletConfig; otherwise the error is logged as a warning
		// and initialization continues.
		Heartbeat.getInstance().initialize((ServletConfig)config);
		new InformationalEvent("tuf", 0, "HeartbeatMonitorService", "initialize", "TUF Heartbeat Monitor Service initialized.");
	} catch (Exception t) {
		new WarningEvent("tuf", 0, "HeartbeatMonitorService", "initialize", 
		     "TUF Heartbeat Monitor Service FAILED TO INITIALIZE.  Exception = " + t);
	}
	// The superclass is initialized even when the heartbeat fails to start.
	super.initialize(config);
}

	/**
	 * Returns the configuration items of the heartbeat.
	 * 
	 * @return Enumeration containing the configuration items
	 */
	public Enumeration getConfiguration() {
		return Heartbeat.getInstance().getConfiguration();
	}
}
