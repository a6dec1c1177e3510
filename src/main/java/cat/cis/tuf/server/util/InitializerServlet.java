/*
 * Starts and stops the framework from the servlet container. init fills the default Registry with
 * service objects in a fixed order, passes the ServletConfig to that registry's initialize, and
 * then logs the version and a success event. destroy tears the same Registry down and logs that
 * shutdown finished. Two protected factory methods supply the server-utility and outbound SSL
 * implementations, so a subclass can change them without rewriting buildRegistry. The order of the
 * addService calls matters where the comments name a dependency, such as LDAP before EMS and the
 * verifiers after the batch scheduler.
 */
package cat.cis.tuf.server.util;

import cat.cis.tuf.common.connector.ldap.LDAPConnectorService;
import cat.cis.tuf.common.crypto.CryptoService;
import cat.cis.tuf.common.directory.DirectoryWebServicesMappingService;
import cat.cis.tuf.common.email.EMailService;
import cat.cis.tuf.common.excel.ExcelService;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.LoggingService;
import cat.cis.tuf.common.logging.SuccessEvent;
import cat.cis.tuf.common.outboundssl.SunOutboundSSLService;
import cat.cis.tuf.common.pdf.PDFService;
import cat.cis.tuf.common.pool.config.PoolingConfigurationService;
import cat.cis.tuf.common.registry.Registry;
import cat.cis.tuf.common.registry.Service;
import cat.cis.tuf.common.scheduler.BatchSchedulerService;
import cat.cis.tuf.common.security.cws.CWSCookieUtilsService;
import cat.cis.tuf.common.util.CommonUtilService;
import cat.cis.tuf.common.util.TUFUtils;
import cat.cis.tuf.server.calendar.CalendarService;
import cat.cis.tuf.server.directory.GroupModificationListenerService;
import cat.cis.tuf.server.ems.EMSService;
import cat.cis.tuf.server.errorhandler.ErrorHandlerService;
import cat.cis.tuf.server.filter.FilterService;
import cat.cis.tuf.server.logging.ThreadLocalRequestIdService;
import cat.cis.tuf.server.peoplefinder.PeopleFinderService;
import cat.cis.tuf.server.pool.ServerPoolingService;
import cat.cis.tuf.server.resultpager.ResultPagerService;
import cat.cis.tuf.server.scheduler.ServerPersistentTaskProvider;
import cat.cis.tuf.server.security.SecurityWrapperService;
import cat.cis.tuf.server.tools.marktime.MarkTimeService;
import cat.cis.tuf.server.tools.webtest.WebTestService;
import cat.cis.tuf.server.transaction.TransactionService;
import cat.cis.tuf.server.uow.UnitOfWorkService;
import cat.cis.tuf.server.upload.UploadService;
import cat.cis.tuf.server.verifier.VerifierService;
import cat.cis.tuf.webservices.security.token.WebServiceAuthCookieUtilsService;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class InitializerServlet extends HttpServlet {
    
    /**
     * Works on the same default Registry that init built. The event object is created and then
     * dropped, so any logging it does happens in its constructor.
     */
    public void destroy() {
        
        Registry.getDefault().destroy();
        
        new InformationalEvent("tuf", 0, "InitializerServlet", "init", "TUF shutdown completed.");
    }
    
    /**
     * @see javax.servlet.Servlet#init(ServletConfig)
     */
    public void init(ServletConfig sc) throws ServletException {

        // super.init must run first so that getServletConfig and getServletContext on this servlet
        // return sc for the rest of start-up.
        super.init(sc);
                                     
        // Populate the Registry of services available
        buildRegistry();
        
        /*
         * Now that the registry is built,
         * lets initialize it using the passed in servlet config
         */      
        Registry.getDefault().initialize(sc);
        
        // Both events are created and dropped for their constructor side effects. They come after
        // the registry, including LoggingService, has been initialized.
        new InformationalEvent("tuf", 0, "InitializerServlet", "init", TUFUtils.getInstance().getVersionInfo());
        new SuccessEvent("tuf", 0, "InitializerServlet", "init", "TUF framework app server neutral initialization completed.");
    }
    
    /**
     * Factory hook used by buildRegistry. ServerUtilService's constructor registers the returned
     * object through TUFServerUtil.registerImpl, so overriding this changes what
     * TUFServerUtil.getInstance returns for the whole process.
     */
    protected TUFServerUtil getUtilsImplementation() {
        return new TomcatServerUtil();
    }
    
    /**
     * Factory hook for the outbound SSL service that buildRegistry adds. A subclass can return a
     * different Service here.
     */
    protected Service getOutboundSSLImplementation() {
        return new SunOutboundSSLService();
    }
    
    /**
     * This method only adds services and initializes none of them. One side effect is immediate,
     * though: the ServerUtilService constructor swaps the shared TUFServerUtil as soon as it is
     * created here, before any service is initialized. EnvironmentService is added first, and its
     * initialize casts its argument to ServletConfig.
     */
    protected void buildRegistry() {

        // This is the same registry instance that init initializes and destroy tears down.
        Registry reg = Registry.getDefault();
        
        // Global Configuration
        reg.addService(new EnvironmentService());

        // Common Utilities
        // Common Utilities relevant in the context of server tier but not tier specific
        reg.addService(
            new CommonUtilService(
                new ServerTempDirRootPolicy(),
                new ServerApplicationNamePolicy()
            )
        );
        // Common Utilities relevant to tier specific configuration
        reg.addService(
            new ServerUtilService(
                getUtilsImplementation()
            )
        );
        
        // Configure Logging
        reg.addService(new LoggingService());
        // Configure Filtering
        reg.addService(new FilterService());
        // Configure Request Tracking
        reg.addService(new ThreadLocalRequestIdService());
        // Bootstrap Encryption System
        reg.addService(new CryptoService());
        
        // A registry and SSL Implementation that uses the AppServer JSSE 
        reg.addService(getOutboundSSLImplementation());
        
        // Pooling configuration is added before the server pooling service, and both come before
        // the batch scheduler. The comment below places database-related dependencies at that
        // point.
        reg.addService(new PoolingConfigurationService());
        reg.addService(new ServerPoolingService());
        //BatchSchedulerService and database related service dependencies go here
        reg.addService(new BatchSchedulerService(new ServerPersistentTaskProvider()));
        
		reg.addService(new DirectoryWebServicesMappingService());
		        
        // Various CWS Infrastructure related services
        reg.addService(new CWSCookieUtilsService());
        reg.addService(new WebServiceAuthCookieUtilsService());
        reg.addService(new MarkTimeService());
        reg.addService(new SecurityWrapperService());
        reg.addService(new WebTestService());
        // None of the services from here down to ExcelService has an ordering note. They follow
        // the logging, crypto, SSL and pooling services added above.
        reg.addService(new EMailService());        
        reg.addService(new CalendarService());
        reg.addService(new ErrorHandlerService());
        reg.addService(new PDFService());
        reg.addService(new PeopleFinderService());
        reg.addService(new ResultPagerService());
        reg.addService(new UnitOfWorkService());
        reg.addService(new UploadService());
        reg.addService(new ExcelService());

        // LDAPConnection before EMS
        reg.addService(new LDAPConnectorService());
        reg.addService(new EMSService());
        reg.addService(new TransactionService());
 
        // Verifiers after Batch Scheduler
        reg.addService(new VerifierService());
		// This is the last registration. Unlike the LDAP/EMS pair and the verifiers, it carries no
		// stated ordering requirement.
		reg.addService(new GroupModificationListenerService());
    }
}
