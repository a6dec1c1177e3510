package cat.cis.tuf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web app of src/main/webapp, deployed once per test run in Jetty on 127.0.0.1, and used over
 * HTTP. What the app writes to the console is kept, to read the log.
 */
public final class WebApp {

    private static Server server;
    private static int port;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private WebApp() {
    }

    public static synchronized void start() throws Exception {
        // Later calls return at once, so every test class can call start() while the app is
        // deployed only once per JVM.
        if (server != null) {
            return;
        }
        final PrintStream out = System.out;
        // Each byte goes both to the real stdout and, under the buffer's lock, to the buffer that
        // log() reads; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                out.write(b);
                synchronized (console) {
                    console.write(b);
                }
            }
        }, true));
        // The app's files (logs, suites) go to target/tmp, apart from other runs on this machine.
        File tmp = new File("target/tmp");
        tmp.mkdirs();
        // These properties are set before the server starts, so the app sees them from its first
        // request on.
        System.setProperty("java.io.tmpdir", tmp.getAbsolutePath());
        System.setProperty("tuf.tomcat.servlet.directoryRoot", new File("src/main/webapp").getAbsolutePath());
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // The WebSphere start's test run sets a context path and the override descriptor.
        WebAppContext ctx = new WebAppContext(new File("src/main/webapp").getAbsolutePath(), System.getProperty("webapp.contextPath", "/"));
        if (System.getProperty("webapp.overrideDescriptor") != null) {
            ctx.setOverrideDescriptor(System.getProperty("webapp.overrideDescriptor"));
        }
        ctx.setParentLoaderPriority(true);
        ctx.setAttribute("org.eclipse.jetty.containerInitializers",
            Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        ctx.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        ctx.addBean(new ServletContainerInitializersStarter(ctx), true);
        server.setHandler(ctx);
        server.start();
        // Read only after start, since the connector's port is chosen then; port() gives 0 until
        // start() has run.
        port = connector.getLocalPort();
    }

    /** The port the app listens on, at 127.0.0.1. */
    public static int port() {
        return port;
    }

    /** The console output since the start. */
    public static String log() {
        synchronized (console) {
            return new String(console.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The href of the page's first link with that text; an AssertionError if it has none. */
    public static String link(String body, String text) {
        // Example: for text Home, the markup href="/x" class="a">Home</a> yields /x. The text is
        // quoted, so its regex characters match literally; the href cannot contain a double quote.
        Matcher m = Pattern.compile("href=\"([^\"]*)\"[^>]*>" + Pattern.quote(text) + "</a>").matcher(body);
        if (!m.find()) {
            throw new AssertionError("No link " + text + " in " + body);
        }
        return m.group(1);
    }

    /** The first group of each match of the pattern in the page. */
    public static List<String> groups(String body, String regex) {
        List<String> groups = new ArrayList<String>();
        for (Matcher m = Pattern.compile(regex).matcher(body); m.find();) {
            groups.add(m.group(1));
        }
        return groups;
    }

    /** Whether this process holds the file open (the links of /proc/self/fd). */
    public static boolean isOpen(File file) throws Exception {
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalFile().equals(file.getCanonicalFile())) {
                return true;
            }
        }
        return false;
    }

    public static Response get(String path) throws IOException {
        return request("GET", path, null, null);
    }

    public static Response post(String path, String contentType, byte[] body) throws IOException {
        return request("POST", path, contentType, body);
    }

    public static Response request(String method, String path, String contentType, byte[] body) throws IOException {
        // A trailing slash is stripped from the context path, so "/" gives no prefix and "/app/"
        // gives "/app". The path is appended as given and so needs its own leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + System.getProperty("webapp.contextPath", "").replaceAll("/$", "") + path).openConnection();
        c.setRequestMethod(method);
        // Redirects come back as they are, with their Location header, instead of being followed.
        c.setInstanceFollowRedirects(false);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            c.getOutputStream().write(body);
        }
        int status = c.getResponseCode();
        // Error statuses make getInputStream throw, so their bodies are read from the error
        // stream, which may be null when there is no body.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
        }
        return new Response(status, bytes.toByteArray(), c.getHeaderField("Location"));
    }

    public static final class Response {
        public final int status;
        public final byte[] bytes;
        public final String body;
        public final String location;

        Response(int status, byte[] bytes, String location) {
            this.status = status;
            this.bytes = bytes;
            // The body is decoded as UTF-8 once, while bytes keeps the raw content for responses
            // that are not text.
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.location = location;
        }
    }
}
