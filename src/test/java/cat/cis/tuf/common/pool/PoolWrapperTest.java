package cat.cis.tuf.common.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

/**
 * The pool's rules: objects are reused, a full pool waits for one then fails, the reaper closes
 * only the objects left unused past the expiry.
 */
public class PoolWrapperTest {

    private final Vector closed = new Vector();

    private PoolWrapper pool(String max, String expiry) {
        Properties settings = new Properties();
        settings.setProperty("max", max);
        settings.setProperty("wait", "100");
        settings.setProperty("expiry", expiry);
        return new PoolWrapper("test", settings) {
            public String getWrapperedType() {
                return "test";
            }

            protected Object create() {
                return new Object();
            }

            protected void close(Object object) {
                closed.addElement(object);
            }
        };
    }

    @Test
    public void aFreedObjectIsReusedAndAFullPoolFailsAfterItsWait() throws Exception {
        PoolWrapper pool = pool("1", "60000");
        Object first = pool.allocate(1);
        long start = System.currentTimeMillis();
        try {
            pool.allocate(2);
            fail();
        } catch (PoolException expected) {
            assertTrue(System.currentTimeMillis() - start >= 100);
        }
        pool.free(first);
        assertSame(first, pool.allocate(3));
    }

    @Test
    public void theReaperClosesOnlyObjectsUnusedPastTheExpiry() throws Exception {
        PoolWrapper pool = pool("2", "0");
        Object inUse = pool.allocate(1);
        Object unused = pool.allocate(2);
        pool.free(unused);
        Thread.sleep(5);
        pool.reap();
        assertEquals(1, closed.size());
        assertSame(unused, closed.firstElement());
        pool.free(inUse);
        assertSame(inUse, pool.allocate(3));
    }
}
