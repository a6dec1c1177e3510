/*
 * Tests the database tools through the running app. The JDBC verify tool runs probe queries on
 * configured pools; the test tool answers only with a disabled message; the password tool's output
 * is given to a JDBCPoolWrapper to show it yields a working login; and the persistence builder's
 * zip of generated sources is compiled, loaded and used on the EMPLOYEE table. Requests go to
 * servlets under TOOLS as GETs or url-encoded POSTs built from name and value pairs. The generated
 * classes exist only after compiling at run time, so call drives them by reflection.
 */
package cat.cis.tuf.server.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.pool.PoolException;
import cat.cis.tuf.server.connector.jdbc.DBConnection;
import cat.cis.tuf.server.connector.jdbc.JDBCPoolWrapper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JDBC verify and test tools, the password tool with the JDBC pool, the persistence builder.
 */
public class DatabaseToolsTest {

    private static final String TOOLS = "/servlet/cat.cis.tuf.server.tools.";
    /**
     * Package of the mapping classes; each ATTRIBUTE_TYPE value is a mapping class name, a bar and
     * a Java type.
     */
    private static final String MAPPING = "cat.cis.tuf.server.tools.codegen.persistence.mapping.";

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    /**
     * Names are sent raw and values URL-encoded, pairs joined with &, to a servlet named under
     * TOOLS; an odd count of arguments fails with an index error.
     */
    private static WebApp.Response post(String servlet, String... namesAndValues) throws Exception {
        StringBuffer body = new StringBuffer();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        return WebApp.post(TOOLS + servlet, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
    }

    @Test
    public void theVerifyToolListsTheJDBCPoolsAndRunsBothProbes() throws Exception {
        String page = WebApp.get(TOOLS + "JDBCVerifyServlet").body;
        assertTrue(page, page.contains("<option value=\"sample\">sample</option>"));
        // Only JDBC pools are listed; the ldap pool must not appear.
        assertFalse(page.contains("ldap"));

        // queryNumber picks the probe: 1 returns the IBMREQD column with Y, 0 a single row holding
        // 1.
        page = post("JDBCVerifyServlet", "pool", "sample", "queryNumber", "1").body;
        assertTrue(page, page.contains("<p>1 row(s)</p>") && page.contains("<th>IBMREQD</th>") && page.contains("<tr><td>1</td><td>Y</td></tr>"));
        page = post("JDBCVerifyServlet", "pool", "sample", "queryNumber", "0").body;
        assertTrue(page, page.contains("<p>1 row(s)</p>") && page.contains("<tr><td>1</td></tr>"));

        // An unknown pool gets 206 with the pool error at the end of the body, and the log shows
        // it wrapped in a query exception.
        WebApp.Response r = post("JDBCVerifyServlet", "pool", "nosuch", "queryNumber", "0");
        assertEquals(206, r.status);
        assertTrue(r.body, r.body.endsWith("There is no pool nosuch."));
        assertTrue(WebApp.log().contains("Exception executing sql: cat.cis.tuf.server.persistence.jdbc.JDBCQueryException: "
            + "cat.cis.tuf.common.pool.PoolException: There is no pool nosuch."));
    }

    @Test
    public void theTestToolIsDisabled() throws Exception {
        String disabled = "This servlet has been disabled to comply with standards preventing the use of application accounts/passwords for interactive query.";
        // trim drops any whitespace around the message.
        assertEquals(disabled, WebApp.get(TOOLS + "JDBCTestServlet").body.trim());
    }

    @Test
    public void aPasswordFromThePasswordToolLetsThePoolConnectAndAWrongOneDoesNot() throws Exception {
        // An empty password is not encrypted; the page asks for one.
        assertTrue(post("PasswordEncryptionServlet", "password", "").body.contains("Enter the password to encrypt."));

        // An in-memory H2 database with schema TUF; the password setting holds the tool's
        // encrypted text, not the plain password.
        Properties settings = new Properties();
        settings.setProperty("driver", "org.h2.Driver");
        settings.setProperty("url", "jdbc:h2:mem:tuf;SCHEMA=TUF");
        settings.setProperty("user", "tuf");
        settings.setProperty("password", encrypt("tuf"));
        JDBCPoolWrapper pool = new JDBCPoolWrapper("try", settings);
        // allocate(0) must connect, and H2 reporting the user TUF shows the login worked.
        DBConnection conn = (DBConnection) pool.allocate(0);
        assertEquals("TUF", conn.getMetaData().getUserName());
        pool.release();

        // Both an encrypted wrong password and the plain right one must fail with PoolException,
        // so only the encrypted form of the right password opens the pool.
        for (String password : new String[] { encrypt("wrong"), "tuf" }) {
            settings.setProperty("password", password);
            try {
                new JDBCPoolWrapper("try", settings).allocate(0);
                fail(password);
            } catch (PoolException expected) {
            }
        }
    }

    private static String encrypt(String password) throws Exception {
        // Takes the encrypted text from "password=...</TT>" on the page, matching only base-64
        // characters.
        Matcher m = Pattern.compile("password=([A-Za-z0-9+/=]+)</TT>").matcher(post("PasswordEncryptionServlet", "password", password).body);
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void theBuilderListsTheMetadataAndGeneratesClassesThatReadAndWriteTheTable() throws Exception {
        String page = WebApp.get(TOOLS + "PersistenceBuilderServlet?POOL=sample").body;
        // With only a pool chosen the page offers the schema and the tables; adding TABLE lists
        // each column as a hidden FIELD_NM input.
        assertTrue(page, page.contains("name=\"TABLE_OWNER\" value=\"TUF\"") && page.contains("<option value=\"EMPLOYEE\">EMPLOYEE</option>"));
        page = WebApp.get(TOOLS + "PersistenceBuilderServlet?POOL=sample&TABLE=EMPLOYEE").body;
        // Positions 0 to 5 here are the indexes used below: INCLUDE 0, 1, 3 and 5 keeps ID, NAME,
        // SALARY and ACTIVE, KEYS 0 makes ID the key, SORT_ORDER gives SALARY 1 and NAME 2, and
        // SORT_DIRECTION 3 makes SALARY descending.
        String[] columns = { "ID", "NAME", "DEPARTMENT", "SALARY", "HIRED", "ACTIVE" };
        for (int i = 0; i < columns.length; i++) {
            assertTrue(columns[i], page.contains("<td>" + columns[i] + "<input type=\"hidden\" name=\"FIELD_NM\" value=\"" + columns[i] + "\">"));
        }

        // DEPARTMENT and HIRED left out; by SALARY descending, then NAME; "x" is no sort order.
        WebApp.Response zip = post("PersistenceBuilderServlet", "POOL", "sample", "TABLE", "EMPLOYEE", "TABLE_OWNER", "TUF",
            "PO_PACKAGE_NAME", "gen.po", "BO_PACKAGE_NAME", "gen.bo", "VO_PACKAGE_NAME", "gen.vo", "CLASS_NAME", "Employee",
            "AUTHOR", "me", "ORGANIZATION", "us", "VERSION", "1.0", "OPERATIONS", "SELECT", "OPERATIONS", "SELECT_ALL",
            "OPERATIONS", "INSERT", "OPERATIONS", "UPDATE", "OPERATIONS", "DELETE", "DO_VALUE_OBJECT", "on", "DO_FULLY_QUALIFIED_NAMES", "on",
            "FIELD_NM", "ID", "FIELD_NM", "NAME", "FIELD_NM", "DEPARTMENT", "FIELD_NM", "SALARY", "FIELD_NM", "HIRED", "FIELD_NM", "ACTIVE",
            "ATTRIBUTE_NAME", "id", "ATTRIBUTE_NAME", "name", "ATTRIBUTE_NAME", "department", "ATTRIBUTE_NAME", "salary",
            "ATTRIBUTE_NAME", "hired", "ATTRIBUTE_NAME", "active",
            "ATTRIBUTE_TYPE", MAPPING + "JDBCTypeMapping|int", "ATTRIBUTE_TYPE", MAPPING + "JDBCTypeMapping|String",
            "ATTRIBUTE_TYPE", MAPPING + "JDBCTypeMapping|String", "ATTRIBUTE_TYPE", MAPPING + "JDBCTypeMapping|java.math.BigDecimal",
            "ATTRIBUTE_TYPE", MAPPING + "JDBCTypeMapping|java.sql.Date", "ATTRIBUTE_TYPE", MAPPING + "YesNoMapping|boolean",
            "INCLUDE", "0", "INCLUDE", "1", "INCLUDE", "3", "INCLUDE", "5", "KEYS", "0",
            "SORT_ORDER", "", "SORT_ORDER", "2", "SORT_ORDER", "", "SORT_ORDER", "1", "SORT_ORDER", "", "SORT_ORDER", "x", "SORT_DIRECTION", "3");
        // The response body is a zip of generated sources; each entry is written under a new temp
        // directory, keeping its package folders.
        File dir = Files.createTempDirectory("persistence").toFile();
        List<File> sources = new ArrayList<File>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.bytes));
        for (ZipEntry e; (e = in.getNextEntry()) != null;) {
            File f = new File(dir, e.getName());
            f.getParentFile().mkdirs();
            Files.copy(in, f.toPath());
            sources.add(f);
        }
        assertEquals(3, sources.size());
        List<String> args = new ArrayList<String>();
        args.add("-cp");
        // target/classes is added so the generated code can resolve the app's own classes.
        args.add(System.getProperty("java.class.path") + File.pathSeparator + new File("target/classes").getAbsolutePath());
        args.add("-d");
        args.add(dir.getPath());
        for (File f : sources) {
            args.add(f.getPath());
        }
        // 0 is the compiler's success code; with null streams its messages go to the standard
        // streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));

        // The test's loader is the parent, so the app classes used by the generated code are the
        // ones this test shares.
        ClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, getClass().getClassLoader());
        Class<?> bo = loader.loadClass("gen.bo.EmployeeBO");
        Object row = bo.newInstance();
        // Department and hired stay unset, as the builder left those columns out.
        call(row, "setId", 50);
        call(row, "setName", "Alan Turing");
        call(row, "setSalary", new BigDecimal("9000.00"));
        call(row, "setActive", false);
        call(row, "insert");

