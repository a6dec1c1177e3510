/*
 * Find criteria for result trees, with one evaluate overload per result type so the find visitor
 * can test each node by its kind.
 */
package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.server.tools.webtest.model.FindStrategy;

public interface TestResultFindStrategy extends FindStrategy {
	public boolean evaluate(TestResult result);

	public boolean evaluate(TestResultData resultData);

	public boolean evaluate(TestResultGroup resultGroup);
};
