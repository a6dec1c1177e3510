/*
 * Matches test model and result nodes by comparing each node's key with a list of key strings, and
 * every evaluate overload uses the same linear scan. isSearchComplete lets a find visitor stop
 * once its result count equals the number of keys, so a search for two keys ends after two
 * results.
 */
package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.server.tools.webtest.execution.TestResult;
import cat.cis.tuf.server.tools.webtest.execution.TestResultData;
import cat.cis.tuf.server.tools.webtest.execution.TestResultFindStrategy;
import cat.cis.tuf.server.tools.webtest.execution.TestResultGroup;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is an FindStrategy that determines a match based on an AbstractComponent's key.
 * @see Vector
 * @see FindStrategy
 */
public class KeyFindStrategy implements TestFindStrategy, TestResultFindStrategy
{
	private Vector keys;
	
    public KeyFindStrategy(String key)
    {		
		Vector newKeys = new Vector();
		newKeys.addElement(key);
		setKeys(newKeys);
    }
    
    /**
     * The caller's vector is kept by reference, so later changes to it change what matches.
     */
    public KeyFindStrategy(Vector keys)
    {		
		setKeys(keys);
    }
	public boolean evaluate(TestResult result)
	{
		return isKeyMatch(result);
	}
	public boolean evaluate(TestResultData resultData)
	{
		return isKeyMatch(resultData);
	}
	public boolean evaluate(TestResultGroup resultGroup)
	{
		return isKeyMatch(resultGroup);
	}
	public boolean evaluate(HttpURLTest test)
	{
		return isKeyMatch(test);
	}
	public boolean evaluate(TestGroup group)
	{
		return isKeyMatch(group);
	}
	public boolean evaluate(TestSuite testSuite)
	{
		return isKeyMatch(testSuite);
	}
	private Vector getKeys()
	{
		return keys;
	}
	private boolean isKeyMatch(AbstractComponent component)
	{
		Enumeration enumeration = getKeys().elements();

		String key = null;
		while (enumeration.hasMoreElements())
		{
			key = (String)enumeration.nextElement();
			// A null entry in the list throws NullPointerException here, while a node whose key is
			// null simply fails to match.
			if (key.equals(component.getKey()))
				return true;
		}
		//key not found
		return false;
	}
	/**
	 * Equality, not at-least, ends the search.
	 */
	public boolean isSearchComplete(AbstractFindVisitor visitor)
	{
		//Search is complete when we reach the number of 
		// search elements
		if (visitor.getNumberOfResults() == getKeys().size())
			return true;	
		return false;
	}
	private void setKeys(Vector newKeys)
	{
		keys = newKeys;
	}
}
