package cat.cis.tuf.server.tools.heartbeat;

import cat.cis.tuf.common.directory.Group;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.persistence.PersistenceException;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.scheduler.BatchScheduler;
import cat.cis.tuf.common.scheduler.ForeverDurationPolicy;
import cat.cis.tuf.common.scheduler.MillisecondFrequencyPolicy;
import cat.cis.tuf.common.scheduler.Owner;
import cat.cis.tuf.common.scheduler.Schedule;
import cat.cis.tuf.common.scheduler.Task;
import cat.cis.tuf.common.scheduler.TransientTask;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletConfig;

/**
 * A feedback mechanism for administrators of TUF web applications.
 *
 * <p>While the heartbeat is running, a batch task periodically writes a ticker file containing information
 * about the web application.  The ticker file is only written while the web application is responsive.</p>
 *
 * <p>The heartbeat is enabled by the <i>heartbeat.timeout</i> init parameter of the servlet configuration
 * passed to {@link #initialize(ServletConfig)}; its value is the interval between ticker writes in
 * milliseconds.  If the parameter is missing, the heartbeat is disabled.</p>
 *
 */
public class Heartbeat implements Runnable {
    
	/**
	 * Set only after startup() succeeds on the config-reader thread; until then run() and
	 * writeTicker() do nothing, so scheduled ticks before startup completes are skipped.
	 */
	private volatile boolean started = false;
	/**
	 * Stays -1 when the heartbeat is disabled; destroy() uses a positive id as the sign that a
	 * task was scheduled.
	 */
	private int     taskId  = -1;
	private long    nextScan = 0;
	private long    lastScan = 0;
	private volatile HeartbeatState state = HeartbeatState.STOPPED;
	private long scanRate = DEFAULT_SCAN_RATE;  // interval between ticker writes, in millis (default=5 mins)
	private String outputFilespec = null;
	
	/**
	 * Built once at class load from the server.root system property; if that property is absent,
	 * String.valueOf turns it into the text "null" at the start of the path.
	 */
	private static final String OUTPUT_FILESPEC_ROOT      = 
	   System.getProperty("server.root") + File.separator + "heartbeat" + File.separator;
	private static final int    MAX_RETRY           = 20;
	private static final long   STARTUP_LOOP_TIMER  = 15000L;
	
	private static final long    DEFAULT_SCAN_RATE   = 300000L; // 300000=5mins, 600000=10mins
	/**
	 * Computed once at class load from TUFServerUtil, so later changes to the server name or root
	 * URI are not seen.
	 */
	private static final String ROOT_URI = TUFServerUtil.getInstance().getAppServerName() + TUFServerUtil.getInstance().getRootURI();
	
