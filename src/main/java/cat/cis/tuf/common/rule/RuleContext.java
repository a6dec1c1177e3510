package cat.cis.tuf.common.rule;

/**
 * The values a rule is evaluated against, and the tracer that is told each step, if any.
 */
public interface RuleContext {

    public Object get(Object key);

    public void put(Object key, Object value);

    /**
     * Null means no tracing; operands and rules check for null before tracing.
     */
    public RuleTracer getTracer();

    public void setTracer(RuleTracer tracer);
}
