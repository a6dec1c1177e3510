package cat.cis.tuf.server.tools.webtest.execution;

import cat.cis.tuf.server.tools.webtest.model.AbstractVisitor;
import cat.cis.tuf.server.tools.webtest.model.TestException;
import cat.cis.tuf.server.tools.webtest.model.TestFatalEvent;

import java.io.IOException;
import java.io.Writer;

/**
 * <p>A TestResultVisitor that formats result information and writes it to a
 * file using the delimiter String provided in the constructor.</p>
 *
 */

public class TestResultsWriter extends AbstractVisitor 
							   implements TestResultVisitor {

	private String delimiter;
	private Writer writer;
	/**
	 * Guards the single header line, which is written before the first group's row.
	 */
	private boolean headerWritten = false;

/**
 * <p>Creates a new TestResultWriter instance.  delimiter is used to separate 
 * data values in the file pointed to by writer.</p>
 *
 * @param	writer		a Writer used to print result data
 * @param	delimiter	a string used to separate data values
 */

protected TestResultsWriter(Writer writer, String delimiter) {

	setWriter(writer);
	setDelimiter(delimiter);

}

/**
 * <p>Returns a string containing the delimiter used to separate data values
 * in the output.</p>
 *
 * @return	the delimiting string
 */

private String getDelimiter() {
	return delimiter;
}

/**
 * <p>Returns the writer that is pointed to the file to which the results
 * are written.</p>
 *
 * @return	writer pointed to the results data file
 */

private Writer getWriter() {
	return writer;
}

/**
 * <p>Returns true if the header has already been written.</p>
 * 
 * @return	true if the header has been written
 */

private boolean isHeaderWritten() {

	return headerWritten;

}

/**
 * <p>Post visitor method for a TestResult.</p>
 *
 * @param	result	the result
 */

public void postVisit(TestResult result) throws TestException {
	// Do nothing
}

/**
 * <p>Post visitor method for a TestResultData.</p>
 *
 * @param	resultData	the result data
 */

public void postVisit(TestResultData resultData) throws TestException {
	// Do nothing
}

/**
 * <p>Post visitor method for a TestResultGroup.</p>
 *
 * @param	resultGroup	the result group
 */

public void postVisit(TestResultGroup resultGroup) throws TestException {
	// Do nothing
}

/**
 * <p>Prints a line of result information.</p>
 *
 * @param	result	the test result component that includes data to print
 */

private void printResult(AbstractTestResultComponent result) 
								throws TestException {

	StringBuffer buffer = new StringBuffer();

	// An empty group's result has no most severe event: its field stays empty.
	buffer.append(result.getMostSevereEvent() == null ? "" : result.getMostSevereEvent().severityToString());
	buffer.append(getDelimiter());
	buffer.append(result.getTestComponentName());
	buffer.append(getDelimiter());
	buffer.append(result.getTestComponentFullName());
	buffer.append(getDelimiter());
	buffer.append(result.getElapsedMs());
	buffer.append(getDelimiter());
	buffer.append(result.getFormattedStartTime());
	buffer.append(getDelimiter());
	buffer.append(result.getFormattedStopTime());
	buffer.append(getDelimiter());
	buffer.append(result.getAveMsPerRequestToString());
	buffer.append(getDelimiter());
	buffer.append(result.getHitsPerSecondToString());
	// Each line ends in CRLF whatever the platform; the field order must match writeHeader.
	buffer.append("\r\n");

	try {
		getWriter().write(buffer.toString());
	} catch (IOException e) {
		// Every I/O failure becomes a fatal TestException, which stops the visit sequence.
		throw new TestException(
			new TestFatalEvent("TestResultsWriter",
							   "printResult",
							   "An exception was encountered while attempting "+
							   "to print test results.  Exception: "+e,
							   e));
	}

}

/**
 * <p>Sets the string that is used to delineate data in the output produced
 * when processing the execution results.</p>
 *
 * @param	newDelimiter	the new delimiter String
 */

private void setDelimiter(String newDelimiter) {
	delimiter = newDelimiter;
}

/**
 * <p>Indicates if the header has been written to the results output file.</p>
 *
 * @param	newHeaderWritten	the new value
 */

private void setHeaderWritten(boolean newHeaderWritten) {

	headerWritten = newHeaderWritten;

}

/**
 * <p>Sets the writer that points to the file to which results output is
 * written.</p>
 *
 * @param	newWriter	the writer pointed to the results file
 */

private void setWriter(Writer newWriter) {
	writer = newWriter;
}

/**
 * <p>Visitor method for a TestResult.</p>
 *
 * @param	result	the result
 * @throws	TestException
 * @see		#printResult
 */

public void visit(TestResult result) throws TestException {

	printResult(result);

}

/**
 * <p>Visitor method for a TestResultData.</p>
 *
 * @param	resultData	the result data
 * @throws	TestException
 * @see		#printResult
 */

public void visit(TestResultData resultData) throws TestException {

	printResult(resultData);

}

/**
 * <p>Visitor method for a TestResultGroup.</p>
 *
 * @param	resultGroup	the result group
 * @throws	TestException
 * @see		#printResult
 * @see		#isHeaderWritten
 * @see		#writeHeader
 */

public void visit(TestResultGroup resultGroup) throws TestException {

	// The header goes only before a group row, so output whose root is a single TestResult has no
	// header.
	if (!isHeaderWritten())
		writeHeader();

	printResult(resultGroup);

}

/**
 * <p>Writes the results header line to the file.</p>
 *
 */

private void writeHeader() throws TestException {

	StringBuffer buffer = new StringBuffer();

	buffer.append("most severe event");
	buffer.append(getDelimiter());
	buffer.append("component name");
	buffer.append(getDelimiter());
	buffer.append("full component name");
	buffer.append(getDelimiter());
	buffer.append("elapsed milliseconds");
	buffer.append(getDelimiter());
	buffer.append("start time");
	buffer.append(getDelimiter());
	buffer.append("stop time");
	buffer.append(getDelimiter());
	buffer.append("average milliseconds per request");
	buffer.append(getDelimiter());
	buffer.append("hits per second");
	// These columns must stay in the same order as the fields in printResult.
	buffer.append("\r\n");

	try {
		getWriter().write(buffer.toString());
	} catch (IOException e) {
		throw new TestException(
			new TestFatalEvent("TestResultsWriter",
							   "writeHeader",
							   "An exception was encountered while "+
							   "attempting to write test results "+
							   "header.  Exception: "+e,
							   e));
	}

	// This is set only after a successful write, so a failed header is tried again on the next
	// group.
	setHeaderWritten(true);

}

}
