package cat.cis.tuf.server.tools;

import COM.objectspace.jgl.adapters.VectorArray;
import COM.objectspace.jgl.algorithms.Sorting;
import COM.objectspace.jgl.predicates.LessString;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.util.DefaultPlatformUtilityImpl;
import cat.cis.tuf.common.util.TUFUtils;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Shows a form that loads a resource by name and, on success, prints its load location and
 * contents; POST is served the same as GET.
 */
public class ResourceBundleLoadingServlet extends HttpServlet {
	
	/**
	 * Default constructor
	 */
	public ResourceBundleLoadingServlet() {
		super();
	}
	
	/**
	 * doGet method
	 *
	 * @param req
	 * @param res
	 * @throws ServletException
	 * @throws IOException
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		PrintWriter out = res.getWriter();
		res.setContentType("text/html");
		String rootURI = TUFServerUtil.getInstance().getRootURI();
		out.println("<HTML><HEAD><TITLE>Resource Loader</TITLE></HEAD>");
		out.println("<BODY>");
		out.println("<P align=\"center\"><B><FONT size=\"+2\">Resource Loader</FONT></B></P>");
		out.println("<CENTER>");
		// The form posts back to this same servlet under the root URI.
		out.println( "<FORM method=\"POST\" action=\"" + rootURI + req.getServletPath() + "\">Resource Bundle Name: " );
		out.println("<INPUT size=\"30\" type=\"text\" name=\"name\"> ");
		out.println("<INPUT type=\"submit\"></FORM>");
		boolean result = false;
		String name = req.getParameter("name");
		// a name WITHOUT an extension or with an extension ending in
		// "properties" is treated as a properties file
		if(name != null && (name.indexOf('.') < 0 || name.endsWith(".properties"))) {
			result = checkPropertiesFile(name, out);
		} else {
			// A null name also lands here; checkResourceFile then prints nothing and returns true,
			// so a plain visit shows only the form with no error status.
			result = checkResourceFile(name, out);
		}
		// if unsuccessful set return code to 500
		if(!result) {
			// Output has already been written, so this status only applies while the response is
			// uncommitted; the page body is sent either way.
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		out.println("</CENTER>");
		out.println("</BODY>");
		out.println("</HTML>");
		out.flush();
		out.close();
	}
	
	/**
	 * since doPost just calls doGet we might as well declare it
	 *
	 * @param req
	 * @param res
	 * @throws ServletException
	 * @throws IOException
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doGet(req, res);
	}
	
	/**
	 * getLoadLocation retrieve the full patch to the properties file
	 * 
	 * @param resource the relative path to the resource
	 * @return String the load location of the resource
	 */
	private String getLoadLocation(String resource) {
		// A name with no dot gets ".properties" appended, so "config" is looked up as
		// "config.properties", while "a.xml" is left as is.
		String fileName = resource;
		if(fileName.indexOf('.') < 0) {
			fileName = fileName + ".properties";
		}
		String url = null;
		try {
			url = TUFUtils.getInstance().locateResource(fileName);
		} catch(Throwable t) {
			// Failures are logged and turned into the fallback text below, so the page still
			// renders.
			new FatalEvent("tuf", 0, "ResourceBundleLoadingServlet", "getLoadLocation", "Could not determine location of " + resource, t);
		}
		if(url == null) {
			url = "could not be determined";
		}
		return url;
	}
	
	/**
	 * escapeHtml escapes the characters that have a meaning in HTML
	 * 
	 * @param text the text to escape, may be null
	 * @return String the escaped text, or null for null
	 */
	private static String escapeHtml(String text) {
		// Null passes through, and concatenation then prints "null".
		if(text == null) {
			return null;
		}
		return escapeChars(text);
	}
	
