package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.xml.DTDSystemIdEntityResolver;
import cat.cis.tuf.common.xml.XMLWriter;

import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes entire test suite to a test suite file. There will be no file saving
 * for just single test objects only the entire hierarchy. 
 */
public class TestSuiteWriter extends AbstractVisitor implements TestVisitor {	
	
	private Document document;
	
	private Stack nodeStack;	
	
	private static final String XML_VALIDATION_FEATURE = "http://xml.org/sax/features/validation"; 	
	
	/**
	 * Default constructor.
	 *
	 */
	protected TestSuiteWriter(){}
	
	/**
	 * Creates the XML data handler element and adds it to the current element.
	 * @param component the HttpURLTest object.
	 * @param element root Test XML element.
	 */
	private void createDataHandlerElement(HttpURLTest component, Element element){
		if (component.getDataHandler() == null)
			return;
		// The element is appended before its text is added. The resulting tree is the same either
		// way.
		Element newElement = getDocument().createElement("dataHandler");
		element.appendChild(newElement);
		newElement.appendChild(getDocument().createTextNode(component.getDataHandler()));
	}
	
	/**
	 * Creates the XML description element and adds it to the current element.
	 * @param component an abstract test component.
	 * @param element root XML element.
	 * @see TestGroup.java, TestSuite.java
	 * 
	 */
	private void createDescriptionElement(AbstractTestComponent component, Element element){
		if (component.getDescription() == null)
			return;
		Element description = getDocument().createElement("description");
		description.appendChild(getDocument().createTextNode(component.getDescription()));
		element.appendChild(description);
	}
	
	/**
	 * Creates the XML execution control element and adds it to the current element.
	 * @param component The Test object.
	 * @param element The currently mapped root element.
	 */	
	private void createExecutionControlElement(Test component, Element element){
		Element control = getDocument().createElement("executionControl");
		// The value is written in decimal and the reader turns it back into an int.
		control.appendChild(getDocument().createTextNode(Integer.toString(component.getExecutionControl())));
		element.appendChild(control);
	}
	
	
	/**
	 * Creates the execution type element and adds it to the current element.
	 * @param component The Test object.
	 * @param element The current XML root element.
	 * 
	 */
	private void createExecutionTypeElement(Test component, Element element){
		Element newElement = getDocument().createElement("executionType");
		newElement.appendChild(getDocument().createTextNode(component.getExecutionType()));		
		element.appendChild(newElement);
	}
	
	/**
	 * Creates the XML name element and adds it to the root element.
	 * Common to all components.
	 * @param component the current component object.
	 * @param element the current root of the XMl DOM
	 */
	private void createNameElement(AbstractTestComponent component, Element element){
		Element name = getDocument().createElement("name");
		name.appendChild(getDocument().createTextNode(component.getName()));
		element.appendChild(name);
	}
	
	/**
	 * Creates the XML number of datasets element and adds it to the
	 * root elment passed in.
	 * @param component the current Test object.
	 * @param element the current DOM root.
	 * 
	 */
	private void createNumDataSetsElement(Test component, Element element){
		Element newElement = getDocument().createElement("numberDataSets");
		newElement.appendChild(getDocument().createTextNode(Integer.toString(component.getNumberDataSets())));
		element.appendChild(newElement);
	}
	
	/**
	 * Creates the XML parameter elements as children to the passed 
	 * in root element.
	 * @param component The current test object.
	 * @param element the current DOM root.
	 */
	private void createParameterElements(URLTest component, Element element){
		// No parameter elements are written when the collection is empty.
		if (component.getParameters().isEmpty())
			return;
		Enumeration enumeration = component.getParameters().elements();
		URLParameter param = null;
		Element newParamElement = null;
		Element newElement = null;
		while (enumeration.hasMoreElements()){
			param = (URLParameter)enumeration.nextElement();
			newParamElement = getDocument().createElement("parameter");
			element.appendChild(newParamElement);
			newElement = getDocument().createElement("name");
			newElement.appendChild(getDocument().createTextNode(param.getName()));
			newParamElement.appendChild(newElement);
			newElement = getDocument().createElement("value");
			newElement.appendChild(getDocument().createTextNode(param.getValue()));
			newParamElement.appendChild(newElement);
		}
	}
	
