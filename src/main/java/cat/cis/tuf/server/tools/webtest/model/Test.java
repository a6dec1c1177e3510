package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.server.tools.webtest.execution.TestResultData;

import java.util.Iterator;
import java.util.Vector;

/**
 * This is the abstract parent of all non-composite Test objects.
 * This class is used to support leaf nodes in the tuf test suite composite.
 * A Test class in the tuf test suite component hierachy will be the
 * leaf nodes of the test tree.
 * @see TestSuite
 * @see TestGroup
 * @see TestException
 */
public abstract class Test extends AbstractTestComponent
{
	static final long serialVersionUID = 8368964554536548014L;
	private String executionType;
	private TestSuccessCriteria successCriteria;
	/**
	 * Both default to 1 rather than 0, so a new test runs at least once with one data set.
	 */
	private int executionControl = 1;
	private int numberDataSets = 1;
	/**
	 * Zero means unset; getTimeout then replaces it with the configured default.
	 */
	private long timeout = 0;
	private String resultHandler;
	
	/***
	 * Value object constructor
	 * will be added in child class
	 */
	protected Test()
	{
	}
	/**
	 * This method is not used in Test leaf nodes so it is not implemented.
	 * @param component
	 */
	public void add(AbstractComponent component)
	{
		return;
	}
	/**
	 * Leaf nodes ignore inserts; the index is never checked.
	 */
	public void addAt(AbstractComponent component, int index)
	{
		return;
	}
	public abstract TestResultData execute();
	/**
	 * This method is defined in the abstract parent class and overridden here
	 * for a Test object because leaf elements do not have children.
	 * @return java.util.Vector	null
	 */
	protected Vector getChildren()
	{
		// Returns null, not an empty Vector, so callers must check before use.
		return null;
	}
	/**
	 * This method is used to retrieve an iterator to the children of this
	 * test node.  An empty iterator is returned since leaf nodes in the test
	 * tree do not have children.
	 * @return java.util.Iterator	An iterator to the test's children
	 */
	public Iterator getChildrenIterator()
	{		
		return new Vector().iterator();
	}
	private String dataHandler;
	private String resultDataHandler;

	public String getDataHandler()
	{
		// A null handler is filled in once with the default class name and then stored.
		if (dataHandler == null)
			dataHandler = "cat.cis.tuf.server.tools.webtest.DefaultDataHandler";
		return dataHandler;
	}
	/**
	 * Return the default name for a Test object.
	 * @return java.lang.String	"New Test"
	 */
	public String getDefaultName()
	{
		return "New Test";
	}
	public int getExecutionControl()
	{
		return executionControl;
	}
	public String getExecutionType()
	{
		return executionType;
	}
	public int getNumberDataSets()
	{
		return numberDataSets;
	}
	/**
	 * This method is for determining the number of children in a test suite
	 * composite but Test objects are leaf elements in a composite and the
	 * number has no meaning and returns 0.
	 * @return int  0
	 */
	public int getNumberOfChildren()
	{
		return 0;
	}
	/**
	 * Same lazy default as getDataHandler, with a different default class name.
	 */
	public String getResultDataHandler()
	{
		if (resultDataHandler == null)
			resultDataHandler = "cat.cis.tuf.server.tools.webtest.ResultCodeHandler";
		return resultDataHandler;
	}
	/**
	 * Return the class name of the handler for tests.
	 * @return java.lang.String
	 */
	public String getResultHandler()
	{
		return resultHandler;
	}
	/**
	 * Success criteria for this test.
	 * @return TestSuccessCriteria
	 */
	public TestSuccessCriteria getSuccessCriteria()
	{
		return successCriteria;
	}
	public long getTimeout()
	{
		// An explicit zero can never be kept: the next read swaps it for the configured timeout
		// and stores it. For example, setTimeout(0) followed by getTimeout() returns the
		// configured value.
		if (timeout == 0)
			timeout = WebTestProperties.getInstance().getTimeout();
		return timeout;
	}
	/**
	 * Test objects are leaf nodes and do not have children.  Always return
	 * false since this is a leaf 
	 * @see TestGroup
	 * @return boolean
	 */
	public boolean hasChildren()
	{
		return false;
	}
	/**
	 * Test objects are leaf nodes so they are not composite.  Always return
	 * false indicating not composite.
	 * @return boolean
	 */
	public boolean isComposite()
	{
		return false;
	}
	/**
	 * This method is not used in Test leaf nodes so it is not implemented.
	 * @param component
	 * @return boolean
	 */
	public boolean remove(AbstractComponent component)
	{
		return false;
	}
	public void setDataHandler(String newDataHandler)
	{
		dataHandler = newDataHandler;
	}
	public void setExecutionControl(int newExecutionControl)
	{
		executionControl = newExecutionControl;
	}
	public void setExecutionType(String newExecutionType)
	{
		executionType = newExecutionType;
	}
	public void setNumberDataSets(int newNumberDataSets)
	{
		numberDataSets = newNumberDataSets;
	}
	public void setResultDataHandler(String newResultDataHandler)
	{
		resultDataHandler = newResultDataHandler;
	}
	/**
	 * Set the class name of the handler to handle the result of this test.
	 * @param newResultHandler java.lang.String
	 */
	public void setResultHandler(String newResultHandler)
	{
		resultHandler = newResultHandler;
	}
	/**
	 * Success criteria for this test.
	 * @param newSuccessCriteria TestSuccessCriteria
	 */
	public void setSuccessCriteria(TestSuccessCriteria newSuccessCriteria)
	{
		successCriteria = newSuccessCriteria;
	}
	/**
	 * Setting 0 brings back the configured default on the next getTimeout call.
	 */
	public void setTimeout(long newTimeout)
	{
		timeout = newTimeout;
	}
}
