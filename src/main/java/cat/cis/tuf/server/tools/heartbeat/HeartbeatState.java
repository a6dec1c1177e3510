/*
 * Type-safe enumeration of the four heartbeat states, kept as shared constants so callers compare
 * states with ==, while getState maps a name string back to the matching constant.
 */
package cat.cis.tuf.server.tools.heartbeat;

import java.util.Hashtable;

/**
 * Enumeration indicating the state of the heartbeat daemon thread: STOPPED, RUNNING,
 * INITIALIZING or FAILURE.
 *
 */
public class HeartbeatState {
    private String state = new String();
    public static final HeartbeatState STOPPED = new HeartbeatState("STOPPED");
    public static final HeartbeatState RUNNING = new HeartbeatState("RUNNING");
    public static final HeartbeatState INITIALIZING = new HeartbeatState("INITIALIZING");
    public static final HeartbeatState FAILURE = new HeartbeatState("FAILURE");

    /**
     * Filled by the static block below, which runs after the four constants above exist; it is
     * keyed by each constant's name.
     */
    private static final java.util.Hashtable STATES = new java.util.Hashtable();
    static {
        STATES.put(STOPPED.toString(), STOPPED);
        STATES.put(RUNNING.toString(), RUNNING);
        STATES.put(INITIALIZING.toString(), INITIALIZING);
        STATES.put(FAILURE.toString(), FAILURE);
    }

    protected HeartbeatState(String state) 
    {
        this.state = state;
    }
    public static HeartbeatState getState(String state) 
    {

        // Case-insensitive lookup: "running" becomes "RUNNING" and returns RUNNING. An unknown
        // name returns null, and a null argument throws NullPointerException.
        return (HeartbeatState) STATES.get(state.toUpperCase());
    }
    public String toString() 
    {
        return state;
    }
}
