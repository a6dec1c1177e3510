/*
 * Registers the web test service. It adds a servlet verifier, prepares the suite directory through
 * WebTestInitializer, and publishes the current web test property values as configuration items.
 * Initialization errors are logged and do not stop registration.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.registry.Verifier;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;
import cat.cis.tuf.server.tools.webtest.model.WebTestRuntimeProperties;

public class WebTestService
    extends ServiceAdaptor
{


    public String getDescription()
    {
        return "Web Test Service";
    }//getDescription


    /**
     * The finally block runs whether or not setup succeeded, so the configuration items are added
     * and the base-class initialize is called even after a failure. A broken suite directory
     * therefore shows up as a warning rather than a missing service.
     */
    public void initialize(Object config)
    {
        // Add servlet verifier
        addVerifier(new Verifier("/servlet/cat.cis.tuf.server.tools.webtest.servlet.WebTestServlet",
                                    getDescription()+" Installation Verification"));

          // Perform application initialization.
        try
        {
            (new WebTestInitializer()).initialize();
            // Logged only when both the directory check and the file copy finished without
            // throwing.
            new InformationalEvent("tuf",
                                       0,
                                       "WebTestService",
                                       "initialize",
                                       "TUF Web Test service initialized.");
        }//end try
        catch(Throwable t)
        {
            // Catching Throwable also covers Errors thrown during setup, so none of them escape
            // initialize and skip the finally block's work.
            new WarningEvent("tuf",
                                 0,
                                 "WebTestService",
                                 "initialize",
                                 "TUF Web Test service FAILED TO INITIALIZE.  Exception = " + t);
        }//end catch
        finally
        {
            // Add some configuration items.
          // WebTestRuntimeProperties
            addConfigurationItem(new ConfigurationItem("WebTestRuntimeProperties::getApplicationPath",
                                                         WebTestRuntimeProperties.getInstance().getApplicationPath()));
            // The values are read fresh from the property singletons at this point, so they show
            // what the service actually ran with.
            addConfigurationItem(new ConfigurationItem("WebTestRuntimeProperties::getSuiteDirectory",
                                                         WebTestRuntimeProperties.getInstance().getSuiteDirectory()));
          // WebTestProperties
            addConfigurationItem(new ConfigurationItem("WebTestProperties::getHost",
                                                         WebTestProperties.getInstance().getHost()));
            addConfigurationItem(new ConfigurationItem("WebTestProperties::getImageRoot",
                                                         WebTestProperties.getInstance().getImageRoot()));
            addConfigurationItem(new ConfigurationItem("WebTestProperties::getLogAppId",
                                                         WebTestProperties.getInstance().getLogAppId()));
            addConfigurationItem(new ConfigurationItem("WebTestProperties::getProductName",
                                                         WebTestProperties.getInstance().getProductName()));
            addConfigurationItem(new ConfigurationItem("WebTestProperties::getProductRoot",
                                                         WebTestProperties.getInstance().getProductRoot()));
            addConfigurationItem(new ConfigurationItem("WebTestProperties::getProductVersion",
                                                         WebTestProperties.getInstance().getProductVersion()));
            addConfigurationItem(new ConfigurationItem("WebTestProperties::getSuiteExtension",
                                                         WebTestProperties.getInstance().getSuiteExtension()));
            // The timeout is wrapped in a Long because the configuration item holds an object
            // value.
            addConfigurationItem(new ConfigurationItem("WebTestProperties::getTimeout",
                                                         new Long(WebTestProperties.getInstance().getTimeout())));
            addConfigurationItem(new ConfigurationItem("WebTestProperties::getXMLEncoding",
                                                         WebTestProperties.getInstance().getXMLEncoding()));
          // Call to base class
            super.initialize(config);
        }//end finally
    }//initialize

}//WebTestService
