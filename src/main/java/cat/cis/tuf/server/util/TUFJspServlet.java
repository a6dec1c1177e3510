package cat.cis.tuf.server.util;

import cat.cis.tuf.common.logging.Event;

import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is an abstract class that is used to forward
 * to a jsp.  It contains all the common servlet/jsp functionality
 */
public abstract class TUFJspServlet extends HttpServlet {
    
    
    /**
     * Forwards the request and response to the specified jsp
     */
    protected void forward(String pageName, HttpServletRequest req, HttpServletResponse res) 
        throws ServletException, IOException {
            
        // pageName must be a context-relative path starting with "/"; an unknown path gives a null
        // dispatcher.
        getServletContext().getRequestDispatcher(pageName).forward(req, res);
             
    }
      
    /**
     * @return the default name of the JSP that will be used
     */
    protected abstract String getDefaultJspName();

    /** 
     * Parses the parameter hashtable and returns the name of the jsp to forward
     * the request to (if it was specified in the parameter).  Otherwise,
     * the default jsp name for this servlet is returned
     */
    protected String getJSPName(Hashtable parameters) {
            
        String jspName = (String)parameters.get("jspName");                           
        
        // An empty jspName counts as missing, so the default page is used.
        if(jspName == null || jspName.length() == 0) {
            jspName = getDefaultJspName();          
        }
        
        return jspName;
    }
    
    /**
      * Catch-all for most abrupt exceptions.
      */
    protected void handleException(HttpServletRequest req,
                                   HttpServletResponse res,
                                   Event ev) throws ServletException, IOException {

        TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
    }
    
    /**
     * includes the specified jsp page
     */
    protected void include(String pageName, HttpServletRequest req, HttpServletResponse res) 
        throws ServletException, IOException {
            
        getServletContext().getRequestDispatcher(pageName).include(req, res);
          
    }

    /**
     * Parses the key-value pairs specified in the parameter string.
     *
     * @param parameters	parameter string to be parsed.
     */
     
    protected Hashtable parseParameters(String parameters){

    	/**
         * Note: This method does not perform any validation. 
         */
                                
        Hashtable hash = new Hashtable();
        
        try{
       
	        // Example: "a=1&b=2" gives {a=1, b=2}. A null string throws, and the catch below
	        // returns an empty table.
	        StringTokenizer keyValuePairs = new StringTokenizer(parameters, "&");               
	        StringTokenizer pair = null;
	        
	        while(keyValuePairs.hasMoreTokens()){
	            
	            // Later duplicate keys overwrite earlier ones.
	            pair = new StringTokenizer(keyValuePairs.nextToken(), "=");
	            
	            while(pair.hasMoreTokens()){
	                try{
	                    // A pair without "=" has no second token and is skipped. "a=1=b=2" stores
	                    // both a=1 and b=2.
	                    hash.put(pair.nextToken(), pair.nextToken());
	                }catch(NoSuchElementException ex){
	                    continue;
	                }
	                
	            }//end of inner while loop
	        }//end of outer while loop                                    
            
        }catch(Exception e){
            
        }//end of try-catch
        
      
      return hash;
      
    }

}
