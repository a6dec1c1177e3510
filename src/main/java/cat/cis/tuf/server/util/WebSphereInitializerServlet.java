/*
 * Extends the base initializer servlet with WebSphere-specific hooks. It picks the server utility
 * class by operating system and supplies the WebSphere outbound SSL service. It also adds
 * heartbeat-monitor and tools services to the default registry after the base services.
 */
package cat.cis.tuf.server.util;

import cat.cis.tuf.common.registry.Registry;
import cat.cis.tuf.common.registry.Service;
import cat.cis.tuf.server.outboundssl.WebSphereOutboundSSLService;
import cat.cis.tuf.server.tools.WebSphereToolsService;
import cat.cis.tuf.server.tools.heartbeat.HeartbeatMonitorService;

/**
 * Servlet implementation that loads the <code>WebSphereTUFServerUtil</code>
 * singleton (or its OS/390 variant).
 */
public class WebSphereInitializerServlet extends InitializerServlet {
    protected TUFServerUtil getUtilsImplementation() {
        String os = System.getProperty("os.name");
        TUFServerUtil util = null; 
		// The match on "OS/390" is exact, but the match on "Z/OS" ignores case, so "z/OS" also
		// selects the OS/390 variant.
		if (os.equals("OS/390") || os.equalsIgnoreCase("Z/OS")) {
            util = new OS390WebSphereTUFServerUtil(); 
        } else {
            util = new WebSphereTUFServerUtil();
        }
		
        return util;
    }

    protected Service getOutboundSSLImplementation() {
    	return new WebSphereOutboundSSLService();
    }

    protected void buildRegistry() {
        // The base registry is built first, so these two services are added on top of whatever the
        // parent registers.
        super.buildRegistry();
        Registry reg = Registry.getDefault();
        reg.addService(new HeartbeatMonitorService());
        reg.addService(new WebSphereToolsService());
    }
}
