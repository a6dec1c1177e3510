/*
 * Creates and edits test suites that are stored as files in the suite directory. The file name is
 * the suite directory, plus the "componentName" parameter, plus the suite extension. Every name is
 * first checked to resolve inside that directory. Creation refuses a name whose file already
 * exists. An edit renames the existing file when the name changed, then saves the suite and
 * forwards to the suite list with the parent component.
 */
package cat.cis.tuf.server.tools.webtest.servlet;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractTestComponent;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestFatalEvent;
import cat.cis.tuf.server.tools.webtest.model.TestSuite;
import cat.cis.tuf.server.tools.webtest.model.TestWarningEvent;
import cat.cis.tuf.server.tools.webtest.model.WebTestProperties;
import cat.cis.tuf.server.tools.webtest.model.WebTestRuntimeProperties;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TestSuiteEditServlet
    extends AbstractNewServlet
{


    /**
     * The name is checked before the existence test, so a name that resolves outside the suite
     * directory is rejected without touching the file system beyond path resolution.
     */
    protected AbstractTestComponent createNewComponent( HttpServletRequest req )
        throws TestException
    {
        String fileName = getFilename( req );
        checkSuiteFile( fileName, "createNewComponent" );
        File newFile = new File( fileName );
        if ( newFile.exists() )
        {
            throw new TestException( new TestWarningEvent(
                "TestSuiteEditServlet",
                "createNewComponent",
                "Suite file: " + fileName + " already exists." ) );
        }
        return super.createNewComponent( req );
    }

    /**
     * Renames the suite file when the name changed, then saves the suite.
     */
    protected void doPost( HttpServletRequest req, HttpServletResponse res, AbstractComponent component )
        throws TestException
    {
        // Locking on the servlet instance keeps the exists check, the rename and the save of
        // concurrent posts to this servlet from interleaving.
        synchronized ( this )
        {
            TestSuite testSuite = (TestSuite)component;
            String newFileName = getFilename( req );
            checkSuiteFile( newFileName, "doPost" );
            File newFile = new File( newFileName );
            // No rename is attempted when the suite has no file name yet or the name is unchanged;
            // the suite is only saved.
            if ( testSuite.getFileName() != null )
            {
                if ( !testSuite.getFileName().equals( newFileName ) )
                {
                    if ( newFile.exists() )
                    {
                        throw new TestException( new TestWarningEvent(
                            "TestSuiteEditServlet",
                            "doPost",
                            "Suite file: " + newFileName + " already exists." ) );
                    }
                    else
                    {
                        File file = new File( testSuite.getFileName() );
                        try
                        {
                            // renameTo reports failure by returning false, not by throwing, so
                            // that case needs its own warning.
                            if ( !file.renameTo( newFile ) )
                            {
                                throw new TestException( new TestWarningEvent(
                                    "TestSuiteEditServlet",
                                    "doPost",
                                    "Suite file rename failed." ) );
                            }
                        }
                        catch ( TestException e )
                        {
                            // The warning thrown just above is rethrown as is, so the general
                            // catch below does not wrap it into a fatal event.
                            throw e;
                        }
                        catch ( Exception e )
                        {
                            throw new TestException( new TestFatalEvent(
                                "TestSuiteEditServlet",
                                "doPost",
                                "Exception encountered renaming suite file: " + e, e ) );
                        }
                    }
                }
            }
            testSuite.setName( req.getParameter( "componentName" ) );
            testSuite.setDescription( req.getParameter( "componentDescription" ) );
            testSuite.save();
            req.setAttribute( "editLabel", "[Edit]" );
            // After saving, the page shows the parent component (the suite list) instead of the
            // edited suite.
            req.setAttribute( "component", testSuite.getParent() );
            forwardRequest( WebTestProperties.getInstance().getProductRoot() + "/jsp/TestSuites.jsp", req, res );
        }
    }

    protected String getDefaultJspName()
    {
        return WebTestProperties.getInstance().getProductRoot() + "/jsp/SuiteEdit.jsp";
    }

    /**
     * Resolves both paths canonically, so ".." segments and links are followed before they are
     * compared. A trailing separator is added so that a sibling folder with the same prefix does
     * not pass. For example, with suite directory /data/suites, the name "../x" resolves to
     * /data/x.ext and is rejected, and /data/suites2/a.ext fails the prefix test against
     * /data/suites/.
     */
    private void checkSuiteFile( String fileName, String method )
        throws TestException
    {
        boolean inside;
        try
        {
            String basePath = new File( String.valueOf(
                WebTestRuntimeProperties.getInstance().getSuiteDirectory() ) ).getCanonicalPath();
            if ( !basePath.endsWith( File.separator ) )
            {
                basePath = basePath + File.separator;
            }
            inside = new File( fileName ).getCanonicalPath().startsWith( basePath );
        }
        catch ( IOException e )
        {
            // A failure to resolve either path is fatal. A path that resolves but lies outside the
            // directory only produces a warning.
            throw new TestException( new TestFatalEvent(
                "TestSuiteEditServlet",
                method,
                "Exception encountered resolving suite file: " + e, e ) );
        }
        if ( !inside )
        {
            throw new TestException( new TestWarningEvent(
                "TestSuiteEditServlet",
                method,
                "Suite name is not valid." ) );
        }
    }

    private String getFilename( HttpServletRequest req )
    {
        return WebTestRuntimeProperties.getInstance().getSuiteDirectory() + req.getParameter( "componentName" )
            + WebTestProperties.getInstance().getSuiteExtension();
    }
}
