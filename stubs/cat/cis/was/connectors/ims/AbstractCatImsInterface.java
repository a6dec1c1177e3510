package cat.cis.was.connectors.ims;

/**
 * Stand-in for the application server's base class of IMS interface wrappers; the wrappers call
 * none of its members.
 */
public abstract class AbstractCatImsInterface {
}
