/*
 * Builds AuthorizedAction objects for authorized elements in rule XML, creating each instance
 * reflectively and then setting its result from the element's value attribute.
 */
package cat.cis.tuf.server.security.rule;

import cat.cis.tuf.common.xml.ObjectProxy;
import cat.cis.tuf.common.xml.ReflectiveObjectMapper;
import cat.cis.tuf.common.xml.Validator;
import cat.cis.tuf.common.xml.ValueWrapper;
import cat.cis.tuf.common.xml.XMLException;

/**
 * Mapper to handle <code>AuthorizedAction</code>s.
 */
public class AuthorizedActionMapper extends ReflectiveObjectMapper{
	public AuthorizedActionMapper(String xPath, String className) { 
		super(xPath,className);
	}
	
	public AuthorizedActionMapper(String xPath, String className, String targetMethod) { 
		super(xPath,className,targetMethod);
	}
	public AuthorizedActionMapper(String xPath,String className,String targetMethod, Validator validator) {
		super(xPath,className,targetMethod,validator);
	}
	public AuthorizedActionMapper(String xPath,String className,Validator validator) {
		super(xPath,className,validator);
	}
	
	public Object createObject(ObjectProxy objectProxy, ValueWrapper valueWrapper) throws XMLException {
		AuthorizedAction action = (AuthorizedAction)super.createObject(objectProxy,valueWrapper);
		// new Boolean(String) yields true only for "true" in any letter case; any other text, or
		// null, yields false, so a misspelled value denies rather than grants.
		action.setActionValue(new Boolean(objectProxy.getAttributeWrapper().getValue("value")));		
		return action;
	}
}
