/*
 * Registers one verifier entry during initialization, before the adaptor's own initialization
 * runs. The entry points to the version verifier servlet and is labelled with this service's
 * description plus " Installation Verification".
 */
package cat.cis.tuf.server.verifier;

import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.registry.Verifier;

/**
 * Offers the check of the framework's component versions.
 */
public class VerifierService extends ServiceAdaptor {

    public String getDescription() {

        return "TUF Version Verifier Service";
    }

    public void initialize(Object obj) {

        addVerifier(new Verifier("/servlet/cat.cis.tuf.server.web.verifier.VerifierServlet", getDescription() + " Installation Verification"));
        super.initialize(obj);
    }
}
