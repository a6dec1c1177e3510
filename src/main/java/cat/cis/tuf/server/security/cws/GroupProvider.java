/*
 * Lets GroupFactory test details strings and create unbuilt groups.
 */
package cat.cis.tuf.server.security.cws;

public interface GroupProvider {

  public Group newGroup(String name, String details);
  public boolean isProviderFor(String details);
}
