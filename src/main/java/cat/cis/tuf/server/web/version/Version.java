package cat.cis.tuf.server.web.version;

import cat.cis.tuf.common.version.VersionInfoProvider;
import cat.cis.tuf.common.version.VersionInfoProviderImpl;

/**
 * This class is used to return version information about this TUF
 * implementation.
 */
public class Version {
    /**
     * This static instance is created when the class loads, so both static getters always reach an
     * initialized provider.
     */
    private static final Version INSTANCE = new Version();
    /**
     * This provider is replaced at once by the constructor, which installs an equivalent one.
     * Either way, the version data is read relative to this class.
     */
    private VersionInfoProvider provider = new VersionInfoProviderImpl(this.getClass());

    /**
     * Constructor ensures that only one instance of this class is ever created
     */
    private Version() {
        setProvider(new VersionInfoProviderImpl(this.getClass()));
    }

    /**
     * Returns this TUF implementation's version string.
     * 
     * @return String the version string
     */
    public static String getVersion() {
        return INSTANCE.getProvider().getImplVersion();
    }

    /**
     * Returns the version information supplied by the provider.
     * 
     * @return String the version information
     */
    public static String getVersionInfo() {
        return INSTANCE.getProvider().getVersionInfo();
    }

    /**
     * Returns the provider.
     * 
     * @return VersionInfoProvider
     */
    private VersionInfoProvider getProvider() {
        return provider;
    }

    /**
     * Sets the provider.
     * 
     * @param provider
     *            The provider to set
     */
    private void setProvider(VersionInfoProvider provider) {
        this.provider = provider;
    }
}
