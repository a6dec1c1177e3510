package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.directory.Attribute;
import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.directory.Schema;
import cat.cis.tuf.common.rule.RuleTracer;

import java.util.Enumeration;

/**
 * Base class for operands that match a value against a directory attribute of a person.
 */
public abstract class AttributeSecurityOperand extends SecurityRulePersonOperand {
	/**
	 * Matches when any value of the named multi-valued attribute equals the configured value
	 * exactly. A missing name or unknown attribute throws IllegalArgumentException.
	 */
	public boolean evaluate(Person person, String value, RuleTracer tracer){
		return isMatch(person.getMultiValueProperty(getAttribute(person.getSchema())),value,tracer);
	}

	private boolean isMatch(Enumeration compareValues, String configValue, RuleTracer tracer){
		String compareVal = null;
		for(;compareValues.hasMoreElements();){
			compareVal = (String)compareValues.nextElement();
			// The comparison is case-sensitive. A null element from the directory would throw a
			// NullPointerException here.
			if(compareVal.equals(configValue)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the schema attribute named by the <code>name</code> parameter.
	 *
	 * @param schema Schema which contains the attributes.
	 * @return Attribute referred to by the <code>name</code> parameter.
	 */
	private Attribute getAttribute(Schema schema)throws IllegalArgumentException{
		// The name parameter is set by AttributeSecurityOperandMapper from the XML name attribute.
		String attributeName = (String)getParameter(ATTRIBUTE_KEY);
		if(attributeName == null){
			throw new IllegalArgumentException("Attribute key: name, is missing.");
		}else{
			Attribute attribute = schema.getAttributeByName(attributeName);
			if(attribute != null){
				return attribute;
			}else{
				throw new IllegalArgumentException("No schema value exists for: " + attributeName + ".");
			}
		}
	}
}
