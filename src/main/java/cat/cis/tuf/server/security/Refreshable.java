package cat.cis.tuf.server.security;

/**
 * This interface is what should be implemented for a class
 * who wants to be refreshable.
 */
public interface Refreshable
{
  /**
   * Update all refreshable object members with the latest data
   */
  void refresh();
}