	/**
	 * Creates the XML cookie provider and cookie elements as children to the
	 * passed in root element.
	 * @param component The current test object.
	 * @param element the current DOM root.
	 */
	private void createCookieElements(URLTest component, Element element){
		Element newElement = null;
		if (component.getCookieProvider() != null){
			newElement = getDocument().createElement("cookieProvider");
			newElement.appendChild(getDocument().createTextNode(component.getCookieProvider()));
			element.appendChild(newElement);
		}
		Iterator cookies = component.getCookies().iterator();
		while (cookies.hasNext()){
			URLCookie cookie = (URLCookie)cookies.next();
			Element cookieElement = getDocument().createElement("cookie");
			element.appendChild(cookieElement);
			newElement = getDocument().createElement("name");
			newElement.appendChild(getDocument().createTextNode(cookie.getName()));
			cookieElement.appendChild(newElement);
			newElement = getDocument().createElement("value");
			newElement.appendChild(getDocument().createTextNode(cookie.getValue()));
			cookieElement.appendChild(newElement);
		}
	}

	/**
	 * Creates the XML request method element and adds it to the
	 * current DOM root.
	 * @param component The current HttpURLTest object.
	 * @param element the current DOM root.
	 * @see HttpURLTest.java
	 * 
	 */
	private void createRequestMethodElement(HttpURLTest component, Element element){
		Element newElement = getDocument().createElement("requestMethod");
		newElement.appendChild(getDocument().createTextNode(component.getRequestMethod()));
		element.appendChild(newElement);
	}
	
	/**
	 * Creates the XML result data handler elements and 
	 * places it as a child of the current DOM root.
	 * @param component The current Test object.
	 * @param element Current DOM root.
	 * @see Test.java
	 */
	private void createResultDataHandlerElement(Test component, Element element){
		if (component.getResultDataHandler() == null)
			return;
		Element newElement = getDocument().createElement("resultDataHandler");
		element.appendChild(newElement);
		newElement.appendChild(getDocument().createTextNode(component.getResultDataHandler()));
	}
	
	/**
	 * Creates the XML result handler elements and 
	 * places it as a child of the current DOM root.
	 * @param component The current Test object.
	 * @param element Current DOM root.
	 * @see Test.java
	 */	
	private void createResultHandlerElement(Test component, Element element){
		if (component.getResultHandler() == null)
			return;
		Element newElement = getDocument().createElement("resultHandler");
		element.appendChild(newElement);
		newElement.appendChild(getDocument().createTextNode(component.getResultHandler()));
	}
	
	/**
	 * Creates the XML serialized object element and 
	 * places it as a child of the current DOM root.
	 * @param component The current HttpURLTest object.
	 * @param element Current DOM root.
	 * 
	 */
	private void createSerializedObjectElement(HttpURLTest component, Element element){
		if (component.getSerializedObjectFile() == null)
			return;
		Element newElement = getDocument().createElement("serializedObjectFile");
		element.appendChild(newElement);
		newElement.appendChild(getDocument().createTextNode(component.getSerializedObjectFile()));
	}
	
	/**
	 * Creates the success condition elements a as a child of the current DOM root.
	 * @param criteria the current test success criteria obj.
	 * @param element the current DOM root.
	 * @see TestSuccessCriteria.java, TestSuccessCondition.java
	 */	
	private void createSuccessConditionElements(TestSuccessCriteria criteria, Element element){
		Iterator conditions = criteria.getConditionIterator();
		TestSuccessCondition cond = null;
		Element condition = null;
		Element code = null;
		while (conditions.hasNext()){
			cond = (TestSuccessCondition)conditions.next();
			condition = getDocument().createElement("condition");
			code = getDocument().createElement("code");
			condition.appendChild(code);
			// Only the code of each condition is saved; no other state of a condition is written.
			code.appendChild(getDocument().createTextNode(new Integer(cond.getCode()).toString()));
			element.appendChild(condition);
		}
	}
	
