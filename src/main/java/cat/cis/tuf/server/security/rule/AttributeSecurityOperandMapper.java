/*
 * Builds attribute-matching operands from rule XML. The inherited reflective mapping creates the
 * operand, then the element's name attribute is copied into the operand's parameters under
 * ATTRIBUTE_KEY, which AttributeSecurityOperand later reads to look up the directory attribute to
 * compare.
 */
package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.xml.ObjectProxy;
import cat.cis.tuf.common.xml.Validator;
import cat.cis.tuf.common.xml.ValueWrapper;
import cat.cis.tuf.common.xml.XMLException;

/**
 * Mapper to handle custom operands.
 */
public  class AttributeSecurityOperandMapper extends SecurityOperandMapper{
	public AttributeSecurityOperandMapper(String xPath, String className) { 
		super(xPath,className);
	}
	
	public AttributeSecurityOperandMapper(String xPath, String className, String targetMethod) { 
		super(xPath,className,targetMethod);
	}
	public AttributeSecurityOperandMapper(String xPath,String className,String targetMethod, Validator validator) {
		super(xPath,className,targetMethod,validator);
	}
	public AttributeSecurityOperandMapper(String xPath,String className,Validator validator) {
		super(xPath,className,validator);
	}
	/**
	 * Overridden to set the parameter value referenced as <code>name</code>.
	 * 
	 * @see cat.cis.tuf.common.xml.ReflectiveObjectMapper#createObject(ObjectProxy, ValueWrapper)
	 */
	public Object createObject(ObjectProxy objectProxy, ValueWrapper valueWrapper) throws XMLException {
		// The configured class must be a SecurityRulePersonOperand subclass, or this cast throws
		// ClassCastException.
		SecurityRulePersonOperand oper = (SecurityRulePersonOperand)super.createObject(objectProxy, valueWrapper);
		// The parameter has to be stored before the operand is evaluated, because
		// AttributeSecurityOperand throws IllegalArgumentException when it is null or names no
		// schema attribute.
		oper.addParameter(SecurityRulePersonOperand.ATTRIBUTE_KEY,objectProxy.getAttributeWrapper().getValue("name"));		
		return oper;
	}
}
