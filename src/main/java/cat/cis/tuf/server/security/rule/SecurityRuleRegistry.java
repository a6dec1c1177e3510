package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.rule.Rule;
import cat.cis.tuf.common.rule.RuleException;
import cat.cis.tuf.common.rule.RuleProvider;
import cat.cis.tuf.common.rule.RuleRegistry;

import java.util.Collection;

/**
 * Facade over the shared RuleRegistry that pins every lookup and refresh to the security/role
 * domain.
 */
public class SecurityRuleRegistry
{
	//
	// Constants
	//
	private static final String DOMAIN = "security/role";

	//
	// Attributes
	//
	private static final SecurityRuleRegistry CURRENT = new SecurityRuleRegistry();
	/**
	 * Captured once at construction, so CURRENT keeps whatever RuleRegistry.getCurrent() returned
	 * when this class was loaded.
	 */
	private RuleRegistry registry;

	/**
	 * Construct instance.
	 */
	public SecurityRuleRegistry()
	{
		//
		// Set registry from singleton.
		//
		this.registry = RuleRegistry.getCurrent();
	}

	/**
	 * Return current singleton.
	 */
	public static SecurityRuleRegistry getCurrent()
	{
		return CURRENT;
	}

	/**
	 * Return current <code>RuleRegistry</code>.
	 */
	private RuleRegistry getRegistry()
	{
		return registry;
	}

	/**
	 * Return all rules of the role domain.
	 */
	public Collection getRules()
	throws RuleException
	{
		return getRegistry().getRules(DOMAIN);
	}

	/**
	 * Register <code>RuleProvider</code>.
	 */
	public void registerProvider(RuleProvider provider)
	{
		getRegistry().registerProvider(provider);
	}

	/**
	 * Refresh all rules of the role domain.
	 */
	public void refresh()
	throws RuleException
	{
		getRegistry().refresh(DOMAIN);
	}
	
	/**
	 * Registers nothing when the role file reader is not ready.
	 */
	public void initialize()
	{
		//
		// Create role rule providers.
		//
		RoleFileSecurityRuleProvider provider = new RoleFileSecurityRuleProvider();

		//
		// Register role providers if necessary files exist.
		//
		if (provider.isReaderReady())
		{
			// Registers on the singleton rather than this instance, and with a fresh provider; the
			// one built above only serves the readiness check.
			getCurrent().registerProvider(new RoleFileSecurityRuleProvider());
		}
	}

	/**
	 * Return <code>Rule</code> with given name.
	 */
	public Rule getRule(String name)
	throws RuleException
	{
		return getRegistry().getRule(DOMAIN, name);
	}
}
