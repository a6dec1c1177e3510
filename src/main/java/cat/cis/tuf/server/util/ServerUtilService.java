/*
 * Registry service that plugs a TUFServerUtil implementation into the framework and reports its
 * settings. The one-argument constructor replaces the process-wide TUFServerUtil at construction
 * time, which is before the registry initializes anything. initialize copies the servlet spec
 * version from the ServletContext into that instance and then runs the instance's own initialize.
 * getConfiguration reads platform and server details back for display. A failure in initialize is
 * logged as a warning rather than thrown, so start-up continues with whatever state the instance
 * already holds.
 */
package cat.cis.tuf.server.util;

import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.util.DefaultPlatformUtilityImpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletConfig;

/**
 * This class does not need to be a singleton. 
 */
public class ServerUtilService extends ServiceAdaptor {

    private Vector initParameters =  new Vector();
    
    /**
     * Keeps whichever TUFServerUtil is currently registered; by default that is a
     * TomcatServerUtil.
     */
    public ServerUtilService() { }
    
    public ServerUtilService(TUFServerUtil impl) {
    
        TUFServerUtil.registerImpl(impl);
    }
    
    /**
     * @see ServiceAdaptor#getDescription
     */
    public String getDescription() {

        return "Server Utilities";
    }

    /**
     * @see ServiceAdaptor#initialize
     */
    public void initialize(Object obj) {
      
        try {

            // If the registry passes anything other than a ServletConfig, this cast throws
            // ClassCastException, and the catch below turns it into a warning.
            ServletConfig config = (ServletConfig) obj;
         
            // The versions are set before the implementation's initialize runs, so that code can
            // already read them. For example, a Servlet 2.4 container stores major 2 and minor 4.
            TUFServerUtil.getInstance().setServletSpecMajorVersion(
                config.getServletContext().getMajorVersion()
            );
            TUFServerUtil.getInstance().setServletSpecMinorVersion(
                config.getServletContext().getMinorVersion()
            );
            
            // For TomcatServerUtil this reads the context and directory-root system properties. If
            // it throws, the informational event below is skipped.
            TUFServerUtil.getInstance().initialize(config);

            new InformationalEvent("tuf", 0, "InitializerServlet", "init", "TUF Server Utils initialzed.");
        } catch (Exception t) {

            // Only Exception is caught, so Errors still propagate. The message includes the
            // exception's toString, and the instance keeps the spec versions if they were already
            // set.
            new WarningEvent("tuf", 0, "InitializerServlet", "init", "TUF Server Utils FAILED TO INITIALIZE.  Exception = " + t);
        }
    }

    /**
     * @see cat.cis.tuf.common.registry.Service#getConfiguration()
     */
    public Enumeration getConfiguration() {
        
        // A fresh Vector is built on every call, so the returned Enumeration is a snapshot that
        // later calls do not change.
        Vector v = new Vector();
        
        v.addAll(initParameters);

        // Values are passed as objects rather than strings; the two implementation-class entries
        // hold the runtime Class, for example TomcatServerUtil by default.
        v.add(
            new ConfigurationItem(
                "Platform Util Impl Class",
                DefaultPlatformUtilityImpl.getInstance().getClass()
            )
        );

        v.add(
            new ConfigurationItem(
                "CGDS Schema",
                DefaultPlatformUtilityImpl.getInstance().getCDGSSchemaName()
            )
        );        
        
        v.add(
            new ConfigurationItem(
                "CWS Schema",
                DefaultPlatformUtilityImpl.getInstance().getCWSSchemaName()
            )
        );        

        v.add(
            new ConfigurationItem(
                "Event Dispatcher",
                DefaultPlatformUtilityImpl.getInstance().getEventDispatcherName()
            )
        );        

        v.add(
            new ConfigurationItem(
                "TUFServerUtil Impl Class",
                TUFServerUtil.getInstance().getClass()
            )
        );        

        // Each lookup goes through getInstance, so the report reflects the implementation
        // registered at call time. With StandaloneAppUtil, getDocumentRoot and
        // getErrorReportNLSProvider throw UnsupportedOperationException, and nothing here catches
        // it.
        v.add(
            new ConfigurationItem(
                "Directory Root",
                TUFServerUtil.getInstance().getDirectoryRoot()
            )
        );        

        v.add(
            new ConfigurationItem(
                "Document Root",
                TUFServerUtil.getInstance().getDocumentRoot()
            )
        );        
        
        v.add(
            new ConfigurationItem(
                "NLS Provider",
                TUFServerUtil.getInstance().getErrorReportNLSProvider()
            )
        );
      
        v.add(
            new ConfigurationItem(
                "Host Name",
                TUFServerUtil.getInstance().getHostName()
            )
        );

        v.add(
            new ConfigurationItem(
                "Root URI",
                TUFServerUtil.getInstance().getRootURI()
            )
        );

        v.add(
            new ConfigurationItem(
                "App Server Name",
                TUFServerUtil.getInstance().getAppServerName()
            )
        );
        
        v.add(
            new ConfigurationItem(
                "Virual Host Name",
                TUFServerUtil.getInstance().getVirtualHostName()
            )
        );

        v.add(
            new ConfigurationItem(
                "App Name",
                TUFServerUtil.getInstance().getAppName()
            )
        );        
        
        return v.elements(); 
    }

}
