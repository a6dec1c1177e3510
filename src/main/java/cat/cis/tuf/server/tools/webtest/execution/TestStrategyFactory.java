package cat.cis.tuf.server.tools.webtest.execution;

import java.util.Hashtable;

/**
 * <p>Singleton factory responsible for creating strategies that execute
 * tests (@see cat.cis.tuf.server.tools.webtest.model.HttpUrlTest),
 * given the execution type of the test.</p>
 *
 * @see cat.cis.tuf.server.tools.webtest.model.HttpURLTest
 */
public class TestStrategyFactory {
	private static TestStrategyFactory instance;
	private Hashtable strategies;

	protected TestStrategyFactory() {
		super();
	}

/**
 * <p>Get the singleton instance of the TestStrategyFactory.</p>
 *
 * @return TestStrategyFactory singleton instance
 */
public static synchronized TestStrategyFactory getInstance() {
	if(instance == null)
	{
		// The method is synchronized, so only the first caller creates the instance.
		synchronized(new Object())
		{
			instance = new TestStrategyFactory();
		}
	}
	return instance;
}

/**
 * <p>Gets the hashtable containing information about the strategy
 * classes.  This table will be created and populated if getStrategies
 * has not been called yet.</p>
 *
 *  @return Hashtable containing strategy info
 */
public synchronized Hashtable getStrategies()
{
	// Execution types are mapped to class names, and each lookup loads the class by reflection.
	if(strategies == null)
	{
		strategies = new Hashtable();

		// If new strategy implementations are created, they must be registered here
		strategies.put("Iterative", "cat.cis.tuf.server.tools.webtest.execution.IterativeTestStrategy");
		strategies.put("Concurrent", "cat.cis.tuf.server.tools.webtest.execution.ConcurrentTestStrategy");
	}

	return strategies;
}

/**
 * <p>Returns a AbstractTestStrategy implementation, given the correct
 * execution type.</p>
 *
 * @param execType Execution type
 * @return AbstractTestStrategy strategy implementation, or null if the
 *         execution type is not registered
 */
public AbstractTestStrategy getStrategy(String execType) throws Exception
{
	// Keys are case-sensitive; only "Iterative" and "Concurrent" resolve.
	String stratName = (String)getStrategies().get(execType);

	if(stratName == null)
		return null;

	// Each call returns a new instance, so strategies are not shared between tests.
	return (AbstractTestStrategy)Class.forName(stratName).newInstance();
}
}
