/*
 * Drives the date picker servlet and the event calendar servlet over HTTP and checks their HTML.
 * The web app is started once for the class before any test runs. Picker queries carry the locale,
 * the year, a zero-based month, and optionally a format, a validator and the month or year bounds.
 * The arrow links on each page are read back with link and then fetched, so the tests also check
 * that those links keep the query's settings. The event test keeps cookies across its requests and
 * clears the handler afterwards so later classes do not inherit them.
 */
package cat.cis.tuf.server.calendar;

import static cat.cis.tuf.WebApp.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The date picker and the event calendar, used over HTTP.
 */
public class CalendarTest {

    /**
     * Ends in "?" so each test appends its query string directly.
     */
    private static final String PICKER = "/servlet/cat.cis.tuf.server.calendar.CalendarServlet?";

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    @Test
    public void datePickerShowsAMonthWithTodayAndMovesAcrossTheYearEnd() throws Exception {
        // The month parameter counts from 0, so month=11 is December; localDate makes the 25th the
        // day marked as today.
        String body = WebApp.get(PICKER + "language=en&country=US&year=2024&month=11&localDate=2024-12-25").body;
        assertTrue(body, body.contains("<option value=\"11\" selected>December</option>"));
        assertTrue(body.contains("<option value=\"2024\" selected>2024</option>"));
        // With no format parameter, the picked date is written into the form field as 'Dec 25,
        // 2024'.
        assertTrue(body.contains("<td class=\"today\"><a href=\"javascript:document.forms[0].date.value='Dec 25, 2024';void(0)\">25</a>"));

        // The "&gt;" arrow from December 2024 must roll over to year 2025, month 0, rather than to
        // month 12.
        String next = link(body, "&gt;");
        assertTrue(next, next.endsWith("&year=2025&month=0"));
        body = WebApp.get(next).body;
        assertTrue(body, body.contains("<option value=\"0\" selected>January</option>"));
        assertTrue(body.contains("<option value=\"2025\" selected>2025</option>"));
        // 1 January 2025 is a Wednesday.
        assertTrue(body.contains("<tr><td></td><td></td><td></td><td><a href=\"javascript:document.forms[0].date.value='Jan 1, 2025';void(0)\">1</a>"));
        // From January 2025, a single arrow moves one month, back to December 2024, while the
        // double arrows move a whole year and keep month 0.
        assertTrue(link(body, "&lt;").endsWith("&year=2024&month=11"));
        assertTrue(link(body, "&lt;&lt;").endsWith("&year=2024&month=0"));
        assertTrue(link(body, "&gt;&gt;").endsWith("&year=2026&month=0"));

        // The initial date counts its month from 1 and is also today.
        body = WebApp.get(PICKER + "language=en&country=US&initYear=2024&initMonth=2&initDay=29").body;
        // initMonth=2 selects the option whose value is 1, because the select uses zero-based
        // months.
        assertTrue(body, body.contains("<option value=\"1\" selected>February</option>"));
        assertTrue(body.contains("<td class=\"today\"><a href=\"javascript:document.forms[0].date.value='Feb 29, 2024';void(0)\">29</a>"));
    }

    @Test
    public void datePickerRefusesWeekendsAndNamesMonthsAndDaysInGerman() throws Exception {
        // month=2 is March; the German locale starts the week on Monday, so the first row ends
        // with Saturday 2 and Sunday 3.
        String body = WebApp.get(PICKER + "language=de&country=DE&format=dd.MM.yyyy&year=2024&month=2"
            + "&validator=cat.cis.tuf.server.calendar.NoWeekendsCalendarValidator").body;
        assertTrue(body, body.contains("<option value=\"2\" selected>M\u00e4rz</option>"));
        assertTrue(body.contains("<tr><th>Mo.</th><th>Di.</th>"));
        assertTrue(body.contains("Jahr:"));
        // Friday 1 March may be picked; Saturday 2 and Sunday 3 may not.
        assertTrue(body.contains("<td><a href=\"javascript:document.forms[0].date.value='01.03.2024';void(0)\">1</a></td><td>2</td><td>3</td></tr>"));
        // The next month keeps the locale, the format and the validator.
        body = WebApp.get(link(body, "&gt;")).body;
        assertTrue(body, body.contains("<option value=\"3\" selected>April</option>"));
        // In April 2024, Friday the 5th is a link and the weekend days 6 and 7 are plain cells, so
        // the validator followed the arrow.
        assertTrue(body.contains("<td><a href=\"javascript:document.forms[0].date.value='05.04.2024';void(0)\">5</a></td><td>6</td><td>7</td></tr>"));
        // A title in UTF-8 comes out whole (as the default charset reads its bytes).
        body = WebApp.get(PICKER + "language=de&country=DE&windowTitle=Kalender+f%C3%BCr+M%C3%A4rz").body;
        // The expected title decodes the UTF-8 bytes with the platform's default charset, so it
        // reads "für März" only when that default is UTF-8.
        assertTrue(body, body.contains("<title>Kalender " + new String("f\u00fcr M\u00e4rz".getBytes(StandardCharsets.UTF_8),
            Charset.defaultCharset()) + "</title>"));
    }

