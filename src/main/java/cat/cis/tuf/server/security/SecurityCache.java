package cat.cis.tuf.server.security;

/**
 * The primary security job of this class is to provide the query methods for SecurityWrapper
 * to access the authenticated user's Credential.
 */
public class SecurityCache
{
  private ThreadLocal cache;
  private static final SecurityCache INSTANCE = new SecurityCache();


  public static SecurityCache getInstance()
  {
    return INSTANCE;
  }
  private SecurityCache()
  {
    // Inheritable, so threads started from a request thread see its Credential. Pooled threads
    // keep the last value, so SecurityFilter clears it at the start of each request.
    cache = new InheritableThreadLocal();
  }


  private ThreadLocal getCache()
  {
    return cache;
  }


  /**
   * This method is used to set the authenticated user's Credential.
   * @param cred The user's Credential
   */
  protected void setCredential( Credential cred )
  {
    getCache().set( cred );
  }


  /**
   * This method is used to get the current Credential for the authenticated user.
   * @return Credential currently established.
   */
  public Credential getCredential()
  {
    return (Credential)getCache().get();
  }
}
