package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.adhoc.ldap.SimpleLDAPFilter;
import cat.cis.tuf.common.directory.CWS;
import cat.cis.tuf.common.directory.DirectorySearch;
import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.directory.PersonFactory;
import cat.cis.tuf.common.directory.Schema;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.server.security.AbstractTestStrategy;
import cat.cis.tuf.server.security.SecurityException;
import cat.cis.tuf.server.security.SecurityTestConstants;
import cat.cis.tuf.server.security.SecurityTestContext;
import cat.cis.tuf.server.security.SecurityTestType;
import cat.cis.tuf.server.security.SecurityWrapper;
import cat.cis.tuf.server.security.TestValidator;

import java.util.HashMap;
import java.util.Map;

/**
 * This class implements the CWSTestStrategy.
 *
 */

public class CWSTestStrategy extends AbstractTestStrategy {

  /**
   * Maps each test type to the class name of its validator, not an instance; the validators are
   * non-static inner classes and need an enclosing strategy to be created.
   */
  private static HashMap validators = new HashMap();

  static {
    validators.put(SecurityTestType.RESOURCE.toString(), CWSTestResourceValidator.class.getName());
    validators.put(SecurityTestType.GROUP.toString(), CWSTestCWSGroupValidator.class.getName());
    validators.put(SecurityTestType.LOCAL_GROUP.toString(), CWSTestLocalGroupValidator.class.getName());
  }

  /**
   * Path of the page that runs CWS authorization tests.
   */
  protected String getTestJSP() { return "/tuf/security/CWSAuthorization.jsp"; }

  protected Map getValidators() {
    return validators;
  }

  /**
   * CWSTestLocalGroupValidator provides a validate() method that allows
   * the user to determine if a CWS user is in a local group
   */
  public class CWSTestLocalGroupValidator extends AbstractGroupValidator {
    /**
     * Checks membership of a local group named by the "group" request parameter.
     */
    protected Boolean validate(SecurityTestContext context, Person person) throws SecurityException {
      return new Boolean(SecurityWrapper.getInstance().isPersonInLocalGroup(person, getGroupName(context)));
    }
  }

  /**
   * CWSTestCWSGroupValidator provides a validate() method that allows
   * the user to determine if a CWS user is in a CWS group
   */
  public class CWSTestCWSGroupValidator extends AbstractGroupValidator {
    /**
     * Checks membership of a CWS group named by the "group" request parameter.
     */
    protected Boolean validate(SecurityTestContext context, Person person) throws SecurityException {
      return new Boolean(SecurityWrapper.getInstance().isMemberOf(person, getGroupName(context)));
    }
  }

  /**
   * AbstractGroupValidator is the superclass of the validators used to
   * determine if a person is in a group
   */
  private abstract class AbstractGroupValidator extends AbstractCWSValidator {
    /**
     * Reads the "group" parameter; returns null when it is absent.
     */
    protected String getGroupName(SecurityTestContext context) {
      return (String)context.getParameter(SecurityTestConstants.GROUP);
    }
  }

  /**
   * CWSTestResourceValidator provides a validate() method that allows
   * the user to determine if a CWS person has access a resource.
   */
  public class CWSTestResourceValidator extends AbstractCWSValidator {
    /**
     * Checks whether the person may reach the resource named by the "resource" parameter.
     */
    protected Boolean validate(SecurityTestContext context, Person person) throws SecurityException {
      String resource = (String)context.getParameter(SecurityTestConstants.RESOURCE);
      return new Boolean(SecurityWrapper.getInstance().isResourceAuthorized(person, resource));
    }
  }

  /**
   * AbstractCWSValidator provides the framework for validating received
   * parameters and providing them for further processing.
   */
  private abstract class AbstractCWSValidator implements TestValidator {
    protected abstract Boolean validate(SecurityTestContext context, Person person) throws SecurityException;

    /**
     * Looks up the person by CWS uid. Any lookup failure is logged as a warning and yields null,
     * so the caller treats it as not authorized rather than as an error.
     */
    private Person getPerson(String userid) throws SecurityException {

      Person person = null;

      try {
        // Setup the person search
        DirectorySearch ds = new DirectorySearch();
        ds.setSchema(Schema.CWS);
        ds.addFilter(new SimpleLDAPFilter(CWS.UID,userid));

        // Get the person
        person = PersonFactory.getInstance().getPerson(ds);
      }
      catch (Exception e) {
        new WarningEvent("tuf", 0, "AbstractTestStrategy", "getPerson",
                                "An exception was encountered retrieving a person object for '"
                                + userid + "': " + e.toString());
      }

      return person;
    }

    /**
     * Returns FALSE without running the concrete check when no person matches the "userid"
     * parameter or the lookup failed.
     */
    public Boolean validate(SecurityTestContext context) throws SecurityException {
      Person person = getPerson((String)context.getParameter(SecurityTestConstants.USERID));
      if (person != null)
        return validate(context, person);
      else
        return Boolean.FALSE;
    }
  }

}