	/**
	 * isRelativeResourceName checks that a resource name is relative
	 * and does not step up out of the resource location
	 * 
	 * @param name the resource name
	 * @return boolean true if the name is relative without ".." segments
	 */
	private static boolean isRelativeResourceName(String name) {
		String n = name.replace('\\', '/');
		if(n.startsWith("/") || new File(name).isAbsolute()) {
			return false;
		}
		String[] parts = n.split("/");
		for(int i = 0; i < parts.length; i++) {
			if("..".equals(parts[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * escapeChars replaces the characters that have a meaning in HTML
	 * 
	 * @param text the text to escape, not null
	 * @return String the escaped text
	 */
	private static String escapeChars(String text) {
		// Replaces the five HTML-special characters; "a<b" becomes "a&lt;b". All other characters
		// are copied unchanged.
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch(c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * var enumeration is not sorted so sort it!
	 * 
	 * @param enumeration
	 * @return Enumeration sorted enumeration
	 */
	private Enumeration sortKeys(Enumeration enumeration) {
		// Each key is cast to String, so a non-String key throws ClassCastException. The result is
		// in ascending LessString order.
		VectorArray va = new VectorArray();
		while(enumeration.hasMoreElements()) {
			va.add((String) enumeration.nextElement());
		}
		Sorting.sort(va, new LessString());
		return va.elements();
	}
	
	/**
	 * checkPropertiesFile
	 * 
	 * @param name
	 * @param out
	 * @return result boolean was the Properties object returned by ResourceLoader?
	 */
	private boolean checkPropertiesFile(String name, PrintWriter out) {
		String msg = null;
		Properties props = null;
		if(name != null) {
			try {
				// The opening of the sentence is printed first so that " SUCCESSFULLY " or " NOT "
				// completes it; the finally block always closes the tags.
				out.println("<BR><BR>Resource \"" + escapeHtml(name) + "\" was<FONT size=\"+2\"><B>" );
				// Thrown inside the try so an invalid name is reported as NOT loaded, with its
				// message, like any other failure.
				if(!isRelativeResourceName(name)) {
					throw new IllegalArgumentException("Invalid resource name");
				}
				props = TUFServerUtil.getInstance().getProperties(name);
				out.println(" SUCCESSFULLY ");
			} catch(Throwable t) {
				out.println(" NOT ");
				msg = t.toString();
			} finally {
				out.println("</B></FONT>loaded.");
				if(msg != null) {
					out.println("<BR><BR>Exception:  " + escapeHtml(msg) );
					// Returning from finally reports failure after the closing tags have been
					// written.
					return false;
				}
				if(props != null) {
					out.println("<BR><BR>Load location: " + escapeHtml(getLoadLocation(name)) );
					// Closes the centering so the key listing is left-aligned; doGet still writes
					// its own closing tag afterwards.
					out.println("</CENTER><TT>");
					
					String key = null;
					Enumeration enumeration = sortKeys(props.keys());
					while (enumeration.hasMoreElements()) {
						out.println("<BR>");
						key = enumeration.nextElement().toString();
						out.println(key + " = " + props.get(key).toString());
					}
					out.println("</TT>");
				}
			}
		}
		return true;
	}
	
	/**
	 * checkResourceFile
	 * 
	 * @param name the filename to check for existence
	 * @param out the PrintWriter to output this page to
	 * @return result boolean was the Reader returned by ResourceLoader?
	 */
	private boolean checkResourceFile(String name, PrintWriter out) {
		String msg = null;
		Reader reader = null;
		if(name != null) {
			try {
				out.println("<BR><BR>Resource \"" + escapeHtml(name) + "\" was<FONT size=\"+2\"><B>" );
				if(!isRelativeResourceName(name)) {
					throw new IllegalArgumentException("Invalid resource name");
				}
				// Unlike the properties branch, no ".properties" extension is added to the name
				// here.
				reader = DefaultPlatformUtilityImpl.getInstance().getReader(name);
				out.println(" SUCCESSFULLY ");
			} catch(Throwable t) {
				out.println(" NOT ");
				msg = t.toString();
			} finally {
				out.println("</B></FONT>loaded.");
				if(msg != null) {
					out.println("<BR><BR>Exception:  " + escapeHtml(msg) );
					return false;
				}
				if(reader != null) {
					out.println("<BR><BR>Load location: " + escapeHtml(TUFUtils.getInstance().locateResource(name)) );
					out.println("</CENTER><BR><TT>");
					BufferedReader br = new BufferedReader(reader);
					// Starting with "" prints one empty line first, then every line until readLine
					// returns null.
					String line = "";
					try {
						while(line != null) {
							out.println(line);
							line = br.readLine();
						}
					} catch(IOException ioe) {
						ioe.printStackTrace();
					} finally {
						// Read errors are only printed, so the page still reports success with
						// partial contents.
						try {
							br.close();
						} catch(IOException ioe) {
							ioe.printStackTrace();
						}
					}
					out.println("</TT>");
					out.println("<BR><BR>If the resource is an XML file, you may need to 'View Source' to see the file.");
				}
			}
		}
		return true;
	}
}
