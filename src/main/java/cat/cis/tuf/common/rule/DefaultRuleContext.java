/*
 * Keeps rule inputs in a HashMap, so get gives null both for a missing key and for a key put with
 * null. The tracer starts as null, which turns tracing off in operands and rules.
 */
package cat.cis.tuf.common.rule;

import java.util.HashMap;

public class DefaultRuleContext implements RuleContext {

    private HashMap values = new HashMap();
    private RuleTracer tracer = null;

    public Object get(Object key) {

        return values.get(key);
    }

    public void put(Object key, Object value) {

        values.put(key, value);
    }

    public RuleTracer getTracer() {

        return tracer;
    }

    public void setTracer(RuleTracer tracer) {

        this.tracer = tracer;
    }

    public String toString() {

        return values.toString();
    }
}
