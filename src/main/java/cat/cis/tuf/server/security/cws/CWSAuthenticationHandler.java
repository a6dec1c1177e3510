package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.security.cws.CWSCookieUtils;
import cat.cis.tuf.server.security.AbstractAuthenticationHandler;
import cat.cis.tuf.server.util.TUFServerUtil;

import javax.servlet.http.Cookie;

public final class CWSAuthenticationHandler extends AbstractAuthenticationHandler
{
    private static final String COOKIENAME = "SSOCookie";
    private static final String REDIRECTURL = "cws.redirectURL";

    /**
     *  <p>
     *    Gets the page to redirect an unauthenticated user to.
     *  </p>
     *
     *  @return the redirect URL
     */
    protected String getRedirectURL()
    {
        // Returns null when the "cws" properties have no cws.redirectURL entry.
        return (String)TUFServerUtil.getInstance().getProperties("cws").get(REDIRECTURL);
    }

    /**
     *  <p>
     *     Get the user ID for this request.
     *  </p>
     *
     *  The return value is the user's ID (uid).
     *
     *  @param keys An array of cookies to use for the
     *         authentication request.
     *
     *  @return the user's ID
     */
    public String getUID(Object keys) {
        Person p = getRemoteUser(keys);
        if (p == null) {
            // No user was identified from the cookies, so there is no uid.
            return null;
        }
        return (p.getLogonId());
    }

    /**
     *  <p>
     *     Get the identified user.
     *  </p>
     *
     *  The return value is a CWSPerson object representing the identified user.
     *
     *  @param keys An array of cookies to use for the
     *         authentication request.
     *
     *  @return a CWSPerson object representing the identified user
     */
    public Person getRemoteUser(Object keys) {
        // The keys must be a Cookie array. Any other type throws ClassCastException.
        Cookie[] cookies = (Cookie[])keys;
        // The user comes only from the SSOCookie value. Other cookies are not read.
        CWSPerson p = CWSCookieUtils.getInstance().getRemoteUser(getSecurityCookie(cookies, COOKIENAME));
        if (p == null) {
            return null;
        }
        return p;
    }
}
