package cat.cis.tuf.server.tools.webtest.testservlets;

import com.ibm.connector.imstoc.DFSMsg;
import com.ibm.connector.imstoc.IMSConnectionSpec;
import com.ibm.connector.imstoc.IMSInteractionSpec;
import com.ibm.ivj.eab.command.CommandEvent;
import com.ibm.ivj.eab.command.CommunicationCommand;
import com.ibm.ivj.eab.command.InvalidTriggerStateException;
import com.ibm.ivj.eab.command.SelectorRecord;
import com.ibm.ivj.eab.util.BeanDumper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Command whose input is MinInputRecord. Its output is whichever of MinOutputRecord or DFSMsg the
 * selector helper holds.
 */
public class MinCommand extends CommunicationCommand implements Serializable
{
private IMSConnectionSpec ceConnectionSpec=null;

	/**
	 * Keeps the command's "output" and the selector helper's "object" in step in both directions.
	 * Each branch reacts only to its own source and property name.
	 */
	class IvjEventHandler implements PropertyChangeListener
    {
		public void propertyChange(PropertyChangeEvent evt)
		{
			if (evt.getSource() == MinCommand.this.getselectorHelper() && (evt.getPropertyName().equals("object")))
			{
				try
				{
					MinCommand.this.setOutput(MinCommand.this.getselectorHelper().getObject());
				} catch (Throwable exn)
				{
					// Failures are passed to internalExceptionHandler and are not thrown out of
					// the listener.
					MinCommand.this.internalExceptionHandler(exn);
				}
			}
			if (evt.getSource() == MinCommand.this && (evt.getPropertyName().equals("output")))
			{
				try
				{
					MinCommand.this.getselectorHelper().setObject(MinCommand.this.getOutput());
				} catch (Throwable exn)
				{
					MinCommand.this.internalExceptionHandler(exn);
				}
			}
		}
	}

private IMSInteractionSpec ceInteractionSpec=null;

private MinInputRecord ceInput=null;

/**
 * Transient, so it is not serialized; readObject creates a new one and registers it again.
 */
private transient IvjEventHandler ivjEventHandler=new IvjEventHandler();

private MinOutputRecord ceOutput0=null;

private DFSMsg ceOutput1=null;

private SelectorRecord ceSelectorHelper=null;

private boolean fieldInputSetAtRuntime=false;

public MinCommand()
{
	super();
	try
	{
		setConnectionSpec(getceConnectionSpec());

		setInteractionSpec(getceInteractionSpec());

		// fieldInputSetAtRuntime is always false here, so the constructor always installs the
		// default input record.
		if (fieldInputSetAtRuntime)
		getceInput();
		else
		setInput(getceInput());

		getselectorHelper().addPropertyChangeListener(ivjEventHandler);

		setOutput(getselectorHelper().getObject());

		// As readObject does, the handler also hears this command's output; it is added once the
		// output is first set, so that null output does not go back and forth with the selector.
		addPropertyChangeListener(ivjEventHandler);

		// Both records are registered as alternatives the selector can hold as output.
		getselectorHelper().addSelectableRecord(getceOutput0());

		getselectorHelper().addSelectableRecord(getceOutput1());
	} catch (Throwable exn)
	{

		// Any failure during setup goes to internalExceptionHandler rather than escaping the
		// constructor directly.
		internalExceptionHandler(exn);
	}
}
/**
 * In runtime-input mode the input is dropped after each run, so the next trigger must supply its
 * own record.
 */
public void afterInternalExecution(CommandEvent commandEvent)
{
	if (fieldInputSetAtRuntime)
		ceInput=null;

	super.afterInternalExecution(commandEvent);
}
/**
 * In runtime-input mode, when this command is the event source, the input record comes from the
 * event's "__ComIbmIvjEabCommand_Object" property. A value of another type throws
 * InvalidTriggerStateException before super runs.
 */
public void beforeInternalExecution(CommandEvent event)
{
	if (fieldInputSetAtRuntime&&event.getSource()==this&&event.existsPropertyNamed("__ComIbmIvjEabCommand_Object"))
		try
		{
			MinInputRecord o=(MinInputRecord)event.getPropertyNamed("__ComIbmIvjEabCommand_Object");
			resetInput(o);
		}
		catch(ClassCastException exn1)
		{
			
			throw new InvalidTriggerStateException();
		}
	super.beforeInternalExecution(event);
}
/**
 * Gets the ceConnectionSpec property (com.ibm.connector.imstoc.IMSConnectionSpec) value.
 * @return The ceConnectionSpec property value.
 * @see #setCeConnectionSpec
 */
private IMSConnectionSpec getceConnectionSpec()
{

	if (ceConnectionSpec==null)
	{
		try
		{
			ceConnectionSpec=new com.ibm.connector.imstoc.IMSConnectionSpec();
		} catch (Throwable exn)
		{

			internalExceptionHandler(exn);
		}
	}
	return ceConnectionSpec;
}

/**
 * Returns the field as it is, with no lazy creation, unlike getceConnectionSpec.
 */
public IMSConnectionSpec getCeConnectionSpec() {
	return ceConnectionSpec;
}

/**
 * Gets the ceInput property (MinInputRecord) value.
 * @return The ceInput property value.
 * @see #setCeInput
 */
private MinInputRecord getceInput()
{

	if (ceInput==null)
	{
		try
		{
			ceInput=new MinInputRecord();
		} catch (Throwable exn)
		{

			internalExceptionHandler(exn);
		}
	}
	return ceInput;
}

public MinInputRecord getCeInput() {
	return ceInput;
}

/**
 * Gets the ceInteractionSpec property (com.ibm.connector.imstoc.IMSInteractionSpec) value.
 * @return The ceInteractionSpec property value.
 * @see #setCeInteractionSpec
 */
private IMSInteractionSpec getceInteractionSpec()
{

	if (ceInteractionSpec==null)
	{
		try
		{
			ceInteractionSpec=new com.ibm.connector.imstoc.IMSInteractionSpec();
		} catch (Throwable exn)
		{

			internalExceptionHandler(exn);
		}
	}
	return ceInteractionSpec;
}

public IMSInteractionSpec getCeInteractionSpec() {
	return ceInteractionSpec;
}

/**
 * Gets the ceOutput0 property (MinOutputRecord) value.
 * @return The ceOutput0 property value.
 */
private MinOutputRecord getceOutput0()
{

	if (ceOutput0==null)
	{
		try
		{
			ceOutput0=new MinOutputRecord();
		} catch (Throwable exn)
		{

			internalExceptionHandler(exn);
		}
	}
	return ceOutput0;
}

public MinOutputRecord getCeOutput0() {
	return ceOutput0;
}

/**
 * Gets the ceOutput1 property (com.ibm.connector.imstoc.DFSMsg) value.
 * @return The ceOutput1 property value.
 */
private DFSMsg getceOutput1()
{

	if (ceOutput1==null)
	{
		try
		{
			ceOutput1=new com.ibm.connector.imstoc.DFSMsg();
		} catch (Throwable exn)
		{

			internalExceptionHandler(exn);
		}
	}
	return ceOutput1;
}

public DFSMsg getCeOutput1() {
	return ceOutput1;
}

/**
 * Gets the inputSetAtRuntime property (boolean) value.
 * @return The inputSetAtRuntime property value.
 * @see #setInputSetAtRuntime
 */
public boolean getInputSetAtRuntime()
{

	return fieldInputSetAtRuntime;
}
/**
 * Gets the selectorHelper property (com.ibm.ivj.eab.command.SelectorRecord) value.
 * @return The selectorHelper property value.
 */
private SelectorRecord getselectorHelper()
{

	if (ceSelectorHelper==null)
	{
		try
		{
			ceSelectorHelper=new com.ibm.ivj.eab.command.SelectorRecord();
		} catch (Throwable exn)
		{

			internalExceptionHandler(exn);
		}
	}
	return ceSelectorHelper;
}
/**
 * Runs the command once with default specs and prints the output. Stack traces go to System.out;
 * only the message goes to System.err.
 */
public static void main(String[] args)
{
	try
	{
		MinCommand aMinCommand;

		aMinCommand=new MinCommand();
		aMinCommand.execute();
		System.out.println(BeanDumper.toString(aMinCommand.getOutput()));
	} catch (Throwable exception)
	{
		System.err.println("Exception occurred in main() of MinCommand");

		exception.printStackTrace(System.out);
	}
}
/**
 * Restores the transient handler and attaches it to both this command and the selector helper, as
 * the constructor does.
 */
private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
{

	in.defaultReadObject();

	ivjEventHandler=new IvjEventHandler();
	addPropertyChangeListener(ivjEventHandler);
	getselectorHelper().addPropertyChangeListener(ivjEventHandler);
}
/**
 * Replaces only the field; the command's input set through setInput is left unchanged.
 */
private void resetInput(MinInputRecord newInput)
{

	this.ceInput=newInput;
}
/**
 * Sets the ceConnectionSpec property (com.ibm.connector.imstoc.IMSConnectionSpec) value.
 * @param aCeConnectionSpec The new value for the property.
 * @see #getCeConnectionSpec
 */
public void setCeConnectionSpec(IMSConnectionSpec aCeConnectionSpec)
{

	ceConnectionSpec=aCeConnectionSpec;
	setConnectionSpec(aCeConnectionSpec);
}
/**
 * Sets the ceInput property (MinInputRecord) value.
 * @param aCeInput The new value for the property.
 * @see #getCeInput
 */
public void setCeInput(MinInputRecord aCeInput)
{

	// In runtime-input mode only the field is stored, because the command input stays null until a
	// trigger supplies it.
	if (fieldInputSetAtRuntime)
		resetInput(aCeInput);
	else
	{

		ceInput=aCeInput;

		setInput(aCeInput);
	}
}
/**
 * Sets the ceInteractionSpec property (com.ibm.connector.imstoc.IMSInteractionSpec) value.
 * @param aCeInteractionSpec The new value for the property.
 * @see #getCeInteractionSpec
 */
public void setCeInteractionSpec(IMSInteractionSpec  aCeInteractionSpec)
{

	ceInteractionSpec=aCeInteractionSpec;
	setInteractionSpec(aCeInteractionSpec);
}
/**
 * Sets the inputSetAtRuntime property (boolean) value.
 * @param runtimeInput The new value for the property.
 * @see #getInputSetAtRuntime
 */
public void setInputSetAtRuntime(boolean runtimeInput)
{

	boolean oldValue=fieldInputSetAtRuntime;

	fieldInputSetAtRuntime=runtimeInput;
	firePropertyChange("inputSetAtRuntime",new Boolean(oldValue),new Boolean(runtimeInput));
	// Enabling runtime input clears the command's input, so each run must take its record from the
	// triggering event.
	if (fieldInputSetAtRuntime)
		setInput(null);
}
}
