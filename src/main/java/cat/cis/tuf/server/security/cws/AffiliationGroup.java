package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.directory.Attribute;
import cat.cis.tuf.common.directory.CWS;
import cat.cis.tuf.common.directory.Person;

import java.util.StringTokenizer;

/**
 * A group built from configuration whose members are the people with one given affiliation code.
 */
public class AffiliationGroup extends Group 
{
    private String value = null;
    private static final Attribute KEY = CWS.AFFILIATION_CODE;

    public AffiliationGroup(String name)
    {
        super(name);
    }

    /**
     *  <p>
     *     Build the group.
     *  </p>
     *
     *  @param details the string that defines this group
     */
    protected void buildGroup(String details)
    {
        /*
         *  Group string is affiliation|ACCN-Customer
         */
        StringTokenizer st = new StringTokenizer(details, "|");

        // The first token is the group type and is discarded. A string with no "|" throws
        // NoSuchElementException on the next call.
        st.nextToken();

        // Only the second token is kept, so "affiliation|ACCN-Customer" gives value
        // "ACCN-Customer". Anything after a second "|" is ignored.
        value = st.nextToken();
    }

    /**
     *  <p>
     *     Indicates whether or not the supplied person is a member of this group.
     *  </p>
     *  <p>
     *     Indicates whether or not the supplied person is a member of this group.
     *  </p>
     *
     *  @param person the person to test
     *
     *  @return true if this group includes the supplied <b>person</b>, otherwise
     *  false.
     */
    protected boolean includes(Person person)
    {
        String cd =  person.getProperty( KEY );

        // The comparison is exact and case-sensitive. A person with no affiliation code throws
        // NullPointerException here instead of getting false.
        return cd.equals(value);
    }
}
