/*
 * Reports the versions of three TUF components as an XML document: getVersions builds a DOM tree
 * by reflection, and doGet serializes it with XMLWriter onto the response writer.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.xml.XMLWriter;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VersionServlet extends HttpServlet {

  /**
   * Creates a new instance of VersionServlet
   */
  public VersionServlet() {
  }

  /**
   * doGet writes the versions of the TUF components as XML.
   **/
  protected void doGet( HttpServletRequest req, HttpServletResponse res )
      throws ServletException, IOException {
    res.setContentType( "text/xml" );
    PrintWriter out = res.getWriter();
    try {
      XMLWriter writer = new XMLWriter();
      writer.setOutput( out );
      writer.write( this.getVersions() );
    } catch( Exception e ) {
      // On failure the stack trace is written into the response body itself, after any XML already
      // written and under the text/xml type.
      e.printStackTrace( out );
    }
  }

  /**
   * Each listed class needs a public static no-argument getVersionInfo returning a String; a
   * component is added by adding its class here.
   */
  private static final Class[] IMPLS = new Class[] {
    cat.cis.tuf.common.version.Version.class,
    cat.cis.tuf.server.version.Version.class,
    cat.cis.tuf.server.web.version.Version.class,
  };

  private Node getVersions()
      throws ParserConfigurationException, SecurityException, NoSuchMethodException, 
      DOMException,
      IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    Document doc = new DocumentImpl();
    Element root = doc.createElement( "tuf-component-versions" );
    for( int i = 0; i < IMPLS.length; i++ ) {
      Element component = doc.createElement( "component" );
      root.appendChild( component );
      Element item = doc.createElement( "name" );
      item.appendChild( doc.createTextNode( IMPLS[ i ].getName() ) );
      component.appendChild( item );
      item = doc.createElement( "version" );
      // getMethod finds only public methods, and the null target passed to invoke requires the
      // method to be static; a missing method throws NoSuchMethodException, which aborts the whole
      // document.
      Method m = IMPLS[ i ].getMethod( "getVersionInfo" );
      item.appendChild( doc.createTextNode( (String) m.invoke( null ) ) );
      component.appendChild( item );
    }
    return root;
  }
}
