package cat.cis.tuf.common.util;

import cat.cis.tuf.common.version.Version;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Common utilities: the property files of the class path (loaded once and cached), the runtime
 * environment (system property "tuf.environment": development, test, qa or production) and the
 * tier's policies.
 */
public class TUFUtils {

    private static final TUFUtils INSTANCE = new TUFUtils();

    /**
     * Maps each file name to its loaded properties. It is keyed with ".properties" added, so "a"
     * and "a.properties" share one entry, which stays until resetPropertyFile drops it.
     */
    private Hashtable propertyFiles = new Hashtable();
    private DefaultTempDirRootPolicy tempDirRootPolicy = new DefaultTempDirRootPolicy();
    private ApplicationNamePolicy applicationNamePolicy = null;

    public static TUFUtils getInstance() {

        return INSTANCE;
    }

    /**
     * @param name the file name, ".properties" may be left out
     * @throws MissingResourceException if the class path has no such file or resource bundle
     */
    public Properties getProperties(String name) throws MissingResourceException {

        // Any dot counts as an extension: "app.config" is used as it is, and "app" becomes
        // "app.properties".
        String file = name.indexOf('.') < 0 ? name + ".properties" : name;
        Properties props = (Properties) propertyFiles.get(file);
        if (props == null) {
            InputStream in = getResourceAsStream(file);
            props = new Properties();
            if (in == null) {
                // Not a file: a resource bundle class of that name, or MissingResourceException.
                ResourceBundle bundle = ResourceBundle.getBundle(name);
                // Every key the bundle offers is copied, including those of its parent bundles.
                for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    props.put(key, bundle.getObject(key));
                }
            } else {
                try {
                    props.load(in);
                    in.close();
                } catch (IOException e) {
                    // A read failure is reported as a MissingResourceException too, so callers
                    // handle one exception type.
                    throw new MissingResourceException("Property file not readable: " + file + ", " + e, getClass().getName(), file);
                }
            }
            // The result is cached whether it came from a file or from a bundle.
            propertyFiles.put(file, props);
        }
        return props;
    }

    /**
     * Drops the cached copy and reads the file again.
     * @throws MissingResourceException if the class path has no such file or resource bundle
     */
    public void resetPropertyFile(String name) throws MissingResourceException {

        // The key must be built exactly as getProperties builds it, or the cached copy would not
        // be dropped.
        propertyFiles.remove(name.indexOf('.') < 0 ? name + ".properties" : name);
        // The file is read again at once, so a missing file throws here and leaves no entry
        // behind.
        getProperties(name);
    }

    public InputStream getResourceAsStream(String name) {

        return getClassLoader().getResourceAsStream(name);
    }

    /**
     * @return the path the named resource is loaded from, or null if there is none
     */
    public String locateResource(String name) {

        URL url = getClassLoader().getResource(name);
        return url == null ? null : url.getPath();
    }

    private ClassLoader getClassLoader() {

        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Falls back to this class's own loader on threads that have no context loader.
        return loader == null ? getClass().getClassLoader() : loader;
    }

    public String getEnvProperty(String name, String defValue) {

        return System.getProperty(name, defValue);
    }

    private boolean isEnvironment(String env) {

        // The environment defaults to development when the property is unset, and case is ignored,
        // so "QA" counts as qa.
        return env.equalsIgnoreCase(getEnvProperty("tuf.environment", "development"));
    }

    public boolean isDevelopment() {

        return isEnvironment("development");
    }

    public boolean isTest() {

        return isEnvironment("test");
    }

    public boolean isQA() {

        return isEnvironment("qa");
    }

    public boolean isProduction() {

        return isEnvironment("production");
    }

    public String getVersionInfo() {

        return Version.getVersionInfo();
    }

    public String generateExceptionDetails(Throwable t) {

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public String getTempDirRoot() {

        return tempDirRootPolicy.getTempDirRoot();
    }

    public String getApplicationName() {

        // Returns null while no policy has been set.
        return applicationNamePolicy == null ? null : applicationNamePolicy.getApplicationName();
    }

    /**
     * Package-private, so the policies are set from this package, as CommonUtilService does.
     */
    void setTempDirRootPolicy(DefaultTempDirRootPolicy policy) {

        tempDirRootPolicy = policy;
    }

    void setApplicationNamePolicy(ApplicationNamePolicy policy) {

        applicationNamePolicy = policy;
    }
}
