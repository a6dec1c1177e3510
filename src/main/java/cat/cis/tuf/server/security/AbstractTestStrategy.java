package cat.cis.tuf.server.security;

import cat.cis.tuf.common.logging.Event;
import cat.cis.tuf.common.logging.FatalEvent;

import java.lang.reflect.Constructor;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Test Strategy Abstraction
 */
public abstract class AbstractTestStrategy implements SecurityTestStrategy
{
  /**
   * status attribute
   */
  private static final String  STATUS_ATTRIBUTE = "status";


  /**
   * Create a new test strategy
   */
  protected AbstractTestStrategy()
  {
    // Make sure cannot instantiate outside of inheritance
  }


  /**
   * Handle a test doGet Request
   * @param req Original Http Servlet Request
   * @param res Original Http Servlet Response
   * @param context servlet context
   */
  public void doGet( HttpServletRequest req, HttpServletResponse res,
                     ServletContext context ) throws SecurityException
  {
    try
    {
      // Shows the JSP named by the subclass; any dispatch failure is rethrown as
      // SecurityException.
      context.getRequestDispatcher( getTestJSP() ).forward( req, res );
    }
    catch ( Exception e )
    {
      throw new SecurityException( new FatalEvent( "tuf", 0, "AbstractTestStrategy", "doGet",
                                                   "An exception was encountered.", e ) );
    }
  }


  /**
   * Handle a test doPost Request
   *
   * @param req Original Http Servlet Request
   * @param res Original Http Servlet Response
   */
  public void doPost ( HttpServletRequest req, HttpServletResponse res,
                       ServletContext context ) throws SecurityException
  {
    // The test result reaches AuthorizationStatus.jsp as the Boolean request attribute "status".
    try
    {
      // Perform Test
      Boolean result = performTest( new WebTestContext( req ) );
      
      // Add result to request
      req.setAttribute( STATUS_ATTRIBUTE, result );

      // Forward to Authorization Status Page
      context.getRequestDispatcher( "/tuf/security/AuthorizationStatus.jsp" ).forward( req, res );
    }
    catch ( Exception e )
    {
      Event event = new FatalEvent( "tuf", 0, "AbstractTestStrategy", "doPost", "An exception was " +
          "encountered validating request.", e );
      throw new SecurityException( event );
    }
  }


  /**
   * Get Validator to use for test
   * @return Validator to use for test
   */
  private String getValidator( SecurityTestContext context )
  {
    // Get Validator
    String validatorClass = (String)context.getParameter( SecurityTestConstants.VALIDATOR );
    
    // A validator named in the request wins; otherwise the class is looked up by the test.type
    // value.
    if  ( validatorClass == null )
      validatorClass = (String)getValidators().get( context.getParameter( SecurityTestConstants.TEST_TYPE ) );
    
    return validatorClass;
  }


  /**
   * Get Validators
   * @return Validators
   */
  protected abstract Map getValidators();


  /**
   * Return test jsp
   * @return Test jsp
   */
  protected abstract String getTestJSP();


  /**
   * Perform test
   *
   * @param context context to test
   * @return Status of test
   */
  public Boolean performTest( SecurityTestContext context ) throws SecurityException
  {
    // Builds a new validator on every call. getConstructor matches parameter types exactly, so the
    // validator must declare a public constructor taking this strategy's concrete class, not a
    // superclass. A null or unknown class name fails here and surfaces as SecurityException.
    Event event = null;

    try
    {
      // Get Validator
      String validatorClass = getValidator( context );

      // Get Strategy class
      Class cls = Class.forName( validatorClass );

      // Get constructor
      Constructor ctor = cls.getConstructor( new Class[] { getClass() } );

      // Instantiate validator
      TestValidator validator = (TestValidator)ctor.newInstance( new Object[] { this } );

      // Validate
      return validator.validate( context );
    }
    catch ( Exception e )
    {
      // Every failure, including one thrown by validate, is reported the same way.
      event = new FatalEvent( "tuf", 0, "AbstractTestStrategy", "performTest", "An exception was "
          + "encountered performing the security test.", e );
      throw new SecurityException( event );
    }
  }
}
