package cat.cis.tuf.common.directory;

import cat.cis.tuf.common.persistence.PersistenceException;

import java.util.Collection;

/**
 * A person of the CWS directory.
 */
public class CWSPerson extends Person {

    CWSPerson() {
    }

    /**
     * Reads the person with that uid from the directory.
     *
     * @throws DirectoryException if there is none or the directory cannot be read
     */
    public CWSPerson(String uid) throws DirectoryException {

        PersonFactory.getInstance().read(this, uid);
    }

    public Schema getSchema() {

        return Schema.CWS;
    }

    /**
     * @return the names of the groups the person is a member of, directly or through the groups
     *         that hold the person's groups
     */
    public Collection getGroupMemberships() throws PersistenceException {

        // Uses the entry's DN when read, else the DN built from the uid; each group name appears
        // once, even when groups contain each other.
        return PersonFactory.getInstance().getGroupNames(getDN());
    }
}
