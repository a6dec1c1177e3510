package cat.cis.tuf.server.ems;

import cat.cis.tuf.common.directory.Group;
import cat.cis.tuf.common.logging.EventDispatcher;
import cat.cis.tuf.common.logging.LoggerConfiguration;
import cat.cis.tuf.common.logging.Readable;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.persistence.PersistenceException;
import cat.cis.tuf.common.scheduler.BatchScheduler;
import cat.cis.tuf.common.scheduler.ForeverDurationPolicy;
import cat.cis.tuf.common.scheduler.MillisecondFrequencyPolicy;
import cat.cis.tuf.common.scheduler.Owner;
import cat.cis.tuf.common.scheduler.Schedule;
import cat.cis.tuf.common.scheduler.Task;
import cat.cis.tuf.common.scheduler.TransientTask;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.File;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * The applications EMS watches. A task of the batch scheduler scans today's log of each one
 * every ScanInterval milliseconds (ems.properties) and hands each new trigger event to its
 * handlers. The application files are in the directory XMLPath, under the directory root.
 */
public class ApplicationManager
{
	private static final ApplicationManager INSTANCE = new ApplicationManager();

	private Hashtable applications = new Hashtable();
	/** For each application and handler, the number of its trigger events already seen today. */
	private Hashtable seen = new Hashtable();
	private Task scanner = null;

	public static ApplicationManager getInstance()
	{
		return INSTANCE;
	}

	public synchronized void initialize()
	{
		// Default 60000 ms is one minute. A non-numeric value throws NumberFormatException out of
		// initialize.
		int interval = Integer.parseInt( getProperties().getProperty( "ScanInterval", "60000" ) );
		Owner owner = null;
		try
		{
			// If the group cannot be found, a warning is raised and the task is still scheduled,
			// with a null owner.
			owner = new Owner( new Group( "ADE-TufAdmin" ) );
		}
		catch( PersistenceException pe )
		{
			new WarningEvent( "tuf", 0, "ApplicationManager", "initialize", "Failed to set owner, Exception = " + pe );
		}
		// Runs at every interval until destroy removes it.
		scanner = new TransientTask( new Schedule( new ForeverDurationPolicy(), new MillisecondFrequencyPolicy( interval ) ),
			new Runnable() { public void run() { scan(); } },
			"EMS Log Scanner", "Scans the logs of the EMS applications for their triggers.", owner );
		BatchScheduler.getInstance().addTask( scanner );
	}

	public synchronized void destroy()
	{
		// Safe before initialize. Registered applications are cleared and must be registered
		// again.
		if ( scanner != null )
			BatchScheduler.getInstance().removeTask( scanner );
		scanner = null;
		applications.clear();
		seen.clear();
	}

	public String getConfigPath()
	{
		return TUFServerUtil.getInstance().getDirectoryRoot() + File.separator + getProperties().getProperty( "XMLPath" );
	}

	private Properties getProperties()
	{
		return TUFServerUtil.getInstance().getProperties( "ems" );
	}

	public Collection getApplications()
	{
		return applications.values();
	}

	/**
	 * Watches the application from now on: the events already in its log trigger nothing. An
	 * application of the same id is replaced; a null application, one that failed to load, is
	 * left out.
	 */
	public synchronized void register( Application app )
	{
		if ( app == null )
			return;
		// Re-registering an id resets its counts to the current log size, so existing events do
		// not notify again.
		applications.put( app.getAppId(), app );
		for ( Iterator i = app.getHandlers().iterator(); i.hasNext(); )
		{
			LogRecordHandler handler = ( LogRecordHandler ) i.next();
			// The key is appId plus the handler's toString, e.g. "tuf" +
			// "...LogRecordHandler(cat.cis.tuf.common.logging.FatalEvent)". Two handlers of the
			// same class and event type in one application share a count.
			seen.put( app.getAppId() + handler, new Integer( read( app, handler ).size() ) );
		}
	}

	/**
	 * Synchronized with register and destroy, so a scan never sees half-registered state.
	 */
	synchronized void scan()
	{
		for ( Enumeration e = applications.elements(); e.hasMoreElements(); )
		{
			Application app = ( Application ) e.nextElement();
			for ( Iterator i = app.getHandlers().iterator(); i.hasNext(); )
			{
				LogRecordHandler handler = ( LogRecordHandler ) i.next();
				Vector records = read( app, handler );
				Integer count = ( Integer ) seen.get( app.getAppId() + handler );
				// a new day starts a new log
				int first = count == null || count.intValue() > records.size() ? 0 : count.intValue();
				// The count is stored before handling, so a failed notification is not retried on
				// the next scan.
				seen.put( app.getAppId() + handler, new Integer( records.size() ) );
				for ( int j = first; j < records.size(); j++ )
				{
					try
					{
						// One failure is logged as a warning and the remaining records are still
						// handled.
						handler.handle( new Record( ( String ) records.elementAt( j ) ), app );
					}
					catch ( Exception ex )
					{
						new WarningEvent( "tuf", 0, "ApplicationManager", "scan",
										  "EMS could not notify " + app.getRecipients() + " for " + app.getAppId() + ": " + ex );
					}
				}
			}
		}
	}

	/**
	 * @return today's events of the handler's severity in the application's readable logs
	 */
	private Vector read( Application app, LogRecordHandler handler )
	{
		Vector records = new Vector();
		LoggerConfiguration config = EventDispatcher.getCurrent().getConfiguration( app.getAppId() );
		// An application with no logger configuration yields no records.
		if ( config != null )
		{
			for ( Enumeration e = config.getLogHandlers( handler.getSeverity() ).elements(); e.hasMoreElements(); )
			{
				Object log = e.nextElement();
				if ( log instanceof Readable )
					records.addAll( ( ( Readable ) log ).read( handler.getSeverity(), 0 ) );
			}
		}
		return records;
	}
}
