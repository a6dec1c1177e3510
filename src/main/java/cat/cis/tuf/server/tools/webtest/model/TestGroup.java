package cat.cis.tuf.server.tools.webtest.model;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents a composite node in the tuf test suite
 * hierachy.  Its children are TestGroup or HttpURLTest components.
 * @see TestSuite
 * @see HttpURLTest
 */
public class TestGroup extends AbstractTestComponent
{
	static final long serialVersionUID = -4398313643774280897L;
	private Vector children;
/**
 * This method is the Visitation method of the component class that allows 
 * an implementation of an algorithm in a visitor.  
 * @param visitor
 */
protected void accept(AbstractVisitor visitor) throws TestException 
{
	((TestVisitor)visitor).visit(this);
}
/**
 * Add a TestGroup or HttpURLTest to this node.
 * @param component cat.cis.tuf.server.tools.webtest.model.AbstractComponent
 */
public void add(AbstractComponent component) 
{
	((AbstractTestComponent)component).setParent(this);
	// The parent is set before the child is added, and the cast fails for components that are not
	// test components.
	getChildren().addElement(component);
}
/**
 * Add component at index location.
 * @param component cat.cis.tuf.server.tools.webtest.model.AbstractComponent
 * @param index int
 */
public void addAt(AbstractComponent component, int index)
{
	((AbstractTestComponent)component).setParent(this);
	// An index outside 0..size throws ArrayIndexOutOfBoundsException, but only after the parent
	// has already been set.
	getChildren().insertElementAt(component, index);
}
/**
 * Return a deep copy of this group that has no children.
 * @return cat.cis.tuf.server.tools.webtest.model.TestGroup
 */
public TestGroup deepCopyWithoutChildren() 
	throws ClassNotFoundException, IOException, InterruptedException
{
	// Children are detached during the copy so only this node is serialized. The lock keeps
	// getChildren from filling the field again partway through.
	synchronized(this)
	{
		Vector tChildren = getChildren();
		setChildren(null);
		TestGroup copy = (TestGroup)deepCopy();
		// Restores this group's children. The copy's children are then nulled so it builds its own
		// empty list on demand.
		setChildren(tChildren);
		copy.setChildren(null);
		return copy;
	}
}
/**
 * Return the children for this composite.
 * @return Vector
 */
private Vector getChildren()
{
	synchronized(this)
	{
		// Lazily created so a deserialized or copied group whose field is null still works.
		if (children == null)
			children = new Vector();
 		
		return children;
	}
}
/**
 * Create an iterator of children.
 * @return Iterator
 */
public Iterator getChildrenIterator()
{
	//Create a clone of the children so the iterator does not
	// reflect children added after this call
	return ((Vector)getChildren().clone()).iterator();
}
/**
 * Return the default name for a TestGroup object.
 * @return java.lang.String	"New Test Group"
 */
public String getDefaultName()
{
	return "New Test Group";
}
/**
 * Return the number of children.
 * @return int
 */
public int getNumberOfChildren() 
{
	return getChildren().size();
}
/**
 * Return true if vector is not empty
 */
public boolean hasChildren()
{
	return !getChildren().isEmpty();
}
/**
 * Return true if this component has composite characteristics
 * @return boolean
 */
public boolean isComposite() 
{
	return true;
}
/**
 * This method for post-order visitation to the component.  It is use
 * to give the visitor the ability to perform actions after returning
 * from a child visitation.
 * @param visitor
 */
protected void postAccept(AbstractVisitor visitor) throws TestException 
{
	((TestVisitor)visitor).postVisit(this);
}
/**
 * Remove the component from this group or any of its descendants.
 * @param component cat.cis.tuf.server.tools.webtest.model.AbstractComponent
 * @return boolean	true if the component was removed
 */
public boolean remove(AbstractComponent component)
{
	// Checks direct children first, then searches depth-first and stops at the first removal.
	if (getChildren().removeElement(component)) 
		return true;
	else {
		//otherwise iterate through all children
		Iterator iterator = getChildrenIterator();
		// Iterates over a snapshot, so removals deeper in the tree cannot disturb this loop.
		AbstractComponent nextComp = null;
			
		while (iterator.hasNext()) {
			//get the next component
			nextComp = (AbstractComponent)iterator.next();
			//recurse
			if (nextComp.remove(component))
				return true;								
		}
	}
	return false;
}
/**
 * Reset the keys of this group and all of its children.
 */
protected void resetKeys()
{
	// Resets this node first, then each descendant recursively.
	super.resetKeys();
	Enumeration enumeration = getChildren().elements();
	while (enumeration.hasMoreElements())
	{
		AbstractTestComponent child = (AbstractTestComponent)enumeration.nextElement();
		child.resetKeys();
	}
}
/**
 * Set the children of this composite.
 * @param newChildren Vector
 */
private void setChildren(Vector newChildren)
{
	children = newChildren;
}
}
