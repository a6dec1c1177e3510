/*
 * Entry servlet that always shows the root of the test tree. It ignores any requested key, keeps
 * one WebTestRoot per HTTP session under the test cache name, and defaults to WebTestMain.jsp
 * under the product root.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;
import cat.cis.tuf.server.tools.webtest.model.WebTestRoot;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class WebTestServlet extends TestServlet{
 

  /**
   * The key argument is ignored. A session is created if none exists, and any other type stored
   * under the cache name would fail the cast.
   */
  protected  AbstractComponent getComponent(HttpServletRequest req,String key) 
      throws TestException{
       HttpSession session = req.getSession(true);
       String cacheName = ViewManager.getInstance().getTestCacheName();
       WebTestRoot component = (WebTestRoot)session.getAttribute(cacheName);
       if (component == null){
         component = new WebTestRoot();
         // Storing the new root lets later requests in the same session reuse the same tree
         // instead of starting empty.
         session.setAttribute(cacheName,component);
       }

       return(component);

  }

  protected String getComponentKey(HttpServletRequest req){
      return "0"; //ignore the key ALWAYS BRING UP THE ROOT
  }

    protected String getDefaultJspName(){
        return WebTestProperties.getInstance().getProductRoot()+"/jsp/WebTestMain.jsp";
    }
}//WebTestServlet
