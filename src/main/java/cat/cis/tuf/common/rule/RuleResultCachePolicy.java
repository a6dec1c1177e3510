package cat.cis.tuf.common.rule;

/**
 * Keeps the results of a rule, such as one per user, so that it is not evaluated again.
 */
public interface RuleResultCachePolicy {

    /**
     * Called after every evaluation, including those whose predicate did not hold.
     */
    public void cache(CompositeRuleResult result, RuleContext context);

    /**
     * @return the result cached for the context, null if there is none
     */
    public CompositeRuleResult getResult(RuleContext context);
}
