package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.directory.Person;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents a group in TUF.
 *
 */

public abstract class Group implements Serializable {

  private String name = null;
  /**
   * Only LocalGroup adds to this list. Lookups in includes() are by exact match, so entries are
   * expected to be lower case.
   */
  private Vector uids = new Vector();	// Collection of sdpUIDs


  /**
   * Main constructor method for the Group class.
   * @param name a name for this newly formed group
   */
  protected Group(String name) {
    this.name = name;
  }

  /**
   * Add a user to this group.
   * @param uid adds a user with this uid to the group; ignored in this implementation
   * @throws UnsupportedOperationException this implementation throws this regardless
   */
  protected void addUser(String uid) { throw new UnsupportedOperationException("addUser"); }

  /**
   * Initialize the group from a string of details.
   * @param details details for configuring this group
   */
  protected abstract void buildGroup(String details);

  /**
   * Check to see if the specified group is equal to this one.
   * @param otherGroup another group object to check against
   * @return true if the comparison group has the same name as this one
   */
  public boolean equals(Object otherGroup) {
    // Equality is by name only, so a LocalGroup built with just a name finds a configured group of
    // any subclass through indexOf. Throws ClassCastException for non-Group arguments. hashCode is
    // not overridden to match.
    return name.equals(((Group)otherGroup).getName());
  }

  /**
   * Get an enumeration of the uids associated with this group.
   * @return an enumeration of Strings
   */
  public Enumeration getMembers() { return uids.elements(); }

  /**
   * Get the group's name
   * @return the name for the group
   */
  public String getName () { return name; }

  /**
   * Access to the collection of uids in this group.
   * @return A vector of Strings (uids)
   */
  protected Vector getUids() { return uids; }

  /**
   * Hook method to allow special group processing.
   * @return true if this group allows the given person
   */
  protected boolean includes(Person person) {

    // Lower-cases the logon id to match the lower-cased uids. A null logon id throws
    // NullPointerException.
    String uidToTest = person.getLogonId().toLowerCase();
    if (uids.indexOf(uidToTest) != -1)
      return true;
    else
      return false;
  }

	/**
	 * Remove a member of the group
	 * @param member a uid of a member to remove
	 * @throws UnsupportedOperationException this implementation throws this all the time
	 */
	protected void removeMember(String member) { throw new UnsupportedOperationException("removeMember"); }

	/**
	 * Print out the elements of this group
	 * @return a string representing the elements of the group
	 */
  public String toString () {
    // Renders as "name=uid1, uid2"; a group with no members gives "name=".
    StringBuffer sbTmp = new StringBuffer ();
    sbTmp.append(getName());
    sbTmp.append ("=");
    Enumeration membersEnum = getMembers();
    while (membersEnum.hasMoreElements()) {
      sbTmp.append(membersEnum.nextElement());
      if (membersEnum.hasMoreElements ())
        sbTmp.append (", ");
    }
    return sbTmp.toString();
  }
}
