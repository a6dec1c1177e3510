package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.server.security.SecurityException;

/**
 * Abstract <code>Operand</code> which can validate roles for a <code>Person</code>.
 * 
 */
public abstract class SecurityOperand extends SecurityRulePersonOperand
{
	/**
	 * Return <code>Person</code> associated with given <code>Context</code>.
	 */
	protected abstract Person getPerson(SecurityContext context) throws SecurityException;

	/**
	 * Return <code>Person</code> associated with given <code>RuleContext</code>.
	 */
	protected Person getPerson(SecurityRoleContext context) throws SecurityException
	{
		//
		// Delegate to getPerson() with a more specialized version of SecurityRoleContext.
		//
		return getPerson((SecurityContext) context);
	}
}
