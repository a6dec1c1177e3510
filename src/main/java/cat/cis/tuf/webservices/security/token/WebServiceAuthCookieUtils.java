package cat.cis.tuf.webservices.security.token;

import cat.cis.tuf.common.security.cws.AbstractCookieUtils;

/**
 * The cookie utilities of the application ids that authenticate to web services, with their own
 * tokens and person cache.
 */
public class WebServiceAuthCookieUtils extends AbstractCookieUtils {

    /**
     * Made when the class loads. Every caller shares this one instance, and so its tokens and
     * person cache.
     */
    private static final WebServiceAuthCookieUtils INSTANCE = new WebServiceAuthCookieUtils();

    public static WebServiceAuthCookieUtils getInstance() {

        return INSTANCE;
    }
}
