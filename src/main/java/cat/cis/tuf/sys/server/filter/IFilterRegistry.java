package cat.cis.tuf.sys.server.filter;

import java.util.Collection;

/**
 * Holds the framework filters in the order they are added.
 */
public interface IFilterRegistry {

    void initialize(Object context);

    void addFilter(TUFFilter filter);

    Collection getFilters();
}
