package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.server.tools.webtest.model.TestException;

/**
 * <p>Interface for logic that needs to "touch" (or examine) a specific
 * component in the execution result hierarchy.  This interface is typically 
 * implemented by formatters.</p>
 *
 */

public interface TestResultVisitor {

/**
 * <p>Visitor method.</p>
 *
 * @param	result	the visited test result
 */

public void postVisit(TestResult result) throws TestException;

/**
 * <p>Visitor method.</p>
 *
 * @param	resultData	the visited test result data
 */

public void postVisit(TestResultData resultData) throws TestException;

/**
 * <p>Visitor method.</p>
 *
 * @param	resultGroup	the visited test result group
 */

public void postVisit(TestResultGroup resultGroup) throws TestException;

/**
 * <p>Visitor method.</p>
 *
 * @param	result	the visited test result
 */

public void visit(TestResult result) throws TestException;

/**
 * <p>Visitor method.</p>
 *
 * @param	resultData	the visited test result data
 */

public void visit(TestResultData resultData) throws TestException;

/**
 * <p>Visitor method.</p>
 *
 * @param	resultGroup	the visited test result group
 */

public void visit(TestResultGroup resultGroup) throws TestException;

}
