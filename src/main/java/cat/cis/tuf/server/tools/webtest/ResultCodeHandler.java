/*
 * Decides whether a test passed by comparing the response's status code with the codes in its
 * success criteria.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.server.tools.webtest.model.TestEvent;
import cat.cis.tuf.server.tools.webtest.model.TestSuccessEvent;
import cat.cis.tuf.server.tools.webtest.model.TestWarningEvent;

import java.util.Iterator;

public class ResultCodeHandler
    implements TestResultDataHandler
{

    public TestEvent evaluate(TestResultDataWrapper resultData)
    {

        Iterator successConditionIter = resultData.getSuccessConditionIterator();

        TestConditionWrapper conditionWrapper = null;
        // The first condition whose code matches ends the loop with success. For example, with
        // code 200 and conditions 302 and 200, the second condition matches.
        while(successConditionIter.hasNext())
        {
            conditionWrapper = (TestConditionWrapper)successConditionIter.next();
            if(resultData.getCode() == conditionWrapper.getCode())
            {
                return new TestSuccessEvent("TestResultHandler",
                                                "evaluateResultData",
                                                "Condition matched.");
            }//end if
        }//end while

        // Reached when no condition matches, including when the criteria hold no conditions. A
        // result code of 500 reads "Condition: 500 did not satisfy success criteria."
        return new TestWarningEvent("TestResultHandler",
                                        "evaluateResultData",
                                        "Condition: " + resultData.getCode() + " did not satisfy success criteria.");
    }//evaluate

}//ResultCodeHandler
