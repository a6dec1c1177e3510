package cat.cis.tuf.server.tools.webtest.model;

import java.io.Serializable;

/**
 * This class represents a condition for a test to have succeeded,
 * expressed as an expected code.
 * @see TestEvent
 * @see TestSuccessCriteria
 */
public class TestSuccessCondition implements Serializable
{
	static final long serialVersionUID = -3533466123209885073L;
	/**
	 * Defaults to 0 when the no-argument constructor is used.
	 */
	private int code;
/**
 * TestSuccessCondition constructor comment.
 */
public TestSuccessCondition()
{
	super();
}
/**
 * TestSuccessCondition constructor comment.
 */
public TestSuccessCondition(int code)
{
	// The value is stored as given; no range is checked.
	setCode(code);
}
/**
 * @return int
 */
public int getCode()
{
	return code;
}
/**
 * @param newCode int
 */
public void setCode(int newCode)
{
	code = newCode;
}
}
