package cat.cis.tuf.server.tools.webtest.model;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.xml.DTDSystemIdEntityResolver;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads TUF test suite files and creates hierarchical test models. Also does
 * minimal validation.
 * 
 * 
 */

public class TestSuiteReader extends DefaultHandler {
	/**
	 * File name of current suite.
	 * 
	 **/
	private String fileName;

	/**
	 * Current test suite.
	 * 
	 **/
	private TestSuite testSuite;

	/**
	 * A table of XML elements and classes that implement the class. Elements and
	 * classes are done this way, because instantiating the class is how an
	 * object is created, therefore need to associate the two.
	 * 
	 **/
	private Hashtable classElements;

	/**
	 * Stack of test components. This is a given so just instantiate it here.
	 * 
	 **/
	private Stack componentStack = new Stack();

	/**
	 * Keeps track of the name of the current XML test suite element. Used
	 * within <code>characters</code> so knows which element has character data.
	 * 
	 **/
	private String currentElement;

	/**
	 * The text of the current element, joined from the SAX chunks.
	 **/
	private StringBuffer text = new StringBuffer();

	/**
	 * Read-write member variable for the SAX Parser.
	 * 
	 **/
	private SAXParser parser;

	/**
	 * Callback method when parsing document. Utilizes introspection and built in
	 * type conversions capabilities to set "property values".
	 * 
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one element's text in several chunks, so the chunks are joined and the
		// setter gets the text read so far.
		String data = text.append(ch, start, length).toString();
		// Text is stored only when the current element names a bean property of the component on
		// top of the stack; other text is dropped.
		PropertyDescriptor pd = getPropertyDescriptor();
		if (pd == null)
			return;
		Method method = pd.getWriteMethod();
		if (method == null)
			return;
		// A null result, such as for a primitive type with no wrapper mapping, is passed on to the
		// setter as no arguments, so the invoke fails and the failure is only logged. Text that
		// does not convert is logged the same way, with the conversion's failure.
		try {
			Object[] params = getTypedParameter(data, pd);
			method.invoke(getCurrentComponent(), params);
		} catch (Exception e) {
			// Setter failures are logged and parsing carries on, so a bad value leaves the
			// property unset instead of stopping the read.
			new FatalEvent("tuf", 0, getClass().getName(), "characters", "Unable to invoke method, e = " + e, e);
		}
	}

	/**
	 * Given a class name, creates an object of that class type and adds it to the
	 * test suite hierarchy. The element name decides how the new object is
	 * attached to the current component.
	 **/
	private void createNewObject(String className) throws SAXException {
		try {
			// The constructor already pushed the suite it was given, so a testSuite element does
			// not create a second suite.
			if (getCurrentElement().equals("testSuite") && getTestSuite() != null)
				return;
			if (getCurrentElement().equals("testSuite")) {
				AbstractTestComponent suite = (AbstractTestComponent) (Class.forName(className)).newInstance();
				setTestSuite((TestSuite) suite);
				setCurrentComponent(suite);
			} else if (getCurrentElement().equals("parameter")) {
				URLParameter parameter = (URLParameter) (Class.forName(className)).newInstance();
				((URLTest) getCurrentComponent()).addParameter(parameter);
				setCurrentComponent(parameter);
			} else if (getCurrentElement().equals("cookie")) {
				URLCookie cookie = (URLCookie) (Class.forName(className)).newInstance();
				((URLTest) getCurrentComponent()).addCookie(cookie);
				setCurrentComponent(cookie);
			} else if (getCurrentElement().equals("condition")) {
				TestSuccessCondition condition = (TestSuccessCondition) (Class.forName(className)).newInstance();
				((TestSuccessCriteria) getCurrentComponent()).addCondition(condition);
				setCurrentComponent(condition);
			} else if (getCurrentElement().equals("successCriteria")) {
				TestSuccessCriteria criteria = (TestSuccessCriteria) (Class.forName(className)).newInstance();
				((Test) getCurrentComponent()).setSuccessCriteria(criteria);
				setCurrentComponent(criteria);
			} else if (getCurrentElement().equals("url")) {
				URL url = (URL) (Class.forName(className)).newInstance();
				((URLTest) getCurrentComponent()).setUrl(url);
				setCurrentComponent(url);
			} else {
				// Any other mapped element, such as testGroup or httpUrlTest, becomes a child of
				// the current component.
				AbstractTestComponent component = (AbstractTestComponent) (Class.forName(className)).newInstance();
				((AbstractTestComponent) getCurrentComponent()).add(component);
				setCurrentComponent(component);
			}
		} catch (Exception e) {
			// Class loading, instantiation and cast failures all surface as a SAXException, which
			// parseSuite reports.
			throw new SAXException(e);
		}
	}

	/**
	 * Responds to the end of the XML document.
	 * 
	 **/
	public void endDocument() {
	}

