package cat.cis.tuf.common.logging;

/**
 * Where a logger configuration sends the events of a severity; named by class in
 * {@link LoggerConfiguration#addHandlerFor(String, Severity)}.
 */
public interface LogHandler {

    /**
     * Called once, before the first event, with the application id of the configuration.
     */
    void initialize(String appId);

    /**
     * Called on the thread that logs the event; a RuntimeException thrown here is reported and not
     * passed on.
     */
    void log(Event event);
}
