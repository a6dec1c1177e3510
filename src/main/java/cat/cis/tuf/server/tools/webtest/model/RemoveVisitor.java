package cat.cis.tuf.server.tools.webtest.model;

/**
 * This class is a TestSuite visitor for removing
 * components from the TestSuite tree.
 * <ul>
 * 	<li>visit method called when reaching the node.</li>
 * 	<li>post visit method called after visiting all children.</li>
 * </ul>
 * These visits are called depending on the visitation method called
 * by the visited component.
 * @see AbstractVisitor
 * @see TestGroup
 * @see TestSuite
 * @see HttpURLTest
 */
public class RemoveVisitor extends AbstractVisitor implements TestVisitor
{
	/**
	 * Decides which visited nodes are removed.
	 */
	private TestFindStrategy findStrategy;
/**
 * RemoveVisitor constructor comment.
 */
protected RemoveVisitor(TestFindStrategy findStrategy)
{
	setFindStrategy(findStrategy);
}
/**
 * @return TestFindStrategy
 */
private TestFindStrategy getFindStrategy()
{
	return findStrategy;
}
/**
 * Post-visit of a HttpURLTest node; does nothing.
 * @param test cat.cis.tuf.server.tools.webtest.model.HttpURLTest
 */
public void postVisit(HttpURLTest test) 
	throws TestException
{
}
/**
 * Post-visit of a TestGroup node; does nothing.
 * @param testGroup cat.cis.tuf.server.tools.webtest.model.TestGroup
 */
public void postVisit(TestGroup testGroup)
	throws TestException
{
}
/**
 * Post-visit of a TestSuite node; does nothing.
 * @param testSuite cat.cis.tuf.server.tools.webtest.model.TestSuite
 */
public void postVisit(TestSuite testSuite)
	throws TestException
{
}
/**
 * @param newFindStrategy TestFindStrategy
 */
private void setFindStrategy(TestFindStrategy newFindStrategy)
{
	findStrategy = newFindStrategy;
}
/**
 * Visit a HttpURLTest node and remove it if it matches the find strategy.
 * @param test cat.cis.tuf.server.tools.webtest.model.HttpURLTest
 */
public void visit(HttpURLTest test)throws TestException
{
	// Removal happens during visitation, before any children of the node are visited.
	if (getFindStrategy().evaluate(test))
		test.remove();
}
/**
 * Visit a TestGroup node and remove it if it matches the find strategy.
 * @param testGroup cat.cis.tuf.server.tools.webtest.model.TestGroup
 */
public void visit(TestGroup testGroup)throws TestException
{
	// A matching group is removed with all of its children.
	if (getFindStrategy().evaluate(testGroup))
		testGroup.remove();
}
/**
 * Visit a TestSuite node and remove it if it matches the find strategy.
 * @param testSuite cat.cis.tuf.server.tools.webtest.model.TestSuite
 */
public void visit(TestSuite testSuite)throws TestException
{
	// For a suite, remove() also deletes the suite's file on disk.
	if (getFindStrategy().evaluate(testSuite))
		testSuite.remove();
}
}
