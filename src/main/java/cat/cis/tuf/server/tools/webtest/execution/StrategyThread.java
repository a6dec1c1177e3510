/*
 * Adapts a strategy to Runnable, so AbstractTestStrategy.run can execute it on a separate thread
 * while the caller waits with a timeout.
 */
package cat.cis.tuf.server.tools.webtest.execution;

public class StrategyThread implements Runnable {
	private AbstractTestStrategy strategy;

	protected StrategyThread(AbstractTestStrategy strategy) {
		setStrategy(strategy);
	}

	private AbstractTestStrategy getStrategy() {
		return strategy;
	}

	public void run() {
		getStrategy().execute();
	}

	private void setStrategy(AbstractTestStrategy newStrategy) {
		strategy = newStrategy;
	}
}
