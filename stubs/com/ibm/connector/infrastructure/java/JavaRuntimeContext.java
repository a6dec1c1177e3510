package com.ibm.connector.infrastructure.java;

import java.util.Hashtable;

/**
 * Stand-in for the connector infrastructure's runtime context: made current for a thread, it holds
 * the connection manager, the logon info and the coordinator that a command runs with. Only the
 * members the project calls.
 */
public class JavaRuntimeContext {

    private static ThreadLocal current = new ThreadLocal();
    private Object connectionManager;
    private Hashtable logonInfo = new Hashtable();
    private JavaCoordinator coordinator = new JavaCoordinator();

    public static void setCurrent(JavaRuntimeContext context) {
        current.set(context);
    }

    public static void removeCurrent() {
        current.remove();
    }

    public void setConnectionManager(Object connectionManager) {
        this.connectionManager = connectionManager;
    }

    public Hashtable getLogonInfo() {
        return logonInfo;
    }

    public JavaCoordinator getCoordinator() {
        return coordinator;
    }

    /** Lets go of the connection manager and forgets the logon info. */
    public void close() {
        connectionManager = null;
        logonInfo.clear();
    }
}