    @Test
    public void datePickerArrowsLeadOnlyToOfferedMonthsAndListedYears() throws Exception {
        // With maxMonth=3 the last month offered is three months from now.
        Calendar last = new GregorianCalendar();
        // The window is computed from the current date, like the servlet's own maxMonth=3 limit,
        // so the test holds whatever month it is run in.
        last.add(Calendar.MONTH, 3);
        String body = WebApp.get(PICKER + "language=en&country=US&maxMonth=3&year=" + last.get(Calendar.YEAR)
            + "&month=" + last.get(Calendar.MONTH)).body;
        assertTrue(body, body.contains(">&lt;</a>"));
        // On the last offered month, "&lt;" is still a link but "&gt;" is not.
        assertFalse(body.contains(">&gt;</a>"));
        // The year list ends at maxYear.
        body = WebApp.get(PICKER + "language=en&country=US&minYear=2020&maxYear=2024&year=2024&month=11").body;
        assertTrue(body, body.contains(">&lt;&lt;</a>"));
        // From December 2024 with maxYear=2024, both forward arrows would leave the year list, so
        // neither is rendered as a link; "&lt;&lt;" to 2023 stays within minYear=2020.
        assertFalse(body.contains(">&gt;</a>") || body.contains(">&gt;&gt;</a>"));
    }

    @Test
    public void eventCalendarShowsTheEventsOfTheMonthWithTheirLinks() throws Exception {
        // The cookie manager lets the request for example.jsp and the following servlet requests
        // share a session.
        CookieHandler.setDefault(new CookieManager());
        try {
            // Without the specification that the calling page puts into the session: the error page.
            assertTrue(WebApp.get("/servlet/cat.cis.tuf.server.calendar.event.EventCalendarServlet?year=2024&month=0")
                .body.contains("<h2>Error 500</h2>"));

            String body = WebApp.get("/tuf/calendar/event/example.jsp").body;
            Calendar now = new GregorianCalendar(Locale.US);
            assertTrue(body, body.contains(String.format(Locale.US, "%tB %<tY", now)));
            // The example's events for the current month: days 5, 12 and 20 each get their own
            // link target and colour, and one opens in a new window.
            assertTrue(body.contains("<a href=\"/tuf/calendar/example.html\" style=\"color: blue\">5</a>"));
            assertTrue(body.contains("<a href=\"/tuf/calendar/example.html\" target=\"_blank\" style=\"color: red\">12</a>"));
            assertTrue(body.contains("<a href=\"/tuf/calendar/event/example.jsp\" style=\"color: green\">20</a>"));

            now.add(Calendar.MONTH, -1);
            String previous = link(body, "&lt;");
            // The "&lt;" link must name the previous month, so it is computed from now moved back
            // by one month.
            assertTrue(previous, previous.endsWith("?year=" + now.get(Calendar.YEAR) + "&month=" + now.get(Calendar.MONTH)));
            body = WebApp.get(previous).body;
            assertTrue(body, body.contains(String.format(Locale.US, "%tB %<tY", now)));
            // The previous month carries no events, so no coloured day links appear.
            assertFalse(body.contains("style=\"color"));
        } finally {
            // Removing the default handler keeps this test's cookies away from any later HTTP
            // test.
            CookieHandler.setDefault(null);
        }
    }
}
