package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.server.tools.webtest.model.AbstractVisitor;
import cat.cis.tuf.server.tools.webtest.model.HttpURLTest;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestFatalEvent;
import cat.cis.tuf.server.tools.webtest.model.TestGroup;
import cat.cis.tuf.server.tools.webtest.model.TestSuite;
import cat.cis.tuf.server.tools.webtest.model.TestVisitor;

import java.util.Stack;

/**
 * <p>A visitor that creates a result hierarchy from a component hierarchy.
 * Runs the tests specified in the components when visiting particular
 * component objects.</p>
 *
 */

public class TestRunner extends AbstractVisitor implements TestVisitor {

	/**
	 * This id is passed to every strategy run and to fallback results.
	 */
	private int requestId;
	/**
	 * This stack mirrors the nesting of groups being visited; the top entry is the group that
	 * receives new results.
	 */
	private Stack resultGroupStack;
	private AbstractTestResultComponent testResult;

/**
 * <p>Constructs a TestRunner instance with the given request Id.</p>
 * 
 * @see		#setRequestId
 */

public TestRunner(int requestId) {

	setRequestId(requestId);

}

/**
 * <p>Creates a new test group result from the argument and makes it the
 * current group.</p>
 *
 * @param	testGroup	the tuf group used to obtain the test result
 *						group name and description.
 */

private void createTestResultGroup(TestGroup testGroup) {

	TestResultGroup resultGroup = new TestResultGroup(testGroup);

	// Only the first group created, which is the outermost one, becomes the overall result.
	if (getTestResult()==null) {
		setTestResult(resultGroup);
	}

	setCurrentResultGroup(resultGroup);

}

/**
 * <p>Finishes the definition of the current group - the group has been fully 
 * visited.</p>
 */

private void finishGroup() {

	// The finished group is captured before the pop so it can be attached to its parent.
	TestResultGroup group = getCurrentResultGroup();

	getResultGroupStack().pop();

	// An empty stack means the root group just finished; it is already stored as the test result.
	if (getCurrentResultGroup() == null)
		return;

	// The child is added in postVisit, after its own children, so its summary times and severity
	// are final when merged into the parent.
	getCurrentResultGroup().add(group);

}

/**
 * <p>Returns the result group that is currently being built.  A null return 
 * value means that no group is currently being built.</p>
 *
 * @return	the result group that is currently being built
 */

private TestResultGroup getCurrentResultGroup() {

	if (getResultGroupStack().empty())
		return null;

	return (TestResultGroup)getResultGroupStack().peek();

}

/**
 * <p>Returns the integer id of the request for which the test is being 
 * executed.</p>
 *
 * @return	the id of the test request 
 * @see		#setRequestId
 */

private int getRequestId() {

	return requestId;

}

/**
 * <p>Returns the stack of groups currently being defined.</p>
 *
 * @return	the stack of groups currently being defined
 */

private Stack getResultGroupStack() {

	if (resultGroupStack == null)
		resultGroupStack = new Stack();

	return resultGroupStack;

}

/**
 * <p>Returns the result of the test run.  This result will be a 
 * TestResultGroup object if the root of the test hierarchy is a TestGroup
 * object, otherwise it will be a TestResult object containing results
 * for an HttpURLTest object.</p>
 *
 * @return	the results of the test that was run, null if this method is
 *			called before accept() is called
 * @see		#setTestResult
 */

public AbstractTestResultComponent getTestResult() {

	return testResult;

}

/**
 * <p>Post visitor method for an HTTP URL test; no action is taken.</p>  
 *
 * @param	test	the tuf to be executed
 */

public void postVisit(HttpURLTest test) throws TestException {

    // Do nothing

}

/**
 * <p>Only perform any clean up actions after a visit to a tuf group.</p>  
 *
 * @param	testGroup	the tuf group that is being completed
 * @see		#finishGroup
 */

public void postVisit(TestGroup testGroup) throws TestException {

	finishGroup();

}

/**
 * <p>Only perform any clean up actions after a visit to a tuf suite.</p>  
 *
 * @param	testSuite	the tuf suite that is being completed
 * @see		#finishGroup
 */

public void postVisit(TestSuite testSuite) throws TestException {

	finishGroup();

}

/**
 * <p>Sets the current group being built to the group argument by pushing
 * it onto the group stack.</p>
 *
 * @param	group	the group being built currently
 */


private void setCurrentResultGroup(TestResultGroup group) {

	getResultGroupStack().push(group);

}

/**
 * <p>Sets the id of the request for which this test is being executed.</p>
 *
 * @param	newRequestId	the new request ID
 * @see		#getRequestId
 */

private void setRequestId(int newRequestId) {

	requestId = newRequestId;

}

/**
 * <p>Sets the result of the test that was run so it can be returned by
 * getTestResult</p>
 *
 * @param	newTestResult	the result to return
 * @see		#getTestResult
 */

private void setTestResult(AbstractTestResultComponent newTestResult) {

	testResult = newTestResult;

}

/**
 * <p>Executes the test represented by the argument and creates a result 
 * object using the argument's name and description.  Adds the result to 
 * the current group being defined, even if the test could not be executed
 * and a TestFatalEvent was logged.</p>
 *
 * @param	test	the tuf to be executed
 */

public void visit(HttpURLTest test) throws TestException {

	AbstractTestStrategy strat = null;
	TestResult result = null;

	try {
		// getStrategy returns null for an unregistered execution type; the null then makes
		// strat.run throw, and that exception is handled by the fallback below.
		strat = TestStrategyFactory.getInstance().getStrategy(test.getExecutionType());
		result = strat.run(test, getRequestId());
	} catch (Exception e) {
		// We've encountered an exception creating the test strategy -- this is a major test
		// hiccup. Log an appropriate event and store the data for the result.
		result = new TestResult(test, requestId);
		// A response code of -1 marks a test that never ran.
		TestResultData resultData = new TestResultData(-1,new TestFatalEvent("TestRunner", "visit",
															"Unable to create strategy.  Exception: "+e,
	   															e), test);
		result.logResultData(resultData);
	}

	// A test run on its own has no enclosing group; it is the result itself
	if (getCurrentResultGroup() == null)
		setTestResult(result);
	else
		getCurrentResultGroup().add(result);

}

/**
 * <p>Creates a result group and sets this new group as the current group
 * to which arguments of test results will be added.</p>
 *
 * @param	testGroup	the tuf group to be executed
 * @see		#createTestResultGroup
 */

public void visit(TestGroup testGroup) throws TestException {

	createTestResultGroup(testGroup);

}

/**
 * <p>Creates a result group and sets this new group as the current group
 * to which arguments of test results will be added.</p>
 *
 * @param	testSuite	the tuf suite to be executed
 * @see		#createTestResultGroup
 */

public void visit(TestSuite testSuite) throws TestException {

	createTestResultGroup(testSuite);

}

}
