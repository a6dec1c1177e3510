/*
 * Supplies a GroupSchema; DefaultGroupSchemaProvider returns the CWS group schema.
 */
package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.directory.GroupSchema;

public interface GroupSchemaProvider {

	public GroupSchema getSchema();
}
