package cat.cis.tuf.server.tools.webtest.model;

import java.util.Iterator;

/**
 * <p>This is the abstract Visitor and should be implemented by any class
 * that needs to "visit" (or examine) any object in the component hierarchy.
 * Once the visitor calls doneVisiting, isDoneVisiting will return true
 * and the visit sequence does not descend into the children of the
 * component being visited.</p>
 *
 */

public class AbstractVisitor {

	private boolean doneVisiting = false;

/**
 * <p>Initiate the visit sequence on the argument.</p>
 *
 * @param	component	the component to visit
 */
public void accept(AbstractComponent component) throws TestException {
	component.accept(this);
	// Stopping here skips both the children and postAccept of this component, and every remaining
	// sibling still calls accept and returns at once. Because the flag is never cleared, a visitor
	// is good for only one traversal.
	if(isDoneVisiting()) return;

	// Composite components return a copy of their children, so the tree can change during a visit
	// without breaking this iterator.
	Iterator children = component.getChildrenIterator();
	while(children.hasNext())
		accept((AbstractComponent)children.next());

	component.postAccept(this);

}

/**
 * <p>Sets the property that indicates that the visitor did not need to
 * visit any remaining components and that the visitor is finished.</p>
 *
 */

protected void doneVisiting() {

	setDoneVisiting(true);

}

/**
 * <p>Returns true if the visitor has finished visiting all the objects
 * that it needs to visit.</p>
 *
 * @return	true if the visitor has finished the visitation sequence
 * @see		#doneVisiting
 */

protected boolean isDoneVisiting() {

	return doneVisiting;

}

/**
 * <p>Sets the property that indicates whether the visit sequence has
 * finished.</p>
 *
 * @param	newDoneVisiting		the boolean value to save in the
 *								doneVisiting property.
 */

private void setDoneVisiting(boolean newDoneVisiting) {

	doneVisiting = newDoneVisiting;

}

}
