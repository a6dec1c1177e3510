package cat.cis.tuf.server.security.cws;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.Container;
import COM.objectspace.jgl.UnaryPredicate;
import COM.objectspace.jgl.algorithms.Filtering;

import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.directory.GroupSchema;
import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.directory.Schema;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.persistence.PersistenceException;
import cat.cis.tuf.common.rule.CompositeRuleResult;
import cat.cis.tuf.common.rule.RuleException;
import cat.cis.tuf.common.util.TUFUtils;
import cat.cis.tuf.server.security.AuthorizationHandler;
import cat.cis.tuf.server.security.SecurityWrapper;
import cat.cis.tuf.server.security.rule.SecurityRoleContext;
import cat.cis.tuf.server.security.rule.SecurityRuleRegistry;
import cat.cis.tuf.server.security.rule.SecurityRuleResult;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Authorization for the CWS wrapper. Locally configured groups and URL rules come from the "cws"
 * properties, and role checks come from the security rule registry.
 */
public final class CWSAuthorizationHandler implements AuthorizationHandler
{
    private Vector groups = null;
    private Vector rules = null;

    /**
     *  Constructor for the AuthorizationHandler object
     *
     *  @exception cat.cis.tuf.server.security.SecurityException  throws SecurityException
     */
    public CWSAuthorizationHandler()
                            throws cat.cis.tuf.server.security.SecurityException
    {
        super();
        try
        {
            // The registry is initialized before the rules are built.
            SecurityRuleRegistry.getCurrent().initialize();

            buildRules(TUFUtils.getInstance().getProperties("cws"));
        }
        catch (Exception e)
        {
            // The failure is logged but not rethrown, so the handler still exists. If buildRules
            // never completed, rules stays null.
            new FatalEvent("tuf", 0,
                   "CWSAuthorizationHandler", "ctor",
                  "Could not initialize authorization handler.", e);
        }
    }

    /**
     *  <p>
     *    Build the rules for this application.
     *  </p>
     *  <p>
     *    Build the rules for this application.  Extract the configuration
     *    parameters from the given Properties object and parse the data into
     *    groups and rules.
     *  </p>
     *
     *  @param props cws configuration properties
     */
    protected void buildRules(Properties props)
    {
        // The new groups replace the old ones at once, while rules are swapped only at the end. A
        // reader in between sees the new groups with the old rules.
        groups = new Vector();

        /*
         * Build list of groups.
         */

        String grp = null;

        // Group names are comma separated, and each one is defined by its own "cws.group.<name>"
        // entry. For example, cws.groups=admins,all reads cws.group.admins and cws.group.all. A
        // missing cws.groups throws NullPointerException.
        StringTokenizer st = new StringTokenizer((String)props.get("cws.groups"), ",");

        while (st.hasMoreElements())
        {
            grp = st.nextToken();

            groups.addElement(
                   GroupFactory.getCurrent().createGroup(grp,
                                         (String)props.get("cws.group." + grp)));
        }

        /*
         * Build list of rules.
         */

        Vector tRules = new Vector();

        // Rules are separated by ";" and are built against the new groups. A missing cws.rules
        // throws before rules is replaced.
        st = new StringTokenizer((String)props.get("cws.rules"), ";");

        while (st.hasMoreElements())
        {
            tRules.addElement(new Rule(st.nextToken(), groups));
        }

        rules = tRules;    // only once all are built
    }

    /**
     * <p>
     * Check if a user is a member of the acl.
     * </p>
     * 
     * @param acl the acl value.
     * @param uid the uid to check against the acl value
     * @return true if user matches acl, otherwise false
     * @throws Throwable thrown if internal error occurs
     */
    protected boolean checkMembership(String acl, String uid)
              throws Throwable
    {
        /*
         * Build group from data stored in ACL object.
         */

        Group grp = new CWSGroup(acl);

        // The group is read from the directory on every call. Nothing is cached between checks.
        grp.buildGroup(acl);

        // The person carries only the logon id.
        Person p = Person.getInstance(Schema.CWS);

        p.setLogonId(uid);

        return (grp.includes(p));
    }
    /**
     * <p>
     * Check if a person is a member of the acl.
     * </p>
     * 
     * @param acl the acl value
     * @param p the person to check against the acl value
     * @return true if user matches acl, false otherwise 
     * @throws Throwable thrown if internal error occurs
     */
    protected boolean checkMembership(String acl, Person p)
            throws Throwable
    {
        Group grp = new CWSGroup(acl);

        grp.buildGroup(acl);

        return (grp.includes(p));
    }

