package cat.cis.tuf.server.tools.webtest.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents a criteria for success.
 * @see TestEvent
 */
public class TestSuccessCriteria implements Serializable
{
	static final long serialVersionUID = -6923625356491768587L;
	/**
	 * Created in every constructor, so it is never null.
	 */
	private Vector conditions;	//Vector of TestSuccessCondition
/**
 * TestSuccessCriteria constructor comment.
 */
public TestSuccessCriteria()
{
	super();
	conditions = new Vector();
}
/**
 * TestSuccessCriteria constructor comment.
 */
public TestSuccessCriteria(TestSuccessCondition condition)
{
	super();
	conditions = new Vector();
	// A null condition would be stored as an element.
	addCondition(condition);
}
/**
 * Add the success condition to the list.
 * @param condition cat.cis.tuf.server.tools.webtest.model.TestSuccessCondition
 */
public void addCondition(TestSuccessCondition condition)
{
	getConditions().addElement(condition);
}
/**
 * Create an iterator for the success conditions.
 * @return Iterator
 */
public Iterator getConditionIterator()
{
	// This is a live iterator over the list; adding a condition during iteration makes it throw.
	return getConditions().iterator();
}
/**
 * @return java.util.Vector
 */
private Vector getConditions()
{
	return conditions;
}
}
