package cat.cis.tuf.common.pdf;

import cat.cis.tuf.common.registry.ServiceAdaptor;

/**
 * The registry entry for PDF documents: no part of the framework calls on it, so it has nothing to set up.
 */
public class PDFService extends ServiceAdaptor {

    /**
     * Only a description: this service adds no configuration items or setup.
     */
    public String getDescription() {

        return "PDF Service";
    }
}
