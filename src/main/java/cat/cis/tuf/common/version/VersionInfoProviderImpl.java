package cat.cis.tuf.common.version;

import java.io.InputStream;
import java.util.Properties;

/**
 * The version of the component that a class belongs to: its package's implementation version
 * when it comes from a jar manifest, else the build's version in /version.properties.
 */
public class VersionInfoProviderImpl implements VersionInfoProvider {

    private Class component = null;
    private Properties build = new Properties();

    public VersionInfoProviderImpl(Class component) {

        this.component = component;
        try {
            // The leading slash resolves the path from the root of the class path, not relative to
            // the class's package.
            InputStream in = component.getResourceAsStream("/version.properties");
            if (in != null) {
                build.load(in);
                in.close();
            }
        } catch (Exception e) {
            // no build information: the version stays unknown
        }
    }

    public String getImplVersion() {

        // The class loader may have defined no package, so getPackage can return null.
        Package p = component.getPackage();
        String version = p == null ? null : p.getImplementationVersion();
        // The manifest's version comes first; version.properties is used only when the manifest
        // has none, and "unknown" when neither has one.
        return version != null ? version : build.getProperty("version", "unknown");
    }

    public String getVersionInfo() {

        return new StringBuffer(component.getPackage().getName())
            .append(" version ").append(getImplVersion())
            .append(", built ").append(build.getProperty("built", "unknown"))
            .toString();
    }
}
