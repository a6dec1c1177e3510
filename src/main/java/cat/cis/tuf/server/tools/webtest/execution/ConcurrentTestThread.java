/*
 * Body of one concurrent worker. It waits on the strategy's start lock until released, runs the
 * test once, logs the result into the shared TestResult, and then increments the strategy's
 * completed lock. The result is logged before the counter moves, so once the count is reached
 * every worker's result is already stored.
 */
package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.server.tools.webtest.model.Test;

public class ConcurrentTestThread implements Runnable {
	private String description;
	private ConcurrentTestStrategy strategy;

	public ConcurrentTestThread(ConcurrentTestStrategy strategy, String description) {
		setStrategy(strategy);
		setDescription(description);
	}

	private int getStartCondition() {
		return getStrategy().getNumberOfThreads();
	}

	private ConcurrentTestStrategy getStrategy() {
		return strategy;
	}

	private Test getTest() {
		return getStrategy().getTest();
	}

	private TestResult getTestResult() {
		return getStrategy().getTestResult();
	}

	public void run() {
		waitToStart();
		TestResultData resultData = getTest().execute();
		getTestResult().logResultData(resultData);
		signalComplete();
	}

	private void setDescription(String newDescription) {
		description = newDescription;
	}

	private void setStrategy(ConcurrentTestStrategy newStrategy) {
		strategy = newStrategy;
	}

	private void signalComplete() {
		getStrategy().getCompletedLock().increment();
	}

	private void waitToStart() {
		try {
			// An interrupt while waiting only ends the wait; run still executes the test.
			getStrategy().getStartLock().lockUntil(getStartCondition());
		} catch (InterruptedException e) {
			// Ignore this exception.
			return;
		}
	}
}
