/*
 * Supplies the refresher's scan rate by reading the cws.groupRefreshRate setting from the cws
 * properties through the inherited two-argument lookup.
 */
package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.server.security.SecurityWrapperRefresher;

public class CWSRefresher extends SecurityWrapperRefresher
{
    private static final String REFRESHRATE = "cws.groupRefreshRate";
    
    protected CWSRefresher() throws cat.cis.tuf.server.security.SecurityException
    {
        super();
    }
    
    protected long getScanRate()
    {
        return(getScanRate("cws", REFRESHRATE));
    }
}
