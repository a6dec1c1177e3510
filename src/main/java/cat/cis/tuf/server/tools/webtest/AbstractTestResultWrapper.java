/*
 * Wraps one test result component and hands timing data and the test name back through plain
 * getters. Concrete subclasses cast the stored component to the kind of result they expect and add
 * their own getters on top.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.server.tools.webtest.execution.AbstractTestResultComponent;

public abstract class AbstractTestResultWrapper
{
    private AbstractTestResultComponent testResult;

    /**
     * The component is stored through a private setter, so subclasses cannot replace it after
     * construction; every getter reads this one instance.
     */
    protected AbstractTestResultWrapper(AbstractTestResultComponent testResult)
    {
        setTestResult(testResult);
    }


    /**
     * Reads straight through to the wrapped component; a null component passed to the constructor
     * surfaces here as a NullPointerException.
     */
    public long getElapsedMs()
    {
        return getTestResult().getElapsedMs();
    }

    public long getStartTime()
    {
        return getTestResult().getStartTime();
    }

    public long getStopTime()
    {
        return getTestResult().getStopTime();
    }


    public String getTestName()
    {
        return getTestResult().getTestComponentName();
    }


    protected AbstractTestResultComponent getTestResult()
    {
        return this.testResult;
    }


    private void setTestResult(AbstractTestResultComponent newVal)
    {
        this.testResult = newVal;
    }//setTestResult

}//AbstractTestResultWrapper
