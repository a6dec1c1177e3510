package cat.cis.tuf.server.transaction;

import java.util.Iterator;
import java.util.Vector;

import javax.transaction.HeuristicMixedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * A transaction of the {@link TransactionManagerImpl}: each XA resource enlisted in it works on a
 * branch of its own. A commit of one branch is done in one phase; of more, in two: each prepares,
 * and all commit if all could prepare, else all roll back.
 */
public class TransactionImpl implements Transaction {

    /**
     * Every branch of every transaction has this format id. The global id and the qualifier tell
     * branches apart.
     */
    private static final int FORMAT_ID = 0x545546;
    private static int lastTxNumber = 0;

    private TransactionManagerImpl manager;
    private int txNumber;
    private int timeout;
    private long startTime = System.currentTimeMillis();
    private long stopTime = 0;
    private int status = Status.STATUS_ACTIVE;
    /**
     * resources and branches are parallel: index i of one belongs to index i of the other. They
     * are only ever added to together.
     */
    private Vector resources = new Vector();
    private Vector branches = new Vector();
    private Vector synchronizations = new Vector();

    /**
     * @param timeout the seconds it may last before its commit; 0 for no limit
     */
    TransactionImpl(TransactionManagerImpl manager, int timeout) {

        // The lock is on the class because the counter is static. Numbers start at 1.
        synchronized (TransactionImpl.class) {
            txNumber = ++lastTxNumber;
        }
        this.manager = manager;
        this.timeout = timeout;
    }

    public int getTxNumber() {

        return txNumber;
    }

    public int getStatus() throws SystemException {

        return status;
    }

    public long getStartTime() {

        return startTime;
    }

    /**
     * @return when it was committed or rolled back, 0 before
     */
    public long getStopTime() {

        return stopTime;
    }

    /**
     * @return the time from its start to its end or to now, in milliseconds
     */
    public long getElapsedTime() {

        return (stopTime == 0 ? System.currentTimeMillis() : stopTime) - startTime;
    }

    /**
     * @return the enlisted XAResources
     */
    public Iterator getResourcesIterator() {

        // A copy, so iterating is unaffected by later enlists.
        return ((Vector) resources.clone()).iterator();
    }

    /**
     * Starts the resource's work on a branch of this transaction, or resumes it after a delist
     * with TMSUSPEND.
     *
     * @return false if the resource is working on this transaction already
     */
    public synchronized boolean enlistResource(XAResource res) throws RollbackException, IllegalStateException, SystemException {

        checkActive();
        int i = resources.indexOf(res);
        // A started or ended resource cannot start again. Only a suspended one resumes.
        if (i >= 0 && ((Branch) branches.elementAt(i)).state != Branch.SUSPENDED) {
            return false;
        }
        // The qualifier number is the position plus one, so the first resource gets 1.
        Branch branch = i >= 0 ? (Branch) branches.elementAt(i) : new Branch(resources.size() + 1);
        try {
            res.start(branch, i >= 0 ? XAResource.TMRESUME : XAResource.TMNOFLAGS);
        } catch (XAException e) {
            throw systemException("The resource could not start its work", e);
        }
        branch.state = Branch.STARTED;
        // A resource is kept only once start succeeded, so a failed start leaves nothing to end or
        // roll back.
        if (i < 0) {
            resources.addElement(res);
            branches.addElement(branch);
        }
        return true;
    }

    /**
     * Ends the resource's work on this transaction: TMSUCCESS, TMSUSPEND (to enlist it again
     * later) or TMFAIL (the transaction can then only roll back).
     */
    public synchronized boolean delistResource(XAResource res, int flag) throws IllegalStateException, SystemException {

        int i = resources.indexOf(res);
        // This does not check that the transaction is active, so a resource can still be delisted
        // after it is marked for rollback.
        if (i < 0 || ((Branch) branches.elementAt(i)).state != Branch.STARTED) {
            throw new IllegalStateException("The resource is not working on this transaction: " + res);
        }
        Branch branch = (Branch) branches.elementAt(i);
        try {
            res.end(branch, flag);
        } catch (XAException e) {
            throw systemException("The resource could not end its work", e);
        }
        branch.state = flag == XAResource.TMSUSPEND ? Branch.SUSPENDED : Branch.ENDED;
        if (flag == XAResource.TMFAIL) {
            status = Status.STATUS_MARKED_ROLLBACK;
        }
        return true;
    }

