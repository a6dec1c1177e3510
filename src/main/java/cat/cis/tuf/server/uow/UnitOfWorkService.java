package cat.cis.tuf.server.uow;

import cat.cis.tuf.common.registry.ServiceAdaptor;

/**
 * The registry entry for units of work: no part of the framework calls on it, so it has nothing to set up.
 */
public class UnitOfWorkService extends ServiceAdaptor {

    public String getDescription() {

        // The only member overridden here. The rest comes from ServiceAdaptor.
        return "Unit of Work Service";
    }
}
