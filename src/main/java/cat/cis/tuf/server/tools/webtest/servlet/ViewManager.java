/*
 * Maps each component class to a set of named view URIs and builds the servlet URL for showing a
 * component in a given view. One shared instance builds, on first lookup, a list of
 * ViewConfiguration entries, one per component class, each pairing view names such as
 * "browserView" or "readOnlyView" with a servlet query string that names a component cache and
 * often a JSP under the product root. getURI picks the first configuration whose isHandler accepts
 * the component, or a fallback whose views all point at NoViewAvailable.jsp, and then appends
 * "&key=" and the component key.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class keeps track of the Names assigned to the views (JSP) for each class
 **/
public class ViewManager{  

  /**
   * Stays null until getViewConfigs first runs, then holds the configurations in the order they
   * were added, which is also the order they are matched in.
   */
  private Vector viewConfigs;  

  /**
   * The one instance handed out by getInstance, created on its first call.
   */
  private static ViewManager instance;

  /**
   * This method returns the ViewConfiguration that handles this component.
   * Falls back to the null configuration when no configuration handles it.
   */
  private ViewConfiguration getConfiguration(AbstractComponent component){
   
    // The scan follows insertion order, so the first configuration whose isHandler accepts the
    // component wins, and any later configuration that would also accept it is never reached.
    Enumeration e = getViewConfigs().elements();
    ViewConfiguration config = null;
    while (e.hasMoreElements()){
      config = (ViewConfiguration)e.nextElement();
      if (config.isHandler(component)){
        return(config);
      }
    }

    // A new fallback configuration is built on each unmatched lookup rather than kept in
    // viewConfigs.
    return(getNullConfiguration());

    }//getConfiguration
  
  
  /**
   * The method is synchronized on the class, so two threads cannot both see a null instance and
   * each create one.
   */
  public  static synchronized ViewManager getInstance(){
    if (instance == null){
      Object lock = new Object();
      synchronized(lock) {
        instance = new ViewManager();
      }
    }
    return(instance);

  }//getInstance

  

  private ViewConfiguration getNullConfiguration(){
    // The product root is read on each call, so the fallback JSP path follows the current property
    // value.
    String webTestRoot = WebTestProperties.getInstance().getProductRoot();
    
    ViewConfiguration config = new ViewConfiguration(
      "cat.cis.tuf.server.tools.webtest.model.NullComponent");

    // For example, with a product root of "/webtest" this gives
    // "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestServlet?componentCache=testCache&jspName=/webtest/jsp/NoViewAvailable.jsp".
    String uri = 
      "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestServlet?componentCache=" + getTestCacheName()
          + "&jspName=" + webTestRoot + "/jsp/NoViewAvailable.jsp";
    // The same URI is registered under four view names, so each of these names resolves for an
    // unmatched component. "resultsBrowserView" is not among them.
    config.addView("browserView", uri);

    uri = 
      "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestServlet?componentCache=" + getTestCacheName()
          + "&jspName=" + webTestRoot + "/jsp/NoViewAvailable.jsp";
    config.addView("readOnlyView", uri);

    uri = 
      "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestServlet?componentCache=" + getTestCacheName()
          + "&jspName=" + webTestRoot + "/jsp/NoViewAvailable.jsp";
    config.addView("readOnlyResultsView", uri);

    uri = 
      "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestServlet?componentCache=" + getTestCacheName()
          + "&jspName=" + webTestRoot + "/jsp/NoViewAvailable.jsp";
    config.addView("newComponentView", uri);

    return(config);

    }//getNullConfiguration


/**
 * These names are the componentCache values placed in every view URI. WebTestServlet also uses the
 * first as its session attribute name, so an override changes both.
 */
protected  String getTestCacheName(){ return "testCache"; }
protected  String getTestResultCacheName(){ return "testResultCache"; }

  public String getURI(String viewName,AbstractComponent component){
     // Uses the component's own key as the value of the key parameter.
     return getURI(viewName,component,component.getKey());
    }//getURI
  

