/*
 * Checks that saving a suite whose file changed on disk since it was read is refused with a
 * TestException instead of overwriting the file. Each test initializes WebTest, which sets up the
 * suite directory, uses a unique suite name, and deletes the suite file afterwards.
 */
package cat.cis.tuf.server.tools.webtest.model;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.cis.tuf.server.tools.webtest.WebTestInitializer;

import java.io.File;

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
    public void aSuiteChangedOnDiskSinceItWasReadIsNotOverwritten() throws Exception {
        suite.save();
        // A second instance reads the saved file and records its state at read time.
        TestSuite read = new TestSuite(suite.getName());
        read.createChildren();
        // Backdating the modification time by 60 s makes the file differ from what read saw, so
        // its save must fail.
        new File(suite.getFileName()).setLastModified(System.currentTimeMillis() - 60000);
        try {
            read.save();
            fail("saved over a changed file");
        } catch (TestException e) {
            assertTrue(e.toString(), e.toString().contains("This suite has been modified by another user"));
        }
    }
}
