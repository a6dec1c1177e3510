/*
 * Builds the server temporary directory root once, caching it, by appending the current
 * TUFServerUtil's app server name and root URI to the default root.
 */
package cat.cis.tuf.server.util;

import cat.cis.tuf.common.util.DefaultTempDirRootPolicy;

public class ServerTempDirRootPolicy extends DefaultTempDirRootPolicy {
    
    
    
    private String tempFileDirRoot = null;

    protected ServerTempDirRootPolicy() {
        
       
    }
    
    /**
     * @see DefaultTempDirRootPolicy#getTempDirRoot()
     */
    public String getTempDirRoot() {
    
        if (tempFileDirRoot == null) {
	        StringBuffer sb = new StringBuffer(super.getTempDirRoot());
	        sb.append(TUFServerUtil.getInstance().getAppServerName());
	        sb.append(TUFServerUtil.getInstance().getRootURI());
	        tempFileDirRoot = sb.toString();
	    }        
	    return tempFileDirRoot;
    }
 
}
