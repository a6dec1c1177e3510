/*
 * Loads one EMS application from an XML file by running an XMLReader with three path-keyed
 * mappers: the root element becomes an Application, each log-record-handler child's object goes to
 * addHandler and each notify text goes to addRecipient. Any failure, an unreadable file included,
 * comes out as an XMLException.
 */
package cat.cis.tuf.server.ems.xmlparser;

import cat.cis.tuf.common.xml.ObjectProxy;
import cat.cis.tuf.common.xml.ReflectiveObjectMapper;
import cat.cis.tuf.common.xml.ReflectivePrimitiveMapper;
import cat.cis.tuf.common.xml.ValueWrapper;
import cat.cis.tuf.common.xml.XMLException;
import cat.cis.tuf.common.xml.XMLReader;
import cat.cis.tuf.server.ems.Application;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.InputSource;

/**
 * Reads an EMS application file:
 * <pre>
 * &lt;ems-application appId="tuf" name="TUF Framework"&gt;
 *   &lt;log-record-handler class="cat.cis.tuf.server.ems.WebLogRecordHandler" eventType="cat.cis.tuf.common.logging.FatalEvent"/&gt;
 *   &lt;notify&gt;operator@localhost&lt;/notify&gt;
 * &lt;/ems-application&gt;
 * </pre>
 */
public class ApplicationConfigFactory
{
	private static final ApplicationConfigFactory CURRENT = new ApplicationConfigFactory();

	public static ApplicationConfigFactory getCurrent()
	{
		return CURRENT;
	}

	public Application getConfig( String path, int runId ) throws XMLException
	{
		InputStream in = null;
		try
		{
			in = new FileInputStream( path );
			XMLReader reader = new XMLReader( new InputSource( in ), runId );
			reader.setMappers( createMappers() );
			// The root mapper's object is the parse result, so a file whose root element is not
			// ems-application maps nothing and returns null.
			return ( Application ) reader.parse();
		}
		catch ( XMLException e )
		{
			// Already an XMLException, so it is rethrown rather than wrapped again by the next
			// catch.
			throw e;
		}
		catch ( Exception e )
		{
			throw new XMLException( e );
		}
		finally
		{
			try
			{
				if ( in != null )
					in.close();
			}
			catch ( Exception e )
			{
				// nothing more to do
			}
		}
	}

	private ArrayList createMappers()
	{
		ArrayList mappers = new ArrayList();
		mappers.add( new ReflectiveObjectMapper( "/ems-application", Application.class.getName() )
		{
			public Object createObject( ObjectProxy proxy, ValueWrapper values ) throws XMLException
			{
				// No validator is set, so the superclass only creates the Application with its
				// no-argument constructor.
				Application app = ( Application ) super.createObject( proxy, values );
				app.setAppId( proxy.getAttributeWrapper().getValue( "appId" ) );
				app.setName( proxy.getAttributeWrapper().getValue( "name" ) );
				return app;
			}
		} );
		// The handler's class and event type come from the element's attributes.
		mappers.add( new ReflectiveObjectMapper( "/ems-application/log-record-handler", null, "addHandler" )
		{
			public Object createObject( ObjectProxy proxy, ValueWrapper values ) throws XMLException
			{
				String eventType = proxy.getAttributeWrapper().getValue( "eventType" );
				try
				{
					Class handler = Class.forName( proxy.getAttributeWrapper().getValue( "class" ) );
					// Without eventType the handler's no-argument constructor is used, so a plain
					// LogRecordHandler watches FatalEvent; otherwise the class needs a String
					// constructor, as LogRecordHandler(String) has.
					return eventType == null ? handler.newInstance()
						: handler.getConstructor( new Class[] { String.class } ).newInstance( new Object[] { eventType } );
				}
				catch ( Exception e )
				{
					throw new XMLException( e );
				}
			}
		} );
		// Each notify element's trimmed text becomes a String passed to addRecipient, so several
		// notify elements give several recipients.
		mappers.add( new ReflectivePrimitiveMapper( "/ems-application/notify", "java.lang.String", "addRecipient" ) );
		return mappers;
	}
}
