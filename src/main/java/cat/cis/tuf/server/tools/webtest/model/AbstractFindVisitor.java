package cat.cis.tuf.server.tools.webtest.model;

import java.util.Iterator;
import java.util.Vector;

/**
 * <p>A visitor that visit various components and creates a set of components
 * that satisfy an arbitrary condition.  The criteria is held by the strategy
 * argument passed to the constructor.</p>
 *
 */

public class AbstractFindVisitor extends AbstractVisitor {

	private FindStrategy findStrategy;
	private Vector results;

/**
 * <p>Constructs an abstracted find visitor.</p>
 *
 * @param	strategy	the strategy that look applied to visited
 *						components to determine if the component is
 *						selected for addition to the set of 
 *						components to return to the client of this
 *						visitor
 * @see		#setFindStrategy
 */

protected AbstractFindVisitor(FindStrategy strategy) {

	// Save the strategy
	setFindStrategy(strategy);

}

/**
 * <p>Adds a visited component to the set of components to return.
 * Additionally, checks to see if the strategy tells us that the search
 * is complete before actions on the component are finished.</p>
 * 
 * @param	component	the component that was both visited and met the
 *						criteria defined by the strategy
 * @see		#getFindStrategy
 */

protected void addResult(AbstractComponent component) {

	// The match is stored before the completion check, so the strategy can count it, for example
	// stopping once one result exists.
	getResults().addElement(component);

	// Notify if we are finished now that we have added this value.
	if (getFindStrategy().isSearchComplete(this))
		doneVisiting();

}

/**
 * <p>Returns the strategy used to determine if visited components are
 * added to the results.</p>
 *
 * @return	the FindStrategy in use
 */

protected FindStrategy getFindStrategy() {

	return findStrategy;

}

/**
 * <p>Returns the number of results that were added because the visited
 * components met the strategy requirements.</p>
 *
 * @return	the number of results added
 */

protected int getNumberOfResults() {

	return getResults().size();

}

/**
 * <p>Returns a vector of components that satisfy the strategy search
 * criteria.</p>
 *
 * @return	the components that satisfy the strategy search criteria
 */

private Vector getResults() {

	// Created lazily, so a visitor that finds nothing returns an empty iterator, not null.
	if (results == null)
		results = new Vector();

	return results;

}

/**
 * <p>Returns an iterator over the set of results.</p>
 *
 * @return	an iterator over the results
 */

public Iterator getResultsIterator() {

	return getResults().iterator();

}

/**
 * <p>Sets the strategy to use when making a decision about if a component
 * is added to the result collection.</p>
 *
 * @param	newFindStrategy		the new strategy to use
 * @see		#getFindStrategy
 */

private void setFindStrategy(FindStrategy newFindStrategy) {

	findStrategy = newFindStrategy;

}

}
