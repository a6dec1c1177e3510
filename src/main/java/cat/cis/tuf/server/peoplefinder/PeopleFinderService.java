/*
 * Service that registers an installation check for the people finder's example page, then runs the
 * base initialization.
 */
package cat.cis.tuf.server.peoplefinder;

import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.registry.Verifier;

public class PeopleFinderService extends ServiceAdaptor {
	public PeopleFinderService() {
	}

	public String getDescription() {
		return "People Finder";
	}

	public void initialize(Object obj) {
		addVerifier(new Verifier("/tuf/peoplefinder/example.jsp", getDescription()+ " Installation Verification"));

		// Call base class implementation
		super.initialize(obj);
	}
}
