package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.rule.AbstractOperand;
import cat.cis.tuf.common.rule.CompositeRuleResult;
import cat.cis.tuf.common.rule.RuleContext;

/**
 * Abstract <code>Operand</code> which can validate roles for a <code>Person</code>.
 * 
 */
public abstract class SecurityRoleOperand extends AbstractOperand
{
	/**
	 * Determine if <code>Operand</code> evaluates to true for given <code>RuleContext</code>.
	 */
	public boolean evaluate(RuleContext context, CompositeRuleResult result)
		throws Exception
	{
		//
		// Delegate to evaluate() using a more specific context.
		//
		return evaluate((SecurityRoleContext) context, result);
	}

	/**
	 * Determine if <code>Operand</code> evaluates to true for given <code>Context</code>.
	 */
	public abstract boolean evaluate(SecurityRoleContext context, CompositeRuleResult result)
		throws Exception;
}
