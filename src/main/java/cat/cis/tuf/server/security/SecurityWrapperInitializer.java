package cat.cis.tuf.server.security;

import cat.cis.tuf.common.logging.EventDispatcher;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.Severity;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.server.filter.FilterRegistry;
import cat.cis.tuf.server.security.nil.NullSecurityWrapper;

import javax.servlet.ServletConfig;

public final class SecurityWrapperInitializer {

    private ServletConfig servletConfig = null;
    private static final String LOG_HANDLER = "cat.cis.tuf.server.logging.FileLogHandler";
    
    private static final String DEFAULT_WRAPPER_CLASSNAME = "cat.cis.tuf.server.security.cws.CWSSecurityWrapper";
    
    /**
     * Creates an instance of the SecurityWrapper from the configured class name.  If there is any 
     * error in creating the specified security wrapper, the null wrapper
     * is installed and a SecurityException is thrown.  The getInstance() method can be called
     * to retrieve the current SecurityWrapper object.
     * The securityEnabled servlet configuration parameter controls whether the plugin is enabled.
     *
     */
    private void createSecurityWrapper() throws SecurityException {
        try {  
            Class cls = Class.forName(getSecurityWrapperImplementation()); 
            SecurityWrapper wrapper = (SecurityWrapper) cls.newInstance();
            // Published before initialize, so code run during initialization, such as the
            // refresher, can call SecurityWrapper.getInstance().
            wrapper.setInstance(wrapper);
            wrapper.initialize();
            String securityEnabled = getServletConfig().getInitParameter("securityEnabled");
            // The comparison ignores case, so "true" and "True" enable the plugin. A missing
            // parameter or any other value disables it.
            wrapper.setPluginEnabled(securityEnabled != null && securityEnabled.toUpperCase().equals("TRUE"));
        } catch (Throwable t) {
            // Catches Throwable so that a bad class name, a failed cast or a failed handler still
            // leaves a non-null wrapper for later getInstance callers.
            SecurityWrapper.setInstance(new NullSecurityWrapper());
            throw new SecurityException(
                new FatalEvent(
                    "tuf", 
                    0, 
                    "SecurityListener", 
                    "createSecurityWrapper", 
                    new StringBuffer("SecurityListener failed to create security wrapper.  ")
                        .append("Exception: ")
                        .append(t)
                        .toString(), 
                    t));
        }
    }
    
    /**
     * Returns the configured security wrapper implementation class name.  If none is
     * configured, a warning is logged and the default wrapper class name is returned.
     *
     */
    private String getSecurityWrapperImplementation() {    
        String wrapperImpl = getServletConfig().getInitParameter("securityWrapperImplementation");
        
        if (wrapperImpl == null) {  
            wrapperImpl = DEFAULT_WRAPPER_CLASSNAME;
            new WarningEvent(
                "tuf", 
                0, 
                "SecurityListener", 
                "getSecurityWrapperImplementation", 
                new StringBuffer("No security wrapper implementation was configured.  ")
                    .append("Defaulting to: ")
                    .append(wrapperImpl)
                    .append(".")
                    .toString());
        } 
        return wrapperImpl;
    }

    
    
    /** 
     * Initializes the listener.  This method registers the SECURITY event, creates an instance
     * of the SecurityWrapper class and, if the plugin is enabled, installs the security filter.
     *
     */
    public void initialize(ServletConfig servletConfig) throws SecurityException {  
        setServletConfig(servletConfig);
        registerSecurityEvent();                   
        createSecurityWrapper();   
        // Safe to dereference only because createSecurityWrapper either sets an instance or throws
        // after installing the null wrapper.
        if (SecurityWrapper.getInstance().isPluginEnabled()) {
            initializeSecurityFilter(servletConfig);
        }
    }
    
    
    /**
     * Adds the security filter to the filter registry.
     * If the filter cannot be added, the null wrapper is installed and a
     * SecurityException is thrown.
     *
     */
    private void initializeSecurityFilter(ServletConfig servletConfig) throws SecurityException {  
        try {    
            FilterRegistry.getInstance().addFilter(new SecurityFilter());
        } catch (Throwable t) {   
            // Replaces the wrapper that was already created, so a failed filter install falls back
            // to the null wrapper rather than running unfiltered.
            SecurityWrapper.setInstance(new NullSecurityWrapper());  
            throw new SecurityException(
                new FatalEvent(
                    "tuf", 
                    0, 
                    getClass().getName(), 
                    "initializeSecurityInterceptor", 
                    new StringBuffer("Failed to create interceptor initializer.  ")
                        .append("Exception: ")
                        .append(t)
                        .toString(), 
                    t));  
        }
    }
    
    
    /**
     * Registers the SECURITY event using the Severity loader.
     *
     */
    private void registerSecurityEvent() {
        Severity.register("SECURITY");
        // Registration must precede wrapper creation so SECURITY events raised during
        // initialization reach the file log handler.
        EventDispatcher.getCurrent().getConfiguration("tuf").addHandlerFor(LOG_HANDLER, Severity.getSeverity("SECURITY"));
    }
    
    /**
     * Returns the service configuration assigned to this listener.
     *
     */
    private ServletConfig getServletConfig() {
        return servletConfig;
    }
    
    /**
     * Assigns the service configuration information to this listener.
     *
     */
    private void setServletConfig(ServletConfig newServletConfig) {
        servletConfig = newServletConfig;
    }
}
