package cat.cis.tuf.server.tools.webtest.util;

/**
 * Threads block until a shared long reaches a chosen value; every read and write of the state
 * happens under this object's monitor.
 */
public class ConditionalLock {
	// Lock state
	private long state;

	/**
	 * Conditional locking.
	 *  
	 */
	public ConditionalLock(long initialState) {
		state = initialState;
	}

	/**
	 * Returns the current state of the counter.
	 * 
	 * @return long
	 */
	protected long getState() {
		return state;
	}

	/**
	 * If the current state is not equal to the desired state then wait until
	 * the state becomes that value.
	 * @param newState
	 *            The state to wait for
	 * @throws InterruptedException
	 */
	public void lockUntil(long newState) throws InterruptedException {
		synchronized (this) {
			// The loop re-checks after each wake-up, because notifyAll wakes every waiter whatever
			// state it wants, and wake-ups can also be spurious.
			while (getState() != newState)
				wait();
		}
	}

	/**
	 * Sets the state to a new value.
	 * 
	 * @param newState
	 *            The new state
	 */
	private void setState(long newState) {
		state = newState;
		// Callers must hold this object's monitor, otherwise notifyAll throws
		// IllegalMonitorStateException.
		notifyAll();
	}

	/**
	 * Sets the next state of the internal state.
	 * 
	 * @param newState
	 *            The desired state value.
	 */
	public void unlockWhen(long newState) {
		synchronized (this) {
			setState(newState);
		}
	}

}
