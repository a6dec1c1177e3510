/*
 * Base for directory choices: each subclass names its schema and its default attribute list, which
 * getAttributes exposes as an Enumeration.
 */
package cat.cis.tuf.server.peoplefinder;

import cat.cis.tuf.common.directory.Schema;

import java.util.Enumeration;
import java.util.Vector;

abstract public class PeopleSearch {
	public Enumeration getAttributes() {
		return getDefaultAttributes().elements();
	}

	abstract protected Vector getDefaultAttributes();

	abstract public Schema getSchema();
}
