/*
 * Supplies the pooling service with a scheduled task that runs a new PoolReaper forever at a fixed
 * interval, owned by a group identified only by its common name.
 */
package cat.cis.tuf.server.pool;

import cat.cis.tuf.common.directory.Group;
import cat.cis.tuf.common.directory.GroupSchema;
import cat.cis.tuf.common.pool.PoolReaper;
import cat.cis.tuf.common.pool.PoolReaperTaskProvider;
import cat.cis.tuf.common.scheduler.ForeverDurationPolicy;
import cat.cis.tuf.common.scheduler.MillisecondFrequencyPolicy;
import cat.cis.tuf.common.scheduler.Owner;
import cat.cis.tuf.common.scheduler.Schedule;
import cat.cis.tuf.common.scheduler.Task;
import cat.cis.tuf.common.scheduler.TransientTask;

public class ServerPoolReaperTaskProvider implements PoolReaperTaskProvider
{
    /**
     * Creates a new <code>ServerPoolReaperTaskProvider</code> instance.
     *
     */
    public ServerPoolReaperTaskProvider()
	{
		super();
    }

	public Task getPoolReaperTask(long reap)
	{
		Group group = new Group();
		group.setProperty(GroupSchema.COMMON_NAME, "ADE-Tufadmin");

		// reap is narrowed to int, so only intervals up to Integer.MAX_VALUE milliseconds, about
		// 24.8 days, pass through unchanged. Each call builds a new task and a new reaper.
		Task task = new TransientTask(new Schedule(new ForeverDurationPolicy(),
								   new MillisecondFrequencyPolicy((int)reap)),
									  new PoolReaper(),
									  "TUF Pool Reaper",
									  "Internal TUF job to periodically clean up expired objects managed by the TUF Pooling Service.",
									  new Owner(group)
		);
		
		return task;
	}



} // ServerPoolReaperTaskProvider
