package cat.cis.tuf.server.tools.webtest.model;

/**
 * <p>Interface used to perform a find on a component hierarchy.</p>
 *
 */

public interface FindStrategy {

/**
 * <p>Returns true if the visitor does not need to continue traversing a
 * hierarchy.  Note that it is required that some other method must be
 * called on the visitor to interrupt the visit processing. </p>
 *
 * @return	true if search completed
 */

public boolean isSearchComplete(AbstractFindVisitor visitor);

}
