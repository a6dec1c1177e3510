package cat.cis.was.connectors;

/**
 * Stand-in for the application server's connector wrapper, which hands out the server's connection
 * manager. The stand-in IMS host runs in process and needs no pooled connections, so the manager
 * is one shared object. Only the members the project calls.
 */
public class CatWasConnectionManagerWrapper {

    private static final Object connectionManager = new Object();

    public static Object getConnectionManagerStatic() {
        return connectionManager;
    }
}
