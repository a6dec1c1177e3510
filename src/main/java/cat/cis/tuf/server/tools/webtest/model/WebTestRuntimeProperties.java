/*
 * Builds file system paths under the TUF temp directory root: the application path and its
 * "suites" subdirectory, each ending in the platform file separator.
 */
package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.util.TUFUtils;

public class WebTestRuntimeProperties {	
	private static final String SEPARATOR = System.getProperty("file.separator");
	private static final WebTestRuntimeProperties INSTANCE = new WebTestRuntimeProperties();

	private WebTestRuntimeProperties() {
		super();
	}

	public static WebTestRuntimeProperties getInstance() {
		return INSTANCE;
	}

	public String getApplicationPath() {
		StringBuffer sb = new StringBuffer();
		String rootDir = TUFUtils.getInstance().getTempDirRoot();
		// With no temp root, the application path is just the separator, so on Unix the suite
		// directory becomes "/suites/". A root of "/tmp/tuf" gives "/tmp/tuf/suites/".
		if (rootDir != null) {
			sb.append(rootDir);
		}
		sb.append(SEPARATOR);
		return sb.toString();
	}

	public String getSuiteDirectory() {
		StringBuffer sb = new StringBuffer();
		sb.append(getApplicationPath());
		sb.append("suites");
		sb.append(SEPARATOR);
		return sb.toString();
	}
}
