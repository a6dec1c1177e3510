/*
 * Exposes PersonFactory methods over HTTP POST. The request carries a method name and an argument
 * list, and the servlet finds the matching public method by reflection. It calls that method on
 * the factory singleton and sends back whatever it returns. Any exception along the way becomes a
 * FatalEvent whose text is sent in place of the result, so a failed call still produces a
 * ServerResponse.
 */
package cat.cis.tuf.server.directory;

import cat.cis.tuf.common.directory.PersonFactory;
import cat.cis.tuf.common.http.ServerResponse;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.http.HTTPRequest;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <code>DirectoryProviderImpl</code> wraps calls to the
 * PersonFactory, invoking the method named in the request
 * and sending its result back.
 */
public class DirectoryProviderImpl extends HttpServlet {

public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
		
    Object result = null;
    ServerResponse serverResponse = new ServerResponse();
    
	try {
		//
		// receive the request
		//
		Hashtable ht = (Hashtable)HTTPRequest.receive(req);
		
		//
		// get the values from the request Hashtable
		//
		String methodName = (String)ht.get("method");
		Vector parmValues = (Vector)ht.get("parms");
		
		// Parameter types come from the runtime class of each argument, so only a method declared
		// with those exact classes matches. For example, an Integer argument will not find a
		// method taking int or Number. A null argument throws here and ends in the error reply.
		Class[] parmTypes = new Class[parmValues.size()];
		for(int i=0; i<parmValues.size(); i++) {
			parmTypes[i] = parmValues.elementAt(i).getClass();
		}
		
		PersonFactory pf = PersonFactory.getInstance();
		// getMethod sees public methods only, and the check below also rejects any method declared
		// by a subclass that the factory instance might be.
		Method method = pf.getClass().getMethod(methodName, parmTypes);
		// only the factory's own methods, not those it inherits
		if (method.getDeclaringClass() != PersonFactory.class) {
			throw new NoSuchMethodException(methodName);
		}
    	result = method.invoke(pf, parmValues.toArray() );

	} catch(Exception e) { 
		FatalEvent ev = 
            new FatalEvent( "tuf", 0,
                            "DirectoryProviderImpl", 
                            "doGet",
                            "An unhandled exception has occurred.  Exception = " + e.toString(),
                            e );
        result = ev.toString();
    } finally {
        
	    serverResponse = new ServerResponse();
	    serverResponse.setData( (java.io.Serializable) result );
	    //
	    // send the response back
	    //
        
	    HTTPRequest.send( res, serverResponse );
    }
}
}
