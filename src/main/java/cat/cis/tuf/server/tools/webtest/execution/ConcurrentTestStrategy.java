/*
 * Runs one execution of the test on each of N threads, where N is the test's execution control
 * value, all in a thread group for this request. The threads first block on the start lock, are
 * released together by startThreads, and each increments the completed lock when it is done.
 * execute waits on that lock with N as its target before marking completion. interrupt stops
 * whichever threads are still alive in the group.
 */
package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.server.tools.webtest.util.ConditionalLock;
import cat.cis.tuf.server.tools.webtest.util.CounterLock;

/**
 * Run a test concurrently using the specified number of threads.
 *
 */
public class ConcurrentTestStrategy extends AbstractTestStrategy {
	private ThreadGroup threadGroup = null;
	private ConditionalLock startLock = new ConditionalLock(-1);
	private CounterLock completedLock = new CounterLock(0);

	public ConcurrentTestStrategy() {
		super();
	}

	private boolean createThreads() {
		setThreadGroup(new ThreadGroup("Concurrent test thread group for request: " +
									   getRequestId()));
		StringBuffer sb = null;
		ConcurrentTestThread testThread = null;
		int numThreads = getNumberOfThreads();
		int idx = 0;
		for(idx = 0; idx < numThreads; idx++) {
			sb = new StringBuffer("Concurrent test thread: ");
			sb.append(idx);
			sb.append(" for request: ");
			sb.append(getRequestId());
			testThread = new ConcurrentTestThread(this, sb.toString());
			new Thread(getThreadGroup(), testThread, sb.toString()).start();
		}
		return true;
	}

	/**
	 * createThreads always returns true, so the threads are always released. Completion is not set
	 * after an interrupt, so run treats the run as timed out.
	 */
	protected void execute() {
		if(createThreads()) {
			startThreads();
			waitForTestCompletion();
			if(isInterrupted()) {
				return;
			}
			setCompleted(true);
		}
	}

	protected CounterLock getCompletedLock() {
		return completedLock;
	}

	protected int getNumberOfThreads() {
		return getTest().getExecutionControl();
	}

	protected ConditionalLock getStartLock() {
		return startLock;
	}

	private ThreadGroup getThreadGroup() {
		return threadGroup;
	}

	protected void interrupt() {
		setInterrupted(true);
		// activeCount is only an estimate, so enumerate may fill fewer slots than the array holds;
		// the null check skips the unfilled ones.
		int activeThreads = getThreadGroup().activeCount();
		Thread[] threads = new Thread[activeThreads];
		getThreadGroup().enumerate(threads);
		int cnt = 0;
		Thread thread = null;
		for(cnt = 0; cnt < activeThreads; cnt++) {
			thread = threads[cnt];
			if(thread != null) {
				thread.interrupt();
			}
		}
	}

	private void setThreadGroup(ThreadGroup newThreadGroup) {
		threadGroup = newThreadGroup;
	}

	// Releases all waiting test threads at once.
	private void startThreads() {
		getStartLock().unlockWhen(getNumberOfThreads());
	}

	private void waitForTestCompletion() {
		try {
			// An interrupt ends the wait early, and execute then checks the interrupted flag.
			getCompletedLock().lockUntil(getNumberOfThreads());
		} catch (InterruptedException e) {
			// ignore this exception.
			return;
		}
	}
}
