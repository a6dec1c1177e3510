/*
 * Maps a pool's wrapped type name to the servlet path that shows that pool's details. The
 * constructor fills the map with the two registered types, and getDetailViewer returns null for
 * any other type.
 */
package cat.cis.tuf.server.pool;

import cat.cis.tuf.common.pool.PoolWrapper;

import java.util.HashMap;

public class PoolDetailViewMapper {

   /**
    * Shared instance; the public constructor still allows separate instances, each with its own
    * map.
    */
   private static final PoolDetailViewMapper INSTANCE = new PoolDetailViewMapper();
   private HashMap map = new HashMap();
    /**
     * Creates a new <code>PoolDetailViewMapper</code> instance.
     *
     */
    public PoolDetailViewMapper() 
	{
		initialize();
    }

    public static PoolDetailViewMapper getInstance()
	{
		return INSTANCE;
	}
	
    private HashMap getMap()
	{
		return map;
	} 
	
	private void setMap(HashMap map)
	{
		this.map = map;
	}

	private void initialize()
	{
		getMap().put("LDAPv2", "/servlet/cat.cis.tuf.server.tools.ldap.LDAPPoolDetailsServlet");
		getMap().put("Oracle", "/servlet/cat.cis.tuf.server.tools.jdbc.oracle.OraclePoolDetailsServlet");
	}
	
	public String getDetailViewer(PoolWrapper wrapper)
	{
		return (String)getMap().get(wrapper.getWrapperedType());
	}

} // PoolDetailViewMapper
