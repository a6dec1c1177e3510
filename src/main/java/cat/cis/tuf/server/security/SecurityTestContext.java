/*
 * Key-value parameters that AbstractTestStrategy reads to pick and run a validator.
 */
package cat.cis.tuf.server.security;

public interface SecurityTestContext
{
  Object getParameter( Object key );
  void   addParameter( Object key, Object param );
}
