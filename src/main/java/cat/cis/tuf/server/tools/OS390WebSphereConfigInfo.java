/*
 * Finds the z/OS WebSphere standard-out log by picking the newest file whose name starts with
 * ncf.log. The search looks in the directory named by the tuf.zOS.JVMLogDir system property.
 */
package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.logging.WarningEvent;

import java.io.File;
import java.io.FilenameFilter;

public class OS390WebSphereConfigInfo extends WebSphereConfigInfo {

    private static final String JVM_LOG_DIR = "tuf.zOS.JVMLogDir";

    private static final String NCF_LOG = "ncf.log";

    protected OS390WebSphereConfigInfo() {

    }

    /**
     * Locates the most recent application server log file with the specified prefix.
     */
    private String findLogFile(String prefix) {
        String filename = null;
        try {
            String logDir = System.getProperty(JVM_LOG_DIR);
            String[] files = getFileList(logDir, prefix);
            // Starting at 0 means a file is chosen only if its modification time is later than 0,
            // so null is returned when nothing matches. Any error, such as an unset property or a
            // directory that cannot be listed, is logged as a warning and also yields null.
            long max = 0;
            File file = null;
            for (int i = 0; i < files.length; i++) {
                file = new File(logDir + File.separator + files[i]);
                if (file.lastModified() > max) {
                    max = file.lastModified();
                    filename = file.getAbsolutePath();
                }
            }
        } catch (Throwable t) {
            new WarningEvent("tuf", 0, "OS390WebSphereConfigInfo", "findLogFile",
                "Could not determine WAS log filenames, exception = " + t);
        }

        return filename;
    }

    /**
     * Retrieves a list of files matching the specified filename prefix.
     */
    private String[] getFileList(String dir, String prefix) {
        File logdir = new File(dir);
        final String matchTo = prefix;
        // This is a prefix match only, so ncf.log.1 and ncf.log.old both match the prefix ncf.log.
        String[] files = logdir.list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return filename.startsWith(matchTo);
            }
        });
        return files;
    }

    /**
     * Returns the location of the standard out log.
     */
    public String getStdOutLocation() {

        return findLogFile(NCF_LOG);
    }

}
