/*
 * Drives the web test editor as a browser would, in one cookie session. Pages are fetched, links
 * are found in them by regex, and forms are posted back. newSession drops the cookies, so the next
 * page rebuilds the suite list from the files. Tests create suites, groups and URL tests with
 * names that need HTML escaping, and check that each field survives saving and reloading. They
 * also edit and delete items, and check that refused suite names are rejected.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.server.tools.webtest.model.WebTestRuntimeProperties;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web test tool used through its pages, as a browser would, in one session (a cookie store);
 * a new session reads the suites again from their files.
 */
public class WebTestToolTest {

    private static final String SERVLET = "/servlet/cat.cis.tuf.server.tools.webtest.servlet.";
    private static final String MODEL = "cat.cis.tuf.server.tools.webtest.model.";
    private static String suiteDirectory;

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
        CookieHandler.setDefault(new CookieManager());
        suiteDirectory = WebTestRuntimeProperties.getInstance().getSuiteDirectory();
    }

    @AfterClass
    public static void stop() {
        CookieHandler.setDefault(null);
    }

    private static void newSession() {
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
    }

    /** The page at the path, after a redirect if there is one. */
    private static String get(String path) throws Exception {
        WebApp.Response r = WebApp.get(path.replace("&amp;", "&"));
        // On a redirect, only the path and query of the Location header are requested again,
        // through WebApp.get.
        return r.location == null ? r.body : WebApp.get(new URL(r.location).getFile()).body;
    }

    private static String post(String path, String... namesAndValues) throws Exception {
        StringBuffer body = new StringBuffer();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // Names and values alternate; each value is URL-encoded in UTF-8, names are used as
            // given, and pairs are joined with &.
            body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        return WebApp.post(path.replace("&amp;", "&"), "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8")).body;
    }

    /** The link (href or frame) of a page whose text contains the given part. */
    private static String link(String page, String part) {
        // Matches href, src or action attributes, so frame sources and form targets are found too;
        // the first match wins.
        Matcher m = Pattern.compile("(?:href|src|action)=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(page);
        assertTrue(part + " in " + page, m.find());
        return m.group(1);
    }

    /** The key of the item listed with the given (escaped) name. */
    private static String key(String page, String name) {
        // The key is the query value just before the closing quote of a link whose text is the
        // name. It is null when the item is not listed, which lets tests assert absence.
        Matcher m = Pattern.compile("key=([^\"&]*)\"[^>]*>" + Pattern.quote(name) + "<").matcher(page);
        return m.find() ? m.group(1) : null;
    }

    private static String suites() throws Exception {
        return get(link(get(SERVLET + "WebTestServlet"), "TestSuites.jsp"));
    }

    private static String browse(String key) throws Exception {
        return get(SERVLET + "TestServlet?componentCache=testCache&jspName=/tuf/webtest/jsp/TestGroups.jsp&key=" + key);
    }

    private static String newSuite(String name) throws Exception {
        // The suite list's new-TestSuite link opens the form, and its action is posted with parent
        // 0, the root.
        String form = get(link(suites(), "newClassName=" + MODEL + "TestSuite"));
        return post(link(form, "TestSuiteEditServlet"), "newParentKey", "0", "newClassName", MODEL + "TestSuite",
            "componentName", name, "componentDescription", "Checks <the> shop\n  \"second\" line & more");
    }

    private static String error(String page) {
        // Error pages put the message in a bold paragraph; if there is none, the whole page is
        // returned so a failed assertion shows it.
        Matcher m = Pattern.compile("<p><b>(.*?)</b></p>").matcher(page);
        return m.find() ? m.group(1) : page;
    }

    @Test
    public void theToolOpensWithTheSuitesOfTheSuiteDirectory() throws Exception {
        String main = get(SERVLET + "WebTestServlet");
        assertTrue(main, main.contains("<title>WebTest v1.0</title>"));
        String suites = get(link(main, "TestSuites.jsp"));
        assertNotNull(suites, key(suites, "TUF Installation Verification"));
        String about = get(link(main, "HelpAboutFrame.jsp"));
        assertTrue(about, about.contains("<h2>WebTest v1.0</h2>"));
    }

    @Test
    public void aNewSuiteWithAGroupAndAURLTestIsSavedAndReadBack() throws Exception {
        String name = "Shop & Co " + System.nanoTime();
        // The list shows the name escaped, so & is matched as &amp;.
        String suiteKey = key(newSuite(name), name.replace("&", "&amp;"));
        String form = get(link(browse(suiteKey), "newClassName=" + MODEL + "TestGroup"));
        String groupKey = key(post(link(form, "TestGroupEditServlet"), "newParentKey", suiteKey, "newClassName", MODEL + "TestGroup",
            "componentName", "Cart <1>", "componentDescription", "the cart"), "Cart &lt;1&gt;");
        form = get(link(browse(groupKey), "newClassName=" + MODEL + "HttpURLTest"));
        String test = post(link(form, "URLTestEditServlet"), "newParentKey", groupKey, "newClassName", MODEL + "HttpURLTest",
            "componentName", "Add item", "componentDescription", "adds", "executionType", "Concurrent", "control", "2",
            "timeout", "5000", "protocol", "http", "host", "localhost:8087", "uri", "/x?a=1&b=2", "requestMethod", "POST");
        String testKey = key(browse(groupKey), "Add item");
        // operation=new with numDisplays=-1 adds a blank parameter row whose default value is "new
        // value".
        String params = get(link(test, "URLEditParamsServlet") + "&operation=new&numDisplays=-1&objectFile=");
        assertTrue(params, params.contains("name=\"paramValue0\" size=\"40\" value=\"new value\""));
        post(link(params, "URLEditParamsServlet"), "componentCache", "testCache", "key", testKey, "objectFile", "",
            "paramName0", "q", "paramValue0", "<z> \"q\" & 'w'", "paramName1", "s", "paramValue1", "t");
        String response = get(link(test, "URLEditResponseServlet"));
        assertTrue(response, response.contains("name=\"condition0\" size=\"5\" value=\"200\""));
        post(link(response, "URLEditResponseServlet"), "componentCache", "testCache", "key", testKey, "condition0", "200", "condition1", "302",
            "dataSets", "3", "dataHandler", "", "resultHandler", "", "resultDataHandler", "");

        // After the session is dropped, everything below comes from the saved file.
        newSession();
        String suite = get(link(suites(), "TestSuiteServlet?editLabel=[Edit]&amp;componentCache=testCache&amp;key=" + key(suites(), name.replace("&", "&amp;"))));
        // The newline becomes <br>, the leading spaces become &nbsp;, and the quotes become
        // &quot;.
        assertTrue(suite, suite.contains("<p>Checks &lt;the&gt; shop<br> &nbsp;&quot;second&quot; line &amp; more</p>"));
        groupKey = key(browse(key(suites(), name.replace("&", "&amp;"))), "Cart &lt;1&gt;");
        // Whitespace is collapsed to single spaces, so the checks don't depend on line layout.
        test = get(SERVLET + "URLTestServlet?editLabel=[Edit]&componentCache=testCache&key=" + key(browse(groupKey), "Add item")).replaceAll("\\s+", " ");
        assertTrue(test, test.contains("<td>Concurrent, 2</td>"));
        assertTrue(test, test.contains("<td>5000</td>"));
        assertTrue(test, test.contains("<td>POST http://localhost:8087/x?a=1&amp;b=2</td>"));
        assertTrue(test, test.contains("q=&lt;z&gt; &quot;q&quot; &amp; 'w'<br> s=t<br>"));
        assertTrue(test, test.contains("<td> 200 302 </td>"));
        assertTrue(test, test.contains("<td>3</td>"));
        get(SERVLET + "DeleteItemServlet?componentCache=testCache&key=0&child0=" + key(suites(), name.replace("&", "&amp;")));
    }

    @Test
    public void anItemIsEditedAndAnotherDeleted() throws Exception {
        String name = "Edit " + System.nanoTime();
        String suiteKey = key(newSuite(name), name);
        post(SERVLET + "TestGroupEditServlet?componentCache=testCache&key=x", "newParentKey", suiteKey, "newClassName", MODEL + "TestGroup",
            "componentName", "Kept", "componentDescription", "");
        post(SERVLET + "TestGroupEditServlet?componentCache=testCache&key=x", "newParentKey", suiteKey, "newClassName", MODEL + "TestGroup",
            "componentName", "Doomed", "componentDescription", "");
        String page = browse(suiteKey);
        String group = get(link(page, "TestGroupServlet?editLabel=[Edit]&amp;componentCache=testCache&amp;key=" + key(page, "Kept")));
        String form = get(link(group, "TestGroupEditServlet"));
        // An empty parent and class name make this post an edit of the opened group rather than a
        // new item.
        post(link(form, "TestGroupEditServlet"), "newParentKey", "", "newClassName", "", "componentName", "Kept & renamed", "componentDescription", "");
        page = browse(suiteKey);
        // The checkbox name and value beside Doomed select it for deletion.
        Matcher doomed = Pattern.compile("name=\"(child\\d)\" value=\"([^\"]*)\">\\s*<a [^>]*>Doomed<").matcher(page);
        assertTrue(page, doomed.find());
        String after = get(SERVLET + "DeleteItemServlet?componentCache=testCache&key=" + suiteKey + "&" + doomed.group(1) + "=" + doomed.group(2));
        assertFalse(after, after.contains("Doomed"));
        assertNotNull(after, key(after, "Kept &amp; renamed"));

        newSession();
        page = browse(key(suites(), name));
        assertNotNull(page, key(page, "Kept &amp; renamed"));
        assertFalse(page, page.contains("Doomed"));
        page = suites();
        Matcher suite = Pattern.compile("name=\"(child\\d+)\" value=\"([^\"]*)\">\\s*<a [^>]*>" + name + "<").matcher(page);
        assertTrue(page, suite.find());
        get(SERVLET + "DeleteItemServlet?componentCache=testCache&key=0&" + suite.group(1) + "=" + suite.group(2));
        // Deleting a suite from the root also removes its file.
        assertFalse(new File(suiteDirectory + name + ".xml").exists());
        assertEquals(null, key(suites(), name));
    }

    @Test
    public void aSuiteNameThatExistsOrLiesOutsideTheSuiteDirectoryIsRefused() throws Exception {
        assertEquals("Suite file: " + suiteDirectory + "TUF Installation Verification.xml already exists.",
            error(newSuite("TUF Installation Verification")));
        // A name with path segments is refused, both when a suite is created and when an existing
        // one is renamed.
        assertEquals("Suite name is not valid.", error(newSuite("../outside")));
        String suiteKey = key(suites(), "TUF Installation Verification");
        assertEquals("Suite name is not valid.", error(post(SERVLET + "TestSuiteEditServlet?componentCache=testCache&key=" + suiteKey,
            "newParentKey", "", "newClassName", "", "componentName", "../../etc/evil", "componentDescription", "")));
        // No file was created outside the suite directory.
        assertFalse(new File(suiteDirectory + "../outside.xml").exists());
    }
}
