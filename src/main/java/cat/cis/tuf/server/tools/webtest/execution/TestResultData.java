/*
 * Holds the outcome of one test execution: the response code, content type, length and bytes, plus
 * the events raised while producing it. It is a leaf in the result tree, so adding children is
 * ignored and it reports none. Visitors reach it through the TestResultVisitor visit and postVisit
 * calls. Its id is assigned by TestResult when it is logged, and its events are logged there under
 * the request id.
 */
package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.server.tools.webtest.TestDataHandler;
import cat.cis.tuf.server.tools.webtest.TestResultDataWrapper;
import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractTestComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractVisitor;
import cat.cis.tuf.server.tools.webtest.model.Test;
import cat.cis.tuf.server.tools.webtest.model.TestEvent;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestFatalEvent;
import cat.cis.tuf.server.tools.webtest.model.TestSuccessCriteria;

import java.util.Iterator;
import java.util.Vector;

public class TestResultData extends AbstractTestResultComponent {
	private byte[] data;
	private String contentType;
	private Vector events;
	private int code = 0;
	private int id;
	private int contentLength = 0;

	/**
	 * Used for entries that carry only a code and an event, such as the -1 timeout and fatal
	 * records built by the strategies and TestResult.
	 */
	public TestResultData(int code,
						  TestEvent event,
						  AbstractTestComponent test) {
		super(test);
		setCode(code);
		addEvent(event);
		setMostSevereEvent(event);
	}

	/**
	 * Full form for an executed request. The event serves as the most severe event until a result
	 * data handler replaces it.
	 */
	public TestResultData(int code,
						  TestEvent event,
						  String contentType,
						  int contentLength,
						  byte[] data,
						  AbstractTestComponent test) {
		super(test);
		setCode(code);
		setContentType(contentType);
		setContentLength(contentLength);
		setData(data);
		setMostSevereEvent(event);
		addEvent(event);
	}

	protected void accept(AbstractVisitor visitor) throws TestException {
		((TestResultVisitor)visitor).visit(this);
	}

	/**
	 * Ignored, since result data has no children.
	 */
	public void add(AbstractComponent component) {
	}

	public void addAt(AbstractComponent component, int index) {
	}

	protected void addEvent(TestEvent event) {
		getEvents().addElement(event);
	}

	/**
	 * Creates a new handler instance on every call, from the class name on the test. Any failure,
	 * including a bad name, is rethrown as a TestException that carries a fatal event.
	 */
	public TestDataHandler createDataHandler()
		throws TestException {
		try {
			return (TestDataHandler)
				Class.forName(getDataHandler()).newInstance();
		} catch (Exception e) {
			throw new TestException(
				new TestFatalEvent("TestResultData",
								   "createDataHandler",
								   "An exception was encountered attempting " +
								   "to create data handler: " + getDataHandler()
									+ "exception: " + e, e));
		}
	}

	/**
	 * Always returns a fresh empty iterator, matching getNumberOfChildren returning 0.
	 */
	public Iterator getChildrenIterator() {
		return (new Vector()).iterator();
	}

	public int getCode() {
		return code;
	}

	public int getContentLength() {
		return contentLength;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getData() {
		return data;
	}

	private String getDataHandler() {
		return ((Test)getTestComponent()).getDataHandler();
	}

	public Iterator getEventIterator() {
		return getEvents().iterator();
	}

	/**
	 * Created on first use; the constructors add their event through it.
	 */
	private Vector getEvents() {
		if(events == null) {
			events = new Vector();
		}
		return events;
	}

	public int getId() {
		return id;
	}

	public int getNumberOfChildren() {
		return 0;
	}

	public TestSuccessCriteria getSuccessCriteria() {
		return ((Test)getTestComponent()).getSuccessCriteria();
	}

	public TestResultDataWrapper getWrapper() {
		return new TestResultDataWrapper(this);
	}

	public boolean hasChildren() {
		return false;
	}

	public boolean isComposite() {
		return false;
	}

	/**
	 * Logs each event in insertion order under the given request id.
	 */
	protected void logEvents(int requestId) {
		Iterator evnts = getEventIterator();
		while(evnts.hasNext()) {
			((TestEvent)evnts.next()).log(requestId);
		}
	}

	protected void postAccept(AbstractVisitor visitor)
		throws TestException {
		((TestResultVisitor)visitor).postVisit(this);
	}

	private void setCode(int newCode) {
		code = newCode;
	}

	private void setContentLength(int newContentLength) {
		contentLength = newContentLength;
	}

	private void setContentType(String newContentType) {
		contentType = newContentType;
	}

	private void setData(byte[] newData) {
		data = newData;
	}

	protected void setId(int newId) {
		id = newId;
	}

	/**
	 * For example, an entry with id 3 prints as 3 followed by its start timestamp.
	 */
	public String toString() {
		return getId() + " " + getStartTimestamp().toString();
	}
}
