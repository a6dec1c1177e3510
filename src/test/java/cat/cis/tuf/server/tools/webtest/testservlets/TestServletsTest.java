/*
 * Checks two test servlets end to end after WebApp.start. The benchmark servlet must echo its
 * problem size and the double-precision machine epsilon, and report positive timing figures. The
 * Min servlet must return the smaller of two numbers sent with its host connection parameters.
 */
package cat.cis.tuf.server.tools.webtest.testservlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The test target servlets: the LINPACK benchmark page, and the IMS transaction Min through the
 * stand-in host.
 */
public class TestServletsTest {

    @Test
    public void linpakServletReportsTheBenchmarkFigures() throws Exception {
        WebApp.start();
        WebApp.Response r = WebApp.get("/servlet/cat.cis.tuf.server.tools.webtest.testservlets.LinpakServlet?problemSize=100");
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("<P>Linpak problem size: 100</P>"));
        assertTrue(r.body, r.body.contains("<P>Relative machine precision: 2.220446049250313E-16</P>"));
        // Time and rate vary from machine to machine, so the pattern only captures them, and the
        // assertion below requires each to parse as a positive double.
        Matcher m = Pattern.compile("Time in seconds: (\\S+)</P>\\s*<P>Mflop/s: (\\S+)</P>").matcher(r.body);
        assertTrue(r.body, m.find() && Double.parseDouble(m.group(1)) > 0 && Double.parseDouble(m.group(2)) > 0);
    }

    @Test
    public void minServletAnswersTheSmallerNumber() throws Exception {
        WebApp.start();
        String min = "/servlet/cat.cis.tuf.server.tools.webtest.testservlets.MinServlet?host=localhost&port=9999&datastore=IMSA&user=user&password=password";
        assertTrue(WebApp.get(min + "&number1=7&number2=3").body.contains("<P>Min: 3</P>"));
        assertTrue(WebApp.get(min + "&number1=-5&number2=12").body.contains("<P>Min: -5</P>"));
    }
}
