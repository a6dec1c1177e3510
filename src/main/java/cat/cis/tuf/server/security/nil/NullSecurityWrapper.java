package cat.cis.tuf.server.security.nil;

import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.server.security.AuthenticationHandler;
import cat.cis.tuf.server.security.AuthorizationHandler;
import cat.cis.tuf.server.security.SecurityTestStrategy;
import cat.cis.tuf.server.security.SecurityWrapper;
import cat.cis.tuf.server.security.SecurityWrapperRefresher;

import java.util.Enumeration;

/**
 * This wrapper class is specifically used for applications that do not require security.
 */
public final class NullSecurityWrapper extends SecurityWrapper  {
	/**
	 * Construct a new NullSecurityWrapper.
	 */
	public NullSecurityWrapper() throws cat.cis.tuf.server.security.SecurityException {
		// The superclass constructor may call the create and initialize hooks below, so they must
		// not depend on fields of this class.
		super();
	}
	/**
	 * Returns a new <code>NullAuthenticationHandler</code>.
	 * 
	 * @return <code>AuthenticationHandler</code>.
	 */
	protected AuthenticationHandler createAuthenticationHandler() {
		return new NullAuthenticationHandler();
	}
	/**
	 * Returns a new <code>NullAuthorizationHandler</code>.
	 * 
	 * @return <code>AuthorizationHandler</code>.
	 */
	protected AuthorizationHandler createAuthorizationHandler() throws cat.cis.tuf.server.security.SecurityException {
		return new NullAuthorizationHandler();
	}
	/**
	 * Returns a new <code>NullRefresher</code>.
	 * 
	 * @return <code>SecurityWrapperRefresher</code>.
	 */
	protected SecurityWrapperRefresher createRefresher() throws cat.cis.tuf.server.security.SecurityException{
		return new NullRefresher();
	}
	/**
	 * Not supported; always throws <code>UnsupportedOperationException</code>.
	 */
	public Enumeration getGroupsFor(Person person) {
		// Group lookups have no directory behind them here, so the call fails loudly rather than
		// returning an empty enumeration.
		throw new UnsupportedOperationException("NullSecurityWrapper.getGroupsFor");
	}
	/**
	 * Returns a new <code>NullTestStrategy</code>.
	 * @return an instance of SecurityTestStrategy.
	 * @see cat.cis.tuf.server.security.SecurityTestStrategy 
	 */
	public SecurityTestStrategy getTestStrategy() {
		// A fresh instance on each call; the strategy holds no state.
		return new NullTestStrategy();
	}
	/**
	 * Returns null since NullSecurityWrapper does not deliver HTML pages. 
	 */
	protected String getWrapperErrorPage() {
		// This wrapper does not deliver HTML pages.
		return null;
	}
	/**
	 * Returns null since NullSecurityWrapper does not deliver HTML pages.
	 */
	protected String getWrapperExceptionPage() {
		// This wrapper does not deliver HTML pages.
		return null;
	}
	/**
	 * Initialize the <code>NullSecurityWrapper</code>.
	 */
	protected void initialize() throws cat.cis.tuf.server.security.SecurityException {
		// Installs the same null handlers the create methods return, so any path to authentication
		// or authorization reaches a handler that throws.
		setAuthenticationHandler(new NullAuthenticationHandler());
		setAuthorizationHandler(new NullAuthorizationHandler());
	}

	/**
	 * Not supported; always throws <code>UnsupportedOperationException</code>.
	 */
	public boolean isMemberOf(Person person, String group) {
		// Throws rather than returning false, so a membership rule cannot quietly evaluate against
		// this wrapper.
		throw new UnsupportedOperationException("NullSecurityWrapper.isMemberOf");
	}
	/**
	 * Not supported; always throws <code>UnsupportedOperationException</code>.
	 */
	public boolean isPersonInLocalGroup(Person person, String group) {
		// The message names isCachedMemberOf, not this method; match on the exception type rather
		// than its text.
		throw new UnsupportedOperationException("NullSecurityWrapper.isCachedMemberOf");
	}
}
