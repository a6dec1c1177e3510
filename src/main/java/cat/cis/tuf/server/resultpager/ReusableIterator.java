/*
 * Enumeration over a Vector with a 1-based position that callers may move freely through
 * setCurrentNumber, so the same elements can be read again. Both pages and page contents in the
 * result pager are built on it.
 */
package cat.cis.tuf.server.resultpager;

import java.util.Enumeration;
import java.util.Vector;

public class ReusableIterator implements Enumeration
{

    private Vector elements;
    private int currentNumber = 1;

    public ReusableIterator()
    {
        setElements(new Vector());
    }

    /**
     * Each read of the current element goes through this hook; here it returns the element itself,
     * so callers share the stored object.
     */
    protected Object clone(Object obj)
    {
        return obj;
    }

    public Object getCurrent()
    {
        return clone(getVector().elementAt(getCurrentNumber() - 1));
    }

    public int getCurrentNumber()
    {
        return currentNumber;
    }

    protected ReusableIterator getElementAt(int index)
    {
        // Same 1-based numbering as the current position: index 1 is element 0.
        return (ReusableIterator) getVector().elementAt(index - 1);
    }

    public Enumeration getElements()
    {
        // A fresh Enumeration over all elements, independent of the current position.
        return elements.elements();
    }

    public int getSize()
    {
        return getVector().size();
    }

    protected Vector getVector()
    {
        return elements;
    }

    public boolean hasMoreElements()
    {
        // True while the position is still an element; with 3 elements and position 3, the next
        // call reads 3.
        if (getVector().size() >= getCurrentNumber())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public Object nextElement()
    {
        // Reads, then advances, so the first nextElement returns element 1.
        Object object = getCurrent();
        setCurrentNumber(getCurrentNumber() + 1);
        return object;
    }

    public void setCurrentNumber(int newCurrentNumber)
    {
        currentNumber = newCurrentNumber;
    }

    protected void setElements(Vector newElements)
    {
        elements = newElements;
    }
}
