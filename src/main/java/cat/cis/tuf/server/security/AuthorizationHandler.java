package cat.cis.tuf.server.security;

import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.server.security.rule.SecurityRoleContext;

import java.util.Collection;

/**
 * This interface is what should be implemented for a class
 * who wants to act as an AuthorizationHandler.
 */
public interface AuthorizationHandler
{
  /**
   * Returns a boolean value indicating whether or not the requesting user is authorized to be
   * granted access to the requested resource (e.g. a screen or portion of the screen) within
   * a specific function
   *
   * @param user the <code>Person</code> has a "user" role
   * @param functionName the name of the tuf "function" (this is contained as a screen
   *        attribute on screens - if
   *        the screen isn't within a tuf function then an EMPTY string should be passed)
   * @param resource the resource being requested (the source contained within the
   *        ObjectAttribute for the specified screen
   * @return boolean value indicator: true if the request will be granted,
   *         false if the request will not be granted
   */
  public boolean isFunctionAuthorized( Person user, String functionName, String resource )
      throws SecurityException;


  /**
   * Returns a boolean value indicating whether or not the resource is authorized.
   *
   * @param user the <code>Person</code> has a "user" role
   * @param resource the resource being requested (the source contained within the
   *        ObjectAttribute for the specified screen
   * @param action the action requested on the resource
   * @return boolean value indicator: true if the request will be granted,
   *         false if the request will not be granted
   */
  public boolean isResourceAuthorized( Person user, String resource, String action )
      throws SecurityException;



  /**
   * Returns a boolean value indicating whether or not the resource is protected.
   *
   * @param  resource      protected resource resource
   * @param  action        the action requested on the resource
   * @return boolean value indicator: true if the resource is protected,
   *         false if it is not
   */
  public boolean isResourceProtected( String resource, String action )
      throws SecurityException;



  /**
   * Update all rules with the latest roles and rules.
   */
  public void refresh();


  /**
   * Get Collection of the security roles that this user
   * is a member of.
   *
   * @return a unique list of roles.
   * @param context
   * @exception SecurityException
   */
  public Collection getRoles( SecurityRoleContext context ) throws SecurityException;


  /**
   * Check to see if the user has a role.
   *
   * @param context
   * @param roleName
   * @return boolean
   * @exception SecurityException
   */
  public boolean hasRole( SecurityRoleContext context, String roleName ) throws SecurityException;
}
