package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.server.tools.webtest.model.TestEvent;

/** Interface for the handlers of result data of a test.  Implementations are responsible for the
 * handling of errors and determining the relative success or failure of a test based on the
 * result data obtained.
 *
 */
public interface TestResultDataHandler
{

/** Handle result data in the context of a test and provide the appropriate type
 * of event based on whether the data contains conditions that indicate success
 * or failure.
 *
 * @param result  Data wrapper from test run.
 * @return TestEvent appropriate based on the contents of the result data.
 */
    public TestEvent evaluate(TestResultDataWrapper result);

}//TestResultDataHandler
