package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.util.Properties;

/**
 * WebSphereConfigInfo holds the WebSphere-specific configuration
 * info for this platform and container combination.
 *
 */
public class WebSphereConfigInfo {

	private Properties properties = null;
	/**
	 * Chosen once, during class initialization; if getDefaultInstance fails it stays null, and
	 * getInstance returns null.
	 */
	private static WebSphereConfigInfo Instance = getDefaultInstance();

	/**
	 * Singleton pattern -- no external constructor
	 *
	 */
	protected WebSphereConfigInfo() {super();}

	/**
	 * Returns the default instance of the WebSphereConfigInfo to be used given the platform.
	 *
	 * @return the default instance of the WebSphereConfigInfo to be used given the platform.
	 */
	private static synchronized WebSphereConfigInfo getDefaultInstance() {
		WebSphereConfigInfo cfg = null;
		try {
			// A null os.name throws here, and that is caught below as an unhandled exception.
			String os = System.getProperty("os.name");
			// Exact, case-sensitive matches; only the z/OS name is compared ignoring case.
			if (os.equals("Solaris") || os.equals("SunOS") || os.equals("Linux")) {  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
				cfg = new UnixWebSphereConfigInfo();
			} else if (os.equals("OS/390") || os.equalsIgnoreCase("Z/OS")) {  //$NON-NLS-1$  //$NON-NLS-2$
				cfg = new OS390WebSphereConfigInfo();
			} else {
				// Other platforms get this base class, whose stderr and stdout locations are
				// always null.
				new InformationalEvent(
					"tuf",  //$NON-NLS-1$
					0,
					"WebSphereConfigInfo",  //$NON-NLS-1$
					"getDefaultInstance",  //$NON-NLS-1$
					"Using default implementation for config info for platform " + os);  //$NON-NLS-1$
				cfg = new WebSphereConfigInfo();
			}
		} catch (Throwable t) {
			// Any failure is logged and null is returned.
			new FatalEvent(
				"tuf",  //$NON-NLS-1$
				0,
				"WebSphereConfigInfo",  //$NON-NLS-1$
				"getDefaultInstance",  //$NON-NLS-1$
				"An unhandled exception has occurred, Exception = " + t,  //$NON-NLS-1$
				t);
		}
		return cfg;
	}
  
  public static WebSphereConfigInfo getInstance(){
    return Instance;
  }

	/**
	 * Constant for naming the property resource for this class
	 **/
	private static final String PROPERTIES = "tools";  //$NON-NLS-1$

	/**
	 * getProperties accessor for the current properties
	 * bundle.  Loads the properties bundle for this package
	 * on first use.
	 *
	 *@return the initialized properties for this WebSphereConfigInfo instance
	 */
	protected Properties getProperties() {
		if (this.properties == null) {
			// Unlike ToolsConfig, a load failure propagates to the caller, and the next call tries
			// again.
			this.properties = TUFServerUtil.getInstance().getProperties(PROPERTIES);
		}
		return this.properties;
	}

	/**
	 * getStdErrLocation Returns the absolute location of the
	 * StdErr (error stream) for this container instance. Since this
	 * is WebSphere-specific, only the platform-specific implementations
	 * override this value.
	 *
	 *@return String the absolute location of StdErr for this instance
	 *of WebSphere.
	 */
	public String getStdErrLocation() {
		return null;
	}

	/**
	 * getStdOutLocation Returns the absolute location of the
	 * StdOut (output stream) for this container instance. Since this
	 * is WebSphere-specific, only the platform-specific implementations
	 * override this value.
	 *
	 *@return String the absolute location of StdOut for this instance
	 *of WebSphere.
	 */
	public String getStdOutLocation() {
		return null;
	}
}
