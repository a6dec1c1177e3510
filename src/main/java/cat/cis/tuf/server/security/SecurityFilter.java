package cat.cis.tuf.server.security;

import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.TUFServerUtil;
import cat.cis.tuf.sys.server.filter.TUFFilter;
import cat.cis.tuf.sys.server.filter.TUFFilterChain;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/**
 * The SecurityFilter component is a TUFFilter that resides in front of the
 * servlet for all web applications that use the TUF security plugin.
 */
public class SecurityFilter implements TUFFilter
{
  private RedirectHandler redirectHandler = new DefaultRedirectHandler();


  /**
   * Manages the common security concerns.
   * @param request the <code>ServletRequest</code>
   * @param response the <code>ServletResponse</code>
   * @param filterChain the <code>TUFFilterChain</code>
   * @exception ServletException
   * @exception IOException
   */
  public void doFilter(ServletRequest request, ServletResponse response, TUFFilterChain filterChain)
      throws ServletException, IOException
  {
    // Requests and responses must be HTTP ones; others fail these casts.
    HttpServletRequest req = (HttpServletRequest)request;
    HttpServletResponse res = (HttpServletResponse)response;

    try
    {
      // With the plugin off, requests pass straight through and the cached Credential is left
      // untouched.
      if( SecurityWrapper.getInstance().isPluginEnabled() )
      {
        // user stays null for unprotected resources, so they skip authentication and authorization
        // and run with a Credential holding no Person. The thread-local Credential is cleared
        // first because pooled threads keep the previous request's value.
        Person user = null;

        // clear out the user credential before processing the request
        SecurityCache.getInstance().setCredential( null );

        // check to see if the requested resource is protected
        if ( isResourceProtected( req ) )
        {
          // check to see if the requestor is authenticated
          user = isAuthenticated( req, res );
        }

        // perform authorization for the identified user for the requested resource
        if ( user != null &&  ! isAuthorized( user, req ))
        {
          // at this point, the requestor is not authorized - deal with accordingly
          handleAuthorizationFailure( req, res );
        }
        else // requestor is authorized (as required) - good to go, continue request processing
        {
          // A committed response, for example from a redirect sent during authentication, ends the
          // request here without running the chain or storing a Credential.
          if ( !response.isCommitted() )
          {
            SecurityCache.getInstance().setCredential( new Credential( user ) );
            filterChain.doFilter( request, response );
          }
        }
      }
      else
      {
        filterChain.doFilter( request, response );
      }
    }
    // on a security failure, log it and redirect to the exception page
    catch (SecurityException se)
    {
      new FatalEvent("tuf", 0, "SecurityFilter", "doFilter", "Security exception has occurred.", se);
      // Any SecurityException from the steps above ends in a redirect to the exception page.
      redirectException( req, res );
    }
  }



  /**
   * Handle a Authorization Failure
   * - redirect to the error page
   *
   * @param req <code>HttpServletRequest</code>
   * @param res <code>HttpServletResponse</code>
   */
  private void handleAuthorizationFailure (HttpServletRequest req, HttpServletResponse res )
  {
    try
    {
      // redirect the request to the error page to handle the authorization failure response
      getRedirectHandler().redirect(res, getErrorPage(req));
     }
    catch (Throwable t)
    {
      new FatalEvent ("tuf", 0, "SecurityFilter", "handleAuthorizationFailure", "Error redirecting to error page " +
                      getErrorPage(req) + ".  Exception: " + t, t);
      // Any failure, even an Error, falls back to the exception page.
      redirectException( req, res );
    }
  }

  /**
   * Attempt to authenticate the user
   */
  private Person isAuthenticated(HttpServletRequest request, HttpServletResponse response )
      throws SecurityException
  {
    return SecurityWrapper.getInstance().isRequestorAuthenticated(request, response);
  }


  /**
   * Attempt to authorize the user
   */
  private boolean isAuthorized( Person user, HttpServletRequest req )
    throws SecurityException
  {
    // The resource is context path, servlet path and path info; the query string is never part of
    // it.
    String resource = req.getContextPath() + req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
    boolean authorized =  SecurityWrapper.getInstance().isResourceAuthorized( user, resource );

    // If not authorized log event
    if ( ! authorized )
    {
      // user is non-null here; the event logs itself on construction.
      new SecurityEvent( "tuf", 0, user.getLogonId(), resource, "Authorization Failed." );
    }

    return authorized;
  }


