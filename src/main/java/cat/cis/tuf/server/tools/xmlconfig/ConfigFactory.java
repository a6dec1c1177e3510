/*
 * Builds a WebSphereConfiguration tree from an XML document. A single shared instance holds a
 * table of mappers. Each mapper binds an absolute element path to a class to create or a String
 * value, and names the method that delivers it to the object built for the enclosing element.
 * getConfig wraps the stream in a SAX InputSource, gives the reader that table and returns the
 * root object the reader parses.
 */
package cat.cis.tuf.server.tools.xmlconfig;

import cat.cis.tuf.common.xml.ReflectivePrimitiveMapper;
import cat.cis.tuf.common.xml.XMLException;
import cat.cis.tuf.common.xml.XMLReader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.InputSource;

public class ConfigFactory
{
	private ArrayList mappers = null;
	/**
	 * The sole instance is created eagerly, and the private constructor makes callers go through
	 * getCurrent.
	 */
	private static final ConfigFactory CURRENT = new ConfigFactory();
	
private ConfigFactory()
{
	super();
}


public WebSphereConfiguration getConfig(InputStream inputStream, int runId) throws XMLException
{
		
	// Set up an InputSource for the reader to use.
    
    InputSource is = null;
	  
	try
	{
		is = new InputSource(inputStream);
	}
	catch (Exception e)
	{
		throw new XMLException(e);
	}
  
	// runId is passed to the reader unchanged, and the later cast relies on the root element being
	// websphere-sa-config, which the first table entry maps to WebSphereConfiguration.
	XMLReader reader = new XMLReader(is, runId);

    
    // Tell the reader to use the object mapper table built by createMappers.
    
    reader.setMappers(getMappers());

    // Tell the reader to parse the source, and the root element will be returned.

     return (WebSphereConfiguration) reader.parse();
	
}

public WebSphereConfiguration getConfig(String configFileName, int runId) throws XMLException
{
	try
	{
		// Any failure, including a missing file or an XMLException from the stream overload, is
		// rethrown wrapped in a new XMLException.
		return getConfig(new FileInputStream(configFileName), runId);
	}
	catch (Exception e)
	{
		throw new XMLException(e);
	}
	
}
public static ConfigFactory getCurrent()
{
	return CURRENT;
}

private ArrayList getMappers()
{
	// The table is created on the first call only, and every later parse reuses the same list.
	if (mappers == null)
		mappers = createMappers();

	return mappers;
}
protected ArrayList createMappers()
{	
	// Composite mappers create a named object and pass it to the given method on the parent
	// object, while primitive mappers pass a String, so an alias element under virtual-host
	// reaches VirtualHost.addAlias.
	ArrayList mappers = new ArrayList();
	
	mappers.add(new CompositeMapper(
	"/websphere-sa-config",
	"cat.cis.tuf.server.tools.xmlconfig.WebSphereConfiguration",
	"add"
	));
	
	mappers.add(new CompositeMapper(
	"/websphere-sa-config/virtual-host",
	"cat.cis.tuf.server.tools.xmlconfig.VirtualHost",
	"addVirtualHost"
	));

	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/virtual-host/alias-list/alias",
	"java.lang.String",
	"addAlias"
	));

	// The node goes to setNode rather than add, so it lives in its own field and not among the
	// root's children, unlike enterprise applications, which become children through
	// addEnterpriseApplication.
	mappers.add(new CompositeMapper(
	"/websphere-sa-config/node",
	"cat.cis.tuf.server.tools.xmlconfig.Node",
	"setNode"
	));
	
	// Application servers become children of the node, which is where
	// WebSphereConfiguration.getAppServerByName searches.
	mappers.add(new CompositeMapper(
	"/websphere-sa-config/node/application-server",
	"cat.cis.tuf.server.tools.xmlconfig.ApplicationServer",
	"add"
	));

	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/node/application-server/stderr",
	"java.lang.String",
	"setStderr"
	));

	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/node/application-server/stdout",
	"java.lang.String",
	"setStdout"
	));

	// setUserId inserts at the front of the server's user list, so a repeated user-id element
	// pushes earlier ones back.
	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/node/application-server/user-id",
	"java.lang.String",
	"setUserId"
	));

	mappers.add(new CompositeMapper(
	"/websphere-sa-config/enterprise-application",
	"cat.cis.tuf.server.tools.xmlconfig.EnterpriseApplication",
	"addEnterpriseApplication"
	));

	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/enterprise-application/ear-file-name",
	"java.lang.String",
	"setEarFileName"
	));
	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/enterprise-application/enterprise-app-install-info/ear-install-directory",
	"java.lang.String",
	"setEarInstallDirectory"
	));
	mappers.add(new CompositeMapper(
	"/websphere-sa-config/enterprise-application/web-module",
	"cat.cis.tuf.server.tools.xmlconfig.WebModule",
	"add"
	));

	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/enterprise-application/web-module/war-file",
	"java.lang.String",
	"setWarFile"
	));

	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/enterprise-application/web-module/context-root",
	"java.lang.String",
	"setContextRoot"
	));

	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/enterprise-application/web-module/module-install-info/application-server-full-name",
	"java.lang.String",
	"setAppServerFullName"
	));

	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/enterprise-application/web-module/web-module-binding/virtual-host-name",
	"java.lang.String",
	"setVirtualHostName"
	));

	mappers.add(new CompositeMapper(
	"/websphere-sa-config/jdbc-driver",
	"cat.cis.tuf.server.tools.xmlconfig.JDBCDriver",
	"addJDBCDriver"
	));

	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/jdbc-driver/implementation-class",
	"java.lang.String",
	"setImplementationClass"
	));

	mappers.add(new ReflectivePrimitiveMapper(
	"/websphere-sa-config/jdbc-driver/description",
	"java.lang.String",
	"setDescription"
	));

	// Data sources use a dedicated mapper that names each one from an attribute and adds it to the
	// enclosing JDBCDriver.
	mappers.add(new DataSourceMapper(
	"/websphere-sa-config/jdbc-driver/data-source"
	));

	return mappers;	
}
}
