package cat.cis.tuf.server.resultpager;

import java.util.Enumeration;
import java.util.Vector;

public class ReusableIterator implements Enumeration
{

    private Vector elements;
    /**
     * Positions are 1-based, and currentNumber starts at the first element.
     */
    private int currentNumber = 1;

    public ReusableIterator()
    {
        setElements(new Vector());
    }

    protected Object clone(Object obj)
    {
        // Returns the same reference; no copy is made.
        Object newObject = new Object();
        newObject = obj;
        return newObject;
    }

    public Object getCurrent()
    {
        Object object = clone(getElementAt(getCurrentNumber()));
        return object;
    }

    public int getCurrentNumber()
    {
        return currentNumber;
    }

    protected ReusableIterator getElementAt(int index)
    {
        // Converts the 1-based position to a 0-based index, and requires elements to be
        // ReusableIterators.
        ReusableIterator element = (ReusableIterator) getVector().elementAt(index - 1);
        return element;
    }

    public Enumeration getElements()
    {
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
        // True while a later position exists; with 3 elements and position 2, the next call moves
        // to 3.
        if (getVector().size() > getCurrentNumber())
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
        // Advances before reading, so the first nextElement skips position 1 and returns element
        // 2.
        setCurrentNumber(getCurrentNumber() + 1);
        Object object = getCurrent();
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
