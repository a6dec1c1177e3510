/*
 * Adds per-request average time and hits per second to the shared timing getters by casting the
 * wrapped component to TestResult.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.server.tools.webtest.execution.AbstractTestResultComponent;
import cat.cis.tuf.server.tools.webtest.execution.TestResult;

public class TestResultWrapper
    extends AbstractTestResultWrapper
{

    public TestResultWrapper(AbstractTestResultComponent testResultComponent)
    {
        super(testResultComponent);
    }


    public float getAveMsPerRequest()
    {
        return ((TestResult)getTestResult()).getAveMsPerRequest();
    }


    public float getHitsPerSecond()
    {
        return ((TestResult)getTestResult()).getHitsPerSecond();
    }

}//TestResultWrapper
