package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.directory.Person;

/**
 * This class represents a null group
 *
 * @see Group
 */

public class NullGroup extends Group {

  /**
   * Fallback group produced when no provider matches the details. Building it or testing
   * membership throws.
   */
  public NullGroup(String name) {
    super(name);
  }
  /**
   * Always throws; a null group cannot be built.
   *
   */
  protected void buildGroup(String details){
    throw new UnsupportedOperationException("This is a null group.");
  }
  protected boolean includes(Person person){
    throw new UnsupportedOperationException("This is a null group: " + getName());
  }

}
