package cat.cis.tuf.server.tools.logging;

/**
 * The factory class used to retrieve the logging service provider.
 */
public class LoggerServiceProviderFactory {
    /**
     * Created once when the class loads, so every caller shares this factory.
     */
    private static final LoggerServiceProviderFactory Current = new LoggerServiceProviderFactory();
    /**
     * One provider is shared by all callers. It has no instance fields, only constants, so
     * concurrent use shares no state in this class.
     */
    private LoggerServiceProvider provider = new LoggerServiceProvider();


    /**
     * The constructor is private to ensure a singleton implementation.
     */
    private LoggerServiceProviderFactory () {
        super();
    }

    /**
     * This is the property getter method for the current logger service provider factory.
     * @return The singleton logger service provider factory.
     */
    public static LoggerServiceProviderFactory getCurrent () {
        return Current;
    }

    /**
     * This is the property getter method for the service provider.
     * @return The service provider.
     */
    public LoggerServiceProvider getProvider () {
        return provider;
    }
}
