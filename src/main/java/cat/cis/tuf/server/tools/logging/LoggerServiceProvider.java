package cat.cis.tuf.server.tools.logging;

import COM.objectspace.jgl.adapters.VectorArray;
import COM.objectspace.jgl.algorithms.Sorting;
import COM.objectspace.jgl.predicates.LessString;

import cat.cis.tuf.common.logging.EventDispatcher;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.LoggerConfiguration;
import cat.cis.tuf.common.logging.Readable;
import cat.cis.tuf.common.logging.Severity;
import cat.cis.tuf.common.logging.SeverityMask;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is a service class that returns information to be used used by logging tool.
 */
public class LoggerServiceProvider {
    /**
     * The handler class name is used both to add and remove file handlers and as a substring
     * searched for in a handler vector's text.
     */
    private static final String FILE_LOG_HANDLER =
            "cat.cis.tuf.server.logging.FileLogHandler";
    /**
     * The property key for the configuration's description.
     */
    private static final String CONFIG_DESC = "description";


    /**
     * The constructor.
     */
    public LoggerServiceProvider () {
        super();
    }

    /**
     * This method returns an object providing information related to the application's log properties.
     * @param appId The application id of the targeted application for the logging tool.
     * @param viewMask The view mask of the targeted application for the logging tool.
     * @param requestId A properly formatted request Id used for event filtering.
     * @param dayOffset The days offset in which to get the decorated log event.
     * @return The object that provides the appropriate information.
     */
    public LogInfo getAppLogInfo (
            final String appId,
            final SeverityMask viewMask,
            final String requestId,
            final int dayOffset) {

        // This object is discarded when the application has no logging configuration.
        final LogInfo info = new LogInfo();

        final LoggerConfiguration config = getLoggerConfiguration(appId);
        if (config == null) {
            // An unknown application id yields null rather than an empty LogInfo.
            return null;
        }

        info.setAppId(appId);

        // Add the application's log configuration description to the log info object.
        info.setLogConfigDescription(config.getProperty(CONFIG_DESC));

        // Add the application's log mask to the log info object.
        info.setLogMask(getLogMask(config));

        // Add the application's events to the log info object.
        info.setEvents(getEvents(appId, viewMask, requestId, dayOffset));

        // getEvents looks the configuration up again, so it relies on the configuration still
        // existing.
        return info;
    }

    /**
     * This method returns an object providing information related to a string based file's properties.
     * @param file The name of the file, already URL-decoded, from which the object should be created.
     * @return The object that provides the appropriate information.
     */
    public EventInfo getFileLogInfo (final String file) {

        BufferedReader br = null;
        // Any failure, such as a missing file or an unknown or null encoding, is caught below and
        // the method returns null.
        final String encoding = TUFServerUtil.getInstance().getStdOutFileEncoding();

        try {
            // Open the file using the configured standard output file encoding.
            final InputStream stream = new FileInputStream(new File(file));
            final InputStreamReader fr = new InputStreamReader(stream, encoding);

            br = new BufferedReader(fr);

            final EventInfo eventInfo = new EventInfo();

            // Add the file's name to this event info object.
            eventInfo.setLogConfigDescription(file);

            // The whole file is held in memory, one element per line. An empty file gives a
            // zero-length array, not null.
            String s = br.readLine();

            final ArrayList list = new ArrayList();

            // Read the file line by line.
            while (s != null) {
                list.add(s);

                // Read the next line.
                s = br.readLine();
            }

            String[] events = new String[list.size()];

            // Add the file contents to the event info object.
            for (int i = 0; i < list.size(); i++) {
                events[i] = (String) list.get(i);
            }

            eventInfo.setEvents(events);

            return eventInfo;
        }
        catch (Exception e) {

            // A FatalEvent is created and control falls through to return null; no exception
            // reaches the caller.
            new FatalEvent(
                    "tuf",
                    0,
                    "LogInfoProvider",
                    "getFileLogInfo",
                    "An unexpected exception has occured sending a " + file
                            + " to the browser.",
                    e);
        }
        finally {
            // The reader is closed on both success and failure, and closing it closes the
            // underlying stream. The close runs before the value in the try block is handed back.
            if (br != null) {
                try {
                    br.close();
                }
                catch (final IOException e) {
                    new FatalEvent(
                            "tuf",
                            0,
                            "LogInfoProvider",
                            "getFileLogInfo",
                            "An unexpected exception has closing: " + file,
                            e);
                }
            }
        }

        // Reached only when opening or reading the file failed.
        return null;
    }


