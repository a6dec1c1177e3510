package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.server.tools.webtest.execution.TestResultData;
import cat.cis.tuf.server.tools.webtest.util.HttpGetMessage;
import cat.cis.tuf.server.tools.webtest.util.HttpMessage;
import cat.cis.tuf.server.tools.webtest.util.HttpPostMessage;
import cat.cis.tuf.server.tools.webtest.util.HttpSerializedObjectMessage;

/**
 * <p>Implements an HTTP test of a URL, which is pointed to by a test under 
 * the tuf.  Contacts the URL specified by the superclass URLTest
 * and retrieves all the HTML, XML, RTF, or otherwise, referenced by the URL.
 * Information from the contacted URL will be enclosed in the test result data
 * saved with the parent tuf.</p>
 *
 */

public class HttpURLTest extends URLTest {

	static final long serialVersionUID = 6584853799180358418L;
	private String requestMethod;
	private String serializedObjectFile;

	// Default HTTP response code for a successful request.
	private static final int DEFAULT_SUCCESS_CODE = 200;

protected void accept(AbstractVisitor visitor) throws TestException {
	((TestVisitor)visitor).visit(this);
}

/**
 * <p>Executes this http test.  A test result data is created representing
 * the success or failure of ths test.</p>
 *
 * @return	the result data object containing the results of this test
 */

public TestResultData execute() {

	HttpMessage msg = null;
	long startTime = 0;
	long stopTime = 0;
	TestResultData resultData = null;

	try {
		msg = getMessage();
		// Any failure while building the message, including cookies, yields a -1 result with no
		// timing.
		msg.setCookies(getMessageCookies());
	} catch (Exception e) {
		TestFatalEvent event = new TestFatalEvent("HttpURLTest", "execute",
										"An exception was encountered creating a http message object.  Exception: "+e,
										e);
		resultData = new TestResultData(-1, event, this);
		return resultData;
	}

	// If we have any errors connecting, we want to store those
	// in an event
	TestEvent event = null;
	byte[] data = null;
	try {

	    // Only send() is timed; the link rewriting that follows is not counted.
	    startTime = System.currentTimeMillis();
		msg.send();
		stopTime = System.currentTimeMillis();
		event = new TestSuccessEvent("HttpURLTest",
									 "execute",
									 "Access to: " + msg.getUrl() + " was successful.");

		// pull out link statements here

		if(msg.getResponseContentType().indexOf("text/html") > -1)
		{
			// It's HTML or XML
			String strData = new String(msg.getResponseResult());
			strData = removeLinkStatements(strData);
			data = strData.getBytes();
		}
		else
		{
			// It's anything else (binary data, i.e., graphics)
			data = msg.getResponseResult();
		}

	} catch (Exception e) {
		// A failure still records elapsed time and whatever response was read, so partial data is
		// kept.
		stopTime = System.currentTimeMillis();
		event = new TestFatalEvent("HttpURLTest", "execute",
									 "Error accessing: " + msg.getUrl(), e);

		data = msg.getResponseResult();
	}

	// Build the result data from the response and the event; the length is the stored data's,
	// which commenting out link tags makes longer than the server's
	resultData = new TestResultData(msg.getResponseCode(),
									event,
									msg.getResponseContentType(),
									data == null ? msg.getResponseContentLength() : data.length,
									data, this);

	resultData.setStartTime(startTime);
	resultData.setStopTime(stopTime);

    return resultData;

}

/**
 * <p>Returns the default HTTP response code for a successful HTTP message
 * transmission.</p>
 *
 * @return	the default success code
 */
public static int getDefaultSuccessCode() {

	// This is the default success criteria that will be used if none
	// are supplied for the test.  We allow the hardcoded value here.

	return DEFAULT_SUCCESS_CODE;

}

/**
 * <p>Returns an HTTPMessage object that is used to send the HTTP URL test
 * to the server.</p>
 *
 * @return	the HTTPMesage object used to send a message to the server
 */

private HttpMessage getMessage() throws Exception {

	String fullQualifiedFileName = "";

	// serialized object file?
	if(getSerializedObjectFile() != null)
	{
		fullQualifiedFileName =
						WebTestRuntimeProperties.getInstance().getApplicationPath()+
						getSerializedObjectFile();

		return (new HttpSerializedObjectMessage(
							getUrl().getProtocol(),
							getUrl().getRuntimeHost(),
							getUri(),
							fullQualifiedFileName
						));
	}

	// Should this message be a POST?
	if(getRequestMethod().equals("POST"))
	{
		return (new HttpPostMessage(
							getUrl().getProtocol(),
							getUrl().getRuntimeHost(),
							getUri(),
							getMessageParameterVector()
							));
	}
	else
		return (new HttpGetMessage(
							   getUrl().getProtocol(),
							   getUrl().getRuntimeHost(),
							   getUri(),
							   getMessageParameterVector()
							   ));

}

/**
 * <p>Returns the type of request method that will be used when accessing the 
 * URL specified in this component.</p>
 *
 * @return	the request method
 */

public String getRequestMethod() {

	if(requestMethod == null)
	{
		requestMethod = "GET";	// Default to GET
	}

	return requestMethod;

}

/**
 * <p>Returns the name of the serialized object file that contains the data
 * for the HTTP message associated with this test.</p>
 * 
 * @return a <code>String</code> containing the filename of the serialized object.
 */
public String getSerializedObjectFile() {

	return serializedObjectFile;

}

/**
 * <p>Returns the success criteria for this HTTP URL test.  The success criteria
 * defaults to an HTTP response code of 200 (the default response code for 
 * successful web communications), which says that the test was successful
 * if we can contact the resource.</p> 
 *
 * @return	the success criteria for this test
 */

public TestSuccessCriteria getSuccessCriteria() {

	// The default criteria are stored on first read, so later calls see the same object.
	if (super.getSuccessCriteria() == null)
		setSuccessCriteria(new TestSuccessCriteria(new TestSuccessCondition(getDefaultSuccessCode())));

	return super.getSuccessCriteria();

}

protected void postAccept(AbstractVisitor visitor) throws TestException {
	((TestVisitor)visitor).postVisit(this);
}

/**
 * <p>Returns a new string with all '<link' references commented out - this is
 * to prevent the display 'not found' errors with links to stylesheets.</p>
 *
 * @param	data	the string to remove the < link > statements from
 * @return	a new string that has no references to links to stylesheets
 */
private String removeLinkStatements(String data)
{
	String subStr = "";
	int index = -1;
	int endIndex = -1;

	// Start by looking for "<link"
	index = data.indexOf("<link");

	// Try CAPS, which wins when it comes first
	int capsIndex = data.indexOf("<LINK");
	if(index == -1 || (capsIndex != -1 && capsIndex < index))
		index = capsIndex;

	// Link not found - return the incoming data string
	if(index == -1)
		return data;

	// start building a substring with
	subStr = data.substring(0, index);
	// The tag is placed inside an HTML comment. For example "<link href=x>" becomes "<!-- (name
	// commented out ...) <link href=x> -->" followed by the rest of the text.
	subStr = subStr + "<!-- (" +
					  WebTestProperties.getInstance().getProductName() +
					  " commented out to prevent errors locating resources) ";

	// closing tag?
	endIndex = data.indexOf(">", index);

	// If there is no closing tag, return the data unchanged.
	// Otherwise, build the substring again.
	if(endIndex != -1)
	{
		// put the <Link> minus > in the string
		subStr = subStr + data.substring(index, endIndex) + "> --";

		// put the rest of the string in, recursing as need be
		subStr = subStr + removeLinkStatements(data.substring(endIndex++));

		// Recursion runs once per remaining tag, so very many tags deepen the stack.
		return subStr;
	}

	// There was no closing tag - we couldn't do anything anyway
	else
	{
		// With no closing '>' the whole text, including the earlier part, is returned unaltered.
		return data;
	}
}

/**
 * <p>Sets the type of request method that will be used when accessing the 
 * URL specified in this component.</p>
 *
 * @param	newRequestMethod	the request method
 */

public void setRequestMethod(String newRequestMethod) {

	requestMethod = newRequestMethod;

}

/**
 * <p>Sets the serialized object file name to be used.  This file will be
 * used to build an HTTP post message.</p>
 *
 * @param	newSerializedObjectFile		the serialized object file for this
 * 										test
 */

public void setSerializedObjectFile(String newSerializedObjectFile) {

	serializedObjectFile = newSerializedObjectFile;

}

}
