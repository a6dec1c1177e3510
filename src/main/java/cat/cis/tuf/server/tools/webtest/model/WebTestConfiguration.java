/*
 * Supplies the default product settings (web root path, product name, version and suite file
 * extension) as a resource bundle, whose class name WebTestProperties passes to TUFServerUtil.
 */
package cat.cis.tuf.server.tools.webtest.model;

import java.util.ListResourceBundle;

public class WebTestConfiguration extends ListResourceBundle {
	public WebTestConfiguration() {
		super();
	}

	protected Object[][] getContents() {
		return new Object[][] {
			{ "ROOT", "/tuf/webtest" },
			{ "PRODUCTNAME", "WebTest" },
			{ "VERSION", "v1.0" },
			{ "SUITEEXTENSION", ".xml" }};
	}
}
