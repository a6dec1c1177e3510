package cat.cis.tuf.common.util;

/**
 * XML_CONFIG_FILENAME is read once, when the class loads, so later changes to the system property
 * are not seen.
 */
public class TUFConstants {

    /**
     * The application server's configuration document.
     */
    public static final String XML_CONFIG_FILENAME = System.getProperty("tuf.websphere.config", "server-cfg.xml");
}
