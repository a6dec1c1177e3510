package cat.cis.tuf.server.connector.jdbc;

import cat.cis.tuf.common.crypto.CryptoService;
import cat.cis.tuf.common.pool.PoolWrapper;

import java.sql.DriverManager;
import java.util.Properties;

/**
 * A pool of connections to a database ({@link DBConnection}s): "driver", the JDBC driver class;
 * "url"; "user"; "password", encrypted with the {@link CryptoService} (the password tool,
 * PasswordEncryptionServlet, gives it).
 */
public class JDBCPoolWrapper extends PoolWrapper {

    public JDBCPoolWrapper(String name, Properties properties) {

        super(name, properties);
    }

    public String getWrapperedType() {

        return "JDBC";
    }

    public boolean isJDBCPool() {

        return true;
    }

    /**
     * Each connection carries this pool, so free() returns it here.
     */
    protected Object create() throws Exception {

        Properties props = getProperties();
        // Loading the driver class lets it register with DriverManager.
        Class.forName(props.getProperty("driver"));
        // The password is decrypted only here, for each new connection.
        return new DBConnection(this, DriverManager.getConnection(props.getProperty("url"), props.getProperty("user"),
            CryptoService.decrypt(props.getProperty("password"))));
    }

    protected void close(Object connection) {

        ((DBConnection) connection).close();
    }
}
