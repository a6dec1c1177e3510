package cat.cis.tuf.sys.server.filter;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Runs a list of {@link TUFFilter}s in order, each passing the request on to the next.
 */
public class TUFFilterChainImpl implements TUFFilterChain {

    private ArrayList filters = null;
    /**
     * Index of the next filter to run; it only grows, so a chain serves one pass.
     */
    private int next = 0;
    private boolean endOfChain = false;

    public TUFFilterChainImpl(ArrayList filters) {

        this.filters = filters;
    }

    public void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException {

        if (next < filters.size()) {
            ((TUFFilter) filters.get(next++)).doFilter(request, response, this);
        } else {
            // Reached only past the last filter. An empty list reaches it on the first call.
            endOfChain = true;
        }
    }

    /**
     * @return true once the last filter has passed the request on; a filter that blocks the
     * request leaves it false
     */
    protected boolean isEndOfChain() {

        return endOfChain;
    }
}
