package cat.cis.tuf.server.security;

import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.server.security.rule.SecurityContext;
import cat.cis.tuf.server.security.rule.SecurityRoleContext;

import java.util.Collection;

/**
 * This class wraps the Person object that represents the authenticated user.
 * This class allows the Credential to lazy load the authorized roles of the user.
 */
public class Credential
{
  private Person person;
  private Collection roles = null;

  public Credential( Person person )
  {
    this.person = person;
  }


  /**
   * Return the LoginId for this Entity
   *
   * @return the value of the LoginId
   */
  public String getLoginId()
  {
    // A Credential built without a Person, as SecurityFilter does for unprotected requests, has a
    // null login ID.
    return person == null ? null : person.getLogonId();
  }


  /**
   * Get Roles User Has
   *
   * @return Roles associated with retrieval context
   */
  protected Collection getRoles() throws SecurityException
  {
    // Roles are fetched once and kept; a null result is fetched again on the next call.
    if ( roles == null )
    {
      SecurityRoleContext context = new SecurityContext();
      context.setLoginId( getLoginId() );

      roles = SecurityWrapper.getInstance().getRoles( context );
    }

    return roles;
  }


  /**
   * Get whether or not this Credential has a specific role
   *
   * @param role Role being tested
   * @return True - if the Credential has the role / False - if the Credential does not
   */
  public boolean hasRole( String role ) throws SecurityException
  {
    // Create a SecurityContext and pass the Credential's loginId
    SecurityRoleContext context = new SecurityContext();
    // Unlike getRoles, this asks SecurityWrapper on every call and uses no cached roles.
    context.setLoginId( getLoginId() );

    // Check to see whether or not the passed Credential has the role
    return SecurityWrapper.getInstance().hasRole( context, role );
  }


  /**
   * Return the Person
   * @return the Person
   */
  public Person getPerson()
  {
    return person;
  }
}