    /**
     * <p>Gets all cws security groups for a person</p>
     * 
     * @param p the person to check groups for
     * @return enumeration of group names in which person is a member
     */
    private Enumeration getCWSGroupsFor(Person p)
    {
         try
         {
            // The person must be a CWSPerson. A ClassCastException is not caught here.
            return Collections.enumeration(((CWSPerson)p).getGroupMemberships());
            
         }
         catch (PersistenceException e)
         {
            new FatalEvent("tuf", 0,
                   getClass().getName(), "getCWSGroupsFor",
                   "Could not determine groups for " + p, e);
         }
         // If the directory lookup fails, the caller gets only the local groups.
         return Collections.enumeration(Collections.EMPTY_LIST);

   }

    /**
     *  <p>
     *    Get the application's list of groups.
     *  </p>
     *
     *  @return the list of groups
     */
    protected synchronized Vector getGroups()
    {
        if(groups == null)
        {
            // Created lazily so callers get an empty list rather than null before buildRules has
            // run.
            groups = new Vector();
        }
        return groups;
    }

    /**
     *  <p>
     *    Gets all groups for a person.
     *  </p>
     *
     *  @param p the person to check groups for
     *
     *  @return enumeration of group names in which person is a member
     */
    public Enumeration getGroupsFor(Person p)
    {
        Vector v = new Vector();
        
        Enumeration groupsFor = getLocalGroupsFor(p);
        
        while (groupsFor.hasMoreElements()) {
            // Local group names come first, then the CWS memberships. A name found in both lists
            // appears twice.
            v.addElement(((Group)groupsFor.nextElement()).getName());
        }
        
        groupsFor = getCWSGroupsFor(p);
        
        while (groupsFor.hasMoreElements()) {
            v.addElement((groupsFor.nextElement()).toString());
        }

        return v.elements();
    }

    /**
     *  <p>
     *    Get local groups for a person.
     *  </p>
     *
     *  <p>
     *    Uses JGL filtering to determine the groups for which the
     *    supplied person is a member.  The filter uses an anonymous
     *    UnaryPredicate method.
     *  </p>
     *
     *  @param person person to check group membership
     *
     *  @return Enumeration
     */
    private Enumeration getLocalGroupsFor(final Person person)
    {
        // Copied into a JGL Array so Filtering.select can run over it. The copy is a snapshot of
        // the groups at call time.
        Array array = new Array();

        Enumeration enumeration = getGroups().elements();

        while (enumeration.hasMoreElements())
        {
            array.add(enumeration.nextElement());
        }

        Container c = Filtering.select(array,
                                       new UnaryPredicate() {
                                           public boolean execute(Object obj)
                                           {
                                               return ((Group)obj).includes(person);
                                           }
                                       });

        return c.elements();
    }

    /**
     *  <p>
     *    Gets the page to redirect an unauthenticated user to.
     *  </p>
     *
     *  @return the redirect URL
     */
    protected String getRedirectURL()
    {
        return (String)TUFServerUtil.getInstance().getProperties("cws").get("cws.redirectURL");	 
    }

    /**
     *  <p>
     *    Get the application-specific rule for the given URL.
     *  </p>
     *
     *  <p>
     *    Get the application-specific rule for the given URL.  The return
     *    value is the Rule instance for this URL.  Return null if no rule
     *    exists for this URL.
     *  </p>
     *
     *  @param url the URL for determining the rule
     *
     *  @return a Rule instance governing the supplied URL
     */
    protected Rule getRule(String url)
    {
        Vector tRules = null;

        try
        {
            tRules = getRules();

            // Looks the rule up by equality with a Rule built from the URL. If several rules are
            // equal, Vector.indexOf returns the first one in configuration order.
            return((Rule)tRules.elementAt(tRules.indexOf(new Rule(url))));
        }
        catch (ArrayIndexOutOfBoundsException e)    // indexOf -1: no rule holds the URL
        {
            return(null);
        }
    }

