/*
 * Holds the fields of a message sent to the transaction as a JavaBean. Each setter stores its
 * value and then reports the old and new values to the listeners, under the name its getter uses.
 */
package cat.cis.tuf.server.tools.webtest.testservlets;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * The input record of the IMS transaction Min: the message length and flags (LL, ZZ), the
 * transaction code and the two numbers to compare. Every property is bound.
 */
public class MinInputRecord implements Serializable {

	/**
	 * This bean is the source of every event, and all setters fire through this one support
	 * object.
	 */
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private short fieldIN__LL;
	private short fieldIN__ZZ;
	private String fieldIN__TRCD;
	private int fieldIN__A;
	private int fieldIN__B;

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	public short getIN__LL() {
		return fieldIN__LL;
	}

	public void setIN__LL(short value) {
		short old = fieldIN__LL;
		fieldIN__LL = value;
		// The shorts are boxed by hand. The support fires nothing when the two boxed values are
		// equal, so setting the same value again stays silent.
		changes.firePropertyChange("IN__LL", new Short(old), new Short(value));
	}

	public short getIN__ZZ() {
		return fieldIN__ZZ;
	}

	public void setIN__ZZ(short value) {
		short old = fieldIN__ZZ;
		fieldIN__ZZ = value;
		changes.firePropertyChange("IN__ZZ", new Short(old), new Short(value));
	}

	public String getIN__TRCD() {
		return fieldIN__TRCD;
	}

	public void setIN__TRCD(String value) {
		String old = fieldIN__TRCD;
		fieldIN__TRCD = value;
		// No event is fired when both strings are equal and non-null. A null on either side always
		// fires one.
		changes.firePropertyChange("IN__TRCD", old, value);
	}

	public int getIN__A() {
		return fieldIN__A;
	}

	public void setIN__A(int value) {
		int old = fieldIN__A;
		fieldIN__A = value;
		// The int overload fires only when old and new differ.
		changes.firePropertyChange("IN__A", old, value);
	}

	public int getIN__B() {
		return fieldIN__B;
	}

	public void setIN__B(int value) {
		int old = fieldIN__B;
		fieldIN__B = value;
		changes.firePropertyChange("IN__B", old, value);
	}
}
