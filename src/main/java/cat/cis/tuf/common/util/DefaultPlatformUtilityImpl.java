package cat.cis.tuf.common.util;

import cat.cis.tuf.common.logging.EventDispatcher;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Platform facts of the common tier: the directory schema files, the event dispatcher and how
 * resources are read.
 */
public class DefaultPlatformUtilityImpl {

    private static final DefaultPlatformUtilityImpl INSTANCE = new DefaultPlatformUtilityImpl();

    public static DefaultPlatformUtilityImpl getInstance() {

        return INSTANCE;
    }

    public String getCDGSSchemaName() {

        return "tuf_cgds_schema.properties";
    }

    public String getCWSSchemaName() {

        return "tuf_cws_schema.properties";
    }

    public String getEventDispatcherName() {

        return EventDispatcher.class.getName();
    }

    /**
     * @return a reader of the named resource of the class path
     */
    public Reader getReader(String name) throws FileNotFoundException {

        // Looked up through TUFUtils, so the thread's context class loader is tried first.
        InputStream in = TUFUtils.getInstance().getResourceAsStream(name);
        // The class loader gives null, not an exception, for a missing resource, so it is turned
        // into FileNotFoundException here.
        if (in == null) {
            throw new FileNotFoundException(name);
        }
        // The text is decoded with the platform's default charset.
        return new InputStreamReader(in);
    }
}
