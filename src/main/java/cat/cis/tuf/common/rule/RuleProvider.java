package cat.cis.tuf.common.rule;

import java.util.Collection;

/**
 * A source of rules, such as a rule file, registered with the {@link RuleRegistry}.
 */
public interface RuleProvider {

    /**
     * @return the rules, of any domains; null if there are none yet
     */
    public Collection getRules() throws RuleException;

    /**
     * Drops the rules, so that they are read again.
     */
    public void refresh() throws RuleException;
}
