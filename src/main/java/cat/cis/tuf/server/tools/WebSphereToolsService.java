/*
 * Publishes, as configuration items, which WebSphereConfigInfo implementation the platform
 * selected and its stderr and stdout locations.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;

/**
 * WebSphereToolsService
 *
 */
public class WebSphereToolsService extends ServiceAdaptor {

	public String getDescription() {
		return "WebSphere Tools Service";
	}
  
	public void initialize(Object obj) {
    // Either location may be null; the default implementation returns null for both.
    WebSphereConfigInfo cfg = WebSphereConfigInfo.getInstance();
		this.addConfigurationItem(new ConfigurationItem("implementation class", cfg.getClass().getName()));
		this.addConfigurationItem(new ConfigurationItem("stderr", cfg.getStdErrLocation()));
		this.addConfigurationItem(new ConfigurationItem("stdout", cfg.getStdOutLocation()));
	}
}
