/*
 * Reports the common tier's version through one provider, made for this class when the class
 * loads.
 */
package cat.cis.tuf.common.version;

/**
 * The version of the framework's common tier.
 */
public class Version {

    private static final VersionInfoProvider PROVIDER = new VersionInfoProviderImpl(Version.class);

    public static String getVersion() {

        // Verifier takes this bare version as the one each component must match.
        return PROVIDER.getImplVersion();
    }

    public static String getVersionInfo() {

        return PROVIDER.getVersionInfo();
    }
}
