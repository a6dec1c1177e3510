package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.logging.WarningEvent;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Represents a Rule for TUF. A Rule is a collection of Groups associated with a
 * particular URI.
 * 
 * 
 * @see cat.cis.tuf.server.security.rule.SecurityRuleRegistry
 */

public class Rule {

	private Vector groups = null;
	private String uri = null;

	/**
	 * Constructor;
	 * 
	 * @param uri
	 *            a valid TUF URI regular expression
	 */
	public Rule(String uri) {
		setUri(uri);
	}

	/**
	 * Main constructor
	 * 
	 * @param spec
	 *            a rule specification string created from a rule regexp piped to
	 *            a list of comma-separated group names; e.g.
	 *            "/images|images,icon-designers"
	 */
	public Rule(String spec, Vector availableGroups) {
		initializeWith(spec, availableGroups);
	}

	public boolean equals(Object otherObj) {

		// Allow comparisons only with rules
		if (otherObj.getClass() != this.getClass())
			return false;

		// Is the other uri contained in this one?
		String otherUri = ((Rule) otherObj).getUri();
		// Substring match, not equality. A rule for "/images/icons" equals a rule for "/images",
		// but not the reverse, so this is asymmetric. A null argument throws NullPointerException.
		if (uri.indexOf(otherUri) != -1)
			return true;

		return false;
	}

	/**
	 * Package method used to access a list of Groups
	 * 
	 * @return Enumeration over list of Groups
	 */
	Enumeration getGroups() {
		return groups.elements();
	}

	/**
	 * Get this rule's URI
	 * 
	 * @return The URI for this rule
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * Initialize the rule from an rule specification string.
	 * 
	 * @param ruleSpec
	 *            a rule spec string of the form "/images|group1,group2"
	 * @param availableGroups
	 *            a vector of group objects that ate configured
	 */
	private void initializeWith(String ruleSpec, Vector availableGroups) {
		// The spec is "uri|group1,group2". A spec without "|" throws NoSuchElementException, which
		// is not caught.
		StringTokenizer ruleItemTok = new StringTokenizer(ruleSpec, "|");
		setUri(ruleItemTok.nextToken());
		groups = new Vector();
		StringTokenizer groupItemTok = new StringTokenizer(ruleItemTok
				.nextToken(), ",");
		while (groupItemTok.hasMoreElements()) {
			try {
				// Looks up configured groups by name through Group.equals. An unknown name gives
				// indexOf -1, and the exception is logged and the name skipped, so the rule just
				// omits that group.
				groups.addElement((Group) availableGroups
						.elementAt(availableGroups.indexOf(new LocalGroup(
								groupItemTok.nextToken()))));
			} catch (Exception e) {
				new WarningEvent("tuf", 0, "Rule",
						"initializerWith", "Error parsing rule \"" + ruleSpec
								+ "\", exception = " + e);
			}
		}
	}

	/**
	 * Access is granted if any group includes the person; a rule with no groups denies everyone.
	 * Exceptions from a group, such as NullGroup, propagate to the caller.
	 */
	public boolean isAuthorized(Person person) {

		Group g = null;
		for (Enumeration gEnum = groups.elements(); gEnum.hasMoreElements();) {
			g = (Group) gEnum.nextElement();
			if (g.includes(person))
				return true;
		}
		return false;
	}

	/**
	 * Private utility for setting the URI for this rule
	 * 
	 * @param uri
	 *            a uri string that must be a valid TUF regexp
	 */
	private void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Return a string definition of the rule.
	 * 
	 * @return the rule represented as a string
	 */
	public String toString() {
		StringBuffer sbTmp = new StringBuffer(this.getClass().getName());
		sbTmp.append(" for \"");
		sbTmp.append(getUri());
		sbTmp.append("\" allows ");
		sbTmp.append(groups);
		return sbTmp.toString();
	}
}
