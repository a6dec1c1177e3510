package com.ibm.connector.infrastructure.java;

/**
 * Stand-in for the connector infrastructure's transaction coordinator. The stand-in host keeps no
 * unit of work open, so a commit has nothing to do. Only the members the project calls.
 */
public class JavaCoordinator {

    public void commit() {
    }
}
