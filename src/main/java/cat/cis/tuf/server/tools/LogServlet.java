package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.EventDispatcher;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.LoggingException;
import cat.cis.tuf.common.logging.Severity;
import cat.cis.tuf.common.logging.SeverityMask;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.server.tools.logging.EventInfo;
import cat.cis.tuf.server.tools.logging.LogInfo;
import cat.cis.tuf.server.tools.logging.LoggerServiceProvider;
import cat.cis.tuf.server.tools.logging.LoggerServiceProviderFactory;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Controls usage of the event logging facility. Main dispatch tool body - will show application or file information.
 */
public class LogServlet extends TUFJspServlet {

    /**
     * Log handler class for writing to files.
     */
    private static final String FILE_LOG_HANDLER = "cat.cis.tuf.server.logging.FileLogHandler";

    /**
     * appId takes precedence over file. With neither present, the selection page lists all logger
     * configurations.
     */
    private void dispatch(Hashtable ht, HttpServletRequest req, HttpServletResponse res) throws ServletException,
        IOException, LoggingException, Exception {

        if (ht.get("appId") != null) {

            /*
             *  Restrict app log view to a specific app only.
             */
            dispatchAppId(ht, req, res);
        } else if (ht.get("file") != null) {
            dispatchFile(ht, res);
        } else {
            req.setAttribute("loggers", EventDispatcher.getCurrent().getConfigurations());
            forward("/tuf/tools/logging/select.jsp", req, res);
        }
    }

    private void dispatchAppId(Hashtable ht, HttpServletRequest req, HttpServletResponse res) throws ServletException,
        IOException, LoggingException {

        String app = (String) ht.get("appId");
        String requestId = (String) ht.get("requestId");
        int dayOffset;
        try {
            // A missing or non-numeric dayOffset falls back to 0.
            dayOffset = Integer.parseInt((String) ht.get("dayOffset"));
        } catch (Exception e) {
            dayOffset = 0;
        }

        if (app != null) {

            /*
             * Initialize session level view severity mask.
             */
            HttpSession session = req.getSession(true);
            // Must run before getAppLogInfo, which receives the session view mask this call may
            // seed.
            initializeSession(session, app);
            LogInfo info = getProvider().getAppLogInfo(app, getViewMask(session), requestId, dayOffset);
            if (info != null) {
                setAttributes(req, info);
                forward(getJSPName(ht), req, res);
            } else {
                // Nothing is forwarded in this branch, so the response stays empty and only a
                // warning is logged.
                new WarningEvent("tuf", 0, "LogServlet", "dispatchAppId",
                    "No configuration found for " + app);
            }
        } else {
            new WarningEvent("tuf", 0, "LogServlet", "dispatchAppId", "No app selected.");
        }
    }

    /**
     * On the first visit, seeds the session view mask from the application's log mask. An existing
     * mask is kept. An application without a log mask raises LoggingException.
     */
    private void initializeSession(HttpSession session, String appId) throws LoggingException {

        SeverityMask mask = getViewMask(session);
        if (mask == null) {
            mask = getProvider().getLogMask(appId);
            if (mask == null) {
                throw new LoggingException("No log mask found for: " + appId);
            } else {
                setViewMask(session, getProvider().getLogMask(appId));
            }
        }
    }

    /**
     * Set HttpRequest attribute values.
     */
    private void setAttributes(HttpServletRequest req, LogInfo info) {

        req.setAttribute("logInfo", info);

        // Set up session attribute objects for sticky behavior of the page
        HttpSession session = req.getSession(true);

        // Set the severity mask to be used for this request (mask will be
        // retained for user session).

        SeverityMask mask = getViewMask(session);
        if (mask == null) {
            // Set the severity mask to the user default
            setViewMask(session, info.getLogMask());

        }
    }

    /**
     * Get the view mask associated with the current user's session.
     */
    private SeverityMask getViewMask(HttpSession session) {

        // The session key "view" is shared with setViewMask(HttpServletRequest), which writes it
        // directly.
        return (SeverityMask) session.getAttribute("view");
    }

    /**
     * Set the view mask associated with the current user's session.
     */
    private void setViewMask(HttpSession session, SeverityMask mask) {

        session.setAttribute("view", mask);
    }

    private void dispatchFile(Hashtable ht, HttpServletResponse res) throws ServletException, IOException, Exception {

        // The parameter is URL-decoded before the permission check, so the check sees the real
        // name.
        String file = TUFServerUtil.getInstance().decodeURL((String) ht.get("file"));
        boolean fileView = checkFileViewingPermissions(file);

        if (!fileView) {
            // The refusal is thrown to doGet, which reports it through handleException.
            throw new Exception("\nFile: " + file + " Cannot be displayed.");
        } else {

            String[] events;
            LoggerServiceProvider provider = getProvider();
            EventInfo eventInfo = provider.getFileLogInfo(file);
            ServletOutputStream os = res.getOutputStream();

            BufferedReader br = null;
            try {
                res.setContentType("text/plain");

                os.println(eventInfo.getLogConfigDescription());
                os.println("");

                events = eventInfo.getEvents();

                for (int i = 0; i < events.length; i++) {

                    // Events are written as ISO-8859-1 bytes. Characters outside that charset come
                    // out replaced.
                    os.write(events[i].getBytes("8859_1"));
                    os.println();
                }

            } catch (Exception e) {
                new FatalEvent("tuf", 0, "LogServlet", "dispatchFile",
                        "An unexpected exception has occured sending a " + file + " to the browser.", e);

                // Once output has started, errors are appended to the same plain-text body as a
                // stack trace instead of a separate error page.
                e.printStackTrace(new PrintWriter(os, true));
            } finally {
                if (os != null) {
                    os.flush();
                    os.close();
                }
            }
        }
    }

