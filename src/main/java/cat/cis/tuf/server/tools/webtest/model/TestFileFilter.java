package cat.cis.tuf.server.tools.webtest.model;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This FilenameFilter is designed to return
 * all files with a specified ending from the
 * file.list method.
 * @see File#list()
 * @see FilenameFilter
 */
public class TestFileFilter implements FilenameFilter 
{
	/**
	 * Used when no extension is given; the match is case-sensitive.
	 */
	private String extension = ".xml";
/**
 * TestFileFilter constructor comment.
 */
public TestFileFilter() 
{	
}
/**
 * TestFileFilter constructor comment.
 */
public TestFileFilter(String extension) 
{	
	// A null extension would make accept throw.
	setExtension(extension);
}
/**
 * Tests if a specified file should be included in a file list. 
 * @param dir the directory in which the file was found.
 * @param name the name of the file.
 */
public boolean accept(File dir, String name) 
{
	// This is a plain suffix test, so a name that is exactly the extension also matches.
	return name.endsWith(getExtension());
}
/**
 * @return java.lang.String
 */
private String getExtension()
{
	return extension;
}
/**
 * @param newExtension java.lang.String
 */
private void setExtension(String newExtension)
{
	extension = newExtension;
}
}
