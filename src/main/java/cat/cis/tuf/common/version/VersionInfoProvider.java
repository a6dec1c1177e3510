package cat.cis.tuf.common.version;

/**
 * Tells the version of a framework component.
 */
public interface VersionInfoProvider {

    /**
     * The bare version, which Verifier compares across components.
     */
    String getImplVersion();

    String getVersionInfo();
}