    /**
     * This method returns a view mask based on a given log mask.  It will assume that all elements
     * in the log mask should be added to the view mask.
     * @param logMask The log mask that will used to generate the view mask.
     * @return The generated view mask.
     */
    private SeverityMask getViewMask (final SeverityMask logMask) {

        // The result holds the same severities as logMask, added in its enumeration order.
        final SeverityMask viewMask = new SeverityMask();

        // Iterate through all the elements of the log mask.
        for (final Enumeration enumeration = logMask.elements();
                enumeration.hasMoreElements();) {

            // Add the severity to the view mask.
            viewMask.add((Severity) enumeration.nextElement());
        }

        return viewMask;
    }

    /**
     * This method returns the log mask associated to the application's logging properties provided.
     * @param config The logging properties of a target application.
     * @return The log mask for this application.
     */
    private SeverityMask getLogMask (final LoggerConfiguration config) {

        // A severity is included when any of its handlers' text contains FILE_LOG_HANDLER. Because
        // this is a substring match, a class whose name contains it also counts. getLogHandlers
        // must not return null for any severity.
        final SeverityMask logMask = new SeverityMask();

        Severity sev = null;
        Vector v = null;

        // Start at the first severity element.
        for (final Enumeration enumeration = Severity.elements();
                enumeration.hasMoreElements();) {

            sev = (Severity) enumeration.nextElement();

            // Retrieve the set of handlers associated with the current severity.
            v = config.getLogHandlers(sev);

            // Check to see if the file log handler is associated to this severity.
            if (v.toString().indexOf(FILE_LOG_HANDLER) != -1) {

                // Add this severity to the log mask object.
                logMask.add(sev);
            }
        }

        return logMask;
    }

    /**
     * This method takes the given application id and returns its appropriate logging properties.
     * @param appId The application id used to reference the logging properties.
     * @return The application's logging properties.
     */
    private LoggerConfiguration getLoggerConfiguration (final String appId) {
        // Returns null for an unknown application id, and callers check for that before use.
        return EventDispatcher.getCurrent().getConfiguration(appId);
    }

    /**
     * This method takes the given application id and returns its file log mask.
     * @param appId The application id used to reference the logging properties.
     * @return The application's log mask, or null if the application has no logging properties.
     */
    public SeverityMask getLogMask (final String appId) {

        final LoggerConfiguration config = getLoggerConfiguration(appId);

        if (config == null) {
            return null;
        }

        return getLogMask(config);
    }

    /**
     * This is generic method that retrieves the string based events that will be interpreted
     * for display of the requesting tool.
     * @param appId The application id used with the logging properties.
     * @param mask The severity mask object which specifies the selected severity elements.
     * @param requestId A properly formatted request Id used for event filtering.
     * @param dayOffset The days offset in which to get the log event.
     * @return The requested string based events in an array format.
     */
    private String[] getEvents (
            final String appId,
            final SeverityMask mask,
            final String requestId,
            final int dayOffset) {

        // cfg must be non-null here, since it is dereferenced without a check. mask must not be
        // null.
        final Vector v = new Vector();

        Enumeration severities = null;
        Enumeration hdlrs = null;
        Enumeration lines = null;

        Severity severity = null;

        // Retrieve the logging properties for this application.
        final LoggerConfiguration cfg = getLoggerConfiguration(appId);

        // Iterate through the severity elements in the severity mask.
        severities = mask.elements();
        // Events from all severities and handlers are merged and sorted together, so the output is
        // in string order, not grouped by severity. A handler registered under several severities
        // is read once per severity.
        while (severities.hasMoreElements()) {

            severity = (Severity) severities.nextElement();

            // Retrieve the set of handlers associated with the current severity.
            hdlrs = cfg.getLogHandlers(severity).elements();

            // Add the processed events from each handler to the event stream.
            v.addAll(getEventsFromHandlers(requestId, dayOffset, hdlrs, severity));
        }

        // Sort the resultant string based events.
        final String[] events = sortEvents(v);

        // Return the sorted array of events.
        return events;
    }

