package cat.cis.tuf.server.security.cws;

import java.util.StringTokenizer;

/**
 * This is a local TUF group; i.e. one that is not part of the CWS schema.
 *
 */

public class LocalGroup extends Group {

  /**
   * Main constructor method for this class
   * @param name name of the local group
   */

  public LocalGroup(String name) {
    super (name);
  }

  /**
   * Add a member uid to this group
   * @param uid logonid of an individual
   */

  protected void addUser(String uid) {
    getUids().addElement(uid);
  }

  /**
   * Configure the group from the details string
   * @param details a string listing usersids that are accommodated in the group
   */

  protected void buildGroup(String details) {
    // Details are a comma-separated list of uids. Each one is lower-cased to match the lookup in
    // includes(). Empty tokens are skipped, and surrounding spaces are kept.
    StringTokenizer st = new StringTokenizer( details, "," );
    while ( st.hasMoreTokens() ) {
      getUids().addElement( st.nextToken().toLowerCase() );
    }
  }


  /**
   * Remove a member uid from this group
   * @param member logonid to remove from the group
   */

  protected void removeMember(String member) { getUids().removeElement(member); }


}
