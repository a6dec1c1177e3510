package cat.cis.tuf.common.rule;

/**
 * The value a rule gave.
 */
public interface RuleResult {

    /**
     * Null when no action set a value.
     */
    public Object getResult();
}
