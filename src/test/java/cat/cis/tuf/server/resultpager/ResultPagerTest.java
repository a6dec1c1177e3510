/*
 * Checks the result pager in two ways. Over HTTP, the example page lists the JVM's available
 * locales 50 per page, sorted by their string form, and its column headers toggle or reset the
 * sort. Directly, it builds a one-column PageSpec with ResultHandler and checks how objects are
 * split into pages and how pages and objects are enumerated. Cookies are kept for the class, since
 * the example pages are fetched without parameters of their own.
 */
package cat.cis.tuf.server.resultpager;

import static cat.cis.tuf.WebApp.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.util.sorting.StringComparator;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The result pager: the example's locales paged and sorted over HTTP, and the paging rules.
 */
public class ResultPagerTest {

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
        CookieHandler.setDefault(new CookieManager());
    }

    @AfterClass
    public static void stop() {
        CookieHandler.setDefault(null);
    }

    /** The first cell of each row. */
    private static List<String> firstCells(String body) {
        // Only cells with align="left" are captured; the test treats the first of these in each
        // row as the locale.
        return WebApp.groups(body, "<tr><td align=\"left\">([^<]*)</td>");
    }

    /**
     * The expected order is the natural String order of Locale.toString, which matches the
     * example's ascending Locale column.
     */
    private static List<String> locales() {
        List<String> names = new ArrayList<String>();
        for (Locale locale : Locale.getAvailableLocales()) {
            names.add(locale.toString());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void pagerPagesTheLocalesAndSortsByAColumnBothWays() throws Exception {
        assertTrue(WebApp.get("/tuf/resultpager/example.htm").body.contains("<iframe src=\"example.jsp\""));
        List<String> sorted = locales();
        String body = WebApp.get("/tuf/resultpager/example.jsp").body;
        // The first page shows entries 0 to 49, sorted ascending, and the Locale header carries
        // the up arrow.
        assertEquals(sorted.subList(0, 50), firstCells(body));
        assertTrue(body.contains("Locale</a> &uarr;</th>"));

        body = WebApp.get(link(body, "2")).body;
        // Page 2 holds entries 50 to 99, and its own number is shown in bold instead of as a link.
        assertEquals(sorted.subList(50, 100), firstCells(body));
        assertTrue(body.contains("<b>2</b>"));

        // The sorted column again: the other way, from the first page.
        body = WebApp.get(link(body, "Locale")).body;
        // Reversing the expected list gives the descending order; the first 50 entries should
        // appear, because resorting returns to page 1.
        Collections.reverse(sorted);
        assertEquals(sorted.subList(0, 50), firstCells(body));
        assertTrue(body.contains("Locale</a> &darr;</th>"));
    }

    @Test
    public void sortingByAnotherColumnStartsAscending() throws Exception {
        String body = WebApp.get("/tuf/resultpager/example.jsp").body;
        body = WebApp.get(link(body, "Locale")).body;
        assertTrue(body.contains("Locale</a> &darr;</th>"));
        // Moving to another column starts ascending, whatever direction the previous column had.
        body = WebApp.get(link(body, "Language")).body;
        assertTrue(body.contains("Language</a> &uarr;</th>"));
        body = WebApp.get(link(body, "Locale")).body;
        // Going back to Locale also starts ascending again, rather than resuming its earlier
        // descending order.
        assertTrue(body.contains("Locale</a> &uarr;</th>"));
        assertEquals(locales().subList(0, 50), firstCells(body));
    }

    private static PageIterator pages(int objectsPerPage, String... objects) {
        // One column titled "Text", ordered by StringComparator over toString, with "/x.jsp" as
        // the page URL.
        PageSpec spec = new PageSpec(new Vector(Arrays.asList(new ColumnSpec("Text", new StringComparator(), "toString"))), "/x.jsp");
        spec.setObjectsPerPage(objectsPerPage);
        return new ResultHandler(new Vector(Arrays.asList(objects)), spec).createPages();
    }

    private static List<Object> enumerate(Enumeration e) {
        List<Object> objects = new ArrayList<Object>();
        while (e.hasMoreElements()) {
            objects.add(e.nextElement());
        }
        return objects;
    }

    @Test
    public void eachPageHoldsObjectsPerPageSortedAndTheLastTheRest() {
        // Five objects at 2 per page make 3 pages: [a, b], [c, d] and [e], since they are sorted
        // before being split.
        PageIterator pages = pages(2, "e", "c", "a", "d", "b");
        assertEquals(3, pages.getSize());
        // A page, and the pages, enumerate each of their elements once, from the first.
        ObjectIterator first = (ObjectIterator) pages.getCurrent();
        // Enumerating the current page yields its objects in sorted order.
        assertEquals(Arrays.asList("a", "b"), enumerate(first));
        List<Object> all = enumerate(pages);
        // Enumerating the pages yields every page once; the third holds only "e".
        assertEquals(Arrays.asList("e"), enumerate(((ObjectIterator) all.get(2)).getElements()));

        // Four objects fill exactly 2 pages, and two objects fit on 1 page, so no empty trailing
        // page is added.
        assertEquals(2, pages(2, "b", "a", "c", "d").getSize());
        assertEquals(1, pages(2, "b", "a").getSize());
        PageIterator one = pages(2, "b");
        assertEquals(Arrays.asList("b"), enumerate(((ObjectIterator) one.getCurrent()).getElements()));
        // With no objects, there is still a current page, and it holds 0 objects.
        assertEquals(0, ((ObjectIterator) pages(2).getCurrent()).getSize());
    }
}
