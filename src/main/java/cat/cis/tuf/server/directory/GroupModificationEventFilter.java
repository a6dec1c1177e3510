/*
 * Stores the caller's remote address in the current GroupModificationContext and then passes the
 * request down the chain, so code handling the request later can read that address.
 */
package cat.cis.tuf.server.directory;

import cat.cis.tuf.common.directory.GroupModificationContext;
import cat.cis.tuf.sys.server.filter.TUFFilter;
import cat.cis.tuf.sys.server.filter.TUFFilterChain;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class GroupModificationEventFilter implements TUFFilter
{
public GroupModificationEventFilter()
{
}


/**
 * Save the remote address in the context object.
 */
public void doFilter(ServletRequest request, ServletResponse response, TUFFilterChain chain) 
    throws IOException, ServletException
{
	GroupModificationContext.getCurrent().setIPAddress( request.getRemoteAddr() );
	chain.doFilter(request, response);
}
}
