package cat.cis.tuf.common.rule;

import java.util.Collection;

/**
 * The result of a rule, which its actions set, together with results added to it.
 */
public interface CompositeRuleResult extends RuleResult {

    /**
     * Sets the value getResult gives; a rule's actions call this.
     */
    public void setResult(Object result);

    public void addResult(RuleResult result);

    public RuleResult getFirstResult();

    public Collection getResults();
}
