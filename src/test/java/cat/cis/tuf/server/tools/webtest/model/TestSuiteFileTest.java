package cat.cis.tuf.server.tools.webtest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.cis.tuf.server.tools.webtest.WebTestInitializer;

import java.io.File;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A suite saved to its file by TestSuiteWriter and read back by TestSuiteReader.
 */
public class TestSuiteFileTest {

    private TestSuite suite;

    @Before
    public void suiteDirectory() throws Exception {
        new WebTestInitializer().initialize();
        suite = new TestSuite("Round trip " + System.nanoTime());
    }

    @After
    public void deleteSuiteFile() {
        new File(suite.getFileName()).delete();
    }

    @Test
    public void aSavedSuiteReadsBackWithItsTextCookiesAndCodes() throws Exception {
        suite.setDescription("line one & <two>\nline \"three\"");
        TestGroup group = new TestGroup();
        group.setName("Cart <1>");
        suite.add(group);
        HttpURLTest test = new HttpURLTest();
        test.setName("Add item");
        test.setExecutionType("Iterative");
        test.setUri("/x?a=1&b=2");
        test.setRequestMethod("POST");
        test.addParameter(new URLParameter("q", "<z> & 'w'"));
        URLCookie cookie = new URLCookie();
        cookie.setName("JSESSIONID");
        cookie.setValue("a&b");
        test.addCookie(cookie);
        test.setCookieProvider(NullCookieProvider.class.getName());
        test.getSuccessCriteria().addCondition(new TestSuccessCondition(302));
        group.add(test);
        suite.save();

        TestSuite read = new TestSuite(suite.getName());
        read.createChildren();
        assertEquals("line one & <two>\nline \"three\"", read.getDescription());
        TestGroup readGroup = (TestGroup) read.getChildrenIterator().next();
        assertEquals("Cart <1>", readGroup.getName());
        HttpURLTest readTest = (HttpURLTest) readGroup.getChildrenIterator().next();
        assertEquals("/x?a=1&b=2", readTest.getUri());
        assertEquals("POST", readTest.getRequestMethod());
        URLParameter parameter = (URLParameter) readTest.getParameterIterator().next();
        assertEquals("q=<z> & 'w'", parameter.getName() + "=" + parameter.getValue());
        assertEquals("[JSESSIONID=a&b]", readTest.getMessageCookies().toString());
        assertEquals(NullCookieProvider.class.getName(), readTest.getCookieProvider());
        Iterator codes = readTest.getSuccessCriteria().getConditionIterator();
        assertEquals(200, ((TestSuccessCondition) codes.next()).getCode());
        assertEquals(302, ((TestSuccessCondition) codes.next()).getCode());
    }

    @Test
    public void aSuiteChangedOnDiskSinceItWasReadIsNotOverwritten() throws Exception {
        suite.save();
        TestSuite read = new TestSuite(suite.getName());
        read.createChildren();
        new File(suite.getFileName()).setLastModified(System.currentTimeMillis() - 60000);
        try {
            read.save();
            fail("saved over a changed file");
        } catch (TestException e) {
            assertTrue(e.toString(), e.toString().contains("This suite has been modified by another user"));
        }
    }
}
