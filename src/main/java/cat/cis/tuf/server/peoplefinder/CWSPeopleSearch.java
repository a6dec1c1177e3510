/*
 * Directory search choice for the CWS schema, whose four default attributes are what
 * PeopleSearch.getAttributes enumerates for CWS searches.
 */
package cat.cis.tuf.server.peoplefinder;

import cat.cis.tuf.common.directory.CWS;
import cat.cis.tuf.common.directory.Schema;

import java.util.Vector;

public class CWSPeopleSearch extends PeopleSearch {
	private Vector defaultAttributes = null;

	protected Vector getDefaultAttributes() {
		// The list is filled once on the first call and reused afterwards.
		if (defaultAttributes == null) {
			defaultAttributes = new Vector();
			defaultAttributes.addElement(CWS.COMMON_NAME);
			defaultAttributes.addElement(CWS.AFFILIATION);
			defaultAttributes.addElement(CWS.ORGANIZATION);
			defaultAttributes.addElement(CWS.AFFILIATED_ORG_CODE);
		}
		return defaultAttributes;
	}

	public Schema getSchema() {
		return Schema.CWS;
	}
}
