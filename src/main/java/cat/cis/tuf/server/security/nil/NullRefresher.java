/*
 * Refresher that does no work: construction succeeds, the scan rate is reported as zero and
 * scheduleRefresher does nothing.
 */
package cat.cis.tuf.server.security.nil;

import cat.cis.tuf.server.security.SecurityWrapperRefresher;

public class NullRefresher extends SecurityWrapperRefresher {
	protected NullRefresher()throws cat.cis.tuf.server.security.SecurityException{
	}
	protected long getScanRate() {
		return 0;
	}
	protected void scheduleRefresher()throws cat.cis.tuf.server.security.SecurityException{
	}
}
