package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.rule.CompositeRuleResult;
import cat.cis.tuf.common.rule.DefaultCompositeRuleResult;
import cat.cis.tuf.common.rule.RuleResult;

import java.util.Collection;

/**
 * Specialized <code>CompositeRuleResult</code> for security roles.
 * 
 */
public class SecurityRuleResult implements CompositeRuleResult
{
	//
	// Attributes
	//
	private CompositeRuleResult wrappedResult;

	/**
	 * Construct new instance.
	 */
	public SecurityRuleResult() 
	{
		//
		// Construct a default <code>CompositeRuleResult</code>.
		//
		this.wrappedResult = new DefaultCompositeRuleResult();
	}

	/**
	 * Add a <code>RuleResult</code>.
	 */
	public void addResult(RuleResult result)
	{
		//
		// Delegate to wrapped result.
		//
		getWrappedResult().addResult(result);
	}

	/**
	 * Return first result.
	 */
	public RuleResult getFirstResult()
	{
		//
		// Delegated to wrapped result.
		//
		return getWrappedResult().getFirstResult();
	}

	/**
	 * Return all results.
	 */
	public Collection getResults()
	{
		// Passed through from the wrapped result without change.
		return getWrappedResult().getResults();
	}

	/**
	 * Set result value.
	 */
	public void setResult(Object result)
	{
		//
		// Delegate to wrapped result.
		//
		getWrappedResult().setResult(result);
	}

	/**
	 * Returns result value.
	 */
	public Object getResult()
	{
		//
		// Delegate to wrapped result (set result to Boolean(F) if not set).
		//
		if (getWrappedResult().getResult() == null)
		{
			// An unset result reads as false, so a context that no rule set is denied. FALSE is
			// also stored, so later calls see the result as set.
			this.setResult(Boolean.FALSE);
		}
		return getWrappedResult().getResult();
	}

	/**
	 * Return the wrapped <code>CompositeRuleResult</code>.
	 */
	private CompositeRuleResult getWrappedResult()
	{
		return wrappedResult;
	}
}
