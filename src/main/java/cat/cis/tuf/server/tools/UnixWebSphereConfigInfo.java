package cat.cis.tuf.server.tools;

import cat.cis.tuf.server.util.Counter;
import cat.cis.tuf.common.util.TUFConstants;
import cat.cis.tuf.server.tools.xmlconfig.ApplicationServer;
import cat.cis.tuf.server.tools.xmlconfig.ConfigFactory;
import cat.cis.tuf.server.tools.xmlconfig.WebSphereConfiguration;
import cat.cis.tuf.server.util.TUFServerUtil;

/**
 * UnixWebSphereConfigInfo holds the WebSphere-specific configuration
 * info for this platform and container combination.
 *
 */
public class UnixWebSphereConfigInfo extends WebSphereConfigInfo {

	/**
	 * Static, so it is shared by all instances; it stays null until a lookup succeeds.
	 */
	private static ApplicationServer AppServer = null;

	/**
	 * Singleton pattern -- no external constructor
	 *
	 */
	protected UnixWebSphereConfigInfo() {super();}

	/**
	 * getAppServer
	 *
	 *@return the application server
	 */
	private ApplicationServer getAppServer() {
		// lazy initialize
		if (AppServer == null) {
			// Any exception leaves AppServer null, so the lookup is tried again on the next call.
			try {
				WebSphereConfiguration cfg =
					ConfigFactory.getCurrent().getConfig(
						TUFConstants.XML_CONFIG_FILENAME,
						Counter.getNext());
				// Also null when no server has this name, which likewise causes a retry on the
				// next call.
				AppServer = cfg.getAppServerByName(TUFServerUtil.getInstance().getAppServerName());
			} catch (Exception e) {
				// ignore
			}
		}
		return AppServer;
	}

	/**
	 * getStdErrLocation Returns the absolute location of the
	 * StdErr (error stream) for this container instance.
	 *
	 *@return String the absolute location of StdErr for this instance
	 *of WebSphere.
	 */
	public String getStdErrLocation() {
		// Returns null whenever the application server could not be resolved.
		return this.getAppServer() != null ? this.getAppServer().getStderr() : null;
	}

	/**
	 * getStdOutLocation Returns the absolute location of the
	 * StdOut (output stream) for this container instance.
	 *
	 *@return String the absolute location of StdOut for this instance
	 *of WebSphere.
	 */
	public String getStdOutLocation() {
		return this.getAppServer() != null ? this.getAppServer().getStdout() : null;
	}
}
