package cat.cis.tuf.server.tools.webtest.model;

import java.rmi.server.UID;
import java.util.Iterator;

/**
 * <p>Abstract representation of the contained components used to compose
 * hierarchies of objects for the web test tool.  The root tuf suite
 * is represented by the AbstractComponent.  These components can be contained
 * to compose higher-level components.</p>
 *
 */

public abstract class AbstractComponent {

	/**
	 * This key is null until first read, then fixed until setKey changes it.
	 */
	private String key;

/**
 * <p>Selects this component for some operation when defined by the 
 * visitor argument.  The component should call the corresponding visit
 * method for the component type on the <code>visitor</code> object.
 * Visitor logic may be interested in the object itself or its 
 * subcomponents.</p>
 *
 * @param	visitor		the visitor logic.
 */

protected abstract void accept(AbstractVisitor visitor) throws TestException;

/**
 * <p>Add a component to this component.</p>
 *
 * @param	component	the test component to add to this component
 */

public abstract void add(AbstractComponent component);

/**
 * <p>Add a component to this composite component, or suite, at
 * the specified index.</p>
 *
 * @param	component	the test component to add to this component
 * @param	i			the index where the component should be inserted.
 */

public abstract void addAt(AbstractComponent component, int i);

/**
 * <p>Creates all the children of this component.  Leaf components can 
 * ignore this call.</p>
 */

public void createChildren() throws TestException {
	; // Default behavior is not to perform any actions
}

/**
 * <p>Returns an iterator over the components that meet the strategy 
 * criteria.  This method creates and delegates to a visitor.</p>
 *
 * @param	strat	the strategy that creates a criteria to use
 *					as criteria for selected objects
 * @return	an iterator over the collection of objects found
 */

public abstract Iterator find(FindStrategy strat) throws TestException;

/**
 * <p>Returns an Iterator on the children (subcomponents) of this test.  If 
 * the test is not composite, an Iterator containing no elements is 
 * returned.</p>
 *
 * @return an iterator containing the subcomponents of this component
 */

public abstract Iterator getChildrenIterator();

/**
 * <p>Returns the instance of the Component represented by this Component.  By
 * default, returns this, but subclasses can override this method if they 
 * contain a reference to their instance.</p>
 */

public AbstractComponent getInstance() {
	return this;
}

/**
 * <p>Returns the key for this component.</p>
 *
 * @return		the key for this component
 * @return		a new key if this component does not already have one
 * @see	java.rmi.server.UID
 */

public String getKey() {

	if (key == null) {
		// A UID is unique within the host that generates it, which gives copies made by deepCopy
		// distinct keys once they are reset.
		key = (new UID()).toString();
	}

	return key;

}

/**
 * <p>Returns the number of children (subcomponents) of this test.</p>
 *
 * @return	the number of subcomponents
 */

public abstract int getNumberOfChildren();

/**
 * <p>Returns true if this test contains subcomponents.  A component may be 
 * atomic and still return true for isComposite if it does not contain
 * child components.</p>
 *
 * @return	true if this tuf has children
 */

public abstract boolean hasChildren();

/**
 * <p>Returns true if this component can contain children.</p>
 *
 * @return	true if this component can contain children
 */

public abstract boolean isComposite();

/**
 * <p>Selects this component for some operation after the <code>accept</code>
 * operation has completed to a parent component and all of its
 * subcomponents.</p>
 *
 * @param	visitor		the visitor logic.
 */

protected abstract void postAccept(AbstractVisitor visitor) throws TestException;

/**
 * <p>Attempts to remove <code>component</code> from this component.  
 * Returns true if the component was removed, false otherwise.</p>
 *
 * @param	component	the component to remove from this component
 */

public abstract boolean remove(AbstractComponent component);

/**
 * <p>Sets the key of this component to be the value of the argument.  A null
 * value causes a new key to be created on the next call to getKey.</p>
 *
 * @param	newKey	the key to assign to this component
 * @see		#getKey
 */

protected void setKey(String newKey) {

	// Null here clears the key, and getKey makes a new one on its next call.
	key = newKey;

}

}
