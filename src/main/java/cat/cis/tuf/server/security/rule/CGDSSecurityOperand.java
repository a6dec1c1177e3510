package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.directory.Person;

/**
 * Operand used to access a directory attribute for a target CGDS person. 
 */
public class CGDSSecurityOperand extends AttributeSecurityOperand {
	
	/**
	 * Returns the CGDS Person object.
	 * 
	 * @return Person from the current context. 
	 */
	protected Person getPerson(SecurityContext context)throws cat.cis.tuf.server.security.SecurityException{
		// The cast requires a context that implements SecurityRoleContext; any other context
		// throws ClassCastException.
		return getPerson((SecurityRoleContext)context);
	}
	
	protected Person getPerson(SecurityRoleContext context)throws cat.cis.tuf.server.security.SecurityException{
		// The person is created on first use from the context login id.
		return context.getCGDSPerson();
	}
}
