package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.rule.AbstractRuleProvider;
import cat.cis.tuf.common.rule.RuleException;
import cat.cis.tuf.common.rule.xml.RuleFactory;

import java.io.Reader;
import java.util.Collection;

/**
 * Builds rules lazily from the subclass reader and caches them until refresh is called.
 */
public abstract class AbstractXMLSecurityRuleProvider extends AbstractRuleProvider {
	private Collection rules = null;
	/**
	 * Returns the Xml file containing a reference to the rule.
	 *
	 * @return Reader rule file xml reader.
	 */
	protected abstract Reader getReader();
	/**
	 * @return Collection of rules.
	 * @see AbstractRuleProvider#getRules()
	 */
	public Collection getRules() throws RuleException {
		// A null reader leaves rules null, so every call tries again and returns null until a
		// reader is available.
		if(rules == null){
			// Build the rules.
			Reader reader = getReader();
			if(reader != null){
				// The rules reader is passed to the factory, which is expected to close it; this
				// class never closes it.
				rules = RuleFactory.getCurrent().getRules(reader,new SecurityMapperProvider());
			}
		}
		return rules;
	}
	/**
	 * Notifies the provider to purge current rules and refresh. 
	 */
	public void refresh(){
		// Only drops the cache; the next getRules call rebuilds the rules from a new reader.
		rules = null;
	}
}
