package cat.cis.tuf.server.peoplefinder;

import cat.cis.tuf.common.adhoc.ldap.SimpleLDAPFilter;
import cat.cis.tuf.common.directory.Attribute;
import cat.cis.tuf.common.directory.DirectoryException;
import cat.cis.tuf.common.directory.DirectorySearch;
import cat.cis.tuf.common.directory.PersonFactory;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.util.Counter;
import cat.cis.tuf.server.util.TUFJspServlet;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * PeopleFinder program for doing searches and
 * returning results from the directory.
 */
public class FindServlet extends TUFJspServlet {

	/**
	 * Filter length at or below which no search criteria were given.
	 */
	private static final int MIN_FILTER_PARAMS = 3;

	/**
	 * Maximum number of people returned.
	 */
	private static final int MAX_RETURNED_OBJECTS = 2000;

	/**
	 * Encapsulation of details surrounding the search
	 *
	 * @param req the HttpServletRequest
	 * @return The vector of the directory search results
	 */
	private Vector doDirectorySearch(HttpServletRequest req) throws Exception {
		// Only parameter names PersonFactory recognises as attributes become filters; every other
		// parameter is ignored here.
		Enumeration keys = req.getParameterNames();
		String key = "";
		Attribute attr = null;
		String value = "";

		// Build directory filtering conditions
		DirectorySearch ds = new DirectorySearch();

		// Pull the search parameters from those names in the name/value pairs
		while (keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			attr = PersonFactory.getInstance().getAttribute(key);
			if (attr != null) {
				value = parseParameter(req.getParameter(key));

				// Values that are empty after cleaning are skipped. Each kept value gets a
				// trailing "*" so it matches as a prefix, e.g. "Smi" matches "Smith".
				if (!value.equals("")) {
					// Add the key and value to the list for the filter criteria.
					ds.addFilter(new SimpleLDAPFilter(attr,value+"*"));
				}
			}
		}

		// Require at least one search criteria field to have a value
		if (ds.getFilter().length() <= MIN_FILTER_PARAMS) {
			// A filter string of three characters or fewer means no criterion was added. doPost
			// catches this DirectoryException and forwards to toomany.jsp.
			throw new DirectoryException("No filter specified.");
		}

		// Pull the directory to be used from the radio button name/value pair
		PeopleSearch ps = getPeopleSearch(getDirProvider(req));

		// Save the field list to the session so that results form can use it...
		HttpSession session = req.getSession();
		// The results pages read the chosen PeopleSearch from the session under "directory".
		session.setAttribute("directory", ps);

		Enumeration attributes = ps.getAttributes();
		while (attributes.hasMoreElements()) {
			ds.addField((Attribute)attributes.nextElement());
		}
		ds.setSchema(ps.getSchema());

		// Add the PeopleFinder attributes to the DirectorySearch
		Enumeration attribEnum = ((StringToAttributeConverter) req.getSession().getAttribute("PFConverter")).getAttribList();
		// Needs doGet to have stored PFConverter in this session first. Without it, getAttribList
		// is called on null, and doPost reports the NullPointerException through handleException.
		while (attribEnum.hasMoreElements()){
			ds.addField((Attribute)attribEnum.nextElement());
		}

		// Setup the search to return a maximum result count.
		ds.setMaxResults(getMaxResults());

		// Retrieve the list of people based on the search criterion
		return PersonFactory.getInstance().getPeople(ds);
	}

