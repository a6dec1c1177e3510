package cat.cis.tuf.server.tools.marktime;

import cat.cis.tuf.common.directory.Group;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.persistence.PersistenceException;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.registry.Verifier;
import cat.cis.tuf.common.scheduler.BatchScheduler;
import cat.cis.tuf.common.scheduler.ForeverDurationPolicy;
import cat.cis.tuf.common.scheduler.MillisecondFrequencyPolicy;
import cat.cis.tuf.common.scheduler.Owner;
import cat.cis.tuf.common.scheduler.Schedule;
import cat.cis.tuf.common.scheduler.Task;
import cat.cis.tuf.common.scheduler.TransientTask;

import javax.servlet.ServletConfig;

/** Service that schedules the periodic writing of mark time data to the logs.
 *
 */
public class MarkTimeService
    extends ServiceAdaptor
{
    /**
     * These are init-parameter names read from the ServletConfig, and they are also the keys of
     * the reported configuration items.
     */
    private static final String TIMEOUT      = "markTimer.timeout";
    private static final String IMPL_CLASS   = "markTimer.implClass";
    private static final String STD_ERR      = "markTimer.stderr";
    private static final String STD_OUT      = "markTimer.stdout";
    private static final int DEFAULT_TIMER_CYCLE  = 600000;  // 10 minutes


/** Provides a brief description of the service.
 *
 * @return String description of the service.
 */
    public String getDescription()
    {
        return "Mark Time Service";
    }//getDescription()


/**
 * Called by the registry to initiate this service.
 *
 * @param config object with configuration data for this service.  This is typically a <code>javax.servlet.ServletConfig</code> object.
 */
    public void initialize(Object config)
    {
        addVerifier(new Verifier("/servlet/cat.cis.tuf.server.tools.marktime.MarkTimeServlet",
                                    getDescription()+" Installation Verfication"));
        // The config is cast to ServletConfig, so any other object passed in throws
        // ClassCastException here.
        ServletConfig sc = (ServletConfig)config;

/** Configure the recurrence frequency of the mark time task.
 */
        int timeout = DEFAULT_TIMER_CYCLE;
        try
        {
            String value = sc.getInitParameter(TIMEOUT);
            // The value is in milliseconds. A missing parameter (null) or one that is not a plain
            // integer, such as " 60000" with spaces, throws NumberFormatException and leaves the
            // 10-minute default.
            timeout = Integer.parseInt(value);
        }//end try
        catch(NumberFormatException nfe)
        {
            // use default
        }//end catch
        addConfigurationItem(new ConfigurationItem(TIMEOUT,new Integer(timeout)));

/** Configure the action implementation for the mark time task.
 */
        MarkTimer timer = null;
        String classname = sc.getInitParameter(IMPL_CLASS);
        if(classname != null)
        {
            try
            {
                // The class needs a public no-argument constructor. A missing class, a failed
                // construction or a class that is not a MarkTimer all fall into the catch below.
                Class cls = Class.forName(classname);
                timer = (MarkTimer)cls.newInstance();
            }//end try
            catch(Exception e)
            {
                new WarningEvent("tuf", 0, "MarkTimeService", "initialize", "Failed to instantiate the Mark Time implementation " + classname + ", Exception = " + e);
                timer = new NullMarkTimer();
            }//end catch
        }//end if
        else
        {
            timer = new NullMarkTimer();
        }//end else

        // This records the class actually in use, so after a fallback it shows NullMarkTimer
        // rather than the requested name.
        addConfigurationItem(new ConfigurationItem(IMPL_CLASS,timer.getClass().getName()));

        /** Configure stderr usage by the mark time task.
         */
        boolean stderr = false;
        try
        {
            String value = sc.getInitParameter(STD_ERR);
            // The match ignores case, so "true" and "True" turn the stream on. A missing value or
            // any other text, such as "yes", leaves it off.
            stderr = (((value!=null)&&(value.toUpperCase().equals("TRUE")))?true:false);
        }//end try
        catch(Exception e)
        {
        }//end catch
        // The flags are set before the timer is handed to the servlet and the job, so both see the
        // configured streams.
        timer.setStdErr(stderr);

        addConfigurationItem(new ConfigurationItem(STD_ERR,new Boolean(stderr)));

/** Configure stdout usage in the mark time task.
 */
        boolean stdout = false;
        try
        {
            String value = sc.getInitParameter(STD_OUT);
            stdout = (((value!=null)&&(value.toUpperCase().equals("TRUE")))?true:false);
        }//end try
        catch(Exception e)
        {
        }//end catch
        timer.setStdOut(stdout);
        MarkTimeServlet.setImplementation(timer);

        addConfigurationItem(new ConfigurationItem(STD_OUT,new Boolean(stdout)));

/** Add the mark time task as a scheduled/scheduler job.
 */
        Owner owner = null;
        try
        {
            // If the group cannot be loaded, the owner stays null and the task is still scheduled
            // with no owner.
            owner = new Owner(new Group("ADE-TufAdmin"));
        }//end try
        catch(PersistenceException pe)
        {
            new WarningEvent("tuf", 0, "MarkTimeService", "initialize", "Failed to set owner , Exception = " + pe);
        }//end catch

        try
        {
            // The task repeats for as long as the scheduler runs, every timeout milliseconds. For
            // example, 60000 gives one mark per minute.
            Task task = new TransientTask(new Schedule(new ForeverDurationPolicy(), new MillisecondFrequencyPolicy(timeout)),
                                new MarkTimeJob(timer),
                                "TUF Log File Time Marker",
                                "A job to insert timestamps and potentially additional JVM information like pool usage and threads into the stdout and stderr logs periodically.",
                                owner);

            BatchScheduler.getInstance().addTask(task);

            new InformationalEvent("tuf", 0, "MarkTimeService", "initialize", "TUF Log File Time Marker service initialized.");
        }//end try
        catch(Exception e)
        {
            new WarningEvent("tuf", 0, "MarkTimeService", "initialize", "TUF Log File Time Marker service FAILED TO INITIALIZE.  Exception = " + e);
        }//end catch

/** Call to base class
 */
        super.initialize(config);
    }//initialize()

}//end MarkTimeService
