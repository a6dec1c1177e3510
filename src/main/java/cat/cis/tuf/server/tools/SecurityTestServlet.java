/*
 * Hands each GET and POST to the SecurityTestStrategy that SecurityWrapper supplies, passing the
 * servlet context along. Failures do not reach the container: a security exception is reported
 * through its own event, and any other exception is wrapped in a FatalEvent, both through
 * TUFServerUtil.handleException with the same request and response.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.Counter;
import cat.cis.tuf.server.security.SecurityTestStrategy;
import cat.cis.tuf.server.security.SecurityWrapper;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SecurityTestServlet extends HttpServlet {

  /**
   * doGet.
   * Using a SecurityTestStrategy, forward the request to a test view.
   *
   * @param req
   * @param res
   * @throws  ServletException
   * @throws  IOException
   * @see HttpServlet#doGet(HttpServletRequest, HttpServletResponse)
   **/
  public void doGet( HttpServletRequest req, HttpServletResponse res )
      throws ServletException, IOException {
    try {
      // The strategy is looked up on every request rather than kept in a field, so whatever
      // SecurityWrapper returns at call time is used.
      SecurityTestStrategy strat = SecurityWrapper.getInstance().getTestStrategy();
      strat.doGet( req, res, this.getServletContext() );
    } catch( cat.cis.tuf.server.security.SecurityException se ) {
      // The security exception already carries an event, so that event is passed on as is instead
      // of building a new one.
      TUFServerUtil.getInstance().handleException( this.getServletContext(), req, res, se.getEvent() );
    } catch( Exception e ) {
      // Any other failure, runtime exceptions from the strategy included, becomes a FatalEvent
      // whose message includes the exception text; getRequestId is called only here, so an id is
      // drawn only when an error is reported.
      TUFServerUtil.getInstance().handleException( this.getServletContext(), req, res, new FatalEvent(
          "tuf", this.getRequestId(), "SecurityTestServlet",
              "doGet", "Unable to forward request to test view: " + e, e ) );
    }
  }

  /**
   * doPost.
   *
   * @param req
   * @param res
   * @throws  ServletException
   * @throws  IOException
   * @see HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
   **/
  public void doPost( HttpServletRequest req, HttpServletResponse res )
      throws ServletException, IOException {
    try {
      SecurityTestStrategy strat = SecurityWrapper.getInstance().getTestStrategy();
      strat.doPost( req, res, this.getServletContext() );
    } catch( cat.cis.tuf.server.security.SecurityException se ) {
      TUFServerUtil.getInstance().handleException( this.getServletContext(), req, res, se.getEvent() );
    } catch( Exception e ) {
      TUFServerUtil.getInstance().handleException( this.getServletContext(), req, res, new FatalEvent(
          "tuf", this.getRequestId(), "SecurantTestServlet",
              "doGet", "For more information click details.  Couldn't authenticate. Exception: " + e, e ) );
    }
  }

  /**
   * getRequestId.
   *
   * @return  int
   **/
  protected int getRequestId() {
    // Returns whatever Counter.getNext yields; being protected, a subclass may supply its ids
    // another way.
    return Counter.getNext();
  }
}
