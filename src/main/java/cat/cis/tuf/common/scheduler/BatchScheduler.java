package cat.cis.tuf.common.scheduler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

/**
 * Runs the tasks on their schedules, on one thread, from the start of the
 * {@link BatchSchedulerService} on; a task added before waits for that start.
 */
public class BatchScheduler {

    private static final BatchScheduler INSTANCE = new BatchScheduler();

    private Hashtable tasks = new Hashtable();
    private Timer timer = null;

    public static BatchScheduler getInstance() {

        return INSTANCE;
    }

    public synchronized void addTask(Task task) {

        tasks.put(new Integer(task.getTaskId()), task);
        if (timer != null) {
            task.schedule(timer);
        }
    }

    /**
     * @return the task with that id, or null if there is none
     */
    public Task getTask(int taskId) {

        return (Task) tasks.get(new Integer(taskId));
    }

    public synchronized void removeTask(Task task) {

        tasks.remove(new Integer(task.getTaskId()));
        task.cancel();
    }

    synchronized void start() {

        timer = new Timer("TUF Batch Scheduler", true);
        for (Enumeration e = tasks.elements(); e.hasMoreElements();) {
            ((Task) e.nextElement()).schedule(timer);
        }
    }

    synchronized void stop() {

        timer.cancel();
        timer = null;
    }
}
