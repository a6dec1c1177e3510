package cat.cis.tuf.server.security;

/**
 * Utility class for use with security tests
 */
public class SecurityTestConstants
{
  /**
   * Validator key
   */
  public static final String VALIDATOR = "validator";

  /**
   * User Id Key
   */
  public static final String USERID = "userid";

  /**
   * Resource key
   */
  public static final String RESOURCE = "resource";

  /**
   * Group Key
   */
  public static final String GROUP = "group";

  /**
   * Security Test Type
   */
  public static final String TEST_TYPE = "test.type";


  /**
   * Private constructor - Utility class cannot create instances of itself
   */
  private SecurityTestConstants()
  {
    // Prevent instantiation
  }

}
