/*
 * Provides an AuthorizationHandler in which every authorization, protection and role query throws
 * UnsupportedOperationException. Only refresh is accepted, and it does nothing, so this handler
 * can take part in a refresh without failing.
 */
package cat.cis.tuf.server.security.nil;

import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.server.security.AuthorizationHandler;
import cat.cis.tuf.server.security.rule.SecurityRoleContext;

import java.util.Collection;

public class NullAuthorizationHandler implements AuthorizationHandler {
	public boolean isFunctionAuthorized(Person person,String application, String function) throws cat.cis.tuf.server.security.SecurityException {
		throw new UnsupportedOperationException("NullAuthorizationHandler.isFunctionAuthorized");
	}
	public boolean isResourceAuthorized(Person cgdsPerson, String uri, String server)throws cat.cis.tuf.server.security.SecurityException {
		throw new UnsupportedOperationException("NullAuthorizationHandler.isResourceAuthorized");
	}
	/**
	 * No query here returns false, so a caller cannot learn from this handler that a resource is
	 * unprotected; it gets an exception instead.
	 */
	public boolean isResourceProtected(String uri, String server)throws cat.cis.tuf.server.security.SecurityException {
		throw new UnsupportedOperationException("NullAuthorizationHandler.isResourceProtected");
	}
	/**
	 * Left empty rather than throwing, so a refresh that reaches this handler completes normally;
	 * the handler has no fields and so no state to purge.
	 */
	public void refresh() {
	}

	public Collection getRoles(SecurityRoleContext context) throws cat.cis.tuf.server.security.SecurityException {
		throw new UnsupportedOperationException("NullAuthorizationHandler.getRoles");
	}

	public boolean hasRole(SecurityRoleContext context, String roleName) throws cat.cis.tuf.server.security.SecurityException {
		throw new UnsupportedOperationException("NullAuthorizationHandler.hasRole");
	}

}
