package cat.cis.tuf.server.tools.webtest.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class provides a default cookie provider that will return an empty
 * collection of cookies.
 * @see TestCookieProvider
 */
public class NullCookieProvider implements TestCookieProvider
{
	/**
	 * Return an empty collection.
	 * @return java.util.Collection
	 */
	public Collection getCookies()
	{
		// A new list each call, so a caller that adds to it changes nothing shared.
		return new ArrayList();
	}
}
