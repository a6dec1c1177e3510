/*
 * Collects the results of one test run for one request id. Each logged TestResultData may be
 * judged by a result data handler, then gets a sequential id, is stored as a child, and has its
 * events logged. Once the number of children reaches the test's data set limit, a new entry can
 * only replace the first kept entry, in start time order, that it is at least as severe as.
 * Handlers are created by reflection from class names on the test when first needed, and a failure
 * to create one is recorded as a fatal result entry. After the run, runComplete lets an optional
 * result handler judge the whole result.
 */
package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.common.util.sorting.NumberComparator;
import cat.cis.tuf.common.util.sorting.Sorter;
import cat.cis.tuf.server.tools.webtest.TestResultDataHandler;
import cat.cis.tuf.server.tools.webtest.TestResultDataWrapper;
import cat.cis.tuf.server.tools.webtest.TestResultHandler;
import cat.cis.tuf.server.tools.webtest.TestResultWrapper;
import cat.cis.tuf.server.tools.webtest.model.AbstractVisitor;
import cat.cis.tuf.server.tools.webtest.model.Test;
import cat.cis.tuf.server.tools.webtest.model.TestEvent;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestFatalEvent;
import cat.cis.tuf.server.tools.webtest.model.TestSuccessCriteria;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class TestResult extends TestResultGroup implements Serializable {
	private int requestId;
	/**
	 * Milliseconds per second, used to turn average milliseconds per request into hits per second.
	 */
	private static final int MILLISECCONST = 1000;
	static final long serialVersionUID = -6405099553594834955L;
	private TestResultHandler resultHandler;
	private TestEvent resultEvent;
	/**
	 * Next id to hand out. Ids start at 0 and rise by one for each logged or fatal entry.
	 */
	private int resultCounter;
	private TestResultDataHandler resultDataHandler;
	/**
	 * Built lazily from the class of the first child.
	 */
	private Sorter replaceSorter;

	protected TestResult(Test test, int requestId) {
		super(test);
		setRequestId(requestId);
	}

	protected void accept(AbstractVisitor visitor) throws TestException {
		((TestResultVisitor)visitor).visit(this);
	}

	/**
	 * Below the limit the entry is appended. At the limit, for example 10 kept with a limit of 10,
	 * it goes through replaceResultData instead.
	 */
	private void addResultData(TestResultData resultData) {
		if(getResultData().size() < getNumberDataSets()) {
			add(resultData);
		} else {
			replaceResultData(resultData);
		}
	}

	/**
	 * Divides elapsed milliseconds by the execution count; for example, 2000 ms over 40 requests
	 * gives 50.0. Because the division is in float, a count of 0 gives infinity or NaN rather than
	 * an exception.
	 */
	public float getAveMsPerRequest() {
		return (float)getElapsedMs()/getExecutionControl();
	}

	public String getAveMsPerRequestToString() {
		return String.valueOf(getAveMsPerRequest());
	}

	public String getDataHandler() {
		return getTest().getDataHandler();
	}

	private int getExecutionControl() {
		return getTest().getExecutionControl();
	}

	/**
	 * With an average of 50 ms this gives 1000 / 50 = 20. An average that is zero, negative or NaN
	 * gives 0.
	 */
	public float getHitsPerSecond() {
		if(getAveMsPerRequest() > 0) {
			return MILLISECCONST/getAveMsPerRequest();
		} else {
			return 0;
		}
	}

	public String getHitsPerSecondToString() {
		return String.valueOf(getHitsPerSecond());
	}

	/**
	 * Returns the current counter and then advances it, so the first caller gets 0.
	 */
	private int getNextResultId() {
		int nxt = getResultCounter();
		setResultCounter(getResultCounter() + 1);
		return nxt ;
	}

	private int getNumberDataSets() {
		return getTest().getNumberDataSets();
	}

	/**
	 * If building the sorter fails, the fatal entry is added directly, bypassing the data set
	 * limit, and null is returned. replaceResultData then drops the new entry, and because the
	 * field stays null the next call tries again.
	 */
	private Sorter getReplaceSorter() {
		if(replaceSorter == null) {
			try {
				replaceSorter = new Sorter(getResultData().
												  firstElement().getClass(),
										   "getStartTime",
										   new NumberComparator(),
										   true);
			} catch (Exception e) {
				TestResultData resultData = new TestResultData(-1,
															   new TestFatalEvent(
																"TestResults",
																"getReplaceSorter",
																"An exception was " +
																"encountered " +
																"attempting to " +
																"sort results.  " +
																"Exception: " +
																	e, e),
															   getTestComponent());
				resultData.setId(getNextResultId());
				add(resultData);
				resultData.logEvents(getRequestId());
			}
		}
		return replaceSorter;
	}

	protected int getRequestId() {
		return requestId;
	}

	private int getResultCounter() {
		return resultCounter;
	}

	private Vector getResultData() {
		return getChildren();
	}

	/**
	 * Creation is attempted even when the test names no class, in which case Class.forName fails
	 * and the fatal entry path runs. The method then returns null, and logResultData skips
	 * evaluation.
	 */
	private TestResultDataHandler getResultDataHandler() {
		if(resultDataHandler == null) {
			try {
				resultDataHandler = (TestResultDataHandler)
					Class.forName(getTest().getResultDataHandler()).
					newInstance();
			} catch (Exception e) {
				TestResultData resultData = new TestResultData(-1,
															   new TestFatalEvent(
																"TestResults",
																"getResultDataHandler",
																"An exception was " +
																"encountered " +
																"attempting to " +
																"create result " +
																"data handler: " +
																	getTest().getResultDataHandler() + " " +
																	"Exception: "
																		+ e, e),
															   getTestComponent());
				resultData.setId(getNextResultId());
				add(resultData);
				resultData.logEvents(getRequestId());
			}
		}
		return resultDataHandler;
	}

	public Iterator getResultDataIterator() {
		return getResultData().iterator();
	}

	public TestEvent getResultEvent() {
		return resultEvent;
	}

	/**
	 * Creation is attempted only when the test names a result handler class. Otherwise null is
	 * returned and runComplete does nothing.
	 */
	private TestResultHandler getResultHandler() {
		if(resultHandler == null && getTest().getResultHandler() != null) {
			try {
				resultHandler = (TestResultHandler)
					Class.forName(getTest().getResultHandler()).
					newInstance();
			} catch (Exception e) {
				TestResultData resultData = new TestResultData(-1,
															   new TestFatalEvent(
																"TestResults",
																"getResultHandler",
																"An exception was " +
																"encountered " +
																"attempting to " +
																"create result " +
																"handler: " +
																	getTest().getResultHandler() + " " +
																	"Exception: "
																		+ e, e),
															   getTestComponent());
				resultData.setId(getNextResultId());
				add(resultData);
				resultData.logEvents(getRequestId());
			}
		}
		return resultHandler;
	}

	/**
	 * Sorts a copy by id, so the live children keep the start time order that replaceResultData
	 * gives them. With no children, firstElement throws, and the failure surfaces as a
	 * TestException.
	 */
	private Vector getSortedResultData() throws TestException {
		try {
			Sorter sorter = new Sorter(getResultData().
											  firstElement().getClass(),
									   "getId",
									   new NumberComparator(),
									   false);
			return sorter.sort((Vector)getResultData().clone());
		} catch (Exception e) {
			throw new TestException(new TestFatalEvent("TestResult",
													   "getSortedResultData",
													   "An exception was " +
													   "encountered attempting " +
													   "to sort result data.  " +
													   "Exception: " + e,
													   e));
		}
	}

	public Iterator getSortedResultDataIterator()
		throws TestException {
		return getSortedResultData().iterator();
	}

	public TestSuccessCriteria getSuccessCriteria() {
		return getTest().getSuccessCriteria();
	}

	protected Test getTest() {
		return (Test)getTestComponent();
	}

	public boolean hasMultipleResults() {
		if(getResultData().size() > 1) {
			return true;
		}
		return false;
	}

	public boolean hasResultHandler() {
		if(getTest().getResultHandler() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Synchronized because concurrent test threads all log into the same result; it guards the id
	 * counter, the children and lazy handler creation together. The handler's event is appended to
	 * the entry's events and then replaces its most severe event.
	 */
	protected void logResultData(TestResultData resultData) {
		synchronized(this) {
			if(getResultDataHandler() != null) {
				TestEvent event = getResultDataHandler().
					evaluate(new TestResultDataWrapper(resultData));
				resultData.addEvent(event);
				resultData.setMostSevereEvent(event);
			}
			resultData.setId(getNextResultId());
			// The id is assigned even if the entry is then dropped during replacement, so kept ids
			// can have gaps.
			addResultData(resultData);
			// Events are logged even when the entry was not kept.
			resultData.logEvents(getRequestId());
		}
	}

	protected void postAccept(AbstractVisitor visitor)
		throws TestException {
		((TestResultVisitor)visitor).postVisit(this);
	}

	// Replaces the first kept result, in start time order, that the new one is at least as severe as.
	private void replaceResultData(TestResultData resultData) {
		Sorter sorter = getReplaceSorter();
		if(sorter == null) {
			return;
		}
		// The sort reorders the live children in place, so the index counted below matches their
		// actual positions. If no kept entry qualifies, the new entry is dropped.
		sorter.sort(getResultData());
		Iterator results = getResultDataIterator();
		TestResultData oldResultData = null;
		int index = 0;
		while(results.hasNext()) {
			oldResultData = (TestResultData)results.next();
			if(resultData.getMostSevereEvent().isAsSevere(
				oldResultData.getMostSevereEvent())) {
				getResultData().removeElementAt(index);
				addAt(resultData, index);
				return;
			}
			index++;
		}
	}

	/**
	 * Called once by AbstractTestStrategy.run after the wait ends. The handler's event is logged
	 * and becomes both the result event and the most severe event.
	 */
	protected void runComplete() {
		if(getResultHandler() != null) {
			TestEvent event = getResultHandler().evaluate(
				new TestResultWrapper(this));
			event.log(getRequestId());
			setResultEvent(event);
			setMostSevereEvent(event);
		}
	}

	private void setRequestId(int newRequestId) {
		requestId = newRequestId;
	}

	private void setResultCounter(int newResultCounter) {
		resultCounter = newResultCounter;
	}

	private void setResultEvent(TestEvent newResultEvent) {
		resultEvent = newResultEvent;
	}
}