    /**
     * Displays the logging tool page selected by the query parameters.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        try {

            dispatch(parseParameters(req.getQueryString()), req, res);

        } catch (Exception e) {
            FatalEvent ev =
                new FatalEvent("tuf", 0, "LogServlet", "doGet", "An unhandled exception has occurred."
                    + "  Exception = " + e);
            handleException(req, res, ev);
        }

    }

    /**
     * Updates the view and log masks from the posted form, then continues as for GET.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        // The masks are updated before doGet so that the page it renders already reflects the
        // posted settings. Throwable is caught so that any failure is reported through
        // handleException.
        try {

            // Set the view filter mask
            setViewMask(req);
            // Set the log severity mask (persistent for for application)
            setLogMask(req);

            // Continue with doGet logic...
            doGet(req, res);

        } catch (Throwable t) {

            FatalEvent ev =
                new FatalEvent("tuf", 0, "LogServlet", "doPost", "An unhandled exception has occurred."
                    + "  Exception = " + t, t);

            handleException(req, res, ev);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * cat.cis.tuf.server.util.TUFJspServlet#getDefaultJspName()
     */
    protected String getDefaultJspName() {

        return "/tuf/tools/logging/logger.jsp";
    }

    /*
     * (non-Javadoc)
     * @see
     * cat.cis.tuf.server.util.TUFJspServlet#getJSPName(java.util.Hashtable)
     */
    protected String getJSPName(Hashtable ht) {

        // A requestId parameter switches to the single-request view.
        return (ht.get("requestId") == null) ? super.getJSPName(ht) : "/tuf/tools/logging/request.jsp";
    }

    /*
    * Sets the persistent log mask of the application from the request parameters.
    */
    private void setLogMask(HttpServletRequest req) {

        String app;
        String value;
        String nameValue;
        Enumeration e;
        Severity severity;
        EventDispatcher dispatcher;

        // Extract the application Id from the http request
        Hashtable ht = parseParameters(req.getQueryString());
        // appId comes from the query string, not the form body, so the form must post to a URL
        // that carries appId.
        app = (String) ht.get("appId");

        // Retrieves the logging config object directly from the dispatcher
        // for the provided application id.
        dispatcher = EventDispatcher.getCurrent();
        dispatcher.getConfiguration(app);

        e = Severity.elements();
        severity = null;
        value = null;
        SeverityMask mask = new SeverityMask();
        while (e.hasMoreElements()) {
            severity = (Severity) e.nextElement();

            // Fields are named "LOG.<severity>" and match "on" case-insensitively. Unchecked boxes
            // are not posted, so the new mask clears every severity that is absent.
            nameValue = "LOG." + severity.toString();
            value = req.getParameter(nameValue);
            if ((value != null) && (value.toUpperCase().equals("ON"))) {
                mask.add(severity);
            }
        }

        // Sets the log mask directly in the data store
        getProvider().setLogFileMask(app, mask);

    }

    private LoggerServiceProvider getProvider() {

        return LoggerServiceProviderFactory.getCurrent().getProvider();
    }

    /*
    * This method will check the request to find out if an event requires to be viewed
    */
    private void setViewMask(HttpServletRequest req) {

        String value = null;
        String nameValue;

        SeverityMask mask = new SeverityMask();
        Severity severity = null;

        Enumeration e = Severity.elements();
        while (e.hasMoreElements()) {
            severity = (Severity) e.nextElement();
            // Same scheme as the log mask, with fields named "VIEW.<severity>".
            nameValue = "VIEW." + severity.toString();
            value = req.getParameter(nameValue);
            if ((value != null) && (value.toUpperCase().equals("ON"))) {
                mask.add(severity);
            }
        }

        // Replaces the session mask unconditionally. A form with nothing checked leaves an empty
        // view mask.
        HttpSession session = req.getSession(true);
        // remove old view filter value & replace it with new one
        session.setAttribute("view", mask);
    }

    /**
     * Determines if a file can be viewed: only *.log, *stdout.txt or *stderr.txt files whose path contains the
     * application server name.
     */
    private boolean checkFileViewingPermissions(String file) {

        boolean fileviewable = false;
        String appServerName = TUFServerUtil.getInstance().getAppServerName();

        String path;
        try {
            // Canonical form resolves ".." and links, so the checks below judge where the name
            // really points. If resolution fails, the file is refused.
            path = new File(file).getCanonicalPath();
        } catch (IOException e) {
            return false;
        }

        // The server name may appear anywhere in the path, such as in a directory name. The suffix
        // must be ".log", "stdout.txt" or "stderr.txt".
        if (((path.indexOf(appServerName) != -1) && ((path.endsWith(".log") || (path.endsWith("stdout.txt")
            || (path.endsWith("stderr.txt"))))))) {
            fileviewable = true;
        }

        return fileviewable;
    }
}
