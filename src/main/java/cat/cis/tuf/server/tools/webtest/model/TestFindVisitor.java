package cat.cis.tuf.server.tools.webtest.model;

/**
 * This class is a TestSuite visitor for finding TestSuite
 * components.  Componets that match the FindStrategy will be
 * added to the result list of this visitor.
 * <ul>
 * 	<li>visit method called when reaching the node.</li>
 * 	<li>post visit method called after visiting all children.</li>
 * </ul>
 * These visits are called depending on the visitation method called
 * by the visited component.
 * @see AbstractFindVisitor
 * @see TestGroup
 * @see TestSuite
 * @see HttpURLTest
 */
public class TestFindVisitor extends AbstractFindVisitor implements TestVisitor
{
/**
 * TestFindVisitor constructor comment.
 */
protected TestFindVisitor(FindStrategy findStrategy)
{
	// The strategy must also be a TestFindStrategy, because the visit methods cast it.
	super(findStrategy);
}
/**
 * Post-visit of a HttpURLTest node; does nothing.
 * @param test cat.cis.tuf.server.tools.webtest.model.HttpURLTest
 */
public void postVisit(HttpURLTest test) throws TestException
{
}
/**
 * Post-visit of a TestGroup node; does nothing.
 * @param testGroup cat.cis.tuf.server.tools.webtest.model.TestGroup
 */
public void postVisit(TestGroup testGroup) throws TestException
{
}
/**
 * Post-visit of a TestSuite node; does nothing.
 * @param testSuite cat.cis.tuf.server.tools.webtest.model.TestSuite
 */
public void postVisit(TestSuite testSuite) throws TestException
{
}
/**
 * Visit a HttpURLTest node and test to see if it matches the find criteria.
 * If the HttpURLTest matches then add it to the result list.
 * @param test cat.cis.tuf.server.tools.webtest.model.HttpURLTest
 */
public void visit(HttpURLTest test)
	throws TestException
{
	// A strategy that is not a TestFindStrategy throws ClassCastException here.
	if (((TestFindStrategy)getFindStrategy()).evaluate(test))
		addResult(test);
}
/**
 * Visit a TestGroup node and test to see if it matches the find criteria.
 * If TestGroup matches then add it to the result list.
 * @param testGroup cat.cis.tuf.server.tools.webtest.model.TestGroup
 */
public void visit(TestGroup testGroup) 
	throws TestException
{
	// Groups are tested in the same way as leaves and added when they match.
	if (((TestFindStrategy)getFindStrategy()).evaluate(testGroup))
		addResult(testGroup);
}
/**
 * Visit a TestSuite node and test to see if it matches the find criteria.
 * If TestSuite matches then add it to the result list.
 * @param testSuite cat.cis.tuf.server.tools.webtest.model.TestSuite
 */
public void visit(TestSuite testSuite) 
	throws TestException
{
	// A matching suite root is added to the results as well.
	if (((TestFindStrategy)getFindStrategy()).evaluate(testSuite))
		addResult(testSuite);
}
}
