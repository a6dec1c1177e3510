package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.directory.CWSPerson;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.security.cws.CWSCookieUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>Abstract class that implements the TestCookieProvider interface
 * to provide cookies retrieved from the Common Web Services (CWS) systems.  Classes that
 * extend this class supply the username and password necessary to 
 * authenticate with the CWS services.</p>
 */
public abstract class AbstractCWSCookieProvider implements TestCookieProvider {

	/**
	 * <p>Retrieve the cookies to be used when using the associated HttpMessage.</p>
	 * 
	 * @return a <code>Collection</code> of cookie strings, or null if the
	 *         cookies could not be retrieved.
	 */
	public Collection getCookies() {
		// Each call makes a new request for the SSO cookie; nothing is cached.
		ArrayList cookies = new ArrayList();
		try {
			String cookie = CWSCookieUtils.getInstance().getSSOCookie(new CWSPerson(getUsername()),
			                                                          getPassword());
			cookies.add("SSOCookie=" + cookie);
			return cookies;
		} catch (Throwable t) {
			// Building the event records the failure; the event object itself is not kept.
			new FatalEvent(
				"tuf",
				0,
				this.getClass().getName(),
				"getCookies",
				"Exception getting cookies for username: " + getUsername(),
				t
			);
			// Callers must treat null as "no cookies" and not expect an empty collection.
			return null;
		}
	}
	
	/**
	 * This should be implemented by subclasses to supply the password.
	 * 
	 * @return String password
	 */
	protected abstract String getPassword();
	
	/**
	 * This should be implemented by subclasses to supply the username
	 * 
	 * @return String username
	 */
	protected abstract String getUsername();
	
}
