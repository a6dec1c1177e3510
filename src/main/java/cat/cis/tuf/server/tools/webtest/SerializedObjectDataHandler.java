/*
 * Reads a Java object back from a test's result bytes and shows its toString text to the HTTP
 * client as plain text. Deserialization runs through an ObjectInputStream that resolves only a
 * restricted set of class names. A rejected class, a stream error or any other failure comes out
 * of display as a TestException with a fatal event.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestFatalEvent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SerializedObjectDataHandler
    implements TestDataHandler
{

    public void display(TestResultDataWrapper testResultDataWrapper,
                            HttpServletRequest req,
                            HttpServletResponse res,
                            ServletContext context)
        throws TestException
    {
        res.setContentType("text/plain");

        try
        {
            PrintWriter out = res.getWriter();
            // Deserialization happens only after the writer is obtained, so a failure at either
            // step is wrapped the same way below.
            Object object = getSerializedObject(testResultDataWrapper);

            out.print(object.toString());
        }//end try
        catch(Exception ex)
        {
            throw new TestException(new TestFatalEvent("SerializedObjectDataHandler",
                                                            "display",
                                                            "An exception was encountered while attempting to display a serialized object.  Exception: " + ex,
                                                            ex));
        }//end catch
    }//display


    /**
     * The result bytes must be a complete Java serialization stream: the stream header is read
     * when the ObjectInputStream is constructed, before readObject is called.
     */
    public Object getSerializedObject(TestResultDataWrapper testResultDataWrapper)
        throws IOException, ClassNotFoundException
    {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(testResultDataWrapper.getData()))
        {
            // Only the values a server of this framework sends back are read: this framework's
            // classes and the JDK's java.lang, java.util and java.math values, and arrays of them.
            protected Class resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException
            {
                // Strips an object-array prefix and its trailing semicolon, so
                // "[[Ljava.lang.String;" becomes "java.lang.String" with package "java.lang". A
                // primitive array such as "[I" has no L after the brackets and is left unchanged.
                String name = desc.getName().replaceAll("^\\[+L|;$", "");
                String pkg = name.lastIndexOf('.') == -1 ? "" : name.substring(0, name.lastIndexOf('.'));
                // A name is accepted if it still starts with "[" (a primitive array), lies under
                // cat.cis.tuf., or belongs directly to java.lang, java.util or java.math;
                // subpackages of those three do not count.
                if(!(name.startsWith("[") || name.startsWith("cat.cis.tuf.")
                     || pkg.equals("java.lang") || pkg.equals("java.util") || pkg.equals("java.math")))
                {
                    // "java.io.File" has package "java.io", so it is refused here, and readObject
                    // stops at the first such class it meets.
                    throw new InvalidClassException(desc.getName(), "not a class this handler displays");
                }
                return super.resolveClass(desc);
            }
        };
        return ois.readObject();
    }//getSerializedObject

}//SerializedObjectDataHandler