	/**
	 * Callback method when end element is reached to remove the current component
	 * from the stack.
	 * 
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String className = (String) getClassElements().get(localName);
		// Only mapped elements pushed a component, so only they pop one; property elements leave
		// the stack alone.
		if (className != null) {
			getComponentStack().pop();
		}
	}
	
	/**
	 * Gets the table of XML elements and associated Java classes. If not
	 * initialized already, initializes here.
	 * 
	 **/
	private Hashtable getClassElements() {
		// The table is filled lazily on first use, and its keys are the local element names that
		// create objects.
		if (classElements == null) {
			classElements = new Hashtable();
			classElements.put("testSuite", TestSuite.class.getName());
			classElements.put("testGroup", TestGroup.class.getName());
			classElements.put("httpUrlTest", HttpURLTest.class.getName());
			classElements.put("parameter", URLParameter.class.getName());
			classElements.put("cookie", URLCookie.class.getName());
			classElements.put("successCriteria", TestSuccessCriteria.class.getName());
			classElements.put("condition", TestSuccessCondition.class.getName());
			classElements.put("url", URL.class.getName());
		}
		return classElements;
	}

	/**
	 * Gets the stack of components used to create new objects during parsing.
	 * 
	 **/
	private Stack getComponentStack() {
		return componentStack;
	}

	/**
	 * Gets the current component or last created component.
	 * 
	 **/
	private Object getCurrentComponent() {
		if (getComponentStack().isEmpty())
			return null;
		return getComponentStack().peek();
	}

	/**
	 * Gets the name of the current XML test suite element.
	 * 
	 **/
	private String getCurrentElement() {
		return currentElement;
	}

	/**
	 * Gets the file name.
	 * 
	 **/
	private String getFileName() {
		return fileName;
	}

	/**
	 * Prepares location information into strings that SAX exceptions can use.
	 * 
	 **/
	private String getLocationString(SAXParseException ex) {
		StringBuffer buffer = new StringBuffer();
		String systemId = ex.getSystemId();
		if (systemId != null) {
			// Only the last path segment of the system id is kept, so "dir/suite.xml" at line 4,
			// column 7 gives "suite.xml:4:7".
			int index = systemId.lastIndexOf('/');
			if (index != -1)
				systemId = systemId.substring(index + 1);
			buffer.append(systemId);
		}
		buffer.append(':');
		buffer.append(ex.getLineNumber());
		buffer.append(':');
		buffer.append(ex.getColumnNumber());
		return buffer.toString();
	}

	/**
	 * Gets the parser.
	 * 
	 **/
	private SAXParser getParser() {
		return parser;
	}

	/**
	 * Returns a property descriptor matching the current element being parsed
	 * from the SAX callback methods. Null if fails.
	 * 
	 **/
	private PropertyDescriptor getPropertyDescriptor() {
		BeanInfo bInfo = null;
		try {
			// The caller guarantees a component is on the stack; getCurrentComponent returns null
			// on an empty stack, which would throw here.
			bInfo = Introspector.getBeanInfo((getCurrentComponent()).getClass());
		} catch (IntrospectionException e) {
			return null;
		}
		if (bInfo == null)
			return null;
		return getPropertyDescriptor(bInfo, getCurrentElement());
	}

	/**
	 * Returns a property descriptor matching the current component being parsed
	 * from the SAX callback methods given component information. Null if fails.
	 * 
	 **/
	private PropertyDescriptor getPropertyDescriptor(BeanInfo beanInfo, String propertyName) {
		PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
		if (pds == null)
			return null;
		for (int i = 0; i < pds.length; i++) {
			if (pds[i].getName().equals(propertyName)) {
				return pds[i];
			}
		}
		return null;
	}

	/**
	 * Gets the test suite if parsed.
	 * 
	 * 
	 **/
	private TestSuite getTestSuite() {
		return testSuite;
	}

	/**
	 * Given the "property" type, returns an object of that type. Uses built in
	 * type converters.
	 * 
	 **/
	private Object[] getTypedParameter(String data, PropertyDescriptor property) {
		Class propertyClass = property.getPropertyType();
		if (propertyClass == null)
			return null;
		// Any non-primitive property gets the raw text, so this only works for String setters.
		if (!propertyClass.isPrimitive()) { // if string then just
			// return original string
			return new Object[] { data };
		} else { // using deserializer to get objects
			Object[] setterArgs = null;
			if (propertyClass == char.class) {
				// Integer.decode reads the text as a character code, so "65" and "0x41" both give
				// 'A'.
				char c = (char) (Integer.decode(data).intValue());
				setterArgs = new Object[] { new Character(c) };
			} else {
				// short has no wrapper here, so short properties get null and their setter call
				// fails.
				Class wrapper = getWrapperClass(propertyClass);
				if (wrapper == null)
					return null;
				try {
					Class[] argTypes = { String.class };
					Constructor ctor = wrapper.getConstructor(argTypes);
					Object[] ctorArgs = { data };
					// Number format errors are passed on with the text and property they concern.
					Object setterArg = ctor.newInstance(ctorArgs);
					return new Object[] { setterArg };
				} catch (Exception e) {
					throw new IllegalArgumentException("Unable to convert \"" + data + "\" to " + propertyClass + " for property " + property.getName(), e);
				}
			}
			return setterArgs;
		}
	}

