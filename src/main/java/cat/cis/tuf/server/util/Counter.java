package cat.cis.tuf.server.util;

/**
 * This class does not need to be a service as it has no instance.
 */
public abstract class Counter {

    private static int Cnt = 1;
    private static Object Lock = new Object();

    /**
     * This method returns the next Value of the counter.  Whenever the next value is MaxInt, then
     * the next returned value is 1.  There is no attempt to detect collisions since this method
     * has the potential to be cycled repeatedly under high load.  This should not be used for database
     * keys.
     */
    public static int getNext() {

        synchronized (Lock) {
            // Once the counter reaches Integer.MAX_VALUE it is reset before use, so values run 1
            // to MAX_VALUE - 1 and never go negative.
            if (Cnt == Integer.MAX_VALUE) {
                Cnt = 1;
            }
            // Returns the current value and then advances it, all under the lock, so no two
            // callers get the same value within one cycle.
            return Cnt++;
        }
    }
}
