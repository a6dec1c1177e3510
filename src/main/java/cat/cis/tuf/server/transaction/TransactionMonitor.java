/*
 * Builds a display snapshot of in-progress transactions: each one from the transaction manager is
 * wrapped in a TransactionViewWrapper, the wrappers are sorted by transaction number, and an
 * iterator over that separate copy is returned.
 */
package cat.cis.tuf.server.transaction;

import cat.cis.tuf.common.logging.WarningEvent;
import cat.cis.tuf.common.util.sorting.NumberComparator;
import cat.cis.tuf.common.util.sorting.Sorter;

import java.util.Iterator;
import java.util.Vector;

/**
 * Provides a sorted view of the transactions in progress.
 */
public class TransactionMonitor {

    private static final TransactionMonitor Instance = new TransactionMonitor();

    public static TransactionMonitor getInstance() {
        return Instance;
    }

    public Iterator getTxnsIterator() {
        // Create a view of the real Txns
        Vector txns = new Vector();

        Iterator iter = getTxnsInProgress();
        while (iter.hasNext()) {
            // Each wrapper copies the transaction's resources into its own list when built, so
            // later resource changes don't appear in this snapshot.
            txns.add(new TransactionViewWrapper((TransactionImpl) iter.next()));
        }

        // Sort the view by txNumbers.
        try {
            // The sort key is given by method name, so renaming getTxNumberAsString in
            // TransactionViewWrapper breaks sorting.
            Sorter sorter = new Sorter(TransactionViewWrapper.class, "getTxNumberAsString",
                new NumberComparator(),
                false);
            sorter.sort(txns);

        } catch (Exception e) {

            // A sort failure only logs a warning; the list is still returned, unsorted, in the
            // manager's order.
            new WarningEvent("tuf", 0, this.getClass().getName(), "getTxnsIterator",
                             "Exception sorting transactions, e = " + e);

        }

        return txns.iterator();
    }

    private Iterator getTxnsInProgress() {
        return TransactionManagerImpl.getInstance().getTxnsIterator();
    }
}