  /**
   * Every configured URI already contains a "?" query, so "&key=" extends it. For example, key "3"
   * with the TestSuite readOnlyView gives
   * ".../TestSuiteServlet?editLabel=[Edit]&componentCache=testCache&key=3".
   */
  public String  getURI(String viewName,AbstractComponent component,String componentKey){
    StringBuffer sb = new StringBuffer();
    sb.append(getView(viewName,component))
    .append("&key=").append(componentKey);
    return sb.toString();
      
    }//getURI


/**
 * Resolution takes two steps: first the configuration is chosen for the component's class, then
 * the view is looked up by name within that configuration.
 */
private String getView(String viewName,AbstractComponent component){
    return(this.getConfiguration(component).getView(viewName));

  }//getView

/**
 * Synchronization keeps concurrent first lookups from each building a list. After the first call
 * the same list is returned, so product-root changes made later do not reach these URIs.
 */
private synchronized java.util.Vector getViewConfigs(){
  if (viewConfigs == null){
  String uri = null;
  ViewConfiguration config = null;
  viewConfigs = new Vector();

  String webTestRoot = WebTestProperties.getInstance().getProductRoot();
  
  //WebTestRoot
  config = new ViewConfiguration(
    "cat.cis.tuf.server.tools.webtest.model.WebTestRoot");
  // For the root, browserView lists the test suites and readOnlyView shows the help frame. Both
  // are rendered through TestServlet from the test cache.
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestServlet?componentCache=" + this.getTestCacheName()
      + "&jspName=" + webTestRoot + "/jsp/TestSuites.jsp";
  config.addView("browserView", uri);
  
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestServlet?componentCache=" + this.getTestCacheName()
      + "&jspName=" + webTestRoot + "/jsp/HelpAboutFrame.jsp";
  config.addView("readOnlyView", uri);
  viewConfigs.addElement(config);

  //TestSuite
  config = new ViewConfiguration(
    "cat.cis.tuf.server.tools.webtest.model.TestSuite");
   uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestServlet?componentCache=" + this.getTestCacheName()
       + "&jspName=" + webTestRoot + "/jsp/TestGroups.jsp";
  config.addView("browserView", uri);

  // The read-only view goes to a dedicated servlet with the label "[Edit]", and new components go
  // to a separate edit servlet.
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestSuiteServlet?editLabel=[Edit]&componentCache=" + this.getTestCacheName();
  config.addView("readOnlyView", uri);
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestSuiteEditServlet?componentCache=" + this.getTestCacheName();
  config.addView("newComponentView", uri);
  viewConfigs.addElement(config);

  //TestGroup
  config = new ViewConfiguration(
    "cat.cis.tuf.server.tools.webtest.model.TestGroup");
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestServlet?componentCache=" + this.getTestCacheName()
      + "&jspName=" + webTestRoot + "/jsp/TestGroups.jsp";
  config.addView("browserView", uri);
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestGroupServlet?editLabel=[Edit]&componentCache=" + this.getTestCacheName();
  config.addView("readOnlyView", uri);
  // The results variant reads from the result cache and passes an empty editLabel, while
  // readOnlyView above passes "[Edit]" and reads from the test cache.
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestGroupServlet?editLabel=&componentCache=" + this.getTestResultCacheName();
  config.addView("readOnlyResultsView", uri);
   uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestGroupEditServlet?componentCache=" + this.getTestCacheName();
  config.addView("newComponentView", uri);

  viewConfigs.addElement(config);

   //HttpURLTest
  config = new ViewConfiguration(
    "cat.cis.tuf.server.tools.webtest.model.HttpURLTest");
  // HttpURLTest registers no browserView, only the read-only, results and new-component views.
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.URLTestServlet?editLabel=[Edit]&componentCache=" + this.getTestCacheName();
  config.addView("readOnlyView", uri);
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.URLTestServlet?editLabel=&componentCache=" + this.getTestResultCacheName();
  config.addView("readOnlyResultsView", uri);
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.URLTestEditServlet?componentCache=" + this.getTestCacheName();
  config.addView("newComponentView", uri);

  viewConfigs.addElement(config);

  //TestResult
  config = new ViewConfiguration(
    "cat.cis.tuf.server.tools.webtest.execution.TestResult");
  // Result components define only resultsBrowserView, and their data is read from the result cache
  // rather than the test cache.
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestServlet?componentCache=" + this.getTestResultCacheName()
      + "&jspName=" + webTestRoot + "/jsp/ResultDataBrowser.jsp";
  config.addView("resultsBrowserView", uri);

  viewConfigs.addElement(config);
  //TestResultGroup
  config = new ViewConfiguration(
    "cat.cis.tuf.server.tools.webtest.execution.TestResultGroup");
  uri = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.TestServlet?componentCache=" + this.getTestResultCacheName()
      + "&jspName=" + webTestRoot + "/jsp/TestResultsBrowser.jsp";
  config.addView("resultsBrowserView", uri);

  viewConfigs.addElement(config);

}
  return(viewConfigs);
}//getViewConfigs

}//ViewManager
