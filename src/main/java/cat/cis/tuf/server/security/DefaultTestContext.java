package cat.cis.tuf.server.security;

import java.util.HashMap;

/**
 * Map-backed test context; adding an existing key replaces its value, and a missing key reads as
 * null.
 */
public class DefaultTestContext implements SecurityTestContext
{
  private HashMap params = null;

  public DefaultTestContext()
  {
    initialize();
  }

  private void initialize()
  {
    // Create a map for parameters
    params = new HashMap();
  }

  /**
   * Get Parameters
   * @param key Parameter key
   * @return Parameter value.  Will return null if parameter does not exist.
   */
  public Object getParameter( Object key )
  {
    // Return parameter.  Will return null if parameter does not exist.
    return params.get( key );
  }

  /**
   * Add Parameter
   * @param key Parameter key
   * @param param Parameter value
   */
  public void addParameter( Object key, Object param )
  {
    params.put( key, param );
  }
}
