package cat.cis.tuf.server.tools.webtest.model;

import java.util.Collection;

/**
 * This interface defines functionality to implement an object
 * that can create a collection of cookies.
 * @see NullCookieProvider
 */
public interface TestCookieProvider
{
	/**
	 * Implementations may return an empty collection when there are no cookies.
	 */
	public Collection getCookies();
}
