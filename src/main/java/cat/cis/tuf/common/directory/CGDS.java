package cat.cis.tuf.common.directory;

/**
 * The attributes of a CGDS person (see {@link Schema#CGDS}).
 */
public class CGDS {

    /**
     * Person stores and looks up names lowercased, so "workLocation" matches whatever case the
     * directory returns.
     */
    public static final Attribute COMMON_NAME = new Attribute("cn");
    public static final Attribute WORK_LOCATION = new Attribute("workLocation");
    public static final Attribute JOB_TITLE = new Attribute("title");
    public static final Attribute OFFICE_TELEPHONE_NUMBER = new Attribute("telephoneNumber");
}
