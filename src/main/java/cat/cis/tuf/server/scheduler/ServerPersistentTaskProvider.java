package cat.cis.tuf.server.scheduler;

/**
 * Provides the batch scheduler's persistent tasks on the server. No part of the framework
 * defines a persistent task, so it provides none; the scheduler's tasks are all transient.
 */
public class ServerPersistentTaskProvider {
}
