package cat.cis.tuf.sys.server.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The filter registry of containers that run servlet filters (servlet 2.3 and later).
 */
public class DefaultFilterRegistry implements IFilterRegistry {

    private ArrayList filters = new ArrayList();

    public void initialize(Object context) {
    }

    public synchronized void addFilter(TUFFilter filter) {

        // A filter added twice is held twice.
        filters.add(filter);
    }

    public synchronized Collection getFilters() {

        // A copy: filters added later do not reach a caller's iteration, and callers cannot change
        // the registry.
        return Collections.unmodifiableList(new ArrayList(filters));
    }
}
