package cat.cis.tuf.common.rule;

/**
 * Records the steps of rule evaluations, one line each: what each operand gave or threw, then
 * the rule's result.
 */
public class RuleTracer {

    private StringBuffer trace = new StringBuffer();

    public void trace(String step) {

        // Each step ends in a newline, so toString gives one line per step.
        trace.append(step).append('\n');
    }

    public String toString() {

        return trace.toString();
    }
}
