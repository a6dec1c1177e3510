package cat.cis.tuf.common.util;

/**
 * Names the application the framework runs in.
 */
public interface ApplicationNamePolicy {

    /**
     * TUFUtils returns null for the name while no policy has been set.
     */
    String getApplicationName();
}
