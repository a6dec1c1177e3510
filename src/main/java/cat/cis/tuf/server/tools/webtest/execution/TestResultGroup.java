package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractTestComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractVisitor;
import cat.cis.tuf.server.tools.webtest.model.TestEvent;
import cat.cis.tuf.server.tools.webtest.model.TestException;

import java.util.Iterator;
import java.util.Vector;

/**
 * <p>A composite result component that represents a tuf group or a tuf 
 * suite.</p>
 *
 * @see	cat.cis.tuf.server.tools.webtest.model.TestGroup
 * @see cat.cis.tuf.server.tools.webtest.model.TestSuite
 */

public class TestResultGroup extends AbstractTestResultComponent {

	/**
	 * Created lazily by getChildren; read it through that method, never directly, since it stays
	 * null until the first call.
	 */
	private Vector children;

/**
 * <p>Creates a test result component with the tuf represented by the
 * argument.  Sets the name and description for this component from the
 * tuf component.</p>
 *
 * @param	testComponent	the tuf component that this test result 
 *							component represents
 */

protected TestResultGroup(AbstractTestComponent testComponent) {
	super(testComponent);
}

protected void accept(AbstractVisitor visitor) throws TestException {
	((TestResultVisitor)visitor).visit(this);
}

/**
 * <p>Adds a test result component to this composite test result component.
 * If the test result component is a group of results, the requirements for 
 * the component should be resolved before it is added.</p>
 *
 * @param	component	the test result component to add to this
 *						result component
 * @see		#replaceSummaryInfo
 */

public void add(AbstractComponent component) {
	// Summary info is merged before the child is stored, so the group's span and severity already
	// cover every child it holds. An empty group's result has no most severe event and leaves the
	// severity as it is.
	replaceSummaryInfo((AbstractTestResultComponent)component);
	getChildren().addElement(component);
}

/**
 * <p>Adds a test result component to  this composite test result 
 * component at the specified index.</p>
 *
 * @param	component	the test component to add to this tuf component
 * @param	index		where the component is added
 * @see		#replaceSummaryInfo
 */

public void addAt(AbstractComponent component, int index) {
	// Same merge as add; the insert position has no effect on the summary, which depends only on
	// the set of children.
	replaceSummaryInfo((AbstractTestResultComponent)component);
	getChildren().insertElementAt(component,index);
}

/**
 * <p>Returns the children (subcomponents) of this test result.</p>
 *
 * @return	a Vector of all of the subcomponents of this result
 */

protected Vector getChildren() {

	// Only the lazy creation is guarded; the returned Vector does its own per-call locking.
	synchronized (this) {
		if (children == null)
			children = new Vector();
	}

	return children;

}

/**
 * <p>Returns an Iterator on the children (subcomponents) of this test.  The
 * Iterator contains the same elements as the Vector returned by 
 * getChildren(). </p>
 *
 * @return an iterator containing the subcomponents of this component
 * @see   #getChildren
 */

public Iterator getChildrenIterator() {

	// iterate over a copy of the vector so contents are stable
	return ((Vector)getChildren().clone()).iterator();

}

/**
 * <p>Returns the number of children (subcomponents) of this result.</p>
 *
 * @return	the number of subcomponents
 * @see		#getChildren
 */

public int getNumberOfChildren() {
	return getChildren().size();
}

/**
 * <p>Returns true if this result contains subcomponents.  A result may be 
 * atomic and still return true for isComposite if it does not contain
 * child components.</p>
 *
 * @return	true if this result has children
 */

public boolean hasChildren() {

	// An empty group still reports isComposite true; this only says whether children were added.
	return !getChildren().isEmpty();

}

/**
 * <p>Returns true if this result can contain children.</p>
 *
 * @return	true if this component can contain children
 */

public boolean isComposite() {

	return true;

}

/**
 * Called after all children were visited and added, so a visitor sees the final summary values
 * here.
 */
protected void postAccept(AbstractVisitor visitor) throws TestException {
	((TestResultVisitor)visitor).postVisit(this);
}

/**
 * <p>Replaces the most severe event for this result with the argument.
 * The argument is only assigned to the MostSevereEvent property if
 * there is currently not MostSevereEvent or the argument is more
 * sever than the current MostSevereEvent</p>
 *
 * @param	event	the event to compare to the MostSevereTest property
 */


private void replaceMostSevereEvent(TestEvent event) {

	TestEvent cMostSevereEvent = getMostSevereEvent();

	// The first event is always kept. After that a newer event wins only if it is strictly more
	// severe, so among equally severe events the earliest one added stays.
	if (event != null && (cMostSevereEvent == null ||
		event.isMoreSevere(cMostSevereEvent))) {
		setMostSevereEvent(event);
	}

}

/**
 * <p>Replaces the start time for this result with the argument.
 * The argument is only assigned to the StartTime property if
 * the current StartTime is 0 or the argument is less than the
 * current StartTime</p>
 *
 * @param	tStartTime	the time to replace the StartTime property
 */


private void replaceStartTime(long tStartTime) {

	long cStartTime = getStartTime();

	// Zero means "not yet set", so a child starting at 0 can never lower the start. For example,
	// children starting at 500 and 300 leave the group start at 300.
	if (tStartTime != 0 &&
		(cStartTime == 0 || tStartTime < cStartTime)) {
		setStartTime(tStartTime);
	}

}

/**
 * <p>Replaces the stop time for this result with the argument.
 * The argument is only assigned to the StopTime property if
 * the current StopTime is less than the argument</p>
 *
 * @param	tStopTime	the time to replace the StopTime property
 */


private void replaceStopTime(long tStopTime) {

	long cStopTime = getStopTime();

	// There is no sentinel check here: the default of 0 is exceeded by any positive stop time. For
	// example, stops of 900 and 700 leave the group stop at 900.
	if (tStopTime > cStopTime)
		setStopTime(tStopTime);

}

/**
 * <p>Replaces the start time, stop time, and most severe event of this
 * result with values from the argument.  These values are only
 * replaced if the argument's values are more severe or widen the
 * time span of this result.</p>
 *
 * @param	result	the result containing values to compare to this
 *					one.
 * @see		#replaceMostSevereEvent
 * @see		#replaceStartTime
 * @see		#replaceStopTime
 */

private void replaceSummaryInfo(AbstractTestResultComponent result) {

	// Each value is merged on its own, so the start, stop and event may come from different
	// children.
	replaceStartTime(result.getStartTime());
	replaceStopTime(result.getStopTime());
	replaceMostSevereEvent(result.getMostSevereEvent());

}

}
