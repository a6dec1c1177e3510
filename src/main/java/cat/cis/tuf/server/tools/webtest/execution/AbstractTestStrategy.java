/*
 * Runs a test under a time limit. run creates a fresh TestResult, starts execute on its own thread
 * through StrategyThread, and then waits on this object until the subclass calls setCompleted or
 * the test's timeout passes. Subclasses implement execute and interrupt, and they call
 * setCompleted(true) only when all their work is done.
 */
package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.server.tools.webtest.model.Test;
import cat.cis.tuf.server.tools.webtest.model.TestEvent;
import cat.cis.tuf.server.tools.webtest.model.TestWarningEvent;

public abstract class AbstractTestStrategy {
	private TestResult testResult;
	private boolean interrupted = false;
	private boolean completed = false;

	protected AbstractTestStrategy() {
		super();
	}

	protected abstract void execute();

	protected int getRequestId() {
		return getTestResult().getRequestId();
	}

	protected Test getTest() {
		return getTestResult().getTest();
	}

	protected TestResult getTestResult() {
		return testResult;
	}

	protected abstract void interrupt();

	private boolean isCompleted() {
		return completed;
	}

	protected boolean isInterrupted() {
		return interrupted;
	}

	protected TestResult run(Test test, int requestId) {
		setTestResult(new TestResult(test, requestId));
		StrategyThread st = new StrategyThread(this);
		Thread thread = new Thread(st);
		thread.start();
		waitForCompletion();
		// The result handler runs whether or not the test finished, so a timed-out result is still
		// evaluated.
		getTestResult().runComplete();
		if(isCompleted()) {
			return getTestResult();
		} else {
			// The test did not finish within its timeout.
			interrupt();
			TestEvent event = new TestWarningEvent("TestStrategy",
			                                 "run",
			                                 "Test timed out.");
			// Code -1 marks an entry made by the strategy itself rather than by a test execution.
			TestResultData resultData = new TestResultData(-1, event, test);
			getTestResult().logResultData(resultData);
			return getTestResult();
		}
	}

	/**
	 * Sets the flag and wakes waitForCompletion under the same monitor, so the waiting run thread
	 * sees the change.
	 */
	protected void setCompleted(boolean newCompleted) {
		synchronized(this) {
			completed = newCompleted;
			try {
				this.notifyAll();
			} catch (Exception e) {
				// Should never get here.
			}
		}
	}

	protected void setInterrupted(boolean newInterrupted) {
		interrupted = newInterrupted;
	}

	protected void setTestResult(TestResult newTestResult) {
		testResult = newTestResult;
	}

	/**
	 * Returns at once if the test has already completed. Otherwise it waits once, for up to the
	 * test's timeout in milliseconds, and a timeout of 0 waits without limit. An interrupt simply
	 * ends the wait.
	 */
	public void waitForCompletion() {
		synchronized(this) {
			if(isCompleted()) {
				return;
			}
			try{
				this.wait(getTest().getTimeout());
			} catch (InterruptedException e) {
			}
		}
	}
}