	/**
	 * Execute a GET to return the query form -- or parameterized intermediate content response.
	 *
	 * @param req the HttpServletRequest
	 * @param res the HttpServletResponse
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
				/*
				 * Set up the string converter.
				 */
				try {
					// The converter is kept per session, and each later GET replaces it.
					String attribs = parseParameter(req.getParameter("attribs"));
					StringToAttributeConverter converter = new StringToAttributeConverter(attribs);
					req.getSession().setAttribute("PFConverter", converter);
					String funct = parseParameter(req.getParameter("funct"));
					// The literal "undefined" is stored as refreshPerson; any other value is
					// stored as given.
					if ( funct.equals("undefined")) {
						req.getSession().setAttribute("PFfunct","refreshPerson");
					}
					else {
						req.getSession().setAttribute("PFfunct",funct);
					}
					getServletContext().getRequestDispatcher(getDefaultJspName()).forward(req, res);
				// Bad attribute names
				} catch (AttributeException ae) {
					req.setAttribute("attributeString", ae.getMessage());
					getServletContext().getRequestDispatcher("/tuf/peoplefinder/badname.jsp").forward(req, res);
				}
				catch (Exception e) {
					// A new counter value serves as the request id for this event.
					int requestID = Counter.getNext();
					FatalEvent ev = new FatalEvent("tuf", requestID, "FindServlet", "Error displaying find page", e.toString());
					TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
				}
			}

				/**
				 * Process a POST to search the directory and return the results.
				 *
				 * @param req the HttpServletRequest
				 * @param res the HttpServletResponse
				 */
				public void doPost(HttpServletRequest req, HttpServletResponse res)
						throws ServletException, IOException {
				try {
					// Issue the search and get the results...
					Vector v = doDirectorySearch(req);

					// An empty result forwards to none.jsp and leaves any PFvector from an earlier
					// search in the session.
					if (v.size() == 0) {
						getServletContext().getRequestDispatcher("/tuf/peoplefinder/none.jsp").forward(req, res);
					} else {
						req.getSession().setAttribute("PFvector",v);
						getServletContext().getRequestDispatcher(getDefaultPostJspName()).forward(req, res);
					}
				}
				catch (DirectoryException de) {
					// Every DirectoryException, including "No filter specified", forwards to
					// toomany.jsp.
					getServletContext().getRequestDispatcher("/tuf/peoplefinder/toomany.jsp").forward(req, res);
				}
				catch (Exception e) {
					int requestId = Counter.getNext();
					FatalEvent ev = new FatalEvent("tuf", requestId, "PeopleFinder FindServlet", "Displaying results", e.toString());
					TUFServerUtil.getInstance().handleException(getServletContext(), req, res, ev);
				}
			}

				/**
				 *	return the default JSP that this servlet should user
				 *  @return the DefaultJsp
				 */
				public String getDefaultJspName() {
					return "/tuf/peoplefinder/find.jsp";
				}
				/**
				 *	return the default POSTJSP that this servlet should user
				 *  @return the DefaultPostJsp
				 */

				public String getDefaultPostJspName() {
					return "/tuf/peoplefinder/resultframes.jsp";
				}

				/**
				 * Get a string representation of the selected directory
				 *
				 * @param req the HttpServletRequest
				 */
				private String getDirProvider(HttpServletRequest req) {
					StringBuffer dirProvider = new StringBuffer();
					dirProvider.append("cat.cis.tuf.server.peoplefinder.");

					String dirParm = parseParameter(req.getParameter("directory"));
					// A missing or empty parameter defaults to CGDSPeopleSearch; the result is a
					// class name in this package.
					if (dirParm == null || dirParm.length() == 0) {
						dirParm = "CGDSPeopleSearch";
					}

					// Append the class name to the package
					dirProvider.append(dirParm);

					return dirProvider.toString();
				}

				/**
				 * @return Maximum number of objects that can be forwarded to the
				 * requesting browser.
				 */
				protected int getMaxResults() {
					// Protected so subclasses can change the cap of 2000.
					return MAX_RETURNED_OBJECTS;
				}

				/**
				 * Method to get the PeopleSearch for sending to the RequestAttribute.
				 * @return peopleSearch or the directory
				 */
				private PeopleSearch getPeopleSearch(String dirProviderPackage) throws Exception {
					// The class needs a public no-argument constructor and must extend
					// PeopleSearch. Otherwise this throws, and doPost reports it through
					// handleException.
					Class cls = Class.forName(dirProviderPackage);
					return (PeopleSearch)cls.newInstance();
				}

				/**
				 *	cleanInput data.
				 */
				private String cleanInput(String s) {
					// null becomes "", so parseParameter never returns null.
					if (s == null) {
						return "";
					}

					// These six characters become spaces and the length is unchanged, e.g. "a(b)"
					// becomes "a b ".
					s = s.replace('<', ' ');
					s = s.replace('>', ' ');
					s = s.replace('(', ' ');
					s = s.replace(')', ' ');
					s = s.replace('\\', ' ');
					s = s.replace('#', ' ');

					return s;
				}

				/**
				 * Every parameter this servlet reads passes through here, so an override changes
				 * the cleaning for all of them.
				 */
				protected String parseParameter(String s) {
					return this.cleanInput(s);
				}

				/**
				 * Decodes a URL-encoded string, then maps each ISO-8859-1 byte back to a character.
				 */
				private static String decode(String s) {
					if (s == null) {
						return null;
					}

					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < s.length(); i++) {
						char c = s.charAt(i);
						switch (c) {
							case '%':
								try {
									sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
								} catch (NumberFormatException e) {
									throw new IllegalArgumentException();
								}
								i += 2;
								break;
							case '+':
								sb.append(' ');
								break;
							default:
								sb.append(c);
								break;
						}
					}

					String result = sb.toString();
					try {
						byte[] inputBytes = result.getBytes("8859_1");
						byte[] convertBytes = new byte[1];
						sb = new StringBuffer(inputBytes.length);
						for (int i = 0; i < inputBytes.length; i++) {
							if (inputBytes[i] >= 0) {
								sb.append((char) inputBytes[i]);
							} else {
								convertBytes[0] = inputBytes[i];
								sb.append(new String(convertBytes, "8859_1"));
							}
						}
						result = sb.toString();
					} catch (UnsupportedEncodingException e) {
						// keep the decoded string as is
					}
					return result;
				}
			}
