package cat.cis.tuf.common.security.cws;

import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.directory.DirectoryException;

/**
 * The cookie utilities of the people who sign in to CWS (the SSOCookie).
 */
public class CWSCookieUtils extends AbstractCookieUtils {

    /**
     * There is one instance for the application, so it holds every token issued through
     * getInstance.
     */
    private static final CWSCookieUtils INSTANCE = new CWSCookieUtils();

    public static CWSCookieUtils getInstance() {

        return INSTANCE;
    }

    /**
     * @return the value of an SSOCookie for the person, whose password the directory of the
     *         default host checks
     */
    public String getSSOCookie(CWSPerson person, String password) throws DirectoryException {

        // No client address is passed, and the password is checked against the default host's
        // directory.
        return getSSOToken(person.getLogonId(), password, getDefaultHost(), null);
    }
}
