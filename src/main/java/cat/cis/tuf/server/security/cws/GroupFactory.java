/*
 * Turns a group details string into a built Group by asking each registered GroupProvider, in list
 * order, whether it claims the string; the first that does creates the group and createGroup then
 * calls buildGroup on it. Provider order therefore decides the group type: "/" after the first
 * character means a CWS group, a "ROLE_GROUP" prefix a role group, "|" after the first character
 * an affiliation group, then the all-users and custom-class checks. LocalGroupProvider accepts
 * anything and is kept last by registerProvider. The details string must not be null, because the
 * first check calls indexOf on it.
 */
package cat.cis.tuf.server.security.cws;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is the factory for groups
 */

public class GroupFactory {

  /**
   * Shared instance returned by getCurrent(). Extra providers registered later are tried after
   * the built-in ones, before the catch-all LocalGroupProvider.
   */
  private static final GroupFactory CURRENT = new GroupFactory();
  /**
   * Ordered; an earlier provider wins any string that a later one would also claim.
   */
  private ArrayList groupProviders = new ArrayList();

  public GroupFactory() {
    super();
    initialize();
  }

  /**
   * "ROLE_GROUP|admin" has a "|" but no "/", so the role provider claims it before the affiliation
   * provider sees it.
   */
  private void initialize(){
    registerProvider(new CWSGroupProvider());
    registerProvider(new RoleGroupProvider());
    registerProvider(new AffiliationGroupProvider());
    registerProvider(new AllAuthenticatedUsersGroupProvider());
    registerProvider(new CustomGroupProvider());
    registerProvider(new LocalGroupProvider());
  }

  /**
   * With six providers and the local one last, at starts at 6, drops to 5, and the new provider
   * goes in at index 5, which pushes the local provider to index 6.
   */
  public void registerProvider(GroupProvider provider){
    int at = this.getGroupProviders().size();
    // before the catch-all LocalGroupProvider, which stays last
    if (at > 0 && this.getGroupProviders().get(at - 1) instanceof LocalGroupProvider){
      at--;
    }
    this.getGroupProviders().add(at, provider);
  }

  /**
   * A single instance shared by every caller, so providers registered on it affect all later
   * createGroup calls.
   */
  protected static GroupFactory getCurrent(){
    return CURRENT;
  }

  private ArrayList getGroupProviders(){
    return this.groupProviders;
  }

  /**
   * Exceptions from newGroup or buildGroup are not caught here and reach the caller.
   */
  protected Group createGroup(String groupName, String groupDetails){

    Iterator iter = getGroupProviders().iterator();
    GroupProvider provider = null;
    Group group = null;
    while (iter.hasNext()){
      provider = (GroupProvider)iter.next();
      if (provider.isProviderFor(groupDetails)){
        group = provider.newGroup(groupName, groupDetails);
        group.buildGroup(groupDetails);
        return group;
      }
    }
    // No provider matched: the null group is returned unbuilt
    return new NullGroup(groupName);
  }

  private class AffiliationGroupProvider implements GroupProvider {

    public Group newGroup(String name, String details){
      return new AffiliationGroup(name);
    }

    public boolean isProviderFor(String details){
      // An index greater than 0 is required, so "|x" is not claimed here.
      if (details.indexOf("|") > 0){
        return true;
      }
      return false;
    }
  }

  private class AllAuthenticatedUsersGroupProvider implements GroupProvider {

    public Group newGroup(String name, String details){
      return new AllUsersGroup(name);
    }

    public boolean isProviderFor(String details){
      return details.equals("ALL_AUTHENTICATED_USERS");
    }

  }

  private class CustomGroupProvider implements GroupProvider {

    public Group newGroup(String name, String details){
      Group group = null;
      try {
        // The class name is the text after the first "$": "CUSTOM_AUTHORIZATION_CLASS$pkg.MyGroup"
        // gives "pkg.MyGroup". That class needs a public constructor taking one String.
        Class clazz = Class.forName(details.substring(details.indexOf("$")+1));
        Constructor con = clazz.getConstructor(new Class[]{String.class});
        group = (Group)con.newInstance(new Object[]{name});
      }
      catch(Throwable t){
        throw new IllegalArgumentException("Cannot create instance of class " + details.substring(details.indexOf("$")+1));
      }
      return group;
    }

    public boolean isProviderFor(String details){
      return details.startsWith("CUSTOM_AUTHORIZATION_CLASS");
    }

  }

  private class CWSGroupProvider implements GroupProvider {

    public Group newGroup(String name, String details){
      return new CWSGroup(name);
    }

    public boolean isProviderFor(String details){
      // The "/" must come after the first character.
      if (details.indexOf("/") > 0){
        return true;
      }
      return false;
    }
  }

  private class LocalGroupProvider implements GroupProvider {

    public Group newGroup(String name, String details){
      return new LocalGroup(name);
    }

    public boolean isProviderFor(String details){
      // Claims every string, so any details string that no earlier provider claims becomes a
      // LocalGroup built from comma-separated uids.
      return true;
    }
  }

  private class RoleGroupProvider implements GroupProvider {

    public Group newGroup(String name, String details){
      return new RoleGroup(name);
    }

    public boolean isProviderFor(String details){
      return details.startsWith("ROLE_GROUP");
    }

  }

}
