package cat.cis.tuf.common.scheduler;

import cat.cis.tuf.common.logging.FatalEvent;

import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A job of the {@link BatchScheduler}: it runs on its schedule while it is waiting, and is
 * skipped while it is suspended. Its id is given when it is made, from 1 on.
 */
public abstract class Task {

    /**
     * Shared by all tasks, so it is read and raised only under the Task class lock.
     */
    private static int lastId = 0;

    private int taskId;
    private Schedule schedule = null;
    private String name = null;
    private String description = null;
    private Owner owner = null;
    private TaskState state = TaskState.WAITING;
    private int runs = 0;
    private long lastRun = 0;
    private TimerTask timerTask = null;

    protected Task(Schedule schedule, String name, String description, Owner owner) {

        // Locked on the class because lastId belongs to every instance; without the lock, two
        // tasks made at once could get the same id.
        synchronized (Task.class) {
            taskId = ++lastId;
        }
        this.schedule = schedule;
        this.name = name;
        this.description = description;
        this.owner = owner;
    }

    public int getTaskId() {

        return taskId;
    }

    /**
     * @return the owner, or null if the task has none
     */
    public Owner getOwner() {

        return owner;
    }

    public TaskState getState() {

        return state;
    }

    public void setState(TaskState state) {

        this.state = state;
    }

    /**
     * Does the task's work.
     */
    protected abstract void execute();

    synchronized void schedule(Timer timer) {

        // A new TimerTask is made on each call, since a TimerTask can be scheduled only once.
        timerTask = new TimerTask() {
            public void run() {
                Task.this.run();
            }
        };
        // The first run comes one period after scheduling, not at once, and then one each period.
        timer.schedule(timerTask, schedule.getPeriod(), schedule.getPeriod());
    }

    synchronized void cancel() {

        // There is nothing to cancel if schedule was never called.
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    private void run() {

        // A suspended task keeps its timer slot. The run is skipped, and runs and lastRun stay as
        // they are.
        if (state == TaskState.SUSPENDED) {
            return;
        }
        try {
            execute();
        } catch (Throwable t) {
            new FatalEvent("tuf", 0, "Task", "run", "The task " + name + " failed: " + t, t);
        }
        runs++;
        lastRun = System.currentTimeMillis();
    }

    public String toString() {

        // The last run is shown only once there has been one, since lastRun stays 0 until then.
        return "Task " + taskId + ": " + name + " (" + description + "), owner " + owner + ", " + schedule + ", "
            + state + ", ran " + runs + " times" + (runs > 0 ? ", the last at " + DateFormat.getDateTimeInstance().format(new Date(lastRun)) : "");
    }
}
