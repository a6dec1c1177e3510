/*
 * Appends each event to the application's log file for the current day and parses a day's file
 * back into the events of one severity. Both methods synchronize on the handler, and getFile picks
 * the file from today's date less a number of days.
 */
package cat.cis.tuf.server.logging;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.common.logging.LogHandler;
import cat.cis.tuf.common.logging.Readable;
import cat.cis.tuf.common.logging.Severity;
import cat.cis.tuf.common.util.TUFUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

/**
 * Writes an application's events to a log file a day, &lt;temp dir root&gt;logs/&lt;appId&gt;-&lt;yyyy-MM-dd&gt;.log,
 * and reads them back by severity and day.
 */
public class FileLogHandler implements LogHandler, Readable {

    private String appId = null;

    public void initialize(String appId) {

        this.appId = appId;
    }

    public synchronized void log(Event event) {

        File file = getFile(0);
        // Creates the logs directory on first use; the file is opened in append mode and closed
        // again for every event.
        file.getParentFile().mkdirs();
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file, true));
            out.println(event);
            out.close();
        } catch (IOException e) {
            // A failed write loses the event and is only reported on standard error; the caller
            // sees no exception.
            System.err.println("FileLogHandler cannot write " + file + ": " + e);
        }
    }

    /**
     * An event starts on a line that begins with its date and runs until the next such line; its
     * severity is the line's fourth token.
     */
    public synchronized Vector read(Severity severity, int dayOffset) {

        Vector events = new Vector();
        File file = getFile(dayOffset);
        if (!file.isFile()) {
            return events;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            StringBuffer event = null;
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // A header line: a four-digit year, two-digit month and day, then three more
                // space-separated tokens and a space.
                if (line.matches("\\d{4}-\\d\\d-\\d\\d \\S+ \\S+ \\S+ .*")) {
                    addEvent(events, event);
                    // An event of another severity sets event to null, so its continuation lines
                    // are skipped too.
                    event = line.split(" ")[3].equals(severity.toString()) ? new StringBuffer(line) : null;
                } else if (event != null) {
                    event.append(System.getProperty("line.separator")).append(line);
                }
            }
            // The last event has no following header line to flush it.
            addEvent(events, event);
            in.close();
        } catch (IOException e) {
            System.err.println("FileLogHandler cannot read " + file + ": " + e);
        }
        return events;
    }

    private void addEvent(Vector events, StringBuffer event) {

        if (event != null) {
            events.addElement(event.toString());
        }
    }

    private File getFile(int dayOffset) {

        Calendar day = Calendar.getInstance();
        // An offset of 0 gives today's file, 1 yesterday's.
        day.add(Calendar.DATE, -dayOffset);
        return new File(TUFUtils.getInstance().getTempDirRoot() + "logs",
            appId + "-" + new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + ".log");
    }
}
