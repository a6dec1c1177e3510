package cat.cis.tuf.server.transaction;

import javax.transaction.Status;

/**
 * Read-only display view of one TransactionImpl. Its XA resources are wrapped once, when the view
 * is built.
 */
public class TransactionViewWrapper {

    //Static Fields
    private static java.util.HashMap txStatusMap = new java.util.HashMap();
    static {

        // Maps each javax.transaction.Status code to a display label. The map is filled once when
        // the class loads and only read afterwards.
        getTxStatusMap().put(new Integer(Status.STATUS_ACTIVE), "Active");
        getTxStatusMap().put(new Integer(Status.STATUS_COMMITTED), "Committed");
        getTxStatusMap().put(new Integer(Status.STATUS_COMMITTING), "Committing");
        getTxStatusMap().put(new Integer(Status.STATUS_MARKED_ROLLBACK), "Marked Rollback");
        getTxStatusMap().put(new Integer(Status.STATUS_NO_TRANSACTION), "No Transaction");
        getTxStatusMap().put(new Integer(Status.STATUS_PREPARED), "Prepared");
        getTxStatusMap().put(new Integer(Status.STATUS_PREPARING), "Preparing");
        getTxStatusMap().put(new Integer(Status.STATUS_ROLLEDBACK), "Rolled Back");
        getTxStatusMap().put(new Integer(Status.STATUS_ROLLING_BACK), "Rolling Back");
        getTxStatusMap().put(new Integer(Status.STATUS_UNKNOWN), "Unknown");
    }
    //Instance Fields
    private java.util.ArrayList resourceWrappers = new java.util.ArrayList();
    private cat.cis.tuf.server.transaction.TransactionImpl transaction;

    /**
     * Constructor TransactionViewWrapper
     * @param newTransaction  the TransactionImpl to wrap.
     */
    protected TransactionViewWrapper(TransactionImpl newTransaction) {

        super();

        //Set the Transaction and Iterate over the underlying resource
        //and create wrappers for those too.
        setTransaction(newTransaction);
        // Resources are captured here, so resources added to the transaction later do not appear
        // in this view.
        java.util.Iterator iter = newTransaction.getResourcesIterator();
        javax.transaction.xa.XAResource res = null;
        java.util.ArrayList list = new java.util.ArrayList();

        while (iter.hasNext()) {
            res = (javax.transaction.xa.XAResource) iter.next();

            list.add(new XAResourceViewWrapper(res));
        }
        setResourceWrappers(list);
    }

    /**
     * Method getDisplayStatus
     * @return  a String describing the status of the transaction.
     */
    public String getDisplayStatus() {

        try {

            // A code not in the map gives null. Any failure is returned as a message string, so
            // this method does not throw.
            return (String) getTxStatusMap().get(new Integer(this.getTxStatus()));
        } catch (Throwable t) {

            return "An exception was encountered retrieving status.  " + "Exception =, " + t;
        }
    }

    /**
     * Method getTxStatusMap
     * @return the status map.
     */
    private static java.util.HashMap getTxStatusMap() {
        return txStatusMap;
    }

    /**
     * @return  an iterator over the resources in the transaction.
     */
    public java.util.Iterator getResourcesIterator() {
        return getResourceWrappers().iterator();
    }

    /**
     * Method getResourceWrappers
     * @return the resource wrappers.
     */
    private java.util.ArrayList getResourceWrappers() {
        return resourceWrappers;
    }

    /**
     * Method setResourceWrappers
     * @param newResourceWrappers  the new resource wrappers.
     */
    private void setResourceWrappers(java.util.ArrayList newResourceWrappers) {
        this.resourceWrappers = newResourceWrappers;
    }

    /**
     * @return the transaction status.
     */
    private int getTxStatus() {

        try {

            // A status lookup that throws is reported as STATUS_UNKNOWN, which displays as
            // "Unknown".
            return getTransaction().getStatus();
        } catch (Exception e) {

            return Status.STATUS_UNKNOWN;
        }
    }

    /**
     * @return the transaction number.
     */
    public int getTxNumber() {
        return getTransaction().getTxNumber();
    }

    /**
     * @return the display status of the transaction.
     */
    public String toString() {
        return getDisplayStatus();
    }

    /**
     * @return the elapsed time.
     */
    public long getElapsedTime() {
        return getTransaction().getElapsedTime();
    }

    /**
     * Method setTransaction
     * @param newTransaction  the new Transaction.
     */
    private void setTransaction(TransactionImpl newTransaction) {
        this.transaction = newTransaction;
    }

    /**
     * Method getTransaction
     * @return the underlying Transaction.
     */
    private TransactionImpl getTransaction() {
        return transaction;
    }

    /**
     * @return a String representation of the transaction number.
     */
    public String getTxNumberAsString() {
        // TransactionMonitor's Sorter finds this method by name. Renaming it makes sorting fail,
        // and that failure is only logged.
        return new Integer(getTxNumber()).toString();
    }

    /**
     * @return the start date.
     */
    public String getStartDate() {
        // The start time is treated as milliseconds since the epoch.
        return new java.util.Date(getTransaction().getStartTime()).toString();
    }

    /**
     * @return the stop date.
     */
    public String getStopDate() {

        try {

            // A stop date is shown only after commit or rollback. Any other status, or an
            // exception, gives an empty string.
            if (getTransaction().getStatus() != Status.STATUS_COMMITTED
                    && getTransaction().getStatus() != Status.STATUS_ROLLEDBACK) {

                return "";
            }
            return new java.util.Date(getTransaction().getStopTime()).toString();
        } catch (Exception e) {

            return "";
        }
    }
}
