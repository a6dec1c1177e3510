package cat.cis.tuf.server.security;

import cat.cis.tuf.common.adhoc.ldap.SimpleLDAPFilter;
import cat.cis.tuf.common.directory.CWS;
import cat.cis.tuf.common.directory.DirectorySearch;
import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.directory.PersonFactory;
import cat.cis.tuf.common.directory.Schema;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.server.security.rule.SecurityContext;
import cat.cis.tuf.server.security.rule.SecurityRoleContext;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * This class is the CTN Task Framework reference security wrapper.  It is to be used as
 * an abstract base class for all security wrapper implementions for a given security model.
 * </p>
 * <p>
 * This base class maintains a local cache of Person objects that is flushed every refresh
 * interval, maintains a set of {@link cat.cis.tuf.server.security.Refreshable Refreshable} 
 * objects that will be refreshed every refresh interval, and provides default error and
 * exception pages.
 *
 */
public abstract class SecurityWrapper {

    /**
     * Refreshable objects added by registerWrapper; refresh walks this list in insertion order.
     * A copy-on-write list, so registering while a refresh is iterating does not fail the
     * iteration.
     */
    private final List wrappers = new CopyOnWriteArrayList();
    /**
     * Replaced wholesale by flushPersonCache rather than cleared, so readers holding the old table
     * keep a consistent view until they fetch the field again.
     */
    private Hashtable personCache = new Hashtable();
    private AuthenticationHandler authenticationHandler;
    private AuthorizationHandler authorizationHandler;
    /**
     * Set by SecurityWrapperInitializer; holds the null wrapper after a failed start, and is null
     * until an instance has been set.
     */
    private static SecurityWrapper Instance = null;
    private static final String DEFAULT_EXCEPTION_PAGE = "/tuf/security/exception.jsp";
    private static final String DEFAULT_ERROR_PAGE = "/tuf/security/authorization_failed.html";
    /**
     * Defaults to false, so the security filter is only installed when the securityEnabled init
     * parameter turns this on.
     */
    private boolean pluginEnabled = false;

    /**
     * Public constructor.
     */
    public SecurityWrapper() throws SecurityException {
        super();
    }

    /**
     * Adds a person to the cache.  The cache is a hashtable, with the person identified by 
     * key.
     *
     * @param key The hashtable key to identify the cache entry.
     * @param person The person object to add to the cache.
     *
     */
    private void addPersonToCache(String key, Person person) {
        getPersonCache().put(key, person);
    }

    /**
     * Returns a non-null instance of an {@link cat.cis.tuf.server.security.AuthenticationHandler AuthenticationHandler}
     * that may used to validate the authencity of identity.  This class may 
     * be either a
     * container specific class, or a generic handler.  This instance value will be used as the 
     * browser authenticator in the system.
     *
     */
    protected abstract AuthenticationHandler createAuthenticationHandler();
    
    /**
     * Returns a non-null instance of an {@link cat.cis.tuf.server.security.AuthorizationHandler AuthorizationHandler}
     * that may used from within the system.  This class may be either a
     * container specific class, or a generic handler.  This instance value will be used for 
     * all authorization checking in the system.
     *
     */
    protected abstract AuthorizationHandler createAuthorizationHandler() throws SecurityException;
    
    /**
     *
     * Creates the refresher that periodically refreshes the caches of this wrapper.
     *
     */
    protected abstract SecurityWrapperRefresher createRefresher() throws SecurityException;
    
    /**
     * Flushes the current value of the person cache by replacing it with a new, empty cache.
     *
     */
    protected void flushPersonCache() {
        setPersonCache(new Hashtable());
    }

    
    
    /**
     * Looks up the Person with the given uid in the CWS directory.
     * Returns null and logs a fatal event if the lookup fails.
     *
     */
    protected Person getAuthenticatedUser(String uid) {  
        DirectorySearch ds = new DirectorySearch();
        ds.setSchema(Schema.CWS);
        ds.addFilter(new SimpleLDAPFilter(CWS.UID, uid));
        try {
            return PersonFactory.getInstance().getPerson(ds);
        } catch (Exception e) {  
            new FatalEvent(
                "tuf", 
                0, 
                "SecurityWrapper", 
                "getAuthenticatedUser", 
                new StringBuffer("An exception was encountered attempting to retrieve ")
                    .append("a person object for uid: ")
                    .append(uid)
                    .append(".")
                    .toString(), 
                e);
            return null;
        }
    }

    
    /**
     * Returns the Authentication Handler.
     * @return cat.cis.tuf.server.security.AuthenticationHandler
     *
     */
    protected AuthenticationHandler getAuthenticationHandler() {
        return authenticationHandler;
    }
 
