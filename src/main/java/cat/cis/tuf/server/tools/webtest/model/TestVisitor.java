package cat.cis.tuf.server.tools.webtest.model;

/**
 * Interface all test visitors must implement.
 *
 */
public interface TestVisitor {
  /**
   * Post visitor for HTTP URL tests.
   * @param test HTTP URL test object.
   */
    public void postVisit(HttpURLTest test)
	throws TestException;
    
  /**
   * Post visitor for test groups.
   *
   * @param testGroup test group test object.
   */
    public void postVisit(TestGroup testGroup)
	throws TestException;
  /**
   * Post visitor for test suites.
   *
   * @param suite test suite test object.
   */
    public void postVisit(TestSuite suite)
	throws TestException;
    
  /**
   * Visitor for HTTP URL tests.
   * @param test HTTP URL test object.
   */
    public void visit(HttpURLTest test)
	throws TestException;
    
  /**
   * Visitor for test groups.
   * @param testGroup test group test object.
   */
    public void visit(TestGroup testGroup)
	throws TestException;
  /**
   * Visitor for test suites.
   * @param testSuite test suites' test object.
   */
    public void visit(TestSuite testSuite)
	throws TestException;
}
