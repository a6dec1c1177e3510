package cat.cis.tuf.common.adhoc.ldap;

import cat.cis.tuf.common.directory.Attribute;

import com.unboundid.ldap.sdk.Filter;

import java.io.Serializable;

/**
 * An LDAP filter on one attribute, such as (cn=Jo*): a "*" in the value stands for any
 * characters, every other character is matched as it is.
 */
public class SimpleLDAPFilter implements Serializable {

    private Attribute attribute = null;
    private String value = null;

    public SimpleLDAPFilter(Attribute attribute, String value) {

        this.attribute = attribute;
        this.value = value;
    }

    public String toString() {

        StringBuffer sb = new StringBuffer("(").append(attribute.getName()).append('=');
        // The -1 limit keeps trailing empty parts, so "Jo*" splits into "Jo" and "" and keeps its
        // star; a null value becomes the text "null".
        String[] parts = String.valueOf(value).split("\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            // Each part is escaped, so "a(b*" gives (cn=a\28b*); only the stars split on stay
            // wildcards.
            sb.append(i > 0 ? "*" : "").append(Filter.encodeValue(parts[i]));
        }
        return sb.append(')').toString();
    }
}
