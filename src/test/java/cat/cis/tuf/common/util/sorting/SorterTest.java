package cat.cis.tuf.common.util.sorting;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * Sorting in place by the value a method gives, as text or as a number, both ways.
 */
public class SorterTest {

    private final Vector v = new Vector(Arrays.asList(new String[] { "9", "10", "100", "2" }));

    private String sorted(Sorter sorter) {
        return sorter.sort(v) == v ? v.toString() : "a copy";
    }

    @Test
    public void sortsByTextBothWays() throws Exception {
        assertEquals("[10, 100, 2, 9]", sorted(new Sorter(String.class, "toString", new StringComparator(), true)));
        assertEquals("[9, 2, 100, 10]", sorted(new Sorter(String.class, "toString", new StringComparator(), false)));
    }

    @Test
    public void sortsByNumberBothWays() throws Exception {
        assertEquals("[2, 9, 10, 100]", sorted(new Sorter(String.class, "toString", new NumberComparator(), true)));
        assertEquals("[100, 10, 2, 9]", sorted(new Sorter(String.class, "length", new NumberComparator(), false)));
    }

    @Test
    public void sortsByAMethodWithArguments() throws Exception {
        Sorter sorter = new Sorter(String.class, "indexOf", new Object[] { "0" }, new Class[] { String.class }, new NumberComparator(), true);
        assertEquals("[9, 2, 10, 100]", sorted(sorter));
    }

    @Test(expected = NoSuchMethodException.class)
    public void aMissingMethodIsRefused() throws Exception {
        new Sorter(String.class, "getName", new StringComparator(), true);
    }
}
