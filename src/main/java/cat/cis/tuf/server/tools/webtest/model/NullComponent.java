package cat.cis.tuf.server.tools.webtest.model;

import java.util.Iterator;
import java.util.Vector;

/*
 * This class represents a null component.  Composite related functionality
 * is not supported by this class.
 */
public class NullComponent extends AbstractComponent 
{
	/*
	 * Visitation method; does nothing for a null component.
	 * @param visitor
	 */
	protected void accept(AbstractVisitor visitor) throws TestException
	{
		// Visiting a null component has no effect, so no visitor method is called for it.
		return;
	}

	/**
	 * Adding children is not supported; does nothing.
	 * @param component
	 */
	public void add(AbstractComponent component) 
	{
		return;
	}
	
	/**
	 * Inserting is ignored too; the index is never checked.
	 */
	public void addAt(AbstractComponent component, int index)
	{
		return;
	}
	/*
	 * Finding is not supported; always returns null.
	 */
	public Iterator find(FindStrategy findStrategy) throws TestException 
	{
		// Callers must handle a null result here rather than an empty iterator.
		return null;		
	}
	/*
	 * Return an empty iterator since this node has no children.
	 */
	public Iterator getChildrenIterator()
	{		
		// A fresh empty iterator each call, so callers can loop over children without a null
		// check.
		return new Vector().iterator();
	}
	/*
	 * Return the number of children of this tree node
	 */
	public int getNumberOfChildren() 
	{
		return 0;
	}
	/*
	 * Return true is node has children, otherwise return false
	 */
	public boolean hasChildren() 
	{
		return false;
	}
	/**
	 * Return true if this component has composite characteristics
	 * @return boolean
	 */
	public boolean isComposite() 
	{
		return false;
	}
	/**
	 * Post-order visitation method; does nothing for a null component.
	 * @param visitor
	 */
	protected void postAccept(AbstractVisitor visitor) throws TestException 
	{
		return;
	}
	/**
	 * Removing children is not supported; always returns false.
	 * @param component child component to remove
	 */
	public boolean remove(AbstractComponent component) 
	{
		return false;
	}	
}