	/**
	 * Created eagerly at class load, which also evaluates ROOT_URI and calls TUFServerUtil.
	 */
	private static Heartbeat Instance = new Heartbeat();
/**
 * Default constructor.
 */
private Heartbeat() {
    super();
}
/**
 * Stops the heartbeat, writes a final ticker and removes the scheduled heartbeat task.  Called
 * when the heartbeat is terminated.
 */
public void destroy()  {
	// Only a scheduled heartbeat has a task to remove; when disabled, taskId is still -1 and
	// destroy does nothing.
	if (this.taskId > 0) {
		// The state becomes STOPPED before the final write, so the last ticker ends with an empty
		// state field.
		setState(HeartbeatState.STOPPED);
        writeTicker();
		Task task = BatchScheduler.getInstance().getTask(this.taskId);
		BatchScheduler.getInstance().removeTask(task);
	}
}
/**
 * Gets the application server name.
 * 
 * @return The application server name as a <code>String</code>
 */
public String getAppServerName() {
	return TUFServerUtil.getInstance().getAppServerName();
}
/**
 * Gets a reference to itself based on the singleton design pattern.
 * 
 * @return The single <code>Heartbeat</code> instance
 */
public static Heartbeat getInstance() {
	return Instance;
}
/**
 * Returns a timestamp of the last time the heartbeat deemed the web application to be responsive.
 * 
 * @return A timestamp of the web application's responsiveness
 */
public Timestamp getLastScan() {
	// Returns a new Timestamp on every call, so callers cannot change the stored time.
	return new Timestamp(this.lastScan);
}
/**
 * Returns a timestamp of when the web application is next scheduled to test the state of the application's
 * responsiveness and update the ticker file.<p>
 * 
 * This data is used only for feedback to the administrator.
 * 
 * @return A timestamp of the next scheduled run period.
 */
public Timestamp getNextScan() {
	return new Timestamp(nextScan);
}
/**
 * Returns the state of the heartbeat thread as defined by the <code>HeartbeatState</code> enumeration
 * 
 * @return The <code>HeartbeatState</code> of the thread
 */
public HeartbeatState getState() {
	return state;
}
/**
 * Returns the web application name.
 * 
 * @return The descriptive name of the web application
 */
public String getWebAppName() {
	return TUFServerUtil.getInstance().getAppName();
}
/**
 * Returns the virtual host name.
 * 
 * @return The virtual host name as a <code>String</code>
 */
private String getVirtualHostName() {
	return TUFServerUtil.getInstance().getVirtualHostName();
}
/**
 * Initializes the heartbeat daemon from the <i>heartbeat.timeout</i> init parameter.  If the parameter
 * is missing, the heartbeat is disabled.  If it is not a valid number, the default value of
 * DEFAULT_SCAN_RATE will be used.<p>
 * 
 * The startup is performed on a separate thread, and a batch task is scheduled to write the ticker
 * file at the configured interval.
 * 
 * @see cat.cis.tuf.server.tools.heartbeat.Heartbeat#DEFAULT_SCAN_RATE;
 * 
 * @param config The servlet's initialization configuration as a <code>ServletConfig</code> object
 * 
 */
public void initialize(ServletConfig config) {
	// At this point scanRate is still the default; the timers are reset again once the configured
	// timeout is read.
	resetTimers();
	String timeout = config.getInitParameter("heartbeat.timeout");
    if (timeout == null) {
        new InformationalEvent("tuf", 0, "Heartbeat", "initialize", "TUF Heartbeat is disabled.");
    } else {
        // Startup runs on its own thread, so initialize returns before started is set, and the
        // task below may be scheduled first.
        Thread thd = new Thread(new Runnable() {
            public void run() {
                if (startup()) {
                    setState(HeartbeatState.RUNNING);
                    started = true;
                } else {
                    setState(HeartbeatState.FAILURE);
                    new WarningEvent("tuf", 0, "Heartbeat", "initialize", "Failed to initialize and startup the heartbeat daemon.");
                }				
            }
        }, "TUF-HeartbeatConfigReader");
        thd.start();
        try {
            // scanRate is set after the thread starts; a value that is not a number falls back to
            // five minutes.
            this.scanRate = new Long(timeout).longValue();
        } catch (Exception e) {
            this.scanRate = DEFAULT_SCAN_RATE;
        }
        resetTimers();

        // If the group lookup fails, the task is still created, with a null owner.
        Owner owner=null; 
		try {
			owner = new Owner(new Group("ADE-Tufadmin"));
		} catch (PersistenceException pe) {
			new WarningEvent("tuf", 0, "Heartbeat", "initialize",
			    "Failed to set batch task owner, exception = " + pe);
		}
		Task task = new TransientTask(new Schedule(
            new ForeverDurationPolicy(),
			new MillisecondFrequencyPolicy((int)this.scanRate)),
			this,
			"TUF Heartbeat",
			"Internal TUF job to periodically update the heartbeat ticker data for the TUF Heartbeat Service.",	
			owner);
	        
		// The id is read before the task is added to the scheduler; destroy() later uses it to
		// find the task.
		this.taskId = task.getTaskId();
		BatchScheduler.getInstance().addTask(task);
    }
}
/**
 * Returns <code>true</code> if the heartbeat daemon is running, i.e. <code>HeartbeatState = RUNNING</code>.
 * 
 * @return <code>true</code> if the heartbeat daemon is running, otherwise <code>false</code>
 */
public boolean isRunning() {
	if (getState() == HeartbeatState.RUNNING) {
		return true;
	} else {
		return false;
	}
}
/**
 * Resets the heartbeat timers based on the scan rate of the heartbeat daemon.
 */
private void resetTimers() {
	this.lastScan = System.currentTimeMillis();
	// For example, with the default rate and lastScan = 1000, nextScan = 301000.
	this.nextScan = lastScan + this.scanRate;
}
/**
 * The run method that is called by the batch scheduler to write the ticker file.
 */
public void run() {
	if (started) {
		writeTicker();
	}
}
/**
 * Sets the state of the heartbeat daemon based on the enumerated values
 * 
 * @param newState A value of the enumerated values
 * 
 * @see cat.cis.tuf.server.tools.heartbeat.HeartbeatState
 */
public void setState(HeartbeatState newState) {
    state = newState;
}
/**
 * Upon initialization, this short-lived method is used to initialize the parameters of the heartbeat daemon.
 * 
 * @return <code>true</code> if the heartbeat was successfully started, otherwise <code>false</code>
 */
private synchronized boolean startup() {
    // A second call while INITIALIZING returns false, so the caller sets the state to FAILURE.
    if (state != HeartbeatState.INITIALIZING) {
        setState(HeartbeatState.INITIALIZING);

        File file = new File(OUTPUT_FILESPEC_ROOT);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The path is fixed on the first successful startup and kept for the life of the
        // singleton; spaces in the app name become underscores.
        if (this.outputFilespec == null) {
            this.outputFilespec = OUTPUT_FILESPEC_ROOT + getVirtualHostName() + "--" + getWebAppName().replace(' ', '_');
        }
        return true;
    } else {
        return false;
    }
}
/**
 * Writes the ticker file.  Any throwable raised while writing is caught and logged.
 */
private void writeTicker() {
	try {
		if (started) {
			// The timers are reset before writing, so the file records the time of this write.
			resetTimers();
			FileWriter fw = new FileWriter(new File(outputFilespec));
			try {
			fw.write(getVirtualHostName());  // virtual host
			fw.write(",");
			fw.write(getAppServerName());   // app server name
			fw.write(",");
			fw.write(getWebAppName());     // web app name
			fw.write(",");
			// The Timestamp is written in its toString form, e.g. "2000-01-01 12:00:00.0".
			fw.write(getLastScan().toString());  // last update, nextScan = last+reset
			fw.write(",");
			// In any state other than RUNNING, the line ends with a trailing comma and nothing
			// after it.
			if (state == HeartbeatState.RUNNING) {
				fw.write(state.toString()); // state, only written when RUNNING
			}				
			} finally {
				// If a write throws, the file is still closed and the catch below logs the error.
				fw.close();
			}
		}
	} catch (Throwable t) {
		new FatalEvent("tuf", 0, "Heartbeat", "writeTicker", 
			"An unhandled exception has occurred while writing the heartbeat file.", t);
	}
}

	/**
	 * This method returns the configuration items employed by the heartbeat.
	 * It is invoked by the heartbeat monitor service.
	    * 
	    * @return Enumeration contains named configuration items
	    */
		protected Enumeration getConfiguration() {
			Vector items = new Vector();
			items.add(new ConfigurationItem("scanRate", new Long(scanRate)));
			items.add(new ConfigurationItem("app server name", getAppServerName()));
			items.add(new ConfigurationItem("virtual host name", getVirtualHostName()));
			items.add(new ConfigurationItem("web app name", getWebAppName()));
			items.add(new ConfigurationItem("rootURI", ROOT_URI));
			return items.elements();
		}
        
        public String getRootURI() {
            return ROOT_URI;
        }

		protected String getOutputFilespec() {
			return outputFilespec;
		}
	
}
