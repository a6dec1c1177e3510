/*
 * Decides group membership with a boolean rule from SecurityRuleRegistry instead of a uid list.
 * buildGroup reads the rule name from the details string, looks the rule up and gives it a result
 * cache policy. includes then wraps the person in a SecurityContext and applies that rule.
 * Failures are logged as events and count as non-membership, so includes never throws.
 */
package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.rule.CompositeRuleResult;
import cat.cis.tuf.common.rule.RuleException;
import cat.cis.tuf.server.security.rule.SecurityContext;
import cat.cis.tuf.server.security.rule.SecurityRoleContext;
import cat.cis.tuf.server.security.rule.SecurityRuleRegistry;
import cat.cis.tuf.server.security.rule.SecurityRuleResult;
import cat.cis.tuf.server.security.rule.SecurityRuleResultCachePolicy;

import java.util.StringTokenizer;

/**
 * This class represents a RoleGroup.  Role groups use rules from
 * the {@link cat.cis.tuf.server.security.rule.SecurityRuleRegistry}.<br><br>
 *
 * These rules return a boolean value as result.<br><br>
 *
 * These types of groups are specified as <i>ROLE_GROUP|rulename</i>
 * and <i>rulename</i> is the name of the registered rule.<br><br>
 *
 * This group implementation uses a result cache policy for
 * rule results.<br><br>
 *
 * @see cat.cis.tuf.server.security.rule.SecurityRuleRegistry
 */

public class RoleGroup extends Group {

  /**
   * Set only by buildGroup; it stays null if the lookup failed or buildGroup never ran, and then
   * includes returns false.
   */
  private cat.cis.tuf.common.rule.Rule rule = null;
  private String roleName = null;

  public RoleGroup(String name) {
    super(name);
  }

  /**
   * The first token, the "ROLE_GROUP" prefix, is discarded. "ROLE_GROUP|admin" gives the rule name
   * "admin", and any later tokens are ignored. With fewer than two tokens, nextToken throws
   * NoSuchElementException out of this method.
   */
  protected void buildGroup(String details){
    StringTokenizer tok = new StringTokenizer(details,"|");
    String roleName = tok.nextToken();
    roleName = tok.nextToken();
    setRoleName(roleName);
    rule = createRule();
    if (rule != null){
      rule.setCachePolicy(new SecurityRuleResultCachePolicy());
    }
  }

  private void setRoleName(String roleName){
    this.roleName = roleName;
  }

  private String getRoleName(){
    return this.roleName;
  }


  /**
   * A RuleException is logged as a FatalEvent and null is returned.
   */
  private cat.cis.tuf.common.rule.Rule createRule(){

    cat.cis.tuf.common.rule.Rule rule = null;

    try {
      rule = SecurityRuleRegistry.getCurrent().getRule(this.getRoleName());
    }
    catch(RuleException re){
      new FatalEvent(
          "tuf", 0,
          this.getClass().getName(), "getRule",
          "Exception getting rule for group: " + this.roleName, re );
    }
    return rule;
  }

  private SecurityRoleContext getContext(Person person) throws cat.cis.tuf.server.security.SecurityException {
    SecurityRoleContext context = new SecurityContext();
    // The cast throws ClassCastException for a Person that is not a CWSPerson; includes catches it
    // and returns false.
    context.setCWSPerson((CWSPerson)person);
    return context;
  }

  /**
   * Returns true only when a rule exists and its result is Boolean.TRUE. A null or non-Boolean
   * result, like any other exception, is logged as fatal and gives false.
   */
  protected boolean includes(Person person){
    SecurityRoleContext context = null;
    boolean member = false;
    CompositeRuleResult ruleRes = null;
    try {
      context = getContext(person);
      if (this.getRule() != null){
        ruleRes = getRule().applyRule(context, new SecurityRuleResult());
        member = ((Boolean)ruleRes.getResult()).booleanValue();
      }
      else {
        new WarningEvent(
          "tuf", 0,
          this.getClass().getName(), "includes",
          "No rule defined for role: " + this.getRoleName() );
      }
    }
    catch(Exception re){
      new FatalEvent(
          "tuf", 0,
          this.getClass().getName(), "includes",
          "Exception evaluating group: " + this.getRoleName(), re );
    }
    return member;
  }

  private cat.cis.tuf.common.rule.Rule getRule(){
    return this.rule;
  }
}