  /**
   * Check to see if the requested resource is protected
   */
  private boolean isResourceProtected( HttpServletRequest req )
        throws SecurityException
  {
    // the path served, without path parameters or escapes of the raw URI
    String resource = req.getContextPath() + req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
    
    // There are two pages that this filter needs to be aware of: error and exception.  The Security
    // Rules for these pages do not make sense since they need to be rendered regardless of the
    // Security Rules' settings.  These pages include the Security Handler's Information and Error/
    // Exception information. Do not want to prevent users from viewing these pages.
    // The pages are obtained from the plugin.
    if (resource != null && 
         //  not interested in the error page regardless of its contents
       ! resource.endsWith(SecurityWrapper.getInstance().getErrorPage()) &&
         //  not interested in the exception page regardless of its contents
       ! resource.endsWith(SecurityWrapper.getInstance().getExceptionPage()))
    {
      // check to see if the requested resource is protected
      return SecurityWrapper.getInstance().isResourceProtected( resource );
    }
    // in all other cases, return false, do not invoke security plug-in for request
    // getting the error or exception page
    else
      return false;
  }


  /**
   * Redirect to the exception page
   *
   * <p>If you cannot redirect (getting error in that process) then throw an Error
   */
  private void redirectException( HttpServletRequest req, HttpServletResponse res )
  {
    String exceptionPage = getExceptionPage(req);

    // redirect the request to the exception page
    try
    {
      // Uses sendRedirect directly rather than the RedirectHandler; on an already committed
      // response this throws and becomes the Error below.
      res.sendRedirect( exceptionPage );
    }
    catch (Exception e)
    {
      // An Error is not caught by the SecurityException handler in doFilter, so it reaches the
      // container.
      throw new Error (new FatalEvent("tuf", 0, "SecurityFilter", "redirectException",
                                      "Error redirecting to exception page " + exceptionPage +
                                      ".  Exception = " + e).toString());
    }
  }


  /**
   * Get the Redirect Handler
   * @return RedirectHandler that was specified
   */
  private RedirectHandler getRedirectHandler()
  {
    return redirectHandler;
  }



  /**
   * Get Security Error Page - relative to application
   * @return Security Error Page
   */
  private String getErrorPage(HttpServletRequest req)
  {
    return getRedirectPage(req, SecurityWrapper.getInstance().getErrorPage());
  }


  /**
   * Get Security Exception Page - relative to application
   * @return Security Exception Page
   */
  private String getExceptionPage(HttpServletRequest req)
  {
    return getRedirectPage(req, SecurityWrapper.getInstance().getExceptionPage());
  }


  /**
   * Get Redirect Page
   * @param req Request that is being processed
   * @param url Redirect URL
   * @return Redirect URL in absolute form
   */
  private String getRedirectPage(HttpServletRequest req, String url)
  {
    // Anything starting with "http", https included, is taken as absolute; other values are made
    // absolute against the application root, and null passes through.
    if ((url != null) && (!url.startsWith("http")))
    {
      // specified url was relative
      url = getAbsoluteUrl(req, url);
    }

    return url;
  }


  /**
   * Get absolute URL of specified relative URL
   * - the relative URL is relative to the application
   *
   * @param req Request that is being processed
   * @param relativeUrl Relative URL
   * @return absolute URL
   */
  private String getAbsoluteUrl(HttpServletRequest req, String relativeUrl)
  {
    String requestUrl = HttpUtils.getRequestURL(req).toString();
    int index = requestUrl.lastIndexOf(req.getRequestURI());

    StringBuffer absoluteUrl = new StringBuffer();
    absoluteUrl.append(requestUrl.substring(0, index));
    absoluteUrl.append(TUFServerUtil.getInstance().getRootURI());
    absoluteUrl.append(relativeUrl);

    return absoluteUrl.toString();
  }

}
