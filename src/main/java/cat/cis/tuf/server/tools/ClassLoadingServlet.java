package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.server.util.Counter;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//===========================================================================
/**
 * The <code>ClassLoadingServlet</code> class offers a simple way to test (without actually
 * placing it in the servlet path) the availability of a  particular class in the system 
 * classpath.
 * 
 */
public class ClassLoadingServlet extends HttpServlet {

/** The value to pass back when an servlet exception occurs (206; PARTIAL_CONTENT) */
  private static final int FAILED = HttpServletResponse.SC_PARTIAL_CONTENT;
  //===========================================================================
  /**
   * This method handles "GET" <code>http</code> requests and displays the contents of the
   * <code>HTML</code> form enabling to test for the presence OR absence of a particular class.
   *
   * @param req  The "GET" request object.
   * @param res  The "GET" response object.
   * @exception  ServletException  If an exception occurs Exception that interferes
   *                               with the servlet's normal operation
   */
  public void doGet(HttpServletRequest req, HttpServletResponse res) 
  throws ServletException, IOException {
    // Each call builds a fresh HTML form page; it takes no input from the request other than the
    // servlet path.
    PrintWriter out = res.getWriter();
    res.setContentType("text/html");

    // The form posts back to this same servlet under the root URI, so the submitted field reaches
    // doPost.
    String rootURI = TUFServerUtil.getInstance().getRootURI();

    out.println("<HTML><HEAD><TITLE>" +
            "Class Loader" +
            "</TITLE></HEAD>");
    out.println("<BODY>");
    out.println("<P align=\"center\"><B><FONT size=\"+2\">" +
            "Class Loader" +
            "</FONT></B></P>");
    out.println("<CENTER>");
    out.println(
            "<FORM method=\"POST\" action=\"" + 
                rootURI + 
                req.getServletPath() +
                "\">Fully Qualified Classname: ");
    // The field name "className" must match the parameter that doPost reads.
    out.println("<INPUT size=\"30\" type=\"text\" name=\"className\"> ");
    out.println("<INPUT type=\"submit\"></FORM>");
    out.println("</CENTER>");
    out.println("</BODY>");
    out.println("</HTML>");
    out.flush();
    out.close();
  }
  //===========================================================================
  /**
   * This method handles "POST" <code>http</code> requests  and tries to find a class with the name
   * that is passed as a parameter in the request.
   * If succesful in finding the class, its details are displayed.
   *
   * @param req  The "POST" request object.
   * @param res  The "POST" response object.
   * @exception  ServletException  If an exception occurs Exception that interferes
   *                               with the servlet's normal operation
   */
  public void doPost(HttpServletRequest req, HttpServletResponse res) 
  throws ServletException, IOException {
    PrintWriter out = res.getWriter();
    res.setContentType("text/html");
    String className = req.getParameter("className");
    Class theClass = null;
    
/* Acquire request Id. */    
    int requestId = Counter.getNext();

    // Null covers a missing field and "" covers a blank one. Both end the request through
    // handleException with status 206, and this method writes no page for them.
    if (className == null || className.equals("")) {

/* Log the exception. */        
    	WarningEvent ev = new WarningEvent( "tuf"
    									  , requestId
    									  , "ClassLoadingServlet"
    									  , "doGet"
    									  , "No class name provided."
    									  );

    	TUFServerUtil.getInstance().handleException( res
    										       , ev
    										       , FAILED
    									           );

        return;
    }
    try {
      
      // Class.forName(String) resolves through the loader that defined this servlet and runs the
      // class's static initializers. Any Throwable raised here or while printing, such as
      // ClassNotFoundException, NoClassDefFoundError or ExceptionInInitializerError, goes to the
      // catch below.
      theClass = Class.forName(className);
      out.println("<HTML><HEAD><TITLE>" +
              "Class Loader" +
              "</TITLE></HEAD>");
      out.println("<BODY>");
      out.println("<P align=\"center\"><B><FONT size=\"+2\">" +
              "Class Loader" +
              "</FONT></B></P>");
      // The class name comes from the request, so it is escaped before it is echoed into the page.
      out.println("<BR><BR>Class \"" + escapeHtml(className) + "\" was" +
              "<FONT size=\"+2\"><B>");
      out.println(" SUCCESSFULLY ");
      out.println("</B></FONT>loaded.");
      out.println("<BR><BR>Load location: " + getLoadLocation(theClass));
      out.println("<BR><BR>Class Details:");
      printClassDetails(theClass, out);
      out.println("<BR><BR>Class loader heirarchy:<BR>");
      printClassLoaderHierarchy(theClass, out);
      out.println("</BODY>");
      out.println("</HTML>");
      out.flush();
      out.close();
    } catch (Throwable t) {

/* Construct the event. */        
        FatalEvent ev = new FatalEvent( "tuf"
        		                      , requestId
        		                      , "ClassLoadingServlet"
        		                      , "doPost"
        		                      , "Exception loading class: " + 
        		                         className + 
        		                         " Exception: " + t
        		                      , t
                           	          );
      
      // If the failure happens after printing has started, part of the success page has already
      // been written to out.
      TUFServerUtil.getInstance().handleException( res
    		                                     , ev
                                         		 , FAILED
            );
      
      return;
    }
  }
  //===========================================================================
  /**
   * This method  tries to find and return the location of the class that
   * was passed in as a parameter. If it doesn't find the class location, it
   * returns a "could not be determined" <code>String</code> value.
   *
   * @param cls  The class to be located.
   * @return     The location of the class or the "could not be determined" <code>String</code>
   *             value.
   */
  private String getLoadLocation(Class cls) {
    // The leading "/" makes the resource name absolute, so getResource does not prefix it with the
    // class's own package. For example, java.util.ArrayList becomes "/java/util/ArrayList.class"
    // and a nested a.B$C becomes "/a/B$C.class". Array class names such as "[Ljava.lang.String;"
    // find no resource.
    URL url = 
      cls.getResource("/" + cls.getName().replace('.', '/') + ".class");
    // For a class inside a jar, getFile keeps the jar part, e.g. "file:/lib/x.jar!/a/B.class".
    return (url != null) ? url.getFile() : "could not be determined";
  }
  //===========================================================================
  /**
   * Prints the class details for the given class.
   */
  private void printClassDetails(Class cls, PrintWriter out) {
    // The order matters. printClassHierarchy leaves one <ul> open per class in the chain, so the
    // fields, methods and interfaces nest under the innermost class. printUnwindClassHierarchy
    // then closes exactly that many.
    int nestLevel = printClassHierarchy(cls, out);
    printClassVariables(cls, out);
    printClassMethods(cls, out);
    printInterfaces(cls, out);
    printUnwindClassHierarchy(nestLevel, out);
  }
  //===========================================================================
  /**
   * Prints the class hierarchy for the given class.
   */
  private int printClassHierarchy(Class cls, PrintWriter out) {
    // The chain runs from the class up to Object. For example, ArrayList yields [ArrayList,
    // AbstractList, AbstractCollection, Object], which is 4 names. For an interface, a primitive
    // or Object itself, getSuperclass is null and only the class is listed.
    Class parent = cls.getSuperclass();
    Vector names = new Vector();
    names.addElement(cls.getName());
    do {
      if (parent != null) {
        names.addElement(parent.getName());
        parent = parent.getSuperclass();
      }
    } while (parent != null);
    int i;
    // Names are printed from the root down, and each one opens a nested <ul> that is left open
    // here.
    for (i = names.size() - 1; i >= 0; i--) {
      out.print("<ul><li>");
      out.print((String)names.elementAt(i));
      out.println("</li>");
    }
    // The returned count equals the number of <ul> tags still open.
    return names.size();
  }
  //==================================================================================
  /**
   * Prints an unwind for the classes.
   */
  private void printUnwindClassHierarchy(int nestLevel, PrintWriter out) {
    int i;
    for (i = 0; i < nestLevel; i++)
      out.print("</ul>");
  }
  //===========================================================================
  /**
   * Prints the methods belonging to the given class.
   */
  private void printClassMethods(Class cls, PrintWriter out) {
    // Each section opens two <ul> levels and closes both at its end, so the outer nesting stays
    // balanced.
    out.println("<ul><li>Methods:</li><ul>");
    // getDeclaredMethods lists only this class's own methods, of any access, and no inherited
    // ones. The array order is not defined.
    Method[] methods = cls.getDeclaredMethods();
    int i, j;
    for (i = 0; i < methods.length; i++) {
      out.print("<li>");
      int mod = methods[i].getModifiers();
      // A modifier value of 0 means package access with no other keywords, so nothing is printed
      // and no leading space appears.
      if (mod != 0)
        out.print(Modifier.toString(mod) + " ");
      out.print(methods[i].getReturnType().getName() + " ");
      out.print(methods[i].getName() + "( ");
      Class[] params = methods[i].getParameterTypes();
      for (j = 0; j < params.length; j++) {
        out.print(params[j].getName());
        if (j < params.length - 1)
          out.print(", ");
      }
      out.print(" )");
      Class[] exceptions = methods[i].getExceptionTypes();
      if (exceptions.length > 0) {
        out.print(" throws ");
        for (int k = 0; k < exceptions.length; k++) {
          out.println(exceptions[k].getName());
          if (k < exceptions.length - 1)
            out.print(", ");
        }
      }
      out.println("</li>");
    }
    out.println("</ul></ul>");
  }
  //===========================================================================
  /**
   * Prints the variables belonging to the given class.
   */
  private void printClassVariables(Class cls, PrintWriter out) {
    out.println("<ul><li>Fields:</li><ul>");
    // getDeclaredFields also covers private and static fields, but not inherited ones.
    Field[] fields = cls.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      out.print("<li>");
      int mod = fields[i].getModifiers();
      out.print(
              (mod == 0) ? 
                "" :
                (Modifier.toString(mod) + " "));
      out.print(fields[i].getType().getName() + " ");
      out.print(fields[i].getName());
      out.println("</li>");
    }
    out.println("</ul></ul>");
  }
  //===========================================================================
  /**
   * Prints the interfaces supported for the given class.
   */
  private void printInterfaces(Class cls, PrintWriter out) {
    out.println("<ul><li>Interfaces:</li><ul>");
    // getInterfaces returns only the interfaces this class names directly, not those of its
    // superclasses.
    Class[] interfaces = cls.getInterfaces();
    for (int i = 0; i < interfaces.length; i++) {
      out.print("<li>");
      // For an interface, Modifier.toString includes words such as "abstract interface", e.g.
      // "public abstract interface java.io.Serializable".
      int mod = interfaces[i].getModifiers();
      out.print(
              (mod == 0) ?
                "" :
                (Modifier.toString(mod) + " "));
      out.print(interfaces[i].getName());
      out.println("</li>");
    }
    out.println("</ul></ul>");
  }
  //===========================================================================
  /**
   * Prints the class loader hierarchy for the given class.
   */
  private void printClassLoaderHierarchy(Class theClass, PrintWriter out) {
    // getClassLoader is null for classes from the bootstrap loader, e.g. java.lang.String. Then
    // the only entry is "<b>null</b>" and the loop below does not run.
    ClassLoader cl = theClass.getClassLoader();
    Vector loaders = new Vector();

    loaders.addElement(
            "<b>" + cl + "</b>");
    // The walk stops at the topmost loader that has a non-null parent, so the bootstrap loader
    // above it is not listed.
    while (cl != null && cl.getParent() != null) {
      loaders.addElement(cl.getParent().toString());
      cl = cl.getParent();
    }
    // The outermost loader is printed first, so the class's own loader, in bold, ends up
    // innermost.
    for (int i = loaders.size() - 1; i >= 0; i--) {
      out.print("<ul><li>");
      out.println((String)loaders.elementAt(i));
      out.println("</li>");
    }
    // Closes one <ul> for each one opened above.
    for (int i = loaders.size() - 1; i >= 0; i--) {
      out.print("</ul>");
    }
  }
  //===========================================================================
  /**
   * Escapes the HTML special characters of the given text.
   * @param text The text to escape, may be null.
   * @return the escaped text, or null if the text is null.
   */
  private static String escapeHtml(String text) {
    // A null input returns null, and string concatenation then prints "null".
    if (text == null) return null;
    StringBuffer sb = new StringBuffer(text.length());
    // Each character is replaced once, so an existing "&lt;" in the input becomes "&amp;lt;". For
    // example, "a<b" becomes "a&lt;b".
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
