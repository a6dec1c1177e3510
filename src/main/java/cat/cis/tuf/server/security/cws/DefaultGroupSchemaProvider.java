package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.directory.GroupSchema;
import cat.cis.tuf.common.directory.Schema;

/**
 * This class provides a default group schema for CWS
 *
 * @see cat.cis.tuf.common.directory.GroupSchema
 * @see cat.cis.tuf.common.directory.Schema
 */

public class DefaultGroupSchemaProvider implements GroupSchemaProvider {

  /**
   * Return the CWS group schema - see {@link cat.cis.tuf.common.directory.Schema}
   * @return the CWS group schema
   */
  public GroupSchema getSchema() {
    // Returns the fixed CWS group schema from Schema.
    return Schema.CWS_GROUP;
  }

}
