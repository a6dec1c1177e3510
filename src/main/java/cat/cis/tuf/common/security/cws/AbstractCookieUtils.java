package cat.cis.tuf.common.security.cws;

import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.directory.DirectoryException;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.pool.PoolManager;
import cat.cis.tuf.common.util.DefaultPlatformUtilityImpl;
import cat.cis.tuf.common.util.TUFUtils;
import cat.cis.tuf.sys.common.cache.CacheProvider;

import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The SSO cookie utilities. A token (an SSOCookie's value) is issued for a user id whose password
 * the directory accepts, and gives back its person, from the person cache or else read from the
 * directory. Tokens last as long as the application runs.
 */
public abstract class AbstractCookieUtils {

    private CacheProvider personCache = new CacheProvider("persons by SSO token");
    /**
     * Maps each token to its logon id, for every token issued here. Shown code never removes an
     * entry, so a token stays known after the person cache drops its person.
     */
    private Hashtable uids = new Hashtable();
    /**
     * Tokens must not be guessable, hence SecureRandom rather than Random.
     */
    private SecureRandom random = new SecureRandom();

    public CacheProvider getPersonCache() {

        return personCache;
    }

    /**
     * @return the implementation: these utilities, which consume the tokens and produce them
     */
    public AbstractCookieUtils getImpl() {

        return this;
    }

    /**
     * @return the class that reads tokens back to their person
     */
    public String getConsumerName() {

        return getClass().getName();
    }

    /**
     * @return the directory whose password check produces the tokens
     */
    public String getProducerName() {

        return "ldap://" + getDefaultHost();
    }

    /**
     * @return host:port of the server of the CWS directory's pool
     */
    public String getDefaultHost() {

        Properties schema = TUFUtils.getInstance().getProperties(DefaultPlatformUtilityImpl.getInstance().getCWSSchemaName());
        // The schema file's "pool" property names the pool whose host and port are used.
        Properties pool = PoolManager.getCurrent().getPoolWrapper(schema.getProperty("pool")).getProperties();
        return pool.getProperty("host") + ":" + pool.getProperty("port");
    }

    /**
     * Binds to the directory at the host (host:port, port 389 if left out) as the person with the
     * uid, with the password, and issues a new token for the person.
     *
     * @param remoteIP the address of the client the token is for
     * @throws DirectoryException if there is no such person or the directory refuses the password
     */
    public String getSSOToken(String uid, String pwd, String host, String remoteIP) throws DirectoryException {

        CWSPerson person = new CWSPerson(uid);
        // Only the part after the last colon is taken as the port. Text there that is not a number
        // throws NumberFormatException, which is not wrapped.
        int colon = host.lastIndexOf(':');
        try {
            LDAPConnection connection = colon < 0 ? new LDAPConnection(host, 389)
                : new LDAPConnection(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)));
            try {
                // A successful bind is the password check. A refused password or an unknown DN
                // throws LDAPException.
                connection.bind(person.getDN(), pwd);
            } finally {
                // The connection serves only for the check and is closed whether the bind succeeds
                // or not.
                connection.close();
            }
        } catch (LDAPException e) {
            throw new DirectoryException(e);
        }
        // 130 random bits written in base 32 give at most 26 characters (130 / 5).
        String token = new BigInteger(130, random).toString(32);
        // The logon id is kept so that the person can be read again if the cache drops it.
        uids.put(token, person.getLogonId());
        getPersonCache().put(token, person);
        return token;
    }

    /**
     * @return the person the token was issued for, or null if the token is null or was not
     *         issued here
     */
    public CWSPerson getRemoteUser(String token) {

        // An unknown token returns null without touching the cache or the directory.
        if (token == null || !uids.containsKey(token)) {
            return null;
        }
        CWSPerson person = (CWSPerson) getPersonCache().get(token);
        // On a cache miss the person is read again from the directory by logon id and cached under
        // the token.
        if (person == null) {
            try {
                person = new CWSPerson((String) uids.get(token));
            } catch (DirectoryException e) {
                new WarningEvent("tuf", 0, getClass().getName(), "getRemoteUser", "The person of an SSO token could not be read: " + e);
                // A directory failure is logged and treated as no user rather than thrown.
                return null;
            }
            getPersonCache().put(token, person);
        }
        return person;
    }

    public String toString() {

        return getClass().getName() + ", " + uids.size() + " tokens issued";
    }
}
