package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.directory.GroupSchema;
import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.server.filter.FilterRegistry;
import cat.cis.tuf.server.security.AuthenticationHandler;
import cat.cis.tuf.server.security.AuthorizationHandler;
import cat.cis.tuf.server.security.SecurityTestStrategy;
import cat.cis.tuf.server.security.SecurityWrapper;
import cat.cis.tuf.server.security.SecurityWrapperRefresher;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.util.Collection;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

public final class CWSSecurityWrapper extends SecurityWrapper
{
    protected final static String PROPERTIES    = "cws";
    private final static String   ERROR_PAGE    = "cws.errorPage";
    private final static String   EXCEPTION_PAGE = "cws.exceptionPage";
    private final static String   REDIRECT_URL     = "cws.redirectURL";
    private final static String   GROUP_SCHEMA_PROVIDER = "cws.groupSchemaProvider";
    private final static String   DEFAULT_GROUP_SCHEMA_PROVIDER = "cat.cis.tuf.server.security.cws.DefaultGroupSchemaProvider";

    private GroupSchema groupSchema;

    public CWSSecurityWrapper() throws cat.cis.tuf.server.security.SecurityException
    {
        super();
    }

    /**
     * <p>
     * Check if a user is a member of the acl.
     * </p>
     * 
     * @param acl the acl value
     * @param uid the uid to check against the acl value
     * 
     * @return boolean
     *
     * @exception java.lang.Throwable
     *                thrown if internal error occurs
     */
    protected boolean checkMembership(String acl, String uid) throws Throwable
    {
        /*
         * Build group from data stored in ACL object.
         */
        Group grp = new CWSGroup(acl);
        grp.buildGroup(acl);

        // Unlike the handler, this builds a CWSPerson from the uid.
        Person p = new CWSPerson(uid);

        return (grp.includes(p));
    }

    protected AuthenticationHandler createAuthenticationHandler()
    {
        return new CWSAuthenticationHandler();
    }

    /**
     * <p>
     * Creates authorization handler for this security wrapper
     * </p>
     * 
     * @return AuthorizationHandler
     * 
     * @exception cat.cis.tuf.server.security.SecurityException thrown if exception is
     *                encountered
     */
    protected AuthorizationHandler createAuthorizationHandler() throws cat.cis.tuf.server.security.SecurityException
    {
        // cws authorization handler
        return new CWSAuthorizationHandler();
    }

    /**
     * <p>
     * Creates refresher for this security wrapper
     * </p>
     * 
     * @return SecurityWrapperRefresher
     * 
     * @exception cat.cis.tuf.server.security.SecurityException thrown if exception is
     *                encountered
     */
    protected SecurityWrapperRefresher createRefresher() throws cat.cis.tuf.server.security.SecurityException
    {
        return new CWSRefresher();
    }

    public Enumeration getGroupsFor(Person p)
    {
        // The cast holds because createAuthorizationHandler always returns a
        // CWSAuthorizationHandler.
        return ((CWSAuthorizationHandler)getAuthorizationHandler()).getGroupsFor(p);
    }

    protected String getRedirectURL()
    {
        return (String)getConfigProperties().get(REDIRECT_URL);	 
    }

    public SecurityTestStrategy getTestStrategy()
    {
        return new CWSTestStrategy();
    }

    protected String getWrapperErrorPage()
    {
        return (String)getConfigProperties().get(ERROR_PAGE);
    }

    protected String getWrapperExceptionPage()
    {
        return (String)getConfigProperties().get(EXCEPTION_PAGE);
    }
    
    protected void initialize() throws cat.cis.tuf.server.security.SecurityException {
        // The group schema is set before the filter is registered and before super.initialize()
        // runs.
        setGroupSchema( getGroupSchemaProvider().getSchema() );
        initializeSecurityTokenFilter();
        super.initialize();
        new InformationalEvent ("tuf", 0, "CWSSecurityWrapper",  "initialize", "CWS Security wrapper created successfully." );
    }
    
    private void initializeSecurityTokenFilter() throws cat.cis.tuf.server.security.SecurityException {
        FilterRegistry.getInstance().addFilter(new CWSSecurityTokenContextFilter());
    }

    public boolean isMemberOf(Person p, String groupName)
    {
        return ((CWSAuthorizationHandler)getAuthorizationHandler()).isMemberOf(p, groupName);
    }
    
    public boolean isPersonInLocalGroup(Person p, String groupName)
    {
        // Checks only the configured local groups. The directory is never consulted.
        return (isMemberOfLocalGroup(p, groupName));
    }
    
    protected boolean isMemberOfLocalGroup(Person person, String acl)
    {
        return ((CWSAuthorizationHandler)getAuthorizationHandler()).isMemberOfLocalGroup(person, acl);
    }

    /**
     * <p>
     * Retrieve the properties for this particular security wrapper
     * </p>
     * 
     * @return Properties the properties for this security wrapper
     */
    private Properties getConfigProperties()
    {
        Properties p = null;

        try
        {
            p = TUFServerUtil.getInstance().getProperties(PROPERTIES);
        }
        catch (MissingResourceException mre)
        {
            // A missing "cws" resource yields empty properties, so the page and URL getters return
            // null instead of throwing. The properties are read again on each call.
            p = new Properties();
        }
        
        return p;
    }

    /**
     *  <p>
     *    Gets a Collection of all initialized configuration resources.
     *  </p>
     *  <p>
     *    Overrides superclass to add authorization handler (rulebase) to
     *    the collection.
     *  </p>
     *
     *  @return the initialized configuration resources
     */
    public Collection getConfiguration()
    {
        Vector v = (Vector)super.getConfiguration();

        // The superclass configuration must be a Vector. The rules added here are null if they
        // were never built.
        v.add(new ConfigurationItem("Rulebase",
                                    ((CWSAuthorizationHandler)getAuthorizationHandler()).getRules()));
        return(v);
    }
    
    private String getGroupSchemaProviderName() {
        String name = (String)getConfigProperties().get(GROUP_SCHEMA_PROVIDER);
        if (name == null) {
            // Used when cws.groupSchemaProvider is not configured.
            name = DEFAULT_GROUP_SCHEMA_PROVIDER;
        }
        return name;
    }
    
    private GroupSchemaProvider getGroupSchemaProvider() throws cat.cis.tuf.server.security.SecurityException {
        GroupSchemaProvider p = null;
        Class c = null;        
        try {
            // The named class must implement GroupSchemaProvider and have a public no-argument
            // constructor.
            c = Class.forName(getGroupSchemaProviderName());
            p = (GroupSchemaProvider)c.newInstance();
        } catch (Exception e) {
            // Any failure, such as an unknown class, wrong type or failing constructor, is
            // reported as a SecurityException.
            throw new cat.cis.tuf.server.security.SecurityException(e);
        }
        return p;
    }
    
    protected GroupSchema getGroupSchema() {
        return groupSchema;
    }
    
    private void setGroupSchema(GroupSchema newGroupSchema) {
        groupSchema = newGroupSchema;
    }
}
