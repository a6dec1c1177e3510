package cat.cis.tuf.common.rule;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * The rules of the registered providers, by domain and name.
 */
public class RuleRegistry {

    private static final RuleRegistry CURRENT = new RuleRegistry();

    private Vector providers = new Vector();

    public static RuleRegistry getCurrent() {

        return CURRENT;
    }

    public void registerProvider(RuleProvider provider) {

        providers.addElement(provider);
    }

    /**
     * @return the rules of the domain, in the order of the providers and of their rules
     */
    public Collection getRules(String domain) throws RuleException {

        Vector rules = new Vector();
        for (Enumeration e = providers.elements(); e.hasMoreElements();) {
            Collection provided = ((RuleProvider) e.nextElement()).getRules();
            // A provider with no rules yet is skipped rather than failing the lookup.
            if (provided == null) {
                continue;
            }
            for (Iterator i = provided.iterator(); i.hasNext();) {
                Rule rule = (Rule) i.next();
                // Called on domain, so a rule without a domain never matches, and domain must not
                // be null.
                if (domain.equals(rule.getDomain())) {
                    rules.addElement(rule);
                }
            }
        }
        return rules;
    }

    /**
     * @return the first rule of the domain with that name, null if there is none
     */
    public Rule getRule(String domain, String name) throws RuleException {

        // The whole domain is collected first; with duplicate names the rule of the
        // earliest-registered provider wins.
        for (Iterator i = getRules(domain).iterator(); i.hasNext();) {
            Rule rule = (Rule) i.next();
            // Called on name, so a rule without a name never matches, and name must not be null.
            if (name.equals(rule.getName())) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Providers are not bound to a domain, so each is refreshed.
     */
    public void refresh(String domain) throws RuleException {

        for (Enumeration e = providers.elements(); e.hasMoreElements();) {
            ((RuleProvider) e.nextElement()).refresh();
        }
    }
}
