/*
 * Keeps the value a rule's actions set apart from the sub-results added to it. getResult gives
 * only the set value; getResults returns the Vector itself, in the order the results were added.
 */
package cat.cis.tuf.common.rule;

import java.util.Collection;
import java.util.Vector;

public class DefaultCompositeRuleResult implements CompositeRuleResult {

    private Object result = null;
    private Vector results = new Vector();

    public Object getResult() {

        return result;
    }

    public void setResult(Object result) {

        this.result = result;
    }

    public void addResult(RuleResult result) {

        results.addElement(result);
    }

    /**
     * @return the first result added, null if there is none
     */
    public RuleResult getFirstResult() {

        // The empty check is needed because Vector.firstElement throws NoSuchElementException on
        // an empty Vector.
        return results.isEmpty() ? null : (RuleResult) results.firstElement();
    }

    public Collection getResults() {

        return results;
    }
}
