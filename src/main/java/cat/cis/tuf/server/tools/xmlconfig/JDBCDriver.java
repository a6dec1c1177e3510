package cat.cis.tuf.server.tools.xmlconfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data sources sit in their own list, not in the composite children.
 */
public class JDBCDriver extends ConfigComposite
{
	private String implClass = null;
	private String description = null;
	private List dataSources = null;
	
public JDBCDriver()
{
	super();
	
	dataSources = new ArrayList();
}
/**
 * Returns the description.
 * @return String
 */
public String getDescription()
{
	return description;
}

/**
 * Returns the implClass.
 * @return String
 */
public String getImplmentationClass()
{
	return implClass;
}

/**
 * Sets the description.
 * @param description The description to set
 */
public void setDescription(String description)
{
	this.description = description;
}

/**
 * Sets the implClass.
 * @param implClass The implClass to set
 */
public void setImplementationClass(String implClass)
{
	this.implClass = implClass;
}

/**
 * Adds a data source.
 * @param ds The dataSource to add
 */
public void addDataSource(DataSource ds)
{
	dataSources.add(ds);
}
public Iterator getDataSources()
{
	return dataSources.iterator();
}
}
