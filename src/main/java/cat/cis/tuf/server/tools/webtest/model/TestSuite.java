package cat.cis.tuf.server.tools.webtest.model;

import java.io.File;
import java.io.IOException;

/**
 * This class represents the root node for the tuf test suite hierachy.
 * All others components required for that suite must be children.
 * @see TestGroup
 */
public class TestSuite extends TestGroup
{
	static final long serialVersionUID = -3440383943367617085L;
	/**
	 * Set but never read here; getExtension reads the configured extension instead.
	 */
	private String extension;
	private String directory;
	/**
	 * Not read or set within this class apart from its accessors.
	 */
	private boolean parsed = false;
	/**
	 * The file's timestamp at the last load or save, used by save to spot edits made by someone
	 * else.
	 */
	private long modifiedTime;

public TestSuite()
{
	super();
}
/**
 * TestSuite constructor comment.
 */
protected TestSuite(String name)
{
	super();
	setName(name);
}
/**
 * This method is the Visitation method of the component class that allows 
 * an implementation of an algorithm in a visitor.  
 * @param visitor
 */
protected void accept(AbstractVisitor visitor) throws TestException 
{
	((TestVisitor)visitor).visit(this);
}
/**
 * Create the TestSuite child components by parsing XML.
 */
public void createChildren() throws TestException
{
	//Only create children if none exist
	if (hasChildren())
		return;
	//create children by parsing the xml suite hierarchy
	TestSuiteReader reader = new TestSuiteReader(this);
	// The modified time is recorded only after parsing succeeds, so a failed parse leaves the old
	// value.
	reader.parseSuite();	

	File file = new File(getFileName());
	setModifiedTime(file.lastModified());
}
/**
 * Return the default name for a TestSuite object.
 * @return java.lang.String	"New Test Suite"
 */
public String getDefaultName()
{
	return "New Test Suite";
}
/**
 * @return java.lang.String
 */
private String getDirectory()
{
	// The directory is taken from runtime properties on first use and then stored.
	if (directory == null)
		directory = WebTestRuntimeProperties.getInstance().getSuiteDirectory();
	return directory;
}
/**
 * @return java.lang.String
 */
private String getExtension()
{
	// Always returns the configured extension, ignoring any value passed to setExtension.
	return WebTestProperties.getInstance().getSuiteExtension();
}
/**
 * The file name for this suite on disk.
 * @return java.lang.String
 */
public String getFileName()
{
	// With no name there is no file; callers such as save and remove would then pass null to the
	// File constructor.
	if (getName() == null)
		return null;
	// The directory is joined directly to the name, so it must end with a separator.
	// String.valueOf turns a null directory into the text "null".
	StringBuffer sb = new StringBuffer(String.valueOf(getDirectory()));
	sb.append(getName());
	sb.append(getExtension());
	return sb.toString();
}
/**
 * @return long
 */
private long getModifiedTime()
{
	return modifiedTime;
}
/**
 * Return this object as a TestSuite.
 * @return cat.cis.tuf.server.tools.webtest.model.TestSuite
 */
public TestSuite getRootSuite()
{
	return this;
}
/**
 * @return boolean
 */
protected boolean isParsed()
{
	return parsed;
}
/**
 * This method for post-order visitation to the component.  It is use
 * to give the visitor the ability to perform actions after returning
 * from a child visitation.
 * @param visitor
 */
protected void postAccept(AbstractVisitor visitor) throws TestException 
{
	((TestVisitor)visitor).postVisit(this);
}
/**
 * This method removes the TestSuite node and deletes its file.
 * @return boolean	true if removed otherwise false
 */
protected boolean remove() throws TestException
{
	// The file is deleted before the node leaves the tree. A failed delete that leaves the file
	// keeps the node and reports the failure.
	File suiteFile = new File(getFileName());
	try 
	{
		if (!suiteFile.delete() && suiteFile.exists())
			throw new IOException("The file was not deleted.");
		return super.remove();
	}
	catch(Exception e)
	{
			throw new TestException(new TestFatalEvent("TestSuite", "remove", 
		"Unable to delete suite:" + getName() + " file name: " + getFileName() + " Exception: " + e, e));
	}
}
/**
 * This method saves the test suite to disk in xml format.
 */
public void save() 
	throws TestException
{
	// Check to see if the file has been modified since this suite was loaded
	File file = new File(getFileName());
	// Comparing against the stored time blocks overwriting another user's save. A suite that was
	// never loaded has time 0, which matches only a missing file.
	if (file.lastModified() != getModifiedTime())
	{
			throw new TestException(new TestWarningEvent("TestSuite", "save", 
	"This suite has been modified by another user since editing began.  Change the suite name and save again."));	
	}

	//Write the file out
	TestSuiteWriter writer = new TestSuiteWriter();
	writer.accept(this);
	writer.write(getFileName());

	// The file is read again after writing so the next save compares against this write's
	// timestamp.
	file = new File(getFileName());
	setModifiedTime(file.lastModified());
}
/**
 * @param newDirectory java.lang.String
 */
public void setDirectory(String newDirectory)
{
	directory = newDirectory;
}
/**
 * @param newExtension java.lang.String
 */
public void setExtension(String newExtension)
{
	extension = newExtension;
}
/**
 * @param newModifiedTime long
 */
private void setModifiedTime(long newModifiedTime)
{
	modifiedTime = newModifiedTime;
}
/**
 * @param newParsed boolean
 */
protected void setParsed(boolean newParsed)
{
	parsed = newParsed;
}
}
