package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.rule.CompositeRuleResult;
import cat.cis.tuf.common.rule.RuleContext;
import cat.cis.tuf.common.rule.RuleResultCachePolicy;

import java.util.Hashtable;

/**
 * Holds one result per login id; a later result for the same id replaces the earlier one, and
 * nothing here removes entries. Hashtable throws NullPointerException for a null login id or
 * result.
 */
public class SecurityRuleResultCachePolicy implements RuleResultCachePolicy
{
	//
	// Attributes
	//
	private Hashtable resultCache;

	/**
	 * Construct a new instance.
	 */
	public SecurityRuleResultCachePolicy()
	{
		//
		// Create cache to store results.
		//
		this.resultCache = new Hashtable();
	}

	/**
	 * Cache given result for given context.
	 */
	public void cache(CompositeRuleResult result, RuleContext context)
	{
		//
		// SecurityRoleContext should always be used as the context.
		//
		SecurityRoleContext sc = (SecurityRoleContext) context;

		//
		// Store result in cache using login id as key.
		//
		this.getResultCache().put(sc.getLoginId(), result);
	}

	/**
	 * Return result cache.
	 */
	private Hashtable getResultCache()
	{
		return resultCache;
	}

	/**
	 * Return <code>CompositeRuleResult</code> for given <code>Context</code>.
	 */
	public CompositeRuleResult getResult(RuleContext context)
	{
		//
		// SecurityRoleContext should always be used as the context.
		//
		SecurityRoleContext sc = (SecurityRoleContext) context;

		//
		// Return result for specified context using login id as key.
		//
		return (CompositeRuleResult) this.getResultCache().get(sc.getLoginId());
	}
}
