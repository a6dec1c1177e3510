package cat.cis.tuf.common.util;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Hands the tier's temporary directory and application name policies to {@link TUFUtils}.
 */
public class CommonUtilService extends ServiceAdaptor {

    /**
     * The policies are set on the shared TUFUtils as soon as the service is made, and they replace
     * those of any earlier instance.
     */
    public CommonUtilService(DefaultTempDirRootPolicy tempDirRootPolicy, ApplicationNamePolicy applicationNamePolicy) {

        TUFUtils.getInstance().setTempDirRootPolicy(tempDirRootPolicy);
        TUFUtils.getInstance().setApplicationNamePolicy(applicationNamePolicy);
    }

    public String getDescription() {

        return "Common Utilities";
    }

    /**
     * Computed on each call, as the policies depend on the server utilities initialized later.
     */
    public Enumeration getConfiguration() {

        Vector v = new Vector();
        v.add(new ConfigurationItem("Temp Dir Root", TUFUtils.getInstance().getTempDirRoot()));
        v.add(new ConfigurationItem("Application Name", TUFUtils.getInstance().getApplicationName()));
        // This is null when the property is unset; no "development" default is applied here,
        // unlike in isDevelopment.
        v.add(new ConfigurationItem("Environment", TUFUtils.getInstance().getEnvProperty("tuf.environment", null)));
        return v.elements();
    }
}
