package cat.cis.tuf.server.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.common.logging.EventDispatcher;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.logging.LoggerConfiguration;
import cat.cis.tuf.common.logging.Readable;
import cat.cis.tuf.common.logging.Severity;

import java.util.Vector;

import org.junit.Test;

/**
 * The log file an application's events go to, read back by severity and day.
 */
public class FileLogHandlerTest {

    @Test
    public void eventsAreReadBackBySeverityWithTheirStackTraces() {
        String app = "filelogtest" + System.nanoTime();
        LoggerConfiguration config = new LoggerConfiguration(app);
        config.addHandlerFor(FileLogHandler.class.getName(), Severity.FATAL);
        config.addHandlerFor(FileLogHandler.class.getName(), Severity.INFORMATIONAL);
        EventDispatcher.getCurrent().addConfiguration(config);

        new InformationalEvent(app, 7, "A", "b", "first");
        new FatalEvent(app, 8, "A", "c", "broken", new IllegalStateException("cause"));
        new InformationalEvent(app, 9, "A", "d", "second");

        Readable log = (Readable) config.getLogHandlers(Severity.FATAL).elementAt(0);
        assertEquals(config.getLogHandlers(Severity.INFORMATIONAL).elementAt(0), log);
        Vector fatal = log.read(Severity.FATAL, 0);
        assertEquals(1, fatal.size());
        String event = (String) fatal.elementAt(0);
        assertTrue(event, event.contains(" 8 FATAL " + app + " A.c broken"));
        assertTrue(event.contains("java.lang.IllegalStateException: cause"));
        assertTrue(event.contains("at cat.cis.tuf.server.logging.FileLogHandlerTest"));
        Vector info = log.read(Severity.INFORMATIONAL, 0);
        assertEquals(2, info.size());
        assertTrue(((String) info.elementAt(1)).endsWith(" 9 INFORMATIONAL " + app + " A.d second"));
        assertEquals(0, log.read(Severity.INFORMATIONAL, 1).size());
        assertEquals(0, log.read(Severity.WARNING, 0).size());
    }
}