    /**
     * Returns the Authorization Handler.
     * @return cat.cis.tuf.server.security.AuthorizationHandler
     *
     */
    protected AuthorizationHandler getAuthorizationHandler() {
        return authorizationHandler;
    }
     
    /**
     * Returns an instance of Person if a match is found in the present person cache 
     * for the key.  If the person isn't found in the cache, the method returns null.
     * Note that this method does not check to see if the object in the cache is of 
     * type Person.  However, it will catch a NullPointerException and will return null.
     *
     * @param key String the hashtable key identifying the cache entry.
     *
     */
    private Person getCachedPerson(String key) {
        try {
            // A missing key yields null from Hashtable.get. A null key throws
            // NullPointerException, which is caught below, so a null key also yields null.
            return (Person) getPersonCache().get(key);    
        } catch (NullPointerException e) {
            return null;
        }
    }        
    
    /**
     * The purpose of this method is to return a Universal Resource Identifier (URI) to forward 
     * the user to in the event of a security event resulting in an authentication or authorization
     * failure.
     * The logic of this method will first call the getWrapperErrorPage method of this class which 
     * will return a URI configured for the specific security wrapper implmenetation.  If this
     * method returns null, then it will assume that no error page is configured and will default
     * this method's return value to the DEFAULT_ERROR_PAGE property of this class instead.
     *
     */
    protected String getErrorPage() {  
        String errorPage = getWrapperErrorPage();
        if (errorPage == null) {
            errorPage = DEFAULT_ERROR_PAGE;
        }
        return errorPage;
    }

    
     /**
     * The purpose of this method is to return a Universal Resource Identifier (URI) to forward 
     * the user to in the event of a security event resulting in an exception.
     * The logic of this method will first call the getWrapperExceptionPage method of this class which 
     * will return a URI configured for the specific security wrapper implmenetation.  If this
     * method returns null, then it will assume that no exception page is configured and will default
     * this method's return value to the DEFAULT_EXCEPTION_PAGE property of this class instead.
     *
     */
    protected String getExceptionPage() {
        String exceptionPage = getWrapperExceptionPage();
        if (exceptionPage == null) {
            exceptionPage = DEFAULT_EXCEPTION_PAGE;
        }
        return exceptionPage;
    }
        
    /**
     * The purpose of this method is to return all groups that a person is a member of.
     *
     * @param person The person to test.
     * @return java.util.Enumeration Containing java.lang.String objects representing all groups 
     * that the person is a member of.
     *
     */
    public abstract Enumeration getGroupsFor(Person person);

    /**
     * Returns the current instance of SecurityWrapper.
     * Note that this method returns null if no instance has been set.
     *
     */
    public static SecurityWrapper getInstance() {
        return Instance;
    }

    /**
     * Returns the present cache of Person objects associated with the wrapper.
     *
     */
    private Hashtable getPersonCache() {
        // The lock is taken on the current table object, not on a fixed monitor. After
        // setPersonCache swaps the table, later callers lock a different object than earlier ones.
        synchronized (personCache) {
            return personCache;
        }  
    }
    
    /**
     * Returns an instance of Person which represents the authenticated user based on the 
     * parameters that were passed in, as resolved by the authentication handler.
     * In situations where the user cannot be resolved, it is 
     * expected that this method will return null.
     *
     */
    public Person getRemoteUser(Object parms) {
        return getAuthenticationHandler().getRemoteUser(parms);
    }
    
    /**
     * Returns the hostname of the server.
     *
     */
    private String getServerName() {
        return TUFServerUtil.getInstance().getHostName();
    }

    public abstract SecurityTestStrategy getTestStrategy();
    
    /**
     * Returns the universal id of the remote user, as resolved by the authentication handler.
     *
     */    
    private String getUID(Object parms) {
          return getAuthenticationHandler().getUID(parms);
    }
    
    protected abstract String getWrapperErrorPage();
    
    protected abstract String getWrapperExceptionPage();

