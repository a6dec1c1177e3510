package cat.cis.tuf.server.security;

import cat.cis.tuf.common.directory.Person;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This interface is what should be implemented for a class
 * who wants to act as an AuthenticationHandler.
 */
public interface AuthenticationHandler
{
  /**
   * Initiates a request for the authentication service to verify the requesting entity.
   * This usually involves redirecting the original request, which in most cases is overridden
   * in order to specify that redirection
   *
   * @throws SecurityException if an unexpected error occurs.
   */
  public void authenticate( HttpServletRequest req, 
                            HttpServletResponse res ) throws SecurityException;


  /**
   * Get the user login ID from the authenticated user.
   *
   * @return  the user's login ID
   * @param user  - the user object returned by getRemoteUser
   */
  public String getUID(Object user);


  /**
   * Get the authenticated remote user
   *
   * @return the authenticated remote user.
   */
  public Person getRemoteUser(Object o);
}
