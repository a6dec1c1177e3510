package cat.cis.tuf.server.util;

import cat.cis.tuf.common.util.ApplicationNamePolicy;

/**
 * An implementation of the {@link cat.cis.tuf.common.util.ApplicationNamePolicy} interface
 * aimed for server context, using the root URI of the web application as the application name.
 *
 */
public class ServerApplicationNamePolicy implements ApplicationNamePolicy {

    public String getApplicationName() {
        
        // Each call asks the current TUFServerUtil singleton, so the name follows whichever
        // implementation is registered.
        return TUFServerUtil.getInstance().getRootURI();
    }
}
