/*
 * Flags a response whose body contains a fixed error phrase, and otherwise falls back to the
 * status-code check it inherits.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.server.tools.webtest.model.TestEvent;
import cat.cis.tuf.server.tools.webtest.model.TestWarningEvent;

public class ErrorReportHandler
    extends ResultCodeHandler
{

    private final static String ERROR_TEXT = "An error has occurred while processing request";


    public TestEvent evaluate(TestResultDataWrapper resultData)
    {
        if(resultData.getData() != null)
        {
            // The bytes are decoded with the platform default charset, which is enough to find the
            // plain ASCII phrase.
            String content = new String(resultData.getData());
            if(content.indexOf(getErrorText()) != -1)
            {
                return getEvent();
            }//end if
        }//end if
        // Reached when there is no body or the phrase is absent, so the result code alone decides
        // success.
        return super.evaluate(resultData);
    }//evaluate


    /**
     * Subclasses can override this and getEvent to look for another phrase or report another kind
     * of event.
     */
    protected String getErrorText()
    {
        return ERROR_TEXT;
    }//getErrorText


    protected TestEvent getEvent()
    {

        return new TestWarningEvent("ErrorReportHandler",
                                        "getEvent",
                                        "Error text: " + getErrorText() + ", found in response.");
    }//getEvent

}//ErrorReportHandler
