package cat.cis.tuf.common.scheduler;

/**
 * The state of a task: waiting for its next run, or suspended (its runs are skipped).
 */
public class TaskState {

    public static final TaskState WAITING = new TaskState("waiting");
    public static final TaskState SUSPENDED = new TaskState("suspended");

    private String name = null;

    /**
     * The constructor is private, so WAITING and SUSPENDED are the only states and == can compare
     * them.
     */
    private TaskState(String name) {

        this.name = name;
    }

    public String toString() {

        return name;
    }
}
