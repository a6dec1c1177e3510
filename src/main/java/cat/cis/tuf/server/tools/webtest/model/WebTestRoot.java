/*
 * Top node of the test tree. Its name and version come from the product properties, and its
 * children are one TestSuite per suite file found in the runtime suite directory.
 */
package cat.cis.tuf.server.tools.webtest.model;

import java.io.File;

public class WebTestRoot extends TestGroup {
	static final long serialVersionUID = 8870893375493852833L;

	/**
	 * Adds a TestSuite for each suite file in the suite directory.
	 */
	public void createChildren() throws TestException {
		// A root that already has children keeps them, and the directory is not scanned again.
		if (hasChildren()) {
			// no need to do this again
			return;
		}
		String extension = WebTestProperties.getInstance().getSuiteExtension();
		String suiteDir = WebTestRuntimeProperties.getInstance().getSuiteDirectory();
		File fl = new File(suiteDir);
		String[] files = fl.list(new TestFileFilter(extension));
		// File.list returns null when the directory is missing or unreadable, and the root then
		// stays empty.
		if (files == null) {
			return;
		}
		TestSuite ts = null;
		String fileName = null;
		for (int i = 0; i < files.length; i++) {
			fileName = files[i];
			// Strips the extension to form the suite name: "login.xml" with extension ".xml" gives
			// "login".
			ts = new TestSuite(fileName.substring(0, fileName.length() - extension.length()));
			add(ts);
		}
	}

	public String getKey() {
		// Forces the key "0" on every call, so the root's key never depends on what was set
		// earlier.
		setKey("0");
		return super.getKey();
	}

	public String getName() {
		return WebTestProperties.getInstance().getProductName();
	}

	public String getProductVersion() {
		return WebTestProperties.getInstance().getProductVersion();
	}

	public boolean isRoot() {
		return true;
	}
}
