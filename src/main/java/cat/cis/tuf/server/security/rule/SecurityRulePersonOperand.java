package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.rule.CompositeRuleResult;
import cat.cis.tuf.common.rule.RuleTracer;
import cat.cis.tuf.server.security.SecurityException;

/**
 * Abstract <code>Operand</code> which validates roles for a <code>Person</code>.
 * 
 */
public abstract class SecurityRulePersonOperand extends SecurityRoleOperand
{
	//
	// Constants
	//
	protected static final String ATTRIBUTE_KEY = "name";
	/**
	 * Parameter key under which SecurityOperandMapper stores the element's first value; getValue()
	 * reads it back.
	 */
	protected static final String VALUE_KEY = "value";

	/**
	 * Determine if <code>Operand</code> evaluates to true for given <code>Context</code>.
	 * 
	 * @return result of evaluating the context's <code>Person</code> against the configured value.
	 */
	public boolean evaluate(SecurityRoleContext context, CompositeRuleResult result)
		throws SecurityException
	{
		//
		// Make sure we have the proper context data
		//
		validateContext(context);
		
		//
		// Obtain Person object associated with given context.
		//
		Person person = getPerson(context);

		//
		// Get configuration value for this operand.
		//
		String configValue = this.getValue();

		//
		// Evaluate operand.
		//
		return evaluate(person, configValue, context.getTracer());
	}

	/**
	 * Runs before getPerson(), so a context without a login id fails here with a SecurityException
	 * instead of reaching the subclass lookup.
	 */
	private void validateContext(SecurityRoleContext sc) throws SecurityException
	{							
		if (sc.getLoginId() == null)
		{
			String msg = "Unable to retrieve loginId from context.";
			// The event is created only for its side effect; no reference to it is kept.
			new WarningEvent(
				"tuf",
				0,
				getClass().getName(),
				"evaluate",
				msg);
			throw new SecurityException(msg);
		}		
	}

	/**
	 * Determine if <code>Operand</code> evaluates to true for given <code>Person</code>.
	 * 
	 * @return result of evaluating the <code>Person</code> against the configured value.
	 */
	public abstract boolean evaluate(Person person, String configValue, RuleTracer tracer)
		throws SecurityException;

	/**
	 * Return value parameter.
	 * 
	 * @return String containing value of parameter with name VALUE_KEY (value).
	 */
	private String getValue()
	{
		//
		// Get value parameter.
		//
		String configValue = (String) this.getParameter(VALUE_KEY);

		//
		// Throw exception if value is missing.
		//
		if (configValue == null)
		{
			// A missing value is a configuration error, so it surfaces as an unchecked
			// IllegalArgumentException rather than a SecurityException.
			throw new IllegalArgumentException("Value key: " + VALUE_KEY + ", is missing.");
		}

		return configValue;
	}

	/**
	 * Return <code>Person</code> associated with given <code>SecurityRoleContext</code>.
	 */
	protected abstract Person getPerson(SecurityRoleContext context) throws SecurityException;
}
