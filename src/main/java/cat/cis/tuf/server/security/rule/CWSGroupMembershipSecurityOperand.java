package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.rule.RuleTracer;
import cat.cis.tuf.server.security.SecurityWrapper;

/**
 * Operand for accessing a CWS group.
 * 
 */
public class CWSGroupMembershipSecurityOperand extends SecurityRulePersonOperand{
	
	/**
	 * CWS group membership evaluation.
	 * check to see if the target person is a member of the specified group.
	 */
	public boolean evaluate(Person person,String value,RuleTracer tracer) throws cat.cis.tuf.server.security.SecurityException{
		// Delegates to the active wrapper. Under NullSecurityWrapper this throws
		// UnsupportedOperationException.
		return SecurityWrapper.getInstance().isMemberOf(person,value);
	}
	
	/**
	 * Returns the CWS Person object.
	 * 
	 * @return Person from the current context. 
	 */
	protected Person getPerson(SecurityContext context) throws cat.cis.tuf.server.security.SecurityException {
		// The cast requires a context that implements SecurityRoleContext; any other context
		// throws ClassCastException.
		return getPerson((SecurityRoleContext)context);
	}
	
	protected Person getPerson(SecurityRoleContext context) throws cat.cis.tuf.server.security.SecurityException {
		return context.getCWSPerson();
	}
}
