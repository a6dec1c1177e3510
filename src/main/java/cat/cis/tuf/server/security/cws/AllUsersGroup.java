package cat.cis.tuf.server.security.cws;

import cat.cis.tuf.common.directory.Person;

/**
 * A configured group that every authenticated person belongs to.
 */
public class AllUsersGroup extends Group 
{
    public AllUsersGroup(String name)
    {
        super(name);
    }

    /**
     *  <p>
     *     Build the group.
     *  </p>
     *  <p>
     *     Build the group.  Since this is a group of ALL users, the Group.uids
     *     member is populated with an appropriate value.
     *  </p>
     *
     *  @param details the string that defines this group
     */
    protected void buildGroup(String details)
    {
        // This entry is only a display label. includes() never looks at the uids, and the details
        // string is not used.
        getUids().add("* All authorized users *");
    }

    /**
     *  <p>
     *     Indicates whether or not the supplied person is a member of this group.
     *  </p>
     *  <p>
     *     Indicates whether or not the supplied person is a member of this group.
     *     Always returns true.
     *  </p>
     *
     *  @param person the person to test
     *
     *  @return true if this group includes the supplied <b>person</b>, otherwise
     *  false.
     */
    protected boolean includes(Person person)
    {
        // Membership needs no lookup, so a null person is accepted as well.
        return true;
    }
}
