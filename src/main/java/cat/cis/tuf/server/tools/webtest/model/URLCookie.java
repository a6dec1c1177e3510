package cat.cis.tuf.server.tools.webtest.model;

/**
 * A name and value, as a parameter has, sent as the cookie "name=value" with a URL test's
 * request; in the suite file &lt;cookie&gt;&lt;name&gt;&lt;value&gt;.
 */
public class URLCookie extends URLParameter {
}
