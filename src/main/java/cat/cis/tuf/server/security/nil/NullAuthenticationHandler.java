/*
 * Supplies an AuthenticationHandler whose every operation throws UnsupportedOperationException, so
 * authenticating a request or resolving a user through it fails at once instead of returning a
 * result.
 */
package cat.cis.tuf.server.security.nil;

import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.server.security.AuthenticationHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NullAuthenticationHandler implements AuthenticationHandler{
	/**
	 * Neither the request nor the response is read or written before the exception is thrown.
	 */
	public void authenticate(HttpServletRequest req, HttpServletResponse res) throws cat.cis.tuf.server.security.SecurityException {
		throw new UnsupportedOperationException("NullAuthenticationHandler.authenticate");
	}
	public String getUID(Object keys) {
		throw new UnsupportedOperationException("NullAuthenticationHandler.getUID");
	}
	public Person getRemoteUser(Object keys) {
		throw new UnsupportedOperationException("NullAuthenticationHandler.getRemoteUser");
	}
}
