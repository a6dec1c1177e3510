package cat.cis.tuf.server.security;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.common.logging.Severity;

/**
 * This class is for logging security events.
 */
public class SecurityEvent extends Event 
{
  private String logonId = null;
  private String resource = null;
  
  protected static final Severity SEVERITY = Severity.getSeverity( "SECURITY" );
  
  /**
   * Sets only the severity; unlike the five-argument constructor, this one does not log.
   */
  public SecurityEvent() 
  {
    setSeverity( Severity.getSeverity( "SECURITY" ));
  }

  /**
   * This is the constructor for security events.
   * @param appId The ID of the application generating this event.
   * @param req The ID of the request that caused the event.
   * @param className The name of the class generating the event.
   * @param sev The severity of the event.
   */
  protected SecurityEvent( String appId, int req, String className, Severity sev )
  {
    super( appId, req, className, sev );
  }


  /**
  * This is the constructor for security events.
  * @param appId The ID of the application generating this event.
  * @param req The ID of the request that caused the event.
  * @param logonId The logon ID of the user trying to access the resource.
  * @param resource The resource that was attempted to be accessed 
  * @param message A message describing the event.
  */
  public SecurityEvent( String appId, int req, String logonId, 
                        String resource, String message )
  {
    // No class name is passed; getClassName supplies an empty one.
    super( appId, req, null, Severity.getSeverity( "SECURITY" ));
    setMessage( message );
    setLogonId( logonId );
    setResource( resource );
    // Logs during construction, so creating the event is enough to record it and callers need not
    // keep the reference.
    log();  
  }


  /**
   * This method gets the calling class's name.
   * @return The calling classname.
   */
  public String getClassName()
  {
    return "";
  }


  /**
   * Get the value of logonId.
   * @return Value of logonId.
   */
  public String getLogonId() 
  {
    return logonId;
  }


  public String getMessage()
  {
    StringBuffer sb = new StringBuffer();
    // The message reads "logonId resource message", for example "u1 /app/x Authorization Failed.";
    // an unset ID or resource prints as null.
    sb.append( getLogonId() );
    sb.append( " " );
    sb.append( getResource() );
    sb.append( " " );
    sb.append( super.getMessage() );
    return sb.toString();  
  }


  /**
   * Get the value of resource.
   * @return Value of resource.
   */
  public String getResource() 
  {
    return resource;
  }


  /**
   * Set the value of logonId.
   * @param newLogonId  Value to assign to logonId.
   */
  public void setLogonId( String newLogonId ) 
  {
    logonId = newLogonId;
  }


  /**
   * Set the value of resource.
   * @param newResource  Value to assign to resource.
   */
  public void setResource( String newResource ) 
  {
    resource = newResource;
  }
}
