package cat.cis.tuf.server.tools.codegen;

/**
 * What a generated class is called and who wrote it: its name, its package and the packages of
 * its business object and value object, the author, organization and version of its header.
 */
public class ClassContext {

    /**
     * Every value starts null, and the setters take anything, null included. PersistenceBuilder
     * treats a blank package as the default package and a blank business object package as no
     * business object.
     */
    private String packageName = null;
    private String boPackageName = null;
    private String voPackageName = null;
    private String className = null;
    private String author = null;
    private String organization = null;
    private String version = null;

    public String getPackageName() {

        return packageName;
    }

    public void setPackageName(String packageName) {

        this.packageName = packageName;
    }

    public String getBOPackageName() {

        return boPackageName;
    }

    public void setBOPackageName(String boPackageName) {

        this.boPackageName = boPackageName;
    }

    /**
     * This is the value as set. PersistenceBuilder falls back to the class's own package when it
     * is blank.
     */
    public String getVOPackageName() {

        return voPackageName;
    }

    public void setVOPackageName(String voPackageName) {

        this.voPackageName = voPackageName;
    }

    public String getClassName() {

        return className;
    }

    public void setClassName(String className) {

        this.className = className;
    }

    public String getAuthor() {

        return author;
    }

    public void setAuthor(String author) {

        this.author = author;
    }

    public String getOrganization() {

        return organization;
    }

    public void setOrganization(String organization) {

        this.organization = organization;
    }

    public String getVersion() {

        return version;
    }

    public void setVersion(String version) {

        this.version = version;
    }
}