    /**
     * Initialization routine for the wrapper.
     * <p>
     * This routine begins the initialization process by creating the
     * authentication handler member of this class.  It then creates the authorization
     * handler and finally creates the refresher.
     * <p>
     * This procedure will invoke the {@link #createAuthenticationHandler() createAuthenticationHandler},
     * and {@link #createAuthorizationHandler() createAuthorizationHandler}
     * implementations exposed by the wrapper.  After that, the final step of this default implementation
     * will be the creation of a new instance of the SecurityWrapperRefresher objects.
     *
     */
    protected void initialize() throws SecurityException {
        initializeAuthenticationHandler();
        initializeAuthorizationHandler();
        // The refresher's constructor schedules itself, so this call must come last. Both handlers
        // must already be set, because refresh() calls the authorization handler.
        createRefresher();
    }
    
     /**
     * The purpose of this method is to call the createAuthenticationHandler routine
     * and assign the results to the internal authenticationHandler property.
     * Any failure is rethrown as a SecurityException carrying a fatal event.
     *
     */
    private void initializeAuthenticationHandler()  throws SecurityException{
        try {
            setAuthenticationHandler(createAuthenticationHandler());
        } catch (Throwable t) {  
            throw new SecurityException(
                new FatalEvent(
                    "tuf", 
                    0, 
                    "SecurityWrapper", 
                    "initializeAuthenticationHandler", 
                    "An exception occurred creating the authentication handler: " + t, 
                    t));  
        }
    }
    
     /**
     * The purpose of this method is to call the createAuthorizationHandler routine
     * and assign the results to the internal authorizationHandler property.
     * Any failure is rethrown as a SecurityException carrying a fatal event.
     *
     */
    private void initializeAuthorizationHandler() throws SecurityException {
        try {
            setAuthorizationHandler(createAuthorizationHandler());
        } catch (Throwable t) {             
            throw new SecurityException(
                new FatalEvent(
                    "tuf", 
                    0, 
                    "SecurityWrapper", 
                    "initializeAuthorizationHandler", 
                    "An exception occurred creating the authorization handler: " + t, 
                    t));
        }

    }
    
    /**
     * Returns a boolean value indicating if a given person is allowed to execute 
     * a function within an application, as decided by the authorization handler.
     *
     * @param person An instance of Person representing the requestor.
     * @param application A String identifying the application that owns the function.
     * @param function The string identifying the function to authorize.
     * @return boolean indicating that the requestor is permitted to issue that function.
     *
     */
    public boolean isFunctionAuthorized(
        Person person, 
        String application, 
        String function) 
    throws SecurityException {
        
        return getAuthorizationHandler().isFunctionAuthorized(person, application, function);

    }

    
    /**
     * The purpose of this method is to determine if a Person is a member of the group.
     *
     * @param person the person to check for group membership
     * @param group the group to test membership.
     *
     */
    public abstract boolean isMemberOf(Person person, String group);
      
    
    /**
     * Resolves to true if the person is an explicit member of a local group.
     * @param person The person to interrogate
     * @param group The explicit group that the person is or is not a member of.
     * @return boolean indicating that the person is a member of the group.
     *
     */
    public abstract boolean isPersonInLocalGroup(Person person, String group);
 
 
    
    /**
     * The purpose of this method is to determine if the current requestor
     * has been authenticated.
     * To test for authentication, this method calls the getRemoteUser() method of the 
     * wrapper with the request cookies.  If a null value is returned, the authentication
     * handler is asked to authenticate the request and null is returned.
     * 
     * @param req The incoming HTTP request
     * @param res The outgoing HTTP response
     * @return The authenticted Person represented by that request, or null if not authenticated.
     *
     */
    protected Person isRequestorAuthenticated(HttpServletRequest req, HttpServletResponse res) throws SecurityException {
        // Only the request cookies are passed, so any handler used here must resolve the user from
        // a Cookie array, which may be null when the request has none.
        Person p = getRemoteUser(req.getCookies());
        if (p != null) {  
            return p;
        }
        // This still returns null after authenticate runs. The caller is expected to stop
        // processing, since the handler may have written a redirect or challenge to the response.
        getAuthenticationHandler().authenticate(req, res); 
        return p;
    }

    
    /**
     * Validates that a person is authorized to perform action on a resource on this server.
     *
     * @param person The user to be tested.
     * @param resource A String object identifying the resource to be tested.
     *
     */
    public boolean isResourceAuthorized(Person person, String resource) throws SecurityException {
        return getAuthorizationHandler().isResourceAuthorized(person, resource, getServerName());
    }
                
    
    /**
     * Accepts a resource and validates if security rules have been defined to
     * protect the defined resource.  This method makes no indication about
     * a given requestors authorization to perform an action against the resource.  
     * Rather
     * it is a means of determining if the resource is protected.
     * @param resource The resource identifier; validity will be based on the wrapper
     * implementation.
     * @return Boolean indicating that the resource was found to be protected.
     *
     */
    public boolean isResourceProtected(String resource) throws SecurityException {
        return getAuthorizationHandler().isResourceProtected(resource, getServerName());
    }
  
