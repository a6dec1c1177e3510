package cat.cis.tuf.common.rule;

/**
 * Holds when one of its predicates holds; they are evaluated in order until one does.
 */
public class OrOperand extends AndOperand {

    public boolean evaluate(RuleContext context, CompositeRuleResult result) throws Exception {

        // Reuses the and loop, stopping at the first predicate that gives true.
        return evaluateUntil(true, context, result);
    }
}
