package cat.cis.tuf.server.util;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.PropertyFileConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;

import javax.servlet.ServletConfig;

/**
 * Provides introspection into the runtime environment the framework operates in
 *
 */
public class EnvironmentService extends ServiceAdaptor {

    /**
     * Each name is read from the servlet init parameters; a name that is not set is recorded with
     * a null value.
     */
    private static final String[] INIT_PARAM_NAMES = new String[] {
        //Web Application Initialization Parameters
        //Security Parameters
        "securityWrapperImplementation",
        
        //Performance Monitoring Parameters
        "markTimer.timeout", "markTimer.implClass",
        "markTimer.stderr", "markTimer.stdout",
        
        //Transaction Monitoring
        "heartbeat.timeout",
        
        //Application Monitoring Registration
        "webAppUsageEnabled",
        "securityEnabled"
    };
    
    /**
     * These are read as JVM system properties, not OS environment variables, despite the array
     * name.
     */
    private static final String[] ENV_VAR_NAMES = new String[] {
        //Location of the root of the file system changes between servers.
        // Added to the tomcat configuration - see the TomcatServerUtil class
        "tuf.tomcat.servlet.directoryRoot","tuf.tomcat.servlet.context",
        "tuf.appFiles.rootDirectory",        
        
        //TUF Runtime Environment Parameters
        "tuf.environment",
        "tuf.nameServerPort"        
    };
    
    public static final String[] PROPERTIES = new String[] {
        "cws.properties", 
        "persistence_mappings.xml",
        // Pooling
        "pools.properties",
        "pools.xml",
        "tools.properties",
        // WebTest
        "webtest.properties",
        // Web Application Utilization Monitoring
        "web_app_usage_exclusion_rules.properties",
        "tuf_cgds_schema.properties", 
        "tuf_cws_schema.properties", 
        // Datasources for Batch
        "batch_scheduler.xml"
    };
    
    /**
     * @see ServiceAdaptor#getDescription
     */
    public String getDescription() {

        return "Environment, Init Parameters and Properties";
    }

    /**
     * @see ServiceAdaptor#initialize(Object)
     */
    public void initialize(Object obj) {        

        // The registry passes the ServletConfig here; any other argument type fails the cast with
        // ClassCastException.
        ServletConfig sc = (ServletConfig) obj;
                        
        for (int i = 0; i < INIT_PARAM_NAMES.length; i++) {
            addConfigurationItem(
                new ConfigurationItem(
                    INIT_PARAM_NAMES[i],
                    sc.getInitParameter(INIT_PARAM_NAMES[i]))
            );
        }
         
        for (int i = 0; i < ENV_VAR_NAMES.length; i++) {
            addConfigurationItem(
                new ConfigurationItem(
                    ENV_VAR_NAMES[i],
                    System.getProperty(ENV_VAR_NAMES[i]))
            );
        }

    	// Each entry is a property file name wrapped as its own configuration item, not read into
    	// a key list here.
    	for (int i = 0; i < PROPERTIES.length; i++) {
	        addConfigurationItem(
	            new PropertyFileConfigurationItem(PROPERTIES[i])
	        );
        }

		// The superclass runs only after every item is added, so it sees the full list.
		super.initialize(obj);
    }
}
