package cat.cis.tuf.server.security;

/**
 * Type-safe enum with exactly three instances. The constructor is private and equals is not
 * overridden, so instances compare by identity. toString gives resource, group or localgroup.
 */
public class SecurityTestType 
{
  private static final String RESOURCE_TYPE = "resource";
  private static final String GROUP_TYPE    = "group";
  private static final String LOCAL_GROUP_TYPE  = "localgroup";

  public static final SecurityTestType RESOURCE = new SecurityTestType(RESOURCE_TYPE);
  public static final SecurityTestType GROUP = new SecurityTestType(GROUP_TYPE);
  public static final SecurityTestType LOCAL_GROUP = new SecurityTestType(LOCAL_GROUP_TYPE);

  private String type  = null;

  /**
   * Enforce constraints of enum
   */
  private SecurityTestType( String testType )
  {
    setType( testType );
  }



  /**
   * Set SecurityTestType
   * @param testType Type to set
   */
  private void setType(String testType)
  {
    type = testType;
  }


  /**
   * The type as a test request names it (request parameter test.type)
   */
  public String toString()
  {
    return type;
  }
}
