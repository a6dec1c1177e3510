package cat.cis.tuf.server.tools.webtest.model;

import java.io.Serializable;

/**
 * A name and value sent with a URL test's request; in the suite file
 * &lt;parameter&gt;&lt;name&gt;&lt;value&gt;.
 */
public class URLParameter implements Serializable {
	private String name;
	private String value;

	/**
	 * Leaves name and value null until they are set.
	 */
	public URLParameter() {
	}

	public URLParameter(String name, String value) {
		setName(name);
		setValue(value);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setName(String newName) {
		name = newName;
	}

	public void setValue(String newValue) {
		value = newValue;
	}
}
