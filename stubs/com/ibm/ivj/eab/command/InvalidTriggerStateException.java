package com.ibm.ivj.eab.command;

/**
 * Stand-in for the VisualAge for Java EAB exception thrown when a command is triggered with an
 * object of the wrong type.
 */
public class InvalidTriggerStateException extends RuntimeException {
}
