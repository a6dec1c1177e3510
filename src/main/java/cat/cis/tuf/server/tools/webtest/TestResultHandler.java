/*
 * Turns a timing-level test result into a test event.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.server.tools.webtest.model.TestEvent;

public interface TestResultHandler
{
    TestEvent evaluate(TestResultWrapper result);

}//TestResultHandler
