package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.directory.DirectoryException;
import cat.cis.tuf.common.directory.GroupSchema;
import cat.cis.tuf.common.directory.Person;
import cat.cis.tuf.common.directory.PersonFactory;
import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.server.security.SecurityWrapper;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A group whose members are read from the directory. Nested groups are flattened into one list of
 * lowercased person DNs.
 */
public class CWSGroup extends Group
{

    private Vector dns = new Vector();

    // the groups read, each once, so groups that hold each other end
    private Vector groupDns = new Vector();

    public CWSGroup(String name)
    {
        super(name);
    }

    /**
     * <p>
     * Adds cws content for users to the memory cache of this group
     * </p>
     * <p>
     * Adds cws content for this user or group member to the memory cache of this
     * group. When a member is a 'person', this method will call
     * parsePerson() which puts the dn of that member into a
     * collection associated with the group. When a member is a group,
     * its members are added recursively.
     * </p>
     * 
     * @param dn the dn to add
     *  
     * @exception cat.cis.tuf.common.directory.DirectoryException thrown if the
     *            directory cannot be read
     */
    private void addObject(String dn) throws DirectoryException	{

        String dnLoCase = dn.toLowerCase();

        // Prefixes are matched in lowercase. Person entries start with uid= or catrecid=, and
        // entries of any other form are skipped silently.
        if (dnLoCase.startsWith("uid=") || dnLoCase.startsWith("catrecid="))	{

            parsePerson(dn);

        } else if (dnLoCase.startsWith("cn=") && dnLoCase.indexOf("ou=groups") > -1 && !groupDns.contains(dnLoCase))	{

            parseGroup(dn);
        }
    }
    
    protected void buildGroup(String details)
    {
        // Keeps the text after the first '/'. With no '/', indexOf gives -1, so the whole string
        // is kept. For example, "app/Admins" gives cn=Admins,ou=Groups,dc=cat,dc=com.
        String acl = details.substring(details.indexOf('/') + 1);

        // All ACL's will be unique groups under ou=Groups
        try {
	        String dn = "cn=" + acl + ",ou=Groups,dc=cat,dc=com";     
	        
	         parseGroup(dn);
        }
        catch (DirectoryException de)
        {
             // The group keeps any members read before the failure. It is not rethrown.
             new FatalEvent("tuf", 0, "CWSGroup", "buildGroup", 
                    "An unexpected exception has occured building group " + acl + ", Exception = " + de, de );
        }
     }
 

    private void parseGroup(String dn) throws DirectoryException
    {
		  // Marked as visited before its members are read, so a group that lists itself is not
		  // read again.
		  groupDns.add(dn.toLowerCase());
		  Vector attributeValue = PersonFactory.getInstance().getAttributeValue( GroupSchema.UNIQUE_MEMBER, dn, getGroupSchema() );
		  for( Enumeration i = attributeValue.elements(); i.hasMoreElements(); ){
			  final String element = (String)i.nextElement();
			  addObject( element );
		  }  
    }
    
    /**
     * <p>
     * Parses person directory string retrieved
     * </p>
     * 
     * @param dn
     *            the string to parse
     */
    private void parsePerson( String dn )
    {
		addDn( dn );
    }
    
    private GroupSchema getGroupSchema() {
        return ((CWSSecurityWrapper)SecurityWrapper.getInstance()).getGroupSchema();
    }
    
    private void addDn( String dn  )
    {
        getDns().add(dn.toLowerCase());
    }
    
    private Vector getDns()
    {
        return dns;
    }
    
    public Enumeration getMembers()
    {
        return ( getDns().elements() );
    }
    
    protected boolean includes(Person person)
    {

        // Both sides are lowercased, so the match ignores case. A person with no DN throws
        // NullPointerException.
        String dn = person.getDN().toLowerCase();

        if (getDns().indexOf(dn) != -1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
