package cat.cis.tuf.common.rule;

/**
 * What a rule does when its predicate holds, such as setting the result.
 */
public interface Action {

    /**
     * Runs only when the rule's predicate holds, or when the rule has none.
     */
    public void perform(RuleContext context, CompositeRuleResult result) throws Exception;
}
