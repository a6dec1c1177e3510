package cat.cis.tuf.common.directory;

/**
 * A person of the CGDS directory.
 */
public class CGDSPerson extends Person {

    /**
     * For PersonFactory to fill from a search entry.
     */
    CGDSPerson() {
    }

    /**
     * Reads the person with that logon id from the directory.
     *
     * @throws DirectoryException if there is none or the directory cannot be read
     */
    public CGDSPerson(String loginId) throws DirectoryException {

        // If several entries share the logon id, the first one found is used.
        PersonFactory.getInstance().read(this, loginId);
    }

    public Schema getSchema() {

        return Schema.CGDS;
    }
}
