/*
 * Describes how a test's result data is written to an HTTP response; any failure is reported as a
 * TestException.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.server.tools.webtest.model.TestException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface TestDataHandler
{
    void display(TestResultDataWrapper dataWrapper, HttpServletRequest request, HttpServletResponse response, ServletContext context)
        throws TestException;

}//TestDataHandler
