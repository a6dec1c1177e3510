/*
 * Prepares the suite directory for web tests. It makes sure the directory exists and can be read
 * and written, then copies any missing required suite files into it from bundled resources.
 */
package cat.cis.tuf.server.tools.webtest;

import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.util.TUFUtils;
import cat.cis.tuf.server.tools.webtest.model.WebTestRuntimeProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class WebTestInitializer
{
    /**
     * Each name is both the resource looked up through TUFUtils and the file name written in the
     * suite directory.
     */
    private static final String[] REQUIRED_FILES = {"TUF Installation Verification.xml",
                                                      "initializationsuite.xml_init"};


    public void initialize()
        throws Exception
    {
        // The directory check runs first because the file copy below writes into that directory.
        ensureDirectoryExists();
        ensureRequiredFilesExist();
    }//initialize


    private void ensureDirectoryExists()
        throws Exception
    {
        File dir = new File(WebTestRuntimeProperties.getInstance().getSuiteDirectory());
        if(!dir.exists())
        {
            // The result of mkdirs is not checked here; if creation failed, the access check below
            // sees a missing directory as neither readable nor writable and throws.
            dir.mkdirs();
            new InformationalEvent("tuf",
                                       0,
                                       "WebTestInitializer",
                                       "ensureDirectoryExists",
                                       "Created directory " + dir.getCanonicalFile());
        }//end if

        // Throws when either permission is missing, which stops initialization before any file is
        // copied.
        if(!dir.canWrite() || !dir.canRead())
        {
            throw new IllegalAccessException("Suites directory " + WebTestRuntimeProperties.getInstance().getSuiteDirectory() + " not READWRITE");
        }//end if
    }//ensureDirectoryExists


    private void ensureRequiredFilesExist()
        throws Exception
    {
        File curFile = null;

        for(int i=0;i<REQUIRED_FILES.length;i++)
        {
            curFile = new File(WebTestRuntimeProperties.getInstance().getSuiteDirectory() + File.separator + REQUIRED_FILES[i]);
            // Only missing files are copied, so a required file that is already present is kept as
            // it is and never overwritten.
            if(!curFile.exists())
            {
                getFile(REQUIRED_FILES[i]);
                new InformationalEvent("tuf",
                                           0,
                                           "WebTestInitializer",
                                           "ensureDirectoryExists",
                                           "Created file " + curFile.getCanonicalFile());
            }//end if
        }//end for
    }//ensureRequiredFilesExist


    private void getFile(String filename)
        throws Exception
    {
        // The resource is read with the platform default charset and written back the same way.
        BufferedReader br = new BufferedReader(new InputStreamReader(TUFUtils.getInstance().getResourceAsStream(filename)));
        PrintWriter out = new PrintWriter(new FileOutputStream(new File(WebTestRuntimeProperties.getInstance().getSuiteDirectory() + File.separator + filename)));

        String str = br.readLine();
        while(str != null)
        {
            // println ends each line with the platform line separator, so line endings in the copy
            // can differ from those in the resource.
            out.println(str);
            str = br.readLine();
        }//end while

        // The writer is flushed and closed before the reader, so the copied text reaches the file
        // even though the source is closed last.
        out.flush();
        out.close();
        br.close();
    }//getFile

}//WebTestInitializer
