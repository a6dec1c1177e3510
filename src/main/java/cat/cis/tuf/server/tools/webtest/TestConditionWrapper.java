/*
 * Hides a success condition behind a wrapper that exposes only its expected status code.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.server.tools.webtest.model.TestSuccessCondition;

public class TestConditionWrapper
{
    private TestSuccessCondition testCondition;


    /**
     * Protected, so wrappers are made inside this package, for example by TestResultDataWrapper.
     */
    protected TestConditionWrapper(TestSuccessCondition testCondition)
    {
        setTestCondition(testCondition);
    }


    public int getCode()
    {
        return getTestCondition().getCode();
    }


    private TestSuccessCondition getTestCondition()
    {
        return testCondition;
    }


    private void setTestCondition(TestSuccessCondition newVal)
    {
        testCondition = newVal;
    }

}//TestConditionWrapper
