/*
 * Directory search choice for the CGDS schema, supplying four default result attributes that
 * PeopleSearch.getAttributes enumerates.
 */
package cat.cis.tuf.server.peoplefinder;

import cat.cis.tuf.common.directory.Schema;

import java.util.Vector;

public class CGDSPeopleSearch extends PeopleSearch {
	private Vector defaultAttributes = null;

	protected Vector getDefaultAttributes() {
		// The list is built lazily on the first call and then reused, so later calls on one
		// instance return the same Vector.
		if (defaultAttributes == null) {
			defaultAttributes = new Vector();
			defaultAttributes.addElement(cat.cis.tuf.common.directory.CGDS.COMMON_NAME);
			defaultAttributes.addElement(cat.cis.tuf.common.directory.CGDS.WORK_LOCATION);
			defaultAttributes.addElement(cat.cis.tuf.common.directory.CGDS.JOB_TITLE);
			defaultAttributes.addElement(cat.cis.tuf.common.directory.CGDS.OFFICE_TELEPHONE_NUMBER);
		}
		return defaultAttributes;
	}

	public Schema getSchema() {
		return Schema.CGDS;
	}
}
