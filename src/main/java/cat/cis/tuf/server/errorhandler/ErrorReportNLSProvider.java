package cat.cis.tuf.server.errorhandler;

/**
 * The texts of the error page, in the user's language.
 */
public interface ErrorReportNLSProvider {

    /**
     * defaultValue is the text to use when the key has none in the user's language.
     */
    String getString(String key, String defaultValue);
}
