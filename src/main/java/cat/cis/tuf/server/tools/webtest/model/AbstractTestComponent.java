package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.util.ObjectCloner;
import cat.cis.tuf.server.tools.webtest.execution.AbstractTestResultComponent;
import cat.cis.tuf.server.tools.webtest.execution.TestRunner;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;

/**
 * <p>Base class for all components in the web test tool.  A tuf component can
 * be contained within other containment classes to compose higher-level
 * components.  Test itself can be simple FileTest, SQLTest, or other tests 
 * derived from AbstractTestComponent, or they can be composites which can be collections of 
 * suites and groups as well as simple atomic FileTests, SQLTests, or other 
 * tests derived from AbstractTestComponent.</p>  
 * 
 */

public abstract class AbstractTestComponent 
					extends AbstractComponent 
					implements Serializable, Cloneable {

	static final long serialVersionUID = 7659496224177340845L;

	private String name;
	private String description;
	private AbstractTestComponent parent;

/**
 * <p>Creates a tuf component with no parent.</p>  
 */

protected AbstractTestComponent() {

	super();

}


/**
 * <p>Performs a deep copy of this tuf component.  Uses Java
 * serialization after setting the parent of this component to null so as not
 * to go up the ancestor structure.</p>
 *
 * @see		cat.cis.tuf.common.util.ObjectCloner
 */

public AbstractTestComponent deepCopy() 
						throws ClassNotFoundException, 
							   IOException, 
							   InterruptedException {

	// Copy is made while holding the lock so no other synchronized caller sees the null parent.
	AbstractTestComponent copy = null;

	// because we're mucking with the parent which is common to 
	// accept/getChildren, we need to synchronize the block

	synchronized(this) {

		// save the value of the parent
		AbstractTestComponent tParent = getParent();

		// Set the parent to null and make the copy
		setParent(null);
		// Clearing the parent first keeps serialization from copying the ancestors and siblings.
		try {
			copy = (AbstractTestComponent)ObjectCloner.clone(this);
		} finally {
			//restore the parent value, even when the copy fails
			setParent(tParent);
		}

	}

	// reset the keys of the copy
	copy.resetKeys();

	// A copy returned here has its parent set to null, so it is a root until it is added
	// somewhere.
	return copy;

}

/**
 * <p>Returns an Iterator over the collection of TestComponents that 
 * satisfy the criteria represented by the arguments and starting at and
 * including this component in the component hierarchy.</p>
 *
 * @param	strat	the strategy that contains the criteria to
 *					select a component
 * @return	an iterator on components satisfying the criteria.
 */

public Iterator find(FindStrategy strat)
					 throws TestException  {

	TestFindVisitor visitor = new TestFindVisitor(strat);
	visitor.accept(this);
	return visitor.getResultsIterator();

}

/**
 * <p>Returns the default name of this class as it is contained in the
 * TUD for code definition.</p>
 *
 * @return	the default name
 */

public abstract String getDefaultName();

/**
 * <p>Returns the textual description of this tuf component.</p> 
 *
 * @return	the textual description of this component
 */

public String getDescription() {

	return description;

}

/**
 * <p>Returns the fully qualified name of this component - the name of all
 * upstream ancestors plus this name separated by '/'.</p>
 */

public String getFullyQualifiedName() {

	// The path is built recursively from the root down, e.g. "suite/group/test". A null name
	// appears as "null".
	StringBuffer buffer = new StringBuffer();
	buffer.append(getName());

	if (getParent() != null) {
		buffer.insert(0,"/");
		buffer.insert(0,getParent().getFullyQualifiedName());
	}

	return buffer.toString();

}

/**
 * <p>Returns an HTML form of the description for a component.  The 
 * description has the carriage returns and fixed single blank spacings
 * replaced by the appropriate tags to display the format of the description
 * in a browser.</p>
 *
 * @return	the HTML version of the component description
 */

public String getHtmlDescription() {

	if (getDescription() == null)
		return null;

	int i = 0;
	char currChar = 'a';
	char lastChar = '\0';
	StringBuffer htmlDescription = new StringBuffer();
	String htmlNewLine = "";
	int descLen = getDescription().length();
	
	for (i = 0; i < descLen; i++) {
		currChar = getDescription().charAt(i);
		// Line breaks are held back and emitted as a single <BR> before the next visible
		// character. A run of CR/LF therefore gives one <BR>, and trailing line breaks are
		// dropped.
		if (currChar == '\n' || currChar == '\r') {
			htmlNewLine = "<BR>";
		} else {
			// The second of two spaces becomes &nbsp;. Resetting lastChar makes the spaces
			// alternate, so "a    b" gives "a &nbsp; &nbsp;b" and browsers keep the spacing.
			if (currChar == ' ' &&
				lastChar == ' ') {
				htmlDescription.append(htmlNewLine);
				htmlDescription.append("&nbsp;");
				lastChar = '\0';
			} else {
				htmlDescription.append(htmlNewLine);
				htmlDescription.append(currChar); 
				lastChar = currChar;
			}
			htmlNewLine = "";
		}
	}

	return htmlDescription.toString();

}

/**
 * <p>Returns the name of the tuf component..
 *
 * @return	the name of the component
 */

public String getName() {

	return name;

}

/**
 * <p>Returns the parent component to this component.</p>
 *
 * @return	the parent to this component
 */

public AbstractTestComponent getParent() {

	return parent;

}

/**
 * <p>Returns the highest parent in this tree or this tuf if this
 * is the root of the tree.</p>
 *
 * @return	the root tuf in the tuf hierarchy containting
 *			<code>this</code>
 */

public AbstractTestComponent getRootParent() {

	if (getParent() == null)
		return this;

	return getParent().getRootParent();

}

/**
 * <p>Returns the root suite in which this component is contained.  Returns
 * null if this component is contained in the root suite, or if this
 * component is not atomic.  Note that if this component is the root
 * suite itself, this method will return null since this suite is not
 * contained in itself.</p>
 */

public TestSuite getRootSuite() {

	// This walks to the top of the tree; subclasses that override it are what stop the walk and
	// return a suite.
	if (getParent() == null)
		return null;

	return getParent().getRootSuite();

}

/**
 * True if component is any ancestor of this one, not only the direct parent; the comparison is by
 * identity.
 */
public boolean isChildOf(AbstractTestComponent component) {

	// If we don't have a parent, return false
	if (getParent() == null)
		return false;

	if (getParent() == component)
		return true;

	return getParent().isChildOf(component);

}

/**
 * <p>Returns true if this test is a root suite for a tuf.</p>
 *
 * @return	true if this component is the root suite for a tuf
 */

public boolean isRoot() {
	return false;
}

/**
 * <p>Attempts to remove this component from its parent component.  
 * Returns true if the component was removed, false otherwise.</p>
 */

protected boolean remove()
				 throws TestException {

	// Throws NullPointerException when this component has no parent.
	return getParent().remove(this);

}

/**
 * <p>Removes all the components satisifying the strategy criteria and
 * starting at this component.</p>
 *
 * @param	strat	the strategy that defines the criteria to
 *					use when selecting components to remove
 */

public void remove(TestFindStrategy strat) 
					throws	TestException  {

	RemoveVisitor visitor = new RemoveVisitor(strat);
	visitor.accept(this);

}

/**
 * <p>Resets the key on this component.  This is used after cloning objects
 * so the copy gets a new key.</p>
 */

protected void resetKeys() {

	setKey(null);

}

/**
 * <p>Executes this test, adds the results to a a result group that is 
 * returned by this method.</p> 
 *
 * @return	a group representing the results of running this test
 */

public AbstractTestResultComponent run(int requestId) throws TestException {

	TestRunner runner = new TestRunner(requestId);
	// The runner visits the whole tree below this component, running each test as it is reached.
	runner.accept(this);
	return runner.getTestResult();

}

/**
 * <p>Sets the textual description of this tuf component.</p>
 *
 * @param	newDescription	the new textual description of this component
 */

public void setDescription(String newDescription) {

	description = newDescription;

}

/**
 * <p>Sets the name of the tuf component.</p>
 *
 * @param	newName		the new name of the component
 */

public void setName(String newName) {

	name = newName;

}

/**
 * <p>Sets the parent of this component.</p>
 *
 * @param	newParent	the new parent of this component
 */

protected void setParent(AbstractTestComponent newParent) {

	parent = newParent;

}

}
