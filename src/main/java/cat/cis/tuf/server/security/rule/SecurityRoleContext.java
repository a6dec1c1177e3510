package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.directory.CGDSPerson;
import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.rule.RuleContext;
import cat.cis.tuf.server.security.SecurityException;

/**
 * Context passed to role operands. SecurityRulePersonOperand throws when its login id is null, and
 * SecurityRuleResultCachePolicy uses the login id as its cache key.
 */
public interface SecurityRoleContext extends RuleContext
{
	/**
	 * Get the <code>CGDSPerson</code>.
	 */
	public CGDSPerson getCGDSPerson() throws SecurityException;

	/**
	 * Get the <code>CWSPerson</code>.
	 */
	public CWSPerson getCWSPerson() throws SecurityException;

	/**
	 * Get the login id.
	 */
	public String getLoginId();

	/**
	 * Set the login id.
	 */
	public void setLoginId(String loginId) throws SecurityException;

	/**
	 * Set the <code>CGDSPerson</code>.
	 */
	public void setCGDSPerson(CGDSPerson person) throws SecurityException;

	/**
	 * Set the <code>CWSPerson</code>.
	 */
	public void setCWSPerson(CWSPerson person) throws SecurityException;
}