    /**
     * Completes a forced refresh of all caches associated with the reference security wrapper.
     * This method flushes the present implementation's local person cache, refreshes the
     * authorization handler, and calls the refresh
     * methods of each of the {@link cat.cis.tuf.server.security.Refreshable Refreshable} classes
     * that have been registered with the wrapper.
     * This method is routinely invoked by the class' refresher component.
     *
     */
    public void refresh() {
        // The person cache is flushed before the handler refresh, so a failure in the handler or
        // in a Refreshable still leaves the cache emptied.
        flushPersonCache();
        getAuthorizationHandler().refresh();
        refreshWrappers();
    }
    
    /**
     * This method invokes the refresh method of every member of the wrappers
     * list.
     *
     * @see Refreshable#refresh Refreshable.refresh
     *
     */
    private void refreshWrappers() {
        Iterator iter = wrappers.iterator();
        while (iter.hasNext()) {
            Refreshable r = (Refreshable) iter.next();
            r.refresh();
        }
    }
    
    /**
     * Registers a Refreshable object to be refreshed along with this wrapper.
     *
     */
    public void registerWrapper(Refreshable wrapper) {
        wrappers.add(wrapper);
    }

    
    /**
     * No longer supported; always throws UnsupportedOperationException.
     */
    public static synchronized void registerWrapper(SecurityWrapper wrapper) {
        // Always throws. Only setInstance, which is protected, can change the shared instance.
        throw new UnsupportedOperationException("Deprecated to tighten security");
    }
    
    
    /**
     * Sets the AuthenticationHandler property value.  This method should be used with caution.
     */
    protected void setAuthenticationHandler(AuthenticationHandler newAuthenticationHandler) {
        authenticationHandler = newAuthenticationHandler;
    }
    
    /**
     * Sets the AuthorizationHandler property value.  This method should be used with caution.
     */
    protected void setAuthorizationHandler(AuthorizationHandler newAuthorizationHandler) {
        authorizationHandler = newAuthorizationHandler;
    }
    
    /**
     * Sets the current instance of SecurityWrapper.
     *
     */
    protected static void setInstance(SecurityWrapper wrapper) {  
        Instance = wrapper;
    }

    /**
     * Sets the new backing store for the cache of Person objects.
     *
     */
    private void setPersonCache(Hashtable table) {
        synchronized (personCache) {
            personCache = table;
        }  
    }        
    
    
    public Collection getConfiguration() {
        Vector v = new Vector();
        v.add(new ConfigurationItem("SecurityWrapper", this.toString()));
        // Throws NullPointerException if initialization failed before the handler was set; the
        // null wrapper installed on failure is what normally reaches this.
        v.add(new ConfigurationItem("AuthenticationHandler", getAuthenticationHandler().toString()));
        v.add(new ConfigurationItem("AuthorizationHandler", getAuthorizationHandler().toString()));
        v.add(new ConfigurationItem("ErrorPage", getErrorPage()));
        v.add(new ConfigurationItem("ExceptionPage", getExceptionPage()));
        v.add(new ConfigurationItem("ServerName", getServerName()));
        v.add(new ConfigurationItem("TestStrategy", getTestStrategy().toString()));
        return v; 
    }
    
    public Collection getRoles(SecurityRoleContext context) throws SecurityException {
        return getAuthorizationHandler().getRoles(context);
    }
    
    public Collection getRoles(SecurityContext context) throws SecurityException {
        return getAuthorizationHandler().getRoles(context);
    }
 
    
    public boolean hasRole(SecurityRoleContext context, String roleName) throws SecurityException {
        return getAuthorizationHandler().hasRole(context, roleName);
    }
    
    public boolean hasRole(SecurityContext context, String roleName) throws SecurityException {
        return getAuthorizationHandler().hasRole(context, roleName);
    }
    
    protected boolean isPluginEnabled() {
        return pluginEnabled;
    }
    
    protected void setPluginEnabled(boolean pluginEnabled) {
        this.pluginEnabled = pluginEnabled;
    }
}
