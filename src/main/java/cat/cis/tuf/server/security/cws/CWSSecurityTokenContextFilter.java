/*
 * Per request, reads the SSOCookie value and stores it as a CWSSecurityToken in the current token
 * context, then passes the request down the filter chain.
 */
package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.security.cws.CWSSecurityToken;
import cat.cis.tuf.common.security.cws.CWSSecurityTokenContext;
import cat.cis.tuf.sys.server.filter.TUFFilter;
import cat.cis.tuf.sys.server.filter.TUFFilterChain;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class CWSSecurityTokenContextFilter implements TUFFilter
{
   private static final String COOKIE = "SSOCookie";
   
   public void doFilter(ServletRequest request, ServletResponse response,
      TUFFilterChain chain) throws ServletException, IOException
   {
      try
      {
         // A non-HTTP request fails this cast, and the catch below logs it as a warning.
         HttpServletRequest req = (HttpServletRequest)request;
         CWSSecurityTokenContext.getCurrent().setToken(new CWSSecurityToken(getSecurityCookie(req.getCookies(), COOKIE))); 
      }
      catch(Throwable t)
      {
         new WarningEvent("tuf", 0,
            getClass().getName(), "doFilter",
            "Unable to set the security token context: " + t.toString());
      }
      finally
      {
         // Sits in finally so the chain always continues, even when no token could be set.
         chain.doFilter(request, response);
      }
   }
   
   /**
    * Returns the value of the first cookie whose name matches exactly, or null when the array is
    * null (the request had no cookies) or no name matches.
    */
   private String getSecurityCookie(Cookie[] cookie, String cookieName)
   {
     if(cookie != null)
     {
        for(int i = 0; i<cookie.length; i++)
        {
          if(cookie[i].getName().equals(cookieName))
          {
            return(cookie[i].getValue());
          }
        }
        return(null);
     }
     return(null);
   }
}