    /**
     *  <p>
     *    Accessor for the application's list of rules.
     *  </p>
     *  <p>
     *    Accessor for the application's list of rules.
     *  </p>
     *
     *  @return The list of rules
     */
    protected synchronized Vector getRules()
    {
        return(rules);
    }

    /**
     * Checks whether an user is authorized to access a specific feature
     * 
     * 
     * @param person
     *            The feature owner
     * @return A flag indicating whether the specified feature is accessible to
     *         the user.
     */
    public boolean isFunctionAuthorized(Person person, String application,
            String function) throws cat.cis.tuf.server.security.SecurityException
    {
        // Function-level checks always fail here, whatever the arguments.
        throw new UnsupportedOperationException("isFunctionAuthorized"); //NOT currently supported for cws.
    }

    /**
     *  <p>
     *    Indicates whether the supplied user ID represents a member of the
     *    supplied group.
     *  </p>
     *  <p>
     *    Indicates whether the supplied user ID represents a member of the
     *    supplied group.
     *  </p>
     *
     * @param user The user id Person we are testing.
     * @param acl  The dn of the group.
     *
     * @return     true if user matches acl, false otherwise
     */
    public boolean isMemberOf(Person  user, String acl)
    {
        boolean member = false;

        try
        {
            // Any Throwable, including Errors, is logged and treated as "not a member".
            member = (checkMembership(acl, user));
        }
        catch (Throwable t)
        {
            new WarningEvent("tuf", 0,
               "CWSSecurityWrapper", "isMemberOf", "Could not determine if " + user +
                       " is a member of " + acl + ", exception = " + t);
        }

        return(member);
    }

    /**
     * Verify if an user is a member of the specified group. Please note that
     * this method does not search in CWS repository for group members. This
     * method use only the local group
     * 
     * @param person the person to check
     * @param acl the name of the local group
     * @return A boolean flag indicating if the provide person is in the
     *         specified list of users.
     */
    protected boolean isMemberOfLocalGroup(Person person, String acl)
    {
        Enumeration grps = getGroups().elements();
        Group       grp  = null;

        while (grps.hasMoreElements())
        {
            grp = (Group)grps.nextElement();

            // Only configured local groups are searched, never the directory. The name must match
            // exactly, including case, and the first group with that name decides.
            if (grp.getName().equals(acl))
            {
               return(grp.includes(person));
            }
        }
        
        // An unknown group name means not a member.
        return(false);
    }

    /**
     *  <p>
     *    Check to determine whether the user is authorized to access a
     *    specified resource.
     *  </p>
     *  <p>
     *    Check to determine whether the user is authorized to access a
     *    specified resource.
     *  </p>
     *
     *  @param user the representation of the user ID
     *  @param resource the resource identifier (URL?)
     *  @param application the application whose resource is requested
     *
     *  @return true if  supplied user is authorized to view the supplied
     *  resource, otherwise false.
     */
    public boolean isResourceAuthorized(Person user, String resource, String application)
                                 throws cat.cis.tuf.server.security.SecurityException
    {
        Rule rule = getRule(resource);

        // Resources without a rule are open to everyone. The application argument is not used.
        if (rule == null)       // No rule defined, allow access
        {
            return(true);
        }

        return(rule.isAuthorized(user));
    }

    /**
     *  <p>
     *    Check to determine whether a resource is protected by this application.
     *  </p>
     *  <p>
     *    Check to determine whether a resource is protected by this application.
     *    The return value is true if  the resource has a rule defined for it,
     *    otherwise false.
     *  </p>
     *
     *  @param resource the resource identifier (URL?)
     *  @param application the application whose resource is requested
     *
     *  @return true if  resource has a rule defined for
     *          it, otherwise false.
     *  @throws cat.cis.tuf.server.security.SecurityException
     */
    public boolean isResourceProtected(String resource, String application)
                                throws cat.cis.tuf.server.security.SecurityException
    {
        try
        {
            Rule rule = getRule(resource);

            if (rule != null)
            {
                return(true);
            }

            return(false);
        }
        catch (Exception e)
        {
            // Any failure in the lookup becomes a SecurityException. The application name is used
            // only in the message.
            throw new cat.cis.tuf.server.security.SecurityException(new FatalEvent("tuf", 0,
                             "CWSSecurityWrapper", "isResourceProtected",
                             "An exception has been encountered verifying if resource: " +
                             resource + " on server: " + application + " is protected.", e));
        }
    }

