/*
 * Exception type whose constructors pass an optional message and cause unchanged to
 * TUFRuntimeException.
 */
package cat.cis.tuf.server.security;

import cat.cis.tuf.common.util.TUFRuntimeException;

/**
 * No Authenticated User Exception
 */
public class NoAuthenticatedUserException extends TUFRuntimeException
{
   public NoAuthenticatedUserException()
   {

    }

 public NoAuthenticatedUserException(String msg)
    {
     super(msg);
   }

 public NoAuthenticatedUserException(Throwable t)
    {
      super( t);
    }

/**
 * The cause comes before the message here, the same order as the superclass call.
 */
public NoAuthenticatedUserException(Throwable t, String msg)
   {
      super(t, msg);
    }
}
