/*
 * Builds a DataSource for each data-source element, naming it from the attribute at index 1, and
 * hands it to the enclosing JDBCDriver through addDataSource.
 */
package cat.cis.tuf.server.tools.xmlconfig;

import cat.cis.tuf.common.xml.AbstractMapper;
import cat.cis.tuf.common.xml.ObjectProxy;
import cat.cis.tuf.common.xml.ValueWrapper;
import cat.cis.tuf.common.xml.XMLException;

public class DataSourceMapper extends AbstractMapper
{
public DataSourceMapper(String elementName)
{
	super(elementName);
}


public Object createObject(ObjectProxy proxy, ValueWrapper values) throws XMLException
{
 // Any failure while reading the attribute or building the object is rethrown as XMLException.
 try
 {
   DataSource ds = new DataSource();

   ds.setName(proxy.getAttributeWrapper().getValue(1));
   
   return ds;
 }
 catch (Exception e)
 {
   throw new XMLException(e);
 }

}

public void setElementValue(Object target, Object value, int runId) throws XMLException
{
	((JDBCDriver)target).addDataSource((DataSource)value);
}
}
