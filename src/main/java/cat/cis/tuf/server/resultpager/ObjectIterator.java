/*
 * One page of results: a ReusableIterator over the objects on that page, created only within this
 * package.
 */
package cat.cis.tuf.server.resultpager;

import java.util.Vector;

/**
 * A ReusableIterator that contains Objects.
 *
 */

public class ObjectIterator extends ReusableIterator
{

    protected ObjectIterator()
    {
    }
    protected ObjectIterator(Vector vect)
    {
        setElements(vect);
    }
}
