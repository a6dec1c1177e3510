package cat.cis.tuf.server.tools.webtest.util;

public class CounterLock extends ConditionalLock {

	/**
	 * Creates a conditional lock which implements an auto-incrementing counter.
	 * 
	 * @param counter
	 *            The initial value of the counter.
	 */
	public CounterLock(long counter) {
		super(counter);
	}

	/**
	 * Increments the counter by 1.
	 */
	public void increment() {
		// Holding the monitor across the read and the write makes the increment atomic, so two
		// concurrent calls advance the counter by two.
		synchronized (this) {
			unlockWhen(getState() + 1);
		}
	}
}