    /**
     * This method goes through the handlers and retrieves the associated events based on the
     * severity element, the request Id, and the day offset.
     * @param requestId A properly formatted request Id used for event filtering.
     * @param dayOffset The days offset in which to get the log event.
     * @param hdlrs The handlers for which to get the events.
     * @param severity The severity used to display the given handlers logged events.
     * @return The retrieved events.
     */
    private Vector getEventsFromHandlers (
            final String requestId,
            final int dayOffset,
            final Enumeration hdlrs,
            final Severity severity) {

        Object o = null;

        final Vector v = new Vector();
        // Iterate through the handlers and extract the string based events requested.
        while (hdlrs.hasMoreElements()) {

            o = hdlrs.nextElement();
            // Handlers that are not Readable contribute nothing.
            if (o instanceof Readable) {

                final Enumeration lines = ((Readable) o).read(severity, dayOffset)
                        .elements();

                // Process the returned lines based on the filter supplied.
                v.addAll(processLines(requestId, lines));
            }
        }

        return v;
    }

    /**
     * This method takes the vector of events provided and sorts them in an ascending order.
     * @param v The vector that is to be sorted.
     * @return The sorted array of events.
     */
    private String[] sortEvents (final Vector v) {

        final VectorArray va = new VectorArray(v);
        // The order is ascending by string comparison, so lines sort by their leading text.
        Sorting.sort(va, new LessString());

        final String[] events = new String[va.size()];

        // Convert each string based event to an array element.
        for (int i = 0; i < va.size(); i++) {
            events[i] = (String) va.at(i);
        }

        return events;
    }

    /**
     * This method processes an individual line of string based data from a given log handler.
     * @param requestId the request Id used as the filter.  If request Id is null, then no filter
     * should be applied.
     * @param lines The log Handlers's enumeration of lines to process.
     * @return The filtered lines formatted as appropriate.
     */
    private Vector processLines (final String requestId, final Enumeration lines) {

        String s = null;

        final Vector v = new Vector();

        while (lines.hasMoreElements()) {

            // With no filter, each element is kept through toString. With a filter, each element
            // must be a String, or the cast throws.
            if (requestId == null) {
                v.addElement(lines.nextElement().toString());
            }
            else {

                s = (String) lines.nextElement();

                // Check to see if the request Id matches the request Id criteria.
                if (okToWrite(s, requestId)) {
                    v.addElement(s);
                }
            }
        }

        return v;
    }

    /**
     * This method determines whether the third space separated token of the line matches the
     * request Id.  If it does, or the line cannot be parsed, then it is ok to write.
     * @param line the line to process.
     * @param requestId the request Id used as the filter.
     * @return TRUE if the line may be written, FALSE otherwise.
     */
    private boolean okToWrite (final String line, final String requestId) {

        // The request id is compared with the third space-separated token. For example, "a b R1
        // text" passes for "R1" and fails for "r1", since the match is exact and case-sensitive.
        boolean status = true;

        try {

            final StringTokenizer st = new StringTokenizer(line, " ");

            st.nextToken();
            st.nextToken();

            status = st.nextToken().equals(requestId);
        }
        catch (final Exception e) {
            // Lines with fewer than three tokens throw NoSuchElementException and are kept rather
            // than dropped.
            status = true;
        }

        return status;
    }

    /**
     * This method sets the file log handler based on the provided mask.
     * @param appId The application Id for which this mask applies.
     * @param mask The mask used to set the application's log handlers.
     */
    public void setLogFileMask (final String appId, final SeverityMask mask) {

        final LoggerConfiguration cfg = getLoggerConfiguration(appId);

        if (cfg == null) {
            // For an unknown application id, nothing changes.
            return;
        }

        // First remove all the existing file log handlers.
        removeLogFileHandlers(cfg);

        // Get the severity based elements from the mask.
        final Enumeration enumeration = mask.elements();

        Severity severity = null;

        // Iterate through each of the elements in the severity mask.  For each of them, add
        // the file log handler to the log configuration.
        while (enumeration.hasMoreElements()) {

            severity = (Severity) enumeration.nextElement();

            // Add the file log handler to this given severity.
            cfg.addHandlerFor(FILE_LOG_HANDLER, severity);
        }
    }

    /**
     * This method removes the file log Handler from the logging configuration provided.
     * @param cfg The configuration which the file log handlers are to be removed from.
     */
    private void removeLogFileHandlers (final LoggerConfiguration cfg) {

        // Start at the first severity element.
        final Enumeration enumeration = Severity.elements();

        // Every severity is covered, not only those in the new mask.
        Severity severity = null;

        // Iterate through each severity element.
        while (enumeration.hasMoreElements()) {

            severity = (Severity) enumeration.nextElement();

            // Remove the file log handler from this given severity.
            cfg.removeHandlerFor(FILE_LOG_HANDLER, severity);
        }
    }
}
