package cat.cis.tuf.server.security;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Strategy interface for validating security tests
 */
public interface SecurityTestStrategy
{
  /**
   * Handle a test doGet Request
   * @param req Original Http Servlet Request
   * @param res Original Http Servlet Response
   * @param context servlet context
   */
  void doGet( HttpServletRequest req, HttpServletResponse res,
                     ServletContext context ) throws SecurityException;


  /**
   * Handle a test doPost Request
   *
   * @param req Original Http Servlet Request
   * @param res Original Http Servlet Response
   */
  void doPost ( HttpServletRequest req, HttpServletResponse res,
                       ServletContext context ) throws SecurityException;


  /**
   * Perform test
   *
   * @param context context to test
   * @return Status of test
   */
  Boolean performTest( SecurityTestContext context ) throws SecurityException;
}
