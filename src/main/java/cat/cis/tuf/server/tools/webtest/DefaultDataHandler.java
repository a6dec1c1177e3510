/*
 * Writes a test's raw result bytes back to the HTTP client under the content type and length the
 * result recorded. Any write failure is turned into a TestException carrying a fatal event.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestFatalEvent;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DefaultDataHandler
    implements TestDataHandler
{

    public void display(TestResultDataWrapper testResultWrapper,
                            HttpServletRequest request,
                            HttpServletResponse response,
                            ServletContext context)
        throws TestException
    {
        response.setHeader("Cache-Control", "no-cache");
        response.setHeader("Pragma", "no-cache");
        // Type and length are set before any body bytes are written, because headers cannot change
        // once the output stream has committed the response.
        response.setContentType(testResultWrapper.getContentType());
        response.setContentLength(testResultWrapper.getContentLength());

        try
        {
            response.getOutputStream().write(testResultWrapper.getData());
        }//end try
        catch(Exception ex)
        {
            // The original exception goes both into the message text and into the event as its
            // cause.
            throw new TestException(new TestFatalEvent("DefaultDataHandler",
                                                            "display",
                                                            "An exception was encountered while attempting to write data.  Exception: " + ex,
                                                            ex));
        }//end catch
    }//display


}//DefaultDataHandler
