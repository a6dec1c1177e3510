/*
 * Forms the shared base for test results and single result entries. Each one is tied to the test
 * component it came from and holds start and stop times in milliseconds plus its most severe
 * event. Searching and delimited printing both work by handing this component to a visitor, which
 * walks it and whatever it reaches from here. Most methods return neutral defaults, such as empty
 * strings or false, that subclasses like TestResult override with real figures.
 */
package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.server.tools.webtest.model.AbstractComponent;
import cat.cis.tuf.server.tools.webtest.model.AbstractTestComponent;
import cat.cis.tuf.server.tools.webtest.model.FindStrategy;
import cat.cis.tuf.server.tools.webtest.model.TestEvent;
import cat.cis.tuf.server.tools.webtest.model.TestException;

import java.io.Writer;
import java.sql.Timestamp;
import java.util.Iterator;

public abstract class AbstractTestResultComponent extends AbstractComponent {
	private AbstractTestComponent testComponent;
	private long startTime = 0;
	private long stopTime = 0;
	/**
	 * Set by subclasses: TestResultData sets it from its constructor event, and TestResult sets it
	 * from the result handler's verdict.
	 */
	private TestEvent mostSevereEvent;

	protected AbstractTestResultComponent(AbstractTestComponent component) {
		setTestComponent(component);
	}

	/**
	 * Builds a find visitor around the strategy, lets it walk this component, and returns the
	 * matches it gathered.
	 */
	public Iterator find(FindStrategy findStrategy) throws TestException {
		TestResultFindVisitor visitor = new TestResultFindVisitor(findStrategy);
		visitor.accept(this);
		return visitor.getResultsIterator();
	}

	public String getAveMsPerRequestToString() {
		return "";
	}

	/**
	 * Clamps to zero when stop is not after start. For example, a start of 1000 and a stop of 1500
	 * give 500, while an unset stop of 0 gives 0 rather than a negative value.
	 */
	public long getElapsedMs() {
		if(getStopTime() > getStartTime()) {
			return getStopTime() - getStartTime();
		} else {
			return 0;
		}
	}

	protected String getFormattedStartTime() {
		return getStartTimestamp().toString();
	}

	protected String getFormattedStopTime() {
		return getStopTimestamp().toString();
	}

	public String getHitsPerSecondToString() {
		return "";
	}

	/**
	 * Returns the test component, not this result.
	 */
	public AbstractComponent getInstance() {
		return getTestComponent();
	}

	public TestEvent getMostSevereEvent() {
		return mostSevereEvent;
	}

	public long getStartTime() {
		return startTime;
	}

	public Timestamp getStartTimestamp() {
		return new Timestamp(getStartTime());
	}

	public long getStopTime() {
		return stopTime;
	}

	protected Timestamp getStopTimestamp() {
		return new Timestamp(getStopTime());
	}

	public AbstractTestComponent getTestComponent() {
		return testComponent;
	}

	public String getTestComponentFullName() {
		return getTestComponent().getFullyQualifiedName();
	}

	public String getTestComponentName() {
		return getTestComponent().getName();
	}

	public boolean hasResultData() {
		return false;
	}

	/**
	 * Writes this component and whatever the writer visitor reaches from it, with fields separated
	 * by the given delimiter.
	 */
	public void printWithDelimiter(Writer writer, String delimiter) throws TestException {
		TestResultsWriter visitor = new TestResultsWriter(writer, delimiter);
		visitor.accept(this);
	}

	public boolean remove(AbstractComponent component) {
		return false;
	}

	protected void setMostSevereEvent(TestEvent newMostSevereEvent) {
		mostSevereEvent = newMostSevereEvent;
	}

	public void setStartTime(long newStartTime) {
		startTime = newStartTime;
	}

	public void setStopTime(long newStopTime) {
		stopTime = newStopTime;
	}

	protected void setTestComponent(AbstractTestComponent newTestComponent) {
		testComponent = newTestComponent;
	}
}
