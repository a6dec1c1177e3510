/*
 * Abstract per-server utility held as a single process-wide instance. A static field starts as a
 * TomcatServerUtil, registerImpl replaces it, and getInstance returns whichever was registered
 * last. Subclasses must supply URL decoding, the directory and document roots, and initialization.
 * The remaining methods are defaults: they return empty strings or "localhost", pass environment
 * and property lookups to TUFUtils, or write error output. ServerUtilService sets the servlet spec
 * version fields through the protected setters before calling initialize.
 */
package cat.cis.tuf.server.util;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.common.util.TUFUtils;
import cat.cis.tuf.server.errorhandler.ErrorReportNLSProvider;
import cat.cis.tuf.server.errorhandler.LogEventExceptionAdaptor;
import cat.cis.tuf.server.errorhandler.ServletErrorDecorator;
import cat.cis.tuf.server.errorhandler.defaultimpl.DefaultErrorReportNLSProvider;
import cat.cis.tuf.server.errorhandler.defaultimpl.DefaultServletErrorDecorator;

import java.io.IOException;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class TUFServerUtil {
    
    public static final int HTTP_OK = 200;
    public static final int HTTP_SERVER_FAILED = 500;
    
    // Overrideable default implmentation
    private static TUFServerUtil Instance = new TomcatServerUtil();
    
    /**
     * Both stay 0 until ServerUtilService.initialize copies in the container's values. They live
     * on the instance, so an implementation registered afterwards starts again at 0.
     */
    private int servletSpecMinorVersion = 0;
    private int servletSpecMajorVersion = 0;
    
    protected TUFServerUtil() { }
    
    /**
     * Replaces the shared instance outright; nothing carries over from the previous one, including
     * spec versions already set on it.
     */
    public synchronized static void registerImpl(TUFServerUtil impl) {
    
        Instance = impl;
    }
    
    /**
     * The Singleton retriever
     */
    public static TUFServerUtil getInstance() {

        return Instance;
    }

    public abstract String decodeURL(String url);
    
    public abstract String getDirectoryRoot();
    
    public abstract String getDocumentRoot();
    
    public abstract void initialize(ServletConfig sc) throws ServletException;

    /**
     * Default provider; StandaloneAppUtil overrides this method to throw instead.
     */
    public ErrorReportNLSProvider getErrorReportNLSProvider() {
    
        return DefaultErrorReportNLSProvider.getInstance();
    }
     
    public String getHostName() {

        return "localhost";
    }

    /**
     * Overridable hook. The default returns the request's own query string, which the servlet API
     * gives as null when there is none.
     */
    public String getHttpServletRequestQueryString(HttpServletRequest req) {

        return req.getQueryString();
    }

    public Properties getProperties(String name) throws MissingResourceException {

        return TUFUtils.getInstance().getProperties(name);
    }
    public String getEnvProperty(String name, String defValue) {

        return TUFUtils.getInstance().getEnvProperty(name, defValue);
    }
    /**
     * The default is the root context "". TomcatServerUtil and StandaloneAppUtil override this,
     * and ServerTempDirRootPolicy and ServerApplicationNamePolicy read it.
     */
    public String getRootURI() {
    
        return "";
    }

    public ServletErrorDecorator getServletErrorDecorator(ServletException se) {

        return new DefaultServletErrorDecorator(se);
    }
    
    /**
     * Returns the name of the web application; by default the app server name.
     */
    public String getWebAppName() {
   
        // TomcatServerUtil overrides this method to return the host name instead.
        return getAppServerName();
    }

    /**
     * Used by getWebAppName()
     */
    public String getAppServerName() {
        
        // Empty by default, so the default getWebAppName is also empty and ServerTempDirRootPolicy
        // appends nothing for the server name.
        return "";
    }

    public String getAppName() {
        
        return "";
    }

    public String getVirtualHostName() {
        
        return "";
    }

    /**
     * Catch-all for most abrupt exceptions.
     */
    public void handleException(HttpServletResponse res, Event ev, int code) throws IOException {

        // Status and content type are set before getWriter is called, which the servlet API needs
        // for them to apply. The event's raw message is written unescaped as plain text.
        res.setStatus(code);
        res.setContentType("text/plain");
        res.getWriter().print(ev.getRawMessage());
    }

    /**
     * Catch-all for most abrupt exceptions.
     */
    public void handleException(ServletContext sc,
                                HttpServletRequest req,
                                HttpServletResponse res,
                                Event ev) throws ServletException, IOException {

        // The event is wrapped and stored under the ErrorReport request attribute before the
        // include, which is how the ErrorReporter servlet can see it.
        LogEventExceptionAdaptor wrapper = new LogEventExceptionAdaptor(ev);
        req.setAttribute("ErrorReport", wrapper);
        // Writes the error page of the servlet named "ErrorReporter" into the current response
        // through an include, not a forward, with the report in the "ErrorReport" request attribute.
        sc.getNamedDispatcher("ErrorReporter").include(req, res);
    }
    
    /**
     * All four environment checks delegate to TUFUtils, so a subclass can override each one
     * separately.
     */
    public boolean isDevelopment() {

        return TUFUtils.getInstance().isDevelopment();
    }
    
    public boolean isProduction() {

        return TUFUtils.getInstance().isProduction();
    }
    
    public boolean isQA() {
   
        return TUFUtils.getInstance().isQA();
    }
    
    public boolean isTest() {
   
        return TUFUtils.getInstance().isTest();
    }

	/**
	 * Builds a new Vector on each call, so callers may change it without affecting anyone else.
	 * Each entry takes a path and a display name.
	 */
	public Vector getContainerSpecificTools() {
    	Vector v=new Vector();
    	v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.SnoopServlet", "Snoop Servlet"));
    	v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.ClassLoadingServlet", "Class Loader Test"));
    	v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.ResourceBundleLoadingServlet", "Resource Bundle Test"));
    	v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.CachedPropertiesResetServlet", "Reset a Cached Property File"));
    	v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.JSPBatchCompileServlet", "JSP Batch Compiler"));
    	v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.LogServlet", "System and Application Log Files"));
    	v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.PoolManagerServlet", "Pool Monitor"));
        v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.BatchSchedulerServlet", "Batch Scheduler Monitor"));
    	v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.JVMStats", "JVM Memory and Thread Info"));
        v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.SecurityTestServlet", "Test Security Wrapper"));
        v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.webtest.servlet.WebTestServlet", "WebTest"));
        v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.JDBCVerifyServlet", "JDBC Verify Servlet"));
        //Peek at the loaded raw properties
        v.addElement(new Tool("/tuf/tools/config/config_dumper.jsp", "TUF Config Dumper"));
        v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.TransactionMonitorServlet", "Transaction Monitor"));
        v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.heartbeat.HeartbeatMonitorServlet", "Heartbeat Monitor"));
	
        return v;
    }

	public Vector getMiscellaneousTools() {
    
        Vector v = new Vector();
    	
        v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.PersistenceBuilderServlet", "Persistence Builder"));
    	v.addElement(new Tool("/servlet/cat.cis.tuf.server.tools.PasswordEncryptionServlet", "Encrypt password for pool"));
    	
    	return v;
	}

    /**
     * Returns 0 until set. For example, after ServerUtilService runs in a Servlet 3.0 container
     * this returns 3.
     */
    public int getServletSpecMajorVersion() {
        
        return servletSpecMajorVersion;
    }
    
    public int getServletSpecMinorVersion() {

        return servletSpecMinorVersion;
    }

    protected void setServletSpecMajorVersion(int servletSpecMajorVersion) {
        
        this.servletSpecMajorVersion = servletSpecMajorVersion;
    }
    
    protected void setServletSpecMinorVersion(int servletSpecMinorVersion) {

        this.servletSpecMinorVersion = servletSpecMinorVersion;
    }

    /**
  	 * On 390, the java char
  	 * encoding is converted to IBMCp1047 but stdout is not.
  	 * Apply an or like this:
  	 *   PrintWriter pw = new PrintWriter(
  	 *       TUFServerUtil.getInstance().getStdOutFileEncoding(),
  	 *       new BufferedWriter(new FileOutputStream(TimeKeeper.getInstance().getStdOutFileName())));
     */
    public String getStdOutFileEncoding() { 

        // The default is the JVM's file.encoding property; OS390WebSphereTUFServerUtil returns a
        // fixed code page instead.
        return System.getProperty("file.encoding");
	}    
}