    /**
     * Refreshes the security rule registry and rebuilds the groups and rules.
     */
    public synchronized void refresh()
    {
        try
        {
            new InformationalEvent("tuf", 0,
               getClass().getName(), "refresh", "About to refresh security rule registry.");

            // The registry is refreshed before the groups and rules are rebuilt from freshly read
            // properties.
            SecurityRuleRegistry.getCurrent().refresh();

            Properties p = TUFServerUtil.getInstance().getProperties("cws");

            // Runtime exceptions from buildRules are not caught here, and groups may already have
            // been replaced when one is thrown.
            buildRules(p);
        }
        catch (MissingResourceException e)
        {
            // Ignore refresh if the properties are missing.
        }
        catch (cat.cis.tuf.common.rule.RuleException re)
        {
            /*
                The original groups and rules are left in place.
            */

            new FatalEvent("tuf", 0,
               getClass().getName(), "refresh", "Exception refreshing rules", re);
        }
    }
    
    private GroupSchema getGroupSchema() {
        return ((CWSSecurityWrapper)SecurityWrapper.getInstance()).getGroupSchema();
    }

/**
 * Retrieve the roles that are associated with the specified user
 * @param user the role context
 * @return a collection of all security context names as a Collection 
 */	

	public java.util.Collection getRoles(SecurityRoleContext user)
		throws cat.cis.tuf.server.security.SecurityException
	{
		// Every registered rule is evaluated. Role names are returned in the registry's iteration
		// order.
		Collection roles = getAllSecurityRoles();
		cat.cis.tuf.common.rule.Rule rule = null;
		Iterator iter = roles.iterator();
		ArrayList roleNames = new ArrayList();

		while( iter.hasNext() )
		{
			rule = (cat.cis.tuf.common.rule.Rule)iter.next();

			// A single failing rule aborts the whole call with a SecurityException.
			if( evaluateRule( rule, user ) )
				roleNames.add( rule.getName() );
		}
		return roleNames;
	}
	
	private Collection getAllSecurityRoles()
		throws cat.cis.tuf.server.security.SecurityException
		{
			try
				{
				return SecurityRuleRegistry.getCurrent().getRules();
				}
			catch( cat.cis.tuf.common.rule.RuleException e )
				{
				new FatalEvent("tuf", 0,
                    		getClass().getName(), "getAllSecurityRoles",
                    		"Exception retrieving security roles.", e);
				// The failure is logged and still reported to the caller.
				throw new cat.cis.tuf.server.security.SecurityException( e );
				}
		}
		
	public boolean hasRole( SecurityRoleContext user, String roleName )
		throws cat.cis.tuf.server.security.SecurityException
	{
		cat.cis.tuf.common.rule.Rule rule = null;
		try
			{
			rule = SecurityRuleRegistry.getCurrent().getRule( roleName );
			}
		catch( cat.cis.tuf.common.rule.RuleException e )
			{
			throw new cat.cis.tuf.server.security.SecurityException( e );
			}
		// An unregistered role name gives false rather than an exception.
		if( rule == null )
			return false;
		else
			return evaluateRule( rule, user );
	}
	
	private boolean evaluateRule( cat.cis.tuf.common.rule.Rule rule, SecurityRoleContext user )
		throws cat.cis.tuf.server.security.SecurityException
	{
		try
		{
			CompositeRuleResult ruleRes = rule.applyRule( user, new SecurityRuleResult() );
			// The rule result must be a non-null Boolean. Anything else fails and is wrapped as a
			// SecurityException.
			return ((Boolean)ruleRes.getResult() ).booleanValue();
		}
		catch( Exception e )
		{
			throw new cat.cis.tuf.server.security.SecurityException( e );
		}
	}
}
