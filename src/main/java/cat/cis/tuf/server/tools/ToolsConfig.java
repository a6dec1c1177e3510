package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.EventDispatcher;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.LoggerConfiguration;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

/**
 * ToolsConfig returns the configuration for the
 * Tools package.
 *
 */
public class ToolsConfig {

	/**
	 * properties the handle to the property bundle
	 **/
	private Properties properties = null;
	
	/**
	 * tools the handle to the vector of configured 
	 * startup tools
	 **/
	private Vector tools = null;
  
  /**
   * Holds 1 plus the number of logger configurations seen at the last rebuild; getTools rebuilds
   * whenever this differs from the dispatcher's configuration count.
   */
  private int logConfigCnt = 0;
	
	/**
	 * Singleton pattern -- no external constructor
	 *
	 */
	private ToolsConfig() {super();}

  /**
   * return the description of the application entry point.
   */
  public String getAppEntryPointDescription(){
    // Each value here is returned whenever the key is absent, including when the bundle failed to
    // load.
    return getProperties().getProperty( "app.entrypoint.desc", "Enter the [put your app name here] Application" );
  }

  /**
   * return the URL of the application entry point.
   */
  public String getAppEntryPointURL(){
    return getProperties().getProperty( "app.entrypoint.url", "Put your app's entry point here" );
  }

	/**
	 * Master Singleton instance
	 **/
	private static final ToolsConfig Instance = new ToolsConfig();

	/**
	 * Constant for naming the property resource for this class
	 **/
	private static final String PROPERTIES = "tools";

	/**
	 * getCurrent accessor for the current ToolsConfig instance
	 *
	 *@return The Singleton ToolsConfig instance (never null)
	 */
	public static ToolsConfig getCurrent() {
		return Instance;
	}

	/**
	 * getProperties accessor for the current properties
	 * bundle.  Guarantees non-null by loading the properties
	 * bundle for this package.
	 *
	 *@return the initialized properties for this ToolsConfig instance
	 */
	private Properties getProperties() {
		// A failed load leaves an empty, non-null Properties, so the load is never retried and
		// every lookup gets its default.
		if (this.properties == null) {
			try {
				this.properties = TUFServerUtil.getInstance().getProperties(PROPERTIES);
			} catch (Throwable t) {
				this.properties = new Properties();
			}
		}
		return this.properties;
	}

	/**
	 * getTools
	 *
	 *@return Enumeration of all tools that are configured for
	 *the server by using one of the following lookups: <UL>
	 *<LI>Each configured logger instance</LI>
	 *<LI>Each configured item in the tools properties file
	 *</LI></UL>
	 */
	public synchronized Enumeration getTools() {
		// Synchronized so two callers cannot rebuild at once; the returned Enumeration still walks
		// the shared Vector.
		if (this.tools == null || this.logConfigCnt != EventDispatcher.getCurrent().getConfigurationCount()) {
			this.tools = new Vector();
			try {
				LoggerConfiguration lc = null;
				Enumeration configurations = EventDispatcher.getCurrent().getConfigurations();
        this.logConfigCnt = 1;
				while (configurations.hasMoreElements()) {
					lc = (LoggerConfiguration) configurations.nextElement();
					// Each logger gets a LogServlet link keyed by its appId.
					this.tools.addElement(new ToolDescriptor(lc.toString(), "/servlet/cat.cis.tuf.server.tools.LogServlet?appId=" + lc.getKey()));
          this.logConfigCnt++;
				}
        String key = null;
        String urlKey = null;
				configurations = this.getProperties().keys();
				while (configurations.hasMoreElements()) {
					key = (String) configurations.nextElement();
					// Pairs keys by name: "tool1.desc" gives urlKey "tool1.url". A missing url key
					// yields a null url. Entries follow the Properties iteration order, not a
					// sorted one.
					if (key.startsWith("tool") && key.indexOf("desc") > 0) {
						urlKey = key.substring(0, key.indexOf("desc")) + "url";
						this.tools.addElement(new ToolDescriptor((String) this.getProperties().get(key), (String) this.getProperties().get(urlKey)));
					}
				}
			} catch (java.util.MissingResourceException mre) {
				new FatalEvent("tuf", 0, "ToolDescriptor", "getTools", "Could not load the resource bundle tools.properties", mre);
			}
		}
		return this.tools.elements();
	}

	/**
	 * getContainerSpecificTools Provides a set of Platform-specific
	 * container tools
	 *
	 *@return Enumeration of Platform-specific tools in the current
	 * container
	 */
	public Enumeration getContainerSpecificTools() {
		// Not cached: each call asks TUFServerUtil again.
		return TUFServerUtil.getInstance().getContainerSpecificTools().elements();
	}

	/**
	 * getMiscellaneousTools returns the miscellaneous tools
	 *
	 *@return Enumeration of misc tools
	 */
	public Enumeration getMiscellaneousTools() {
		return TUFServerUtil
			.getInstance()
			.getMiscellaneousTools()
			.elements();
	}
}
