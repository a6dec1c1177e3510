package cat.cis.tuf.server.tools.webtest.testservlets;

import cat.cis.was.connectors.CatWasConnectionManagerWrapper;
import cat.cis.was.connectors.ims.AbstractCatImsInterface;

import com.ibm.connector.imstoc.DFSMsg;
import com.ibm.connector.imstoc.IMSConnectionSpec;
import com.ibm.connector.imstoc.IMSInteractionSpec;
import com.ibm.connector.imstoc.IMSLogonInfoItems;
import com.ibm.connector.infrastructure.java.JavaCoordinator;
import com.ibm.connector.infrastructure.java.JavaRuntimeContext;

import java.beans.Beans;

/**
 * This class is a generated class wrapper for an IMS Connect interface to the
 * Min transaction. To use this class you can call the following:
 * 
 * <pre>
 * MinInterface minInterface = new MinInterface();
 * result = minInterface.getMin(-1, 1, host, port, datastore, user, password);
 * </pre>
 * 
 * A wrapper class stands between the servlet and the interface in order to
 * manage the connection.
 */
public class MinInterface extends AbstractCatImsInterface {

	/**
	 * This method makes a call to the MinCommand class in order to run the IMS
	 * transaction.
	 * 
	 * @param number1
	 *            Input parameter 1.
	 * @param number2
	 *            Input parameter 2.
	 * @return The min number
	 * @exception Exception
	 * @see MinCommand
	 */
	public int getMin(int number1, int number2, String host, int port,
			String datastore, String user, String password) throws Exception {
		// Declared outside the try so the catch block can close the context and detach it from the
		// current thread on any failure.
		JavaRuntimeContext ctx = null;
		int minInt = 0;
		try {
			// Create a runtime context and attach the connection manager to it
			ctx = new JavaRuntimeContext();
			// The context is made current for this thread before the command is built, so the
			// command and the logon items work against this context.
			JavaRuntimeContext.setCurrent(ctx);
			ctx.setConnectionManager(CatWasConnectionManagerWrapper
					.getConnectionManagerStatic());
			// Call Command to run transaction
			MinCommand aMinCommand = new MinCommand();
			// Set Connection Spec
			IMSConnectionSpec connectionSpec = (IMSConnectionSpec) aMinCommand
					.getConnectionSpec();
			connectionSpec.setHostName(host);
			connectionSpec.setPortNumber(port);
			// set Interaction Specs
			IMSInteractionSpec interactionSpec = (IMSInteractionSpec) aMinCommand
					.getInteractionSpec();
			interactionSpec.setDataStoreName(datastore);
			// set LogonInfo
			IMSLogonInfoItems _logonInfoItems = null;
			// Logon items wrap the context's logon info together with the connection spec, so user
			// and password apply to this connection.
			_logonInfoItems = new IMSLogonInfoItems(ctx.getLogonInfo(),
					connectionSpec);
			_logonInfoItems.setUser(user);
			_logonInfoItems.setPassword(password);
			_logonInfoItems.setGroup("");
			// Set the values
			MinInputRecord input = (MinInputRecord) aMinCommand.getInput();
			// The input header length is fixed at 28 and the trailing blank in the transaction
			// code is part of the value; keep both in step with the input record layout.
			input.setIN__LL((short) 28);
			input.setIN__ZZ((short) 0);
			input.setIN__TRCD("KR01MIN ");
			input.setIN__A(number1);
			input.setIN__B(number2);

			// Execute the Command
			aMinCommand.execute();
			// Get the output
			Object bean = aMinCommand.getOutput();

			// Check the return class
			// A reply that is not the expected output record is either an IMS message, whose text
			// becomes the exception message, or an unexpected type reported by its class.
			if (!Beans.isInstanceOf(bean, MinOutputRecord.class)) {
				if (Beans.isInstanceOf(bean, DFSMsg.class)) {
					throw new Exception(((DFSMsg) bean).getDFSMessage());
				}
				throw new Exception("Unknown class returned from itoc: "
						+ bean.getClass());
			}
			// Reached only when the reply is a MinOutputRecord, so this cast cannot fail.
			MinOutputRecord output = (MinOutputRecord) bean;
			minInt = output.getOUT__C();
			((JavaCoordinator) ctx.getCoordinator()).commit();
			// Clean up
			ctx.close();
			JavaRuntimeContext.removeCurrent();
		} catch (Exception e) {
			// Every exception passes through here and is rethrown unchanged after the context is
			// closed and removed from the thread.
			ctx.close();
			JavaRuntimeContext.removeCurrent();
			throw e;
		}

		return minInt;
	}
}
