/*
 * Both static getters read the server tier's implementation version and version text through one
 * provider built once for this class.
 */
package cat.cis.tuf.server.version;

import cat.cis.tuf.common.version.VersionInfoProvider;
import cat.cis.tuf.common.version.VersionInfoProviderImpl;

/**
 * The version of the framework's server tier.
 */
public class Version {

    private static final VersionInfoProvider PROVIDER = new VersionInfoProviderImpl(Version.class);

    public static String getVersion() {

        return PROVIDER.getImplVersion();
    }

    public static String getVersionInfo() {

        return PROVIDER.getVersionInfo();
    }
}
