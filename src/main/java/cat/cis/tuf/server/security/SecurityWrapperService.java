/*
 * Runs security setup as a registered service. initialize adds an install-verification servlet,
 * runs SecurityWrapperInitializer on the servlet config, and logs success or a warning. Then,
 * whether or not setup succeeded, it publishes the installed wrapper's configuration items and
 * hands off to the base adaptor.
 */
package cat.cis.tuf.server.security;

import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.registry.Verifier;

import java.util.Iterator;

import javax.servlet.ServletConfig;

public class SecurityWrapperService extends ServiceAdaptor {
    
    public String getDescription() {
        return "Security Wrapper Service";
    }
    
    public void initialize(Object context) {
        /** 
         * Add the verification routine, which references the servlet that
         * executes the install verification test for this service, named
         * getDescription() + " Installation Verification".
         *
         */
        addVerifier(
            new Verifier( 
                "/servlet/cat.cis.tuf.server.tools.SecurityTestServlet",
                getDescription() + " Installation Verification"));  
                
        try {
            SecurityWrapperInitializer initializer = new SecurityWrapperInitializer();
            // The context object must be a ServletConfig; the cast fails for any other type.
            initializer.initialize((ServletConfig) context);
            new InformationalEvent(
                "tuf", 
                0, 
                "SecurityWrapperService", 
                "initialize", 
                "TUF Security Wrapper initialized.");
        } catch (SecurityException se) {     
            // The error is logged and not rethrown, so service startup goes on. The initializer
            // throws SecurityException only after it has installed NullSecurityWrapper.
            new WarningEvent(
                "tuf", 
                0, 
                "SecurityWrapperService", 
                "initialize", 
                new StringBuffer("")
                    .append("TUF Security Wrapper FAILED TO INITIALIZE.  ")
                    .append("Exception = ")
                    .append(se)
                    .toString());
        } finally {       
            // This runs in finally so that configuration is reported for whichever wrapper ended
            // up installed.
            Iterator configItems = SecurityWrapper.getInstance().getConfiguration().iterator();
            while (configItems.hasNext()) {  
                addConfigurationItem((ConfigurationItem) configItems.next());
            }
             
            super.initialize(context);
        }
    }
}
