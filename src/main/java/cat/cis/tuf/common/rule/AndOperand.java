package cat.cis.tuf.common.rule;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds when all its predicates hold; they are evaluated in order until one does not.
 */
public class AndOperand extends AbstractOperand {

    private Vector predicates = new Vector();

    public void addPredicate(AbstractOperand predicate) {

        predicates.addElement(predicate);
    }

    public boolean evaluate(RuleContext context, CompositeRuleResult result) throws Exception {

        return evaluateUntil(false, context, result);
    }

    /**
     * @return the given value if a predicate gives it, evaluating them in order until one does,
     * else the other value
     */
    protected boolean evaluateUntil(boolean value, RuleContext context, CompositeRuleResult result) throws Exception {

        for (Enumeration e = predicates.elements(); e.hasMoreElements();) {
            // Stops at the first predicate that gives value; later ones are neither evaluated nor
            // traced.
            if (((AbstractOperand) e.nextElement()).evaluateAndTrace(context, result) == value) {
                return value;
            }
        }
        // Also reached with no predicates, so an empty and holds and an empty or does not.
        return !value;
    }
}
