/*
 * Gives handlers the HTTP details of one test result: status code, content type and length, body
 * bytes, and the success conditions. Each getter casts the wrapped component to TestResultData, so
 * wrapping any other kind of component fails with a ClassCastException on first use.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.server.tools.webtest.execution.AbstractTestResultComponent;
import cat.cis.tuf.server.tools.webtest.execution.TestResultData;
import cat.cis.tuf.server.tools.webtest.model.TestSuccessCondition;
import cat.cis.tuf.server.tools.webtest.model.TestSuccessCriteria;

import java.util.Iterator;
import java.util.Vector;

public class TestResultDataWrapper
    extends AbstractTestResultWrapper
{

    public TestResultDataWrapper(AbstractTestResultComponent testResultComponent)
    {
        super(testResultComponent);
    }


    public int getCode()
    {
        return ((TestResultData)getTestResult()).getCode();
    }


    public int getContentLength()
    {
        return ((TestResultData)getTestResult()).getContentLength();
    }


    public String getContentType()
    {
        return ((TestResultData)getTestResult()).getContentType();
    }


    /**
     * Returns the array the result data hands back, and handlers read it to decode or write the
     * body.
     */
    public byte[] getData()
    {
        return ((TestResultData)getTestResult()).getData();
    }


    /**
     * Builds a new Vector of condition wrappers on each call. The returned iterator walks that
     * snapshot rather than the criteria themselves.
     */
    public Iterator getSuccessConditionIterator()
    {
        Iterator baseIter = getSuccessCriteria().getConditionIterator();
        Vector wrappers = new Vector();
        while(baseIter.hasNext())
        {
            // Each condition is cast to TestSuccessCondition, so any other element in the criteria
            // throws here.
            wrappers.addElement(new TestConditionWrapper((TestSuccessCondition)baseIter.next()));
        }//end while

        return wrappers.iterator();
    }//getSuccessConditionIterator


    private TestSuccessCriteria getSuccessCriteria()
    {
        return ((TestResultData)getTestResult()).getSuccessCriteria();
    }

}//TestResultDataWrapper
