/*
 * Runs the test as many times as its execution control gives, one run after another on the
 * strategy thread, and stops early when interrupted.
 */
package cat.cis.tuf.server.tools.webtest.execution;

public class IterativeTestStrategy extends AbstractTestStrategy {

	public IterativeTestStrategy() {
		super();
	}

	protected void execute() {
		int numIter = getNumberOfIterations();
		TestResultData resultData = null;
		long prevStop = 0;
		long gap = 0;
		for(int idx = 0; idx < numIter; idx++) {
			resultData = getTest().execute();
			// Shift the times so each iteration starts where the previous one stopped.
			if(prevStop > 0) {
				// Example: a first run from 100 to 150 keeps a gap of 0 and leaves prevStop at
				// 150. A second run from 170 to 200 gives a gap of 20 and is logged as 150 to 180.
				gap = resultData.getStartTime() - prevStop;
			}
			resultData.setStartTime(resultData.getStartTime()-gap);
			resultData.setStopTime(resultData.getStopTime()- gap);
			prevStop = resultData.getStopTime();
			getTestResult().logResultData(resultData);
			if(isInterrupted()) {
				return;
			}
		}
		// Reached only when every iteration has run.
		setCompleted(true);
	}

	private int getNumberOfIterations() {
		return getTest().getExecutionControl();
	}

	protected void interrupt() {
		setInterrupted(true);
	}
}
