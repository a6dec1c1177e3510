/*
 * Extends the reflective mapper so every object it builds, which must be a ConfigComposite, also
 * takes its name from the XML element's "name" attribute.
 */
package cat.cis.tuf.server.tools.xmlconfig;

import cat.cis.tuf.common.xml.ObjectProxy;
import cat.cis.tuf.common.xml.ReflectiveObjectMapper;
import cat.cis.tuf.common.xml.ValueWrapper;
import cat.cis.tuf.common.xml.XMLException;

public class CompositeMapper extends ReflectiveObjectMapper
{
public CompositeMapper(String elementName, String className, String methodName)
{
	super(elementName, className, methodName);
}

public Object createObject(ObjectProxy proxy, ValueWrapper values) throws XMLException
{
	// The name is set before the object goes back to the reader.
	Object obj = super.createObject(proxy, values);
	((ConfigComposite) obj).setName(proxy.getAttributeWrapper().getValue("name"));
	return obj;
}
}
