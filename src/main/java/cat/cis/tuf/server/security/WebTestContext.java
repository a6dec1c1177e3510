/*
 * Adapts an HTTP request to SecurityTestContext. Lookups read request parameters, and the context
 * itself stores nothing.
 */
package cat.cis.tuf.server.security;

import javax.servlet.http.HttpServletRequest;

public class WebTestContext implements SecurityTestContext {   
    
    private HttpServletRequest request = null;
    
    public WebTestContext(HttpServletRequest req) {
        super();
        setRequest(req);
    }
    
    public void addParameter(Object key, Object value) {
        // Adding parameters is not supported; values come from the request.
    }
    
    public Object getParameter(Object key) {
        // Keys must be Strings, or the cast fails. An absent parameter yields null, as the servlet
        // API specifies.
        return getRequest().getParameter((String) key);
    }
    
    private HttpServletRequest getRequest() {
        return request;
    }
                 
    private void setRequest(HttpServletRequest req) {
        request = req;
    }
}
