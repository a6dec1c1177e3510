package cat.cis.tuf.common.registry;

/**
 * The page that shows a service at work, to verify its installation.
 */
public class Verifier {

    private String url = null;
    private String description = null;

    /**
     * Both values are kept as given, null included; the url is not checked.
     */
    public Verifier(String url, String description) {

        this.url = url;
        this.description = description;
    }

    public String getUrl() {

        return url;
    }

    public String getDescription() {

        return description;
    }
}