	/**
	 * Creates the success criteria elements a as a child of the current DOM root.
	 * @param component the current component object.
	 * @param element the current DOM root.
	 * @see TestSuccessCriteria.java
	 */
	private void createSuccessCriteriaElement(Test component, Element element){
		// Nothing is written when there are no criteria, which the reader accepts by leaving them
		// unset.
		if (component.getSuccessCriteria() == null)
			return;
		Element newElement = getDocument().createElement("successCriteria");
		element.appendChild(newElement);
		createSuccessConditionElements(component.getSuccessCriteria(), newElement);
	}
	
	/**
	 * Creates the XML test URL element and adds it to the root element.
	 * @param component The HttpURLTest object.
	 * @param element Current DOM root element.
	 */
	private void createTestURLElement(HttpURLTest component, Element element){
		Element urlElement = getDocument().createElement("url");
		element.appendChild(urlElement);
		createURLElement(component.getUrl(), urlElement);
	}
	
	/**
	 * Creates the XML timeout element and adds to the current root.
	 * If it is zero, the element is left out.
	 * @param component The current test component.
	 * @param element The current DOM root.
	 */
	private void createTimeoutElement(Test component, Element element){
		// A zero timeout is not written, so the reader leaves the default value in place.
		if (component.getTimeout() == 0)
			return;
		Element newElement = getDocument().createElement("timeout");
		newElement.appendChild(getDocument().createTextNode(Long.toString(component.getTimeout())));
		element.appendChild(newElement);
	}
	
	/**
	 * Creates the URL elements and adds them to the passed in root
	 * element.
	 * @param url The URL object.
	 * @param element the current DOM root.
	 */
	private void createURLElement(URL url, Element element){
		Element newElement = null;
		
		if (url.getProtocol() != null){
			newElement = getDocument().createElement("protocol");
			element.appendChild(newElement);
			newElement.appendChild(getDocument().createTextNode(url.getProtocol()));
		}
		if (url.getHost() != null){
			newElement = getDocument().createElement("host");
			element.appendChild(newElement);
			newElement.appendChild(getDocument().createTextNode(url.getHost()));
		}
		// The uri element is always written, even when protocol and host are missing.
		newElement = getDocument().createElement("uri");
		element.appendChild(newElement);
		newElement.appendChild(getDocument().createTextNode(url.getUri()));
	}
	
	/**
	 * Gets the current XML node.
	 * 
	 * @return Element The currently mapped node element.
	 */
	private Element getCurrentNode(){
		// A node must already be on the stack, which visit(TestSuite) ensures by pushing the root
		// first.
		return (Element)getNodeStack().peek();
	}
	
	/**
	 * Gets the current Documnent.
	 * 
	 * @return Document The current document.
	 */
	private Document getDocument(){
		return document;
	}
	
	/**
	 * Gets the node Stack.
	 * 
	 * @return Stack The current node stack.
	 */
	private Stack getNodeStack(){
		if (nodeStack == null)
			nodeStack = new Stack();
		return nodeStack;
	}
	
	/**
	 * Does NOTHING.
	 * 
	 * @param test HTTP test object.
	 * @see TestVisitor#postVisit(HttpURLTest)
	 */
	public void postVisit(HttpURLTest test) throws TestException {
	}

	/**
	 * Pops the XML element node off the stack, ready for the parent to be mapped.
	 * 
	 * @param testGroup Group test object.
	 * @see TestVisitor#postVisit(TestGroup)
	 */
	public void postVisit(TestGroup testGroup) throws TestException {
		// This balances the push made in visit(TestGroup), so later siblings attach to the parent
		// group.
		getNodeStack().pop();
	}
	
	/**
	 * Does NOTHING.
	 * 
	 * @param testSuite the test suite object.
	 * @see TestVisitor#postVisit(TestSuite)
	 */
	public void postVisit(TestSuite testSuite) throws TestException {}
	
