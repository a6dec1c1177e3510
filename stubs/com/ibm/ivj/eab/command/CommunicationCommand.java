package com.ibm.ivj.eab.command;

import java.beans.Expression;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.Statement;

/**
 * Stand-in for the VisualAge for Java EAB communication command, and through it for the IMS host
 * the command reaches (no registry serves either). execute() runs the transaction named by the
 * input record in process, in place of the host: KR01MIN answers with the smaller of the input
 * record's two numbers, written into the output record. Only the members the project calls.
 */
public class CommunicationCommand {

    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private Object connectionSpec;
    private Object interactionSpec;
    private Object input;
    private Object output;

    public Object getConnectionSpec() {
        return connectionSpec;
    }

    public void setConnectionSpec(Object connectionSpec) {
        this.connectionSpec = connectionSpec;
    }

    public Object getInteractionSpec() {
        return interactionSpec;
    }

    public void setInteractionSpec(Object interactionSpec) {
        this.interactionSpec = interactionSpec;
    }

    public Object getInput() {
        return input;
    }

    public void setInput(Object input) {
        this.input = input;
    }

    public Object getOutput() {
        return output;
    }

    /** Sets the output record and fires the property "output". */
    public void setOutput(Object output) {
        Object old = this.output;
        this.output = output;
        firePropertyChange("output", old, output);
    }

    /**
     * Sends the input record to the host and fills the output record with the reply.
     * @exception Exception The transaction is unknown, or a record lacks a field it needs.
     */
    public void execute() throws Exception {
        CommandEvent event = new CommandEvent(this);
        beforeInternalExecution(event);
        String transaction = String.valueOf(field(input, "IN__TRCD")).trim();
        if (!transaction.equals("KR01MIN")) {
            throw new Exception("No such transaction: " + transaction);
        }
        int a = ((Integer) field(input, "IN__A")).intValue();
        int b = ((Integer) field(input, "IN__B")).intValue();
        new Statement(output, "setOUT__C", new Object[] {new Integer(Math.min(a, b))}).execute();
        afterInternalExecution(event);
    }

    private static Object field(Object record, String name) throws Exception {
        return new Expression(record, "get" + name, new Object[0]).getValue();
    }

    public void beforeInternalExecution(CommandEvent event) {
    }

    public void afterInternalExecution(CommandEvent event) {
    }

    /** Reports an exception the generated code caught. */
    public void internalExceptionHandler(Throwable exception) {
        exception.printStackTrace();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        changes.firePropertyChange(name, oldValue, newValue);
    }
}
