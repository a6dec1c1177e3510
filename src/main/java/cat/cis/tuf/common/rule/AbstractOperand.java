package cat.cis.tuf.common.rule;

import java.util.HashMap;

/**
 * A condition of a rule, evaluated against a context; the parameters configure it.
 */
public abstract class AbstractOperand {

    private HashMap parameters = new HashMap();

    public abstract boolean evaluate(RuleContext context, CompositeRuleResult result) throws Exception;

    /**
     * Evaluates the operand, telling the context's tracer, if it has one, what it gave or threw.
     */
    public boolean evaluateAndTrace(RuleContext context, CompositeRuleResult result) throws Exception {

        RuleTracer tracer = context.getTracer();
        try {
            boolean value = evaluate(context, result);
            if (tracer != null) {
                // Prints the class name plus parameters, e.g.
                // "cat.cis.tuf.common.rule.AndOperand{}: true".
                tracer.trace(this + ": " + value);
            }
            return value;
        } catch (Exception e) {
            if (tracer != null) {
                // Traced and then rethrown unchanged, so the rule's caller still sees the original
                // exception.
                tracer.trace(this + " threw " + e);
            }
            throw e;
        }
    }

    public void addParameter(String name, Object value) {

        parameters.put(name, value);
    }

    public Object getParameter(String name) {

        return parameters.get(name);
    }

    public String toString() {

        // HashMap order, so the parameters may print in any order.
        return getClass().getName() + parameters;
    }
}
