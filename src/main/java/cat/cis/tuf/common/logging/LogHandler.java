package cat.cis.tuf.common.logging;

/**
 * Where a logger configuration sends the events of a severity; named by class in
 * {@link LoggerConfiguration#addHandlerFor(String, Severity)}.
 */
public interface LogHandler {

    void log(Event event);
}
