package cat.cis.tuf.server.tools.webtest.testservlets;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * The output record of the IMS transaction Min: the message length and flags (LL, ZZ) and the
 * smaller of the two numbers sent (C). Every property is bound.
 */
public class MinOutputRecord implements Serializable {

	/**
	 * Every setter fires through this support. It sends no event when the old and new values are
	 * equal and non-null.
	 */
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private short fieldOUT__LL;
	private short fieldOUT__ZZ;
	private int fieldOUT__C;

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	public short getOUT__LL() {
		return fieldOUT__LL;
	}

	public void setOUT__LL(short value) {
		short old = fieldOUT__LL;
		fieldOUT__LL = value;
		// Boxed to Short because firePropertyChange has no short overload. The int setter uses the
		// int overload.
		changes.firePropertyChange("OUT__LL", new Short(old), new Short(value));
	}

	public short getOUT__ZZ() {
		return fieldOUT__ZZ;
	}

	public void setOUT__ZZ(short value) {
		short old = fieldOUT__ZZ;
		fieldOUT__ZZ = value;
		changes.firePropertyChange("OUT__ZZ", new Short(old), new Short(value));
	}

	public int getOUT__C() {
		return fieldOUT__C;
	}

	public void setOUT__C(int value) {
		int old = fieldOUT__C;
		fieldOUT__C = value;
		changes.firePropertyChange("OUT__C", old, value);
	}
}