	/**
	 * Given a primitive class, coverts into a wrapper class. Acts as a
	 * deserializer.
	 * 
	 **/
	private Class getWrapperClass(Class propertyClass) {
		if (propertyClass == boolean.class) {
			return Boolean.class;
		} else if (propertyClass == byte.class) {
			return Byte.class;
		} else if (propertyClass == int.class) {
			return Integer.class;
		} else if (propertyClass == long.class) {
			return Long.class;
		} else if (propertyClass == float.class) {
			return Float.class;
		} else if (propertyClass == double.class) {
			return Double.class;
		}
		return null;
	}

	/**
	 * Ignores white space.
	 * 
	 **/
	public void ignorableWhitespace(char[] ch, int start, int length) {
	}

	/**
	 * Main driver method. Reads file and sets it up.
	 * 
	 **/
	public TestSuite parseSuite() throws TestException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Validation is on and error and warning rethrow, so any DTD violation, even a
			// warning, stops the parse.
			factory.setValidating(true);
			factory.setNamespaceAware(true);
			SAXParser saxParser = factory.newSAXParser();
			saxParser.getXMLReader().setContentHandler(this);
			saxParser.getXMLReader().setErrorHandler(this);
			saxParser.getXMLReader().setEntityResolver(
					new DTDSystemIdEntityResolver());
			saxParser.getXMLReader().parse(getFileName());
			// The returned suite is the one given to the constructor, now filled in.
			getTestSuite().setParsed(true);
			return getTestSuite();
		} catch (SAXParseException spe) {
			throw new TestException(
					new TestFatalEvent("TestSuiteReader", "parseSuite",
							"SAX parse exception encountered error at filename:line:column: "
							+ getLocationString(spe) + " message: "
							+ spe.getMessage() + " full file spec.: "
							+ getFileName(), spe));
		} catch (SAXException se) {
			throw new TestException(
					new TestFatalEvent("TestSuiteReader", "parseSuite",
							"SAX exception encountered parsing file:"
							+ getFileName() + " Exception: " + se, se));
		} catch (Exception e) {
			throw new TestException(
					new TestFatalEvent("TestSuiteReader", "parseSuite",
							"Exception encountered parsing file:" + getFileName()
							+ " Exception: " + e, e));
		}
	}

	/**
	 * Creates a reader for the given suite.
	 **/
	protected TestSuiteReader(TestSuite suite) {
		setFileName(suite.getFileName());
		setTestSuite(suite);
		// The suite sits at the bottom of the stack, so nested elements attach to it. The
		// testSuite end tag pops it.
		setCurrentComponent(suite);
	}

	/**
	 * Sets the given object to be on the current component stack. For instance AT
	 * the start of the suite, this method will have to be called.
	 * 
	 **/
	public void setCurrentComponent(Object component) {
		getComponentStack().push(component);
	}

	/**
	 * Sets the name of the current XML test suite element.
	 * 
	 **/
	private void setCurrentElement(String newCurrentElement) {
		currentElement = newCurrentElement;
	}

	/**
	 * Sets the file name.
	 * 
	 **/
	private void setFileName(String newFileName) {
		fileName = newFileName;
	}

	/**
	 * Sets the SAX parser.
	 * 
	 **/
	private void setParser(SAXParser newParser) {
		parser = newParser;
	}

	/**
	 * Sets the test suite.
	 * 
	 **/
	private void setTestSuite(TestSuite newTestSuite) {
		testSuite = newTestSuite;
	}

	/**
	 * Responds to the start of the XML document.
	 * 
	 **/
	public void startDocument() {
	}

	/**
	 * Callback method when start element is first reached. If element is a class
	 * type then create an new object of that class otherwise, the element is
	 * hopefully a property of an already created class and ignored for the
	 * pushing current component purpose.
	 * 
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		// Lookup uses the local name, which is the element name when namespace awareness is on.
		String className = (String) getClassElements().get(localName);
		setCurrentElement(localName);
		text.setLength(0);
		if (className != null) {
			createNewObject(className);
		}
	}

	/**
	 * Error handling callback for SAX error handler.
	 * 
	 **/
	public void fatalError(SAXParseException ex)
	throws SAXParseException {
		throw ex;
	}

	/**
	 * Error handling callback for SAX error handler.
	 * 
	 **/
	public void warning(SAXParseException ex)
	throws SAXParseException {
		// Warnings are treated as fatal as well.
		throw ex;
	}

	/**
	 * Error handling callback for SAX error handler.
	 * 
	 **/
	public void error(SAXParseException ex)
	throws SAXParseException {
		throw ex;
	}
}
