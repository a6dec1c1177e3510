package cat.cis.tuf.common.rule;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A named rule of a domain: when its predicate holds for a context, or it has none, its actions
 * are performed, and they give the result.
 */
public class Rule {

    private String name = null;
    private String domain = null;
    private AbstractOperand predicate = null;
    private Vector actions = new Vector();
    private RuleResultCachePolicy cachePolicy = null;

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public String getDomain() {

        return domain;
    }

    public void setDomain(String domain) {

        this.domain = domain;
    }

    public void setPredicate(AbstractOperand predicate) {

        this.predicate = predicate;
    }

    public void addAction(Action action) {

        actions.addElement(action);
    }

    /**
     * With a cache policy, a result cached for the context is given again without evaluating.
     */
    public void setCachePolicy(RuleResultCachePolicy cachePolicy) {

        this.cachePolicy = cachePolicy;
    }

    /**
     * Evaluates the rule for the context, telling the context's tracer, if it has one, each step.
     *
     * @return the result, with the value the actions set, if the predicate held
     * @throws Exception what an operand or action threw
     */
    public CompositeRuleResult applyRule(RuleContext context, CompositeRuleResult result) throws Exception {

        RuleTracer tracer = context.getTracer();
        // A cached result is returned as it is; the result passed in is left untouched, and only
        // the hit is traced.
        CompositeRuleResult cached = cachePolicy == null ? null : cachePolicy.getResult(context);
        if (cached != null) {
            if (tracer != null) {
                tracer.trace("rule " + name + " cached: " + cached.getResult());
            }
            return cached;
        }
        // With no predicate the actions always run; they run in the order they were added.
        if (predicate == null || predicate.evaluateAndTrace(context, result)) {
            for (Enumeration e = actions.elements(); e.hasMoreElements();) {
                ((Action) e.nextElement()).perform(context, result);
            }
        }
        if (tracer != null) {
            tracer.trace("rule " + name + ": " + result.getResult());
        }
        // Cached even when the predicate did not hold, so a result the actions never set is reused
        // as well.
        if (cachePolicy != null) {
            cachePolicy.cache(result, context);
        }
        // The same object that was passed in, with whatever the actions set on it.
        return result;
    }
}
