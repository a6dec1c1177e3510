package cat.cis.tuf.common.scheduler;

/**
 * A task that lives only while the application runs: its job is a Runnable.
 */
public class TransientTask extends Task {

    private Runnable job = null;

    public TransientTask(Schedule schedule, Runnable job, String name, String description, Owner owner) {

        super(schedule, name, description, owner);
        this.job = job;
    }

    protected void execute() {

        // An exception from the job reaches Task.run, which logs it and counts the run.
        job.run();
    }
}