    public synchronized void registerSynchronization(Synchronization sync) throws RollbackException, IllegalStateException, SystemException {

        checkActive();
        synchronizations.addElement(sync);
    }

    public synchronized void setRollbackOnly() throws IllegalStateException, SystemException {

        if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) {
            throw new IllegalStateException("The transaction is completing or complete.");
        }
        status = Status.STATUS_MARKED_ROLLBACK;
    }

    /**
     * @throws RollbackException if it was rolled back instead: it was marked for rollback, it
     *         lasted longer than its timeout, a synchronization failed or a resource could not
     *         prepare or commit in one phase
     * @throws HeuristicMixedException if a resource could not commit after all had prepared
     */
    public synchronized void commit() throws RollbackException, HeuristicMixedException, SecurityException, IllegalStateException,
        SystemException {

        if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) {
            throw new IllegalStateException("The transaction is completing or complete.");
        }
        String reason = null;
        if (status == Status.STATUS_MARKED_ROLLBACK) {
            reason = "it was marked for rollback";
        } else if (timeout > 0 && getElapsedTime() > timeout * 1000L) {
            reason = "it lasted longer than its timeout of " + timeout + " s";
        } else {
            try {
                // size() is read on every pass, so synchronizations registered during
                // beforeCompletion run too. The first RuntimeException skips the rest.
                for (int i = 0; i < synchronizations.size(); i++) {
                    ((Synchronization) synchronizations.elementAt(i)).beforeCompletion();
                }
            } catch (RuntimeException e) {
                reason = "a synchronization failed: " + e;
            }
        }
        if (reason == null) {
            reason = prepareAndCommit();
        }
        if (reason != null) {
            // At this point the status is active, marked, preparing or committing, all of which
            // rollback accepts. If rollback throws SystemException, that is thrown instead of the
            // RollbackException.
            rollback();
            throw new RollbackException("The transaction " + txNumber + " was rolled back: " + reason + ".");
        }
        complete(Status.STATUS_COMMITTED);
    }

    /**
     * @return why it could not commit, or null when it has committed
     */
    private String prepareAndCommit() throws HeuristicMixedException {

        endWork(XAResource.TMSUCCESS);
        // One resource commits in one phase without prepare. With none, the two-phase path commits
        // nothing and succeeds.
        if (resources.size() == 1) {
            status = Status.STATUS_COMMITTING;
            try {
                ((XAResource) resources.elementAt(0)).commit((Branch) branches.elementAt(0), true);
            } catch (XAException e) {
                ((Branch) branches.elementAt(0)).state = Branch.COMPLETED;
                return "the resource could not commit: " + e + " (" + e.errorCode + ")";
            }
            return null;
        }
        status = Status.STATUS_PREPARING;
        Vector prepared = new Vector();
        for (int i = 0; i < resources.size(); i++) {
            try {
                // A result other than XA_OK (XA_RDONLY) means nothing to commit, so the branch
                // gets neither commit nor rollback.
                if (((XAResource) resources.elementAt(i)).prepare((Branch) branches.elementAt(i)) == XAResource.XA_OK) {
                    prepared.addElement(new Integer(i));
                } else {
                    ((Branch) branches.elementAt(i)).state = Branch.COMPLETED;
                }
            } catch (XAException e) {
                ((Branch) branches.elementAt(i)).state = Branch.COMPLETED;
                // The failed branch is skipped by rollback. Branches prepared before it, and those
                // not yet prepared, are rolled back.
                return "a resource could not prepare: " + e + " (" + e.errorCode + ")";
            }
        }
        status = Status.STATUS_COMMITTING;
        String failed = null;
        // Every prepared branch is committed even after one fails. Only the last failure's message
        // is kept.
        for (int j = 0; j < prepared.size(); j++) {
            int i = ((Integer) prepared.elementAt(j)).intValue();
            try {
                ((XAResource) resources.elementAt(i)).commit((Branch) branches.elementAt(i), false);
            } catch (XAException e) {
                failed = "A resource could not commit after all had prepared: " + resources.elementAt(i) + ": " + e;
            }
        }
        if (failed != null) {
            // Completed as UNKNOWN before throwing. The exception leaves commit before its
            // rollback, which would refuse this status anyway.
            complete(Status.STATUS_UNKNOWN);
            throw new HeuristicMixedException(failed);
        }
        return null;
    }

    /**
     * Rolls back the work of each resource.
     *
     * @throws SystemException if a resource could not roll back; the others have
     */
    public synchronized void rollback() throws IllegalStateException, SystemException {

        if (status == Status.STATUS_COMMITTED || status == Status.STATUS_ROLLEDBACK || status == Status.STATUS_UNKNOWN) {
            throw new IllegalStateException("The transaction is complete.");
        }
        status = Status.STATUS_ROLLING_BACK;
        // TMFAIL ends branches still started or suspended before they are rolled back.
        endWork(XAResource.TMFAIL);
        SystemException failed = null;
        for (int i = 0; i < resources.size(); i++) {
            if (((Branch) branches.elementAt(i)).state != Branch.COMPLETED) {
                try {
                    ((XAResource) resources.elementAt(i)).rollback((Branch) branches.elementAt(i));
                } catch (XAException e) {
                    failed = systemException("A resource could not roll back: " + resources.elementAt(i), e);
                }
            }
        }
        // The transaction completes even if a resource failed. Only the last failure is thrown.
        complete(Status.STATUS_ROLLEDBACK);
        if (failed != null) {
            throw failed;
        }
    }

    private void endWork(int flag) {

        for (int i = 0; i < resources.size(); i++) {
            Branch branch = (Branch) branches.elementAt(i);
            if (branch.state == Branch.STARTED || branch.state == Branch.SUSPENDED) {
                try {
                    ((XAResource) resources.elementAt(i)).end(branch, flag);
                } catch (XAException e) {
                    // The resource's prepare, commit or rollback tells what became of its work.
                }
                // ENDED is set even when end failed.
                branch.state = Branch.ENDED;
            }
        }
    }

    private void complete(int endStatus) {

        status = endStatus;
        stopTime = System.currentTimeMillis();
        // Removed from those in progress before afterCompletion runs. An exception from a
        // synchronization skips the rest, but the status and stop time are already set.
        manager.completed(this);
        for (int i = 0; i < synchronizations.size(); i++) {
            ((Synchronization) synchronizations.elementAt(i)).afterCompletion(endStatus);
        }
    }

    private void checkActive() throws RollbackException {

        // Marked for rollback gives RollbackException. Any other inactive status gives
        // IllegalStateException.
        if (status == Status.STATUS_MARKED_ROLLBACK) {
            throw new RollbackException("The transaction " + txNumber + " is marked for rollback.");
        }
        if (status != Status.STATUS_ACTIVE) {
            throw new IllegalStateException("The transaction " + txNumber + " is not active.");
        }
    }

    private SystemException systemException(String message, XAException e) {

        SystemException se = new SystemException(message + ": " + e + " (" + e.errorCode + ")");
        // SystemException has no constructor taking a cause, so the cause is set afterwards.
        se.initCause(e);
        return se;
    }

    public String toString() {

        return "Transaction " + txNumber;
    }

    /**
     * The branch of a resource: its Xid, and how far its work is (COMPLETED: it has committed or
     * rolled back already).
     */
    private class Branch implements Xid {

        /**
         * States in order of progress. Only a SUSPENDED branch may be started again.
         */
        static final int STARTED = 0;
        static final int SUSPENDED = 1;
        static final int ENDED = 2;
        static final int COMPLETED = 3;

        private int number;
        private int state = STARTED;

        Branch(int number) {

            this.number = number;
        }

        public int getFormatId() {

            return FORMAT_ID;
        }

        public byte[] getGlobalTransactionId() {

            // The same for every branch of the transaction: a start of 5000 and number 7 give
            // "5000-7". The start time keeps the ids apart when the numbers start over.
            return (startTime + "-" + txNumber).getBytes();
        }

        public byte[] getBranchQualifier() {

            // The qualifier "1", "2" and so on, from the branch's position.
            return String.valueOf(number).getBytes();
        }
    }
}