        Object read = bo.newInstance();
        call(read, "setId", 50);
        // select fills the object from the row with its id and returns true when one is found.
        assertEquals(true, call(read, "select"));
        assertEquals("Alan Turing", call(call(read, "getValueObject"), "getName"));
        assertEquals(false, call(read, "getActive"));

        List<Object> order = new ArrayList<Object>();
        // selectAll is static, hence invoke(null); keeping only ids 50, 1, 2 and 3 makes other
        // rows irrelevant, and their order must follow SALARY descending, then NAME.
        for (Object o : (Vector<?>) bo.getMethod("selectAll").invoke(null)) {
            order.add(call(o, "getId"));
        }
        order.retainAll(Arrays.asList(50, 1, 2, 3));
        assertEquals(Arrays.asList(50, 3, 1, 2), order);

        // The update made through read is seen by row after a fresh select; after delete, select
        // on the same id returns false.
        call(read, "setName", "A. M. Turing");
        assertEquals(1, call(read, "update"));
        assertEquals(true, call(row, "select"));
        assertEquals("A. M. Turing", call(row, "getName"));
        assertEquals(1, call(row, "delete"));
        assertEquals(false, call(read, "select"));
    }

    @Test
    public void theBuilderShowsATableWhoseSavedChoicesIncludeNoField() throws Exception {
        // Saves choices for SYSDUMMY1 with no INCLUDE value at all; the GET below must still show
        // the table, with the IBMREQD box unchecked.
        post("PersistenceBuilderServlet", "POOL", "sample", "TABLE", "SYSDUMMY1", "TABLE_OWNER", "SYSIBM", "CLASS_NAME", "Dummy",
            "OPERATIONS", "SELECT", "FIELD_NM", "IBMREQD", "ATTRIBUTE_NAME", "ibmreqd", "ATTRIBUTE_TYPE", MAPPING + "JDBCTypeMapping|String", "SORT_ORDER", "");
        String page = WebApp.get(TOOLS + "PersistenceBuilderServlet?POOL=sample&TABLE=SYSDUMMY1").body;
        assertTrue(page, page.contains("<input type=\"checkbox\" name=\"INCLUDE\" value=\"0\" ></td>\n<td>IBMREQD<"));
    }

    /**
     * Invokes a public method with the given name and argument count, letting reflection unbox
     * arguments such as 50 into int; overloads with the same count are not told apart, and
     * NoSuchMethodException is thrown when none matches.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
