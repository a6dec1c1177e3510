package cat.cis.tuf.server.transaction;

import java.util.Iterator;
import java.util.Vector;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * The transaction manager of this server: it begins a transaction for the calling thread, on
 * which the thread enlists its XA resources, and commits it in two phases or rolls it back. It
 * keeps the transactions in progress for the {@link TransactionMonitor}.
 */
public class TransactionManagerImpl implements TransactionManager {

    /**
     * One manager for the whole server, shared by every thread.
     */
    private static final TransactionManagerImpl INSTANCE = new TransactionManagerImpl();

    private Vector txns = new Vector();
    /**
     * Each thread's current transaction, or null.
     */
    private ThreadLocal current = new ThreadLocal();
    /**
     * Each thread's timeout for the transactions it begins later. Unset means 0, no limit.
     */
    private ThreadLocal timeout = new ThreadLocal();

    public static TransactionManagerImpl getInstance() {

        return INSTANCE;
    }

    /**
     * @return the transactions in progress, each a {@link TransactionImpl}
     */
    public Iterator getTxnsIterator() {

        // A copy, so the monitor can iterate while transactions begin and complete.
        return ((Vector) txns.clone()).iterator();
    }

    /**
     * @throws NotSupportedException if the thread is in a transaction already
     */
    public void begin() throws NotSupportedException, SystemException {

        if (current.get() != null) {
            throw new NotSupportedException("The thread is in a transaction already; nested transactions are not supported.");
        }
        Integer seconds = (Integer) timeout.get();
        TransactionImpl tx = new TransactionImpl(this, seconds == null ? 0 : seconds.intValue());
        // Stays here until the transaction commits or rolls back, even while suspended.
        txns.addElement(tx);
        current.set(tx);
    }

    public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SecurityException,
        IllegalStateException, SystemException {

        TransactionImpl tx = getCurrent();
        // Cleared first, so the thread leaves the transaction even when commit throws.
        current.set(null);
        tx.commit();
    }

    public void rollback() throws IllegalStateException, SecurityException, SystemException {

        TransactionImpl tx = getCurrent();
        // Cleared first, so the thread leaves the transaction even when rollback throws.
        current.set(null);
        tx.rollback();
    }

    public int getStatus() throws SystemException {

        Transaction tx = getTransaction();
        return tx == null ? Status.STATUS_NO_TRANSACTION : tx.getStatus();
    }

    /**
     * @return the thread's transaction, or null if it is in none
     */
    public Transaction getTransaction() {

        return (Transaction) current.get();
    }

    public void setRollbackOnly() throws IllegalStateException, SystemException {

        getCurrent().setRollbackOnly();
    }

    /**
     * @param seconds the time the transactions the thread begins from now on may last before
     *        their commit; 0 for no limit
     */
    public void setTransactionTimeout(int seconds) throws SystemException {

        // A value of 0 or less means no limit, since commit checks only timeouts above 0.
        timeout.set(new Integer(seconds));
    }

    /**
     * @return the thread's transaction, which it leaves, or null if it is in none
     */
    public Transaction suspend() throws SystemException {

        Transaction tx = getTransaction();
        // The transaction stays in progress, so resume takes it back, on this or another thread.
        current.set(null);
        return tx;
    }

    /**
     * @throws InvalidTransactionException if the transaction is not in progress here
     * @throws IllegalStateException if the thread is in a transaction already
     */
    public void resume(Transaction tx) throws InvalidTransactionException, IllegalStateException, SystemException {

        // Compared by identity, so only a transaction of this manager that is not yet complete can
        // be resumed.
        if (!txns.contains(tx)) {
            throw new InvalidTransactionException("Not a transaction in progress: " + tx);
        }
        if (current.get() != null) {
            throw new IllegalStateException("The thread is in a transaction already.");
        }
        current.set(tx);
    }

    /**
     * Takes the transaction out of those in progress.
     */
    void completed(TransactionImpl tx) {

        txns.removeElement(tx);
    }

    private TransactionImpl getCurrent() {

        TransactionImpl tx = (TransactionImpl) current.get();
        if (tx == null) {
            throw new IllegalStateException("The thread is in no transaction.");
        }
        return tx;
    }
}
