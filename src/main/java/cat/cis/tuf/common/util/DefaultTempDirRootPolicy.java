package cat.cis.tuf.common.util;

import java.io.File;

/**
 * The directory under which the framework keeps its files: the JVM's temporary directory.
 */
public class DefaultTempDirRootPolicy {

    public String getTempDirRoot() {

        String dir = System.getProperty("java.io.tmpdir");
        // The result always ends with the separator, so callers can append a file name directly.
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }
}
