/*
 * Builds a TUFExtendedFilterChainImpl from anonymous TUFFilters and a container FilterChain. Each
 * filter appends its name to a shared StringBuilder, and the container chain appends "servlet".
 * Each test reads that string to check both the order of the calls and how many there were. JUnit
 * creates a new instance for each test method, so the builder starts empty every time.
 */
package cat.cis.tuf.server.filter;

import static org.junit.Assert.assertEquals;

import cat.cis.tuf.sys.server.filter.TUFFilter;
import cat.cis.tuf.sys.server.filter.TUFFilterChain;

import java.util.ArrayList;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.Test;

/**
 * The master filter's chain: the container's chain runs once after the last framework filter,
 * and not at all when a filter blocks the request.
 */
public class FilterChainTest {

    private final StringBuilder calls = new StringBuilder();

    /**
     * When passOn is false, the filter returns without calling the chain, which blocks everything
     * after it.
     */
    private TUFFilter filter(final String name, final boolean passOn) {
        return new TUFFilter() {
            public void doFilter(ServletRequest req, ServletResponse res, TUFFilterChain chain) throws java.io.IOException, javax.servlet.ServletException {
                calls.append(name);
                if (passOn) {
                    chain.doFilter(req, res);
                }
            }
        };
    }

    /**
     * The request and response are null because neither the filters here nor the container chain
     * reads them.
     */
    private void run(TUFFilter... filters) throws Exception {
        ArrayList list = new ArrayList();
        for (TUFFilter f : filters) {
            list.add(f);
        }
        new TUFExtendedFilterChainImpl(list, new FilterChain() {
            public void doFilter(ServletRequest req, ServletResponse res) {
                calls.append("servlet");
            }
        }).doFilter(null, null);
    }

    @Test
    public void filtersRunInOrderThenTheServletOnce() throws Exception {
        run(filter("a", true), filter("b", true));
        // Both filters ran in list order, and the container chain ran exactly once, after the last
        // filter.
        assertEquals("abservlet", calls.toString());
    }

    @Test
    public void aBlockingLastFilterStopsTheServlet() throws Exception {
        run(filter("a", true), filter("b", false));
        assertEquals("ab", calls.toString());
    }

    @Test
    public void noFiltersRunsTheServlet() throws Exception {
        run();
        assertEquals("servlet", calls.toString());
    }
}