	/**
	 * Pushes the current DOM root element on the current node stack.
	 * 
	 * @param element The current root element.
	 */
	private void setCurrentNode(Element element){
		getNodeStack().push(element);
	}
	
	/**
	 * Sets the current document.
	 * 
	 * @param newDocument The new document.
	 */
	private void setDocument(Document newDocument){
		document = newDocument;
	}	
	
	/**
	 * Creates an XML element node for the HTTP test object.
	 * @param test HTTP test object.
	 * @see TestVisitor#visit(HttpURLTest)
	 */
	public void visit(HttpURLTest test) throws TestException {
		// Children are written in a fixed order, which the validating parser likely depends on
		// when the file is read back.
		Element testElement = getDocument().createElement("httpUrlTest");
		
		createNameElement(test, testElement);
		createDescriptionElement(test, testElement);
		createExecutionTypeElement(test, testElement);
		createExecutionControlElement(test, testElement);
		createTimeoutElement(test, testElement);
		createNumDataSetsElement(test, testElement);
		createSuccessCriteriaElement(test, testElement);
		createRequestMethodElement(test, testElement);
		createTestURLElement(test, testElement);
		createSerializedObjectElement(test, testElement);
		createParameterElements(test, testElement);
		createCookieElements(test, testElement);
		createDataHandlerElement(test, testElement);
		createResultHandlerElement(test, testElement);
		createResultDataHandlerElement(test, testElement);
		// A test has no children, so its element is never pushed.
		getCurrentNode().appendChild(testElement);
	}
	
	/**
	 * Creates and adds to stack an XML group element.
	 * 
	 * @param testGroup TUF test group.
	 * @see TestVisitor#visit(TestGroup)
	 */
	public void visit(TestGroup testGroup) throws TestException {
		Element groupElement = getDocument().createElement("testGroup");
		createNameElement(testGroup, groupElement);
		createDescriptionElement(testGroup, groupElement);		
		getCurrentNode().appendChild(groupElement);
		// The group is pushed so its tests become its children until postVisit pops it.
		setCurrentNode(groupElement);
	}
	
	/**
	 * Creates the XML mapped tags and all.
	 * @param testSuite the current suite object.
	 * @see TestVisitor#visit(TestSuite)
	 */
	public void visit(TestSuite testSuite) throws TestException {
		DOMParser parser = new DOMParser();
		parser.setEntityResolver(new DTDSystemIdEntityResolver());
		try{
			parser.setFeature(XML_VALIDATION_FEATURE, true);
			// The document starts from a template file in the suite directory, parsed with
			// validation on, instead of being built from scratch.
			parser.parse(WebTestRuntimeProperties.getInstance().getSuiteDirectory()+"initializationsuite.xml_init");
		}catch(Exception e){
			throw new TestException(new TestFatalEvent("TestSuiteWriter", "visitSuite",
					"Unable to parse template suite.  Exception: " + e, e));
		}
		setDocument(parser.getDocument());
		// The first testSuite element in the template becomes the root for all visited components.
		setCurrentNode((Element)parser.getDocument().getElementsByTagName("testSuite").item(0));
		//set the suite description
		createDescriptionElement(testSuite, getCurrentNode());
	}
	
	/**
	 * Writes the XML document tree to the file.
	 * @param fileName The new file name.
	 * 
	 */
	protected void write(String fileName) throws TestException {
	    // If writing fails, the stream is still closed.
	    FileOutputStream out = null;
	    try{	    
		out = new FileOutputStream(fileName);
		XMLWriter writer = new XMLWriter();
		writer.setOutput(out, WebTestProperties.getInstance().getXMLEncoding());
		writer.write(getDocument());
		out.flush();
		out.close();
	    }
	    catch (Exception e) {
        	    throw new TestException(new TestFatalEvent("TestSuiteWriter", "write",
    			    "Unable to write suite file name: " + fileName + " Exception: " + e, e));	    	    
	    }
	    finally {
		try {
		    if (out != null)
			out.close();
		} catch (Exception e) {
		}
	    }
	}
}
