/*
 * Collects the result components that a TestResultFindStrategy accepts as the visitor walks them;
 * the post visits do nothing. Each visit casts the strategy, so a plain FindStrategy that does not
 * implement TestResultFindStrategy fails with a ClassCastException on the first node.
 */
package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.server.tools.webtest.model.AbstractFindVisitor;
import cat.cis.tuf.server.tools.webtest.model.FindStrategy;
import cat.cis.tuf.server.tools.webtest.model.TestException;

public class TestResultFindVisitor extends AbstractFindVisitor implements TestResultVisitor {

	/**
	 * Protected, so it is created within this package, as AbstractTestResultComponent.find does.
	 */
	protected TestResultFindVisitor(FindStrategy findStrategy) {
		super(findStrategy);
	}

	public void postVisit(TestResult result) throws TestException {
	}

	public void postVisit(TestResultData resultData) throws TestException {
	}

	public void postVisit(TestResultGroup resultGroup) throws TestException {
	}

	public void visit(TestResult result) throws TestException {
		if(((TestResultFindStrategy)getFindStrategy()).
		   evaluate(result) == true) {
			addResult(result);
		}
	}

	public void visit(TestResultData resultData) throws TestException {
		if(((TestResultFindStrategy)getFindStrategy()).
		   evaluate(resultData) == true) {
			addResult(resultData);
		}
	}

	public void visit(TestResultGroup resultGroup) throws TestException {
		if(((TestResultFindStrategy)getFindStrategy()).
		   evaluate(resultGroup) == true) {
			addResult(resultGroup);
		}
	}
}
