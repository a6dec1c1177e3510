package cat.cis.tuf.common.registry;

/**
 * A named value that a service shows as part of its configuration.
 */
public class ConfigurationItem {

    private String name = null;
    private Object value = null;

    public ConfigurationItem(String name, Object value) {

        this.name = name;
        this.value = value;
    }

    public String getName() {

        return name;
    }

    public Object getValue() {

        return value;
    }

    public String toString() {

        // Calls getValue rather than the field, so subclasses that compute their value print it
        // correctly.
        return name + " = " + getValue();
    }
}
