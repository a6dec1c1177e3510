package cat.cis.tuf.common.excel;

import cat.cis.tuf.common.registry.ServiceAdaptor;

/**
 * The registry entry for Excel workbooks: no part of the framework calls on it, so it has nothing to set up.
 */
public class ExcelService extends ServiceAdaptor {

    /**
     * Only a description: this service adds no configuration items or setup.
     */
    public String getDescription() {

        return "Excel Service";
    }
}
