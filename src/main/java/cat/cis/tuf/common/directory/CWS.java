/*
 * Constants naming the LDAP attributes of CWS person entries; Person looks them up by lowercased
 * name, so case in the directory does not matter.
 */
package cat.cis.tuf.common.directory;

/**
 * The attributes of a CWS person (see {@link Schema#CWS}).
 */
public class CWS {

    public static final Attribute UID = new Attribute("uid");
    public static final Attribute COMMON_NAME = new Attribute("cn");
    public static final Attribute ORGANIZATION = new Attribute("o");
    public static final Attribute AFFILIATION = new Attribute("affiliation");
    public static final Attribute AFFILIATION_CODE = new Attribute("affiliationCode");
    public static final Attribute AFFILIATED_ORG_CODE = new Attribute("affiliatedOrgCode");
}
