package cat.cis.tuf.server.tools.webtest.model;

/**
 * This interface defines methods to determines if a TestVisitor
 * visits a TUF test component.
 */
public interface TestFindStrategy extends FindStrategy
{
	/**
	 * Matches the node types a TestVisitor visits.
	 */
	public boolean evaluate(HttpURLTest test);
	public boolean evaluate(TestGroup testGroup);
	public boolean evaluate(TestSuite testSuite);
}
