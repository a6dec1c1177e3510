package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.xml.ObjectProxy;
import cat.cis.tuf.common.xml.ReflectiveObjectMapper;
import cat.cis.tuf.common.xml.Validator;
import cat.cis.tuf.common.xml.ValueWrapper;
import cat.cis.tuf.common.xml.XMLException;

/**
 * Mapper which assigns value to a <code>SecurityRulePersonOperand</code> based on an XML element.
 * 
 */
public class SecurityOperandMapper extends ReflectiveObjectMapper
{
	/**
	 * Construct an instance using given element name.
	 */
	public SecurityOperandMapper(String elementName, String className)
	{
		//
		// Use constructor of super-class.
		//
		super(elementName, className);
	}

	/**
	 * Construct an instance using given element name.
	 */
	public SecurityOperandMapper(String elementName, String className, String methodName)
	{
		//
		// Use constructor of super-class.
		//
		super(elementName, className, methodName);
	}

	/**
	 * Construct an instance using given element name.
	 */
	public SecurityOperandMapper(String elementName, String className, String methodName, Validator validator)
	{
		//
		// Use constructor of super-class.
		//
		super(elementName, className, methodName, validator);
	}

	/**
	 * Construct an instance using given element name.
	 */
	public SecurityOperandMapper(String elementName, String className, Validator validator)
	{
		//
		// Use constructor of super-class.
		//
		super(elementName, className, validator);
	}

	/**
	 * Return <code>SecurityRulePersonOperand</code> with value assigned.
	 */
	public Object createObject(ObjectProxy objectProxy, ValueWrapper valueWrapper)
		throws XMLException
	{
		//
		// Create SecurityRulePersonOperand.
		//
		SecurityRulePersonOperand oper = (SecurityRulePersonOperand) super.createObject(objectProxy, valueWrapper);

		//
		// Add value parameter.
		//
		oper.addParameter(SecurityRulePersonOperand.VALUE_KEY, valueWrapper.getFirstValue());

		//
		// Return SecurityRulePersonOperand.
		//
		return oper;
	}
}
