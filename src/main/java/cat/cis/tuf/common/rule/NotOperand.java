/*
 * Negates the one predicate given through setPredicate; evaluating before it is set throws a
 * NullPointerException.
 */
package cat.cis.tuf.common.rule;

/**
 * Holds when its predicate does not.
 */
public class NotOperand extends AbstractOperand {

    private AbstractOperand predicate = null;

    public void setPredicate(AbstractOperand predicate) {

        this.predicate = predicate;
    }

    public boolean evaluate(RuleContext context, CompositeRuleResult result) throws Exception {

        // Calling evaluateAndTrace lets the inner predicate's value, or its exception, reach the
        // tracer before it is negated.
        return !predicate.evaluateAndTrace(context, result);
    }
}
