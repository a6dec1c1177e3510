/*
 * Exercises upload two ways. End to end, it posts hand-built multipart bodies to the upload
 * servlet, which calls the handler class named in the handler field and shows either its listing
 * or the error page. Directly, it feeds the multipart parser a proxy request. The tests pin field
 * order, exact file bytes, the size limit, and how missing handlers, truncated bodies and
 * non-multipart requests are treated.
 */
package cat.cis.tuf.server.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.upload.UploadException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * Uploading through UploadServlet and the example's handler, and the multipart parser's rules.
 */
public class UploadTest {

    /**
     * Every built body uses this boundary; binary copies its first three characters into file data
     * to test a near match.
     */
    private static final String BOUNDARY = "xYzZY";

    /** A multipart part: a field when the file name is null. */
    private static void part(ByteArrayOutputStream body, String name, String fileName, String type, byte[] data) throws Exception {
        // The Content-Disposition line gets filename and Content-Type only for a file part, and a
        // blank line separates the headers from the data.
        String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
            + (fileName == null ? "" : "; filename=\"" + fileName + "\"\r\nContent-Type: " + type) + "\r\n\r\n";
        body.write(head.getBytes(StandardCharsets.ISO_8859_1));
        body.write(data);
        // This CRLF belongs to the next delimiter, not to the data, so the parser must strip it;
        // the 10-byte size reported for notes.txt depends on that.
        body.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
    }

    private static byte[] end(ByteArrayOutputStream body) throws Exception {
        // The closing delimiter adds two dashes after the boundary; a body built without this call
        // tests truncation.
        body.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        return body.toByteArray();
    }

    /** Every byte value, and a line that starts like the boundary. */
    private static byte[] binary() {
        // The 300 bytes are 0 through 255 in order, then seven bytes of CRLF, two dashes and three
        // boundary letters, and the remaining 37 bytes are left zero.
        byte[] data = new byte[300];
        for (int i = 0; i < 256; i++) {
            data[i] = (byte) i;
        }
        // These seven bytes look like the start of a delimiter but stop short of the whole
        // boundary, so the parser must keep them as data.
        System.arraycopy(("\r\n--" + BOUNDARY.substring(0, 3)).getBytes(StandardCharsets.ISO_8859_1), 0, data, 256, 7);
        return data;
    }

    @Test
    public void uploadExampleListsEachFileWithItsSize() throws Exception {
        WebApp.start();
        String form = WebApp.get("/servlet/cat.cis.tuf.examples.upload.UploadExampleServlet").body;
        assertTrue(form, form.contains("action=\"/servlet/cat.cis.tuf.server.upload.UploadServlet\""));
        assertTrue(form.contains("name=\"handler\" value=\"cat.cis.tuf.examples.upload.UploadExampleServlet\""));

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        part(body, "handler", null, null, "cat.cis.tuf.examples.upload.UploadExampleServlet".getBytes(StandardCharsets.ISO_8859_1));
        part(body, "file1", "notes.txt", "text/plain", "two\r\nlines".getBytes(StandardCharsets.ISO_8859_1));
        part(body, "file2", "data.bin", "application/octet-stream", binary());
        WebApp.Response r = WebApp.post("/servlet/cat.cis.tuf.server.upload.UploadServlet",
            "multipart/form-data; boundary=" + BOUNDARY, end(body));
        assertEquals(200, r.status);
        // Expected sizes: "two", CRLF and "lines" make 10 bytes, and data.bin keeps all 300, so
        // embedded CRLFs and near-boundary bytes survive; carriage returns are removed before
        // comparing.
        assertEquals("file1: notes.txt, 10 bytes, text/plain\nfile2: data.bin, 300 bytes, application/octet-stream\n",
            r.body.replace("\r", ""));

        // Without the handler field: the error page.
        body = new ByteArrayOutputStream();
        part(body, "file1", "notes.txt", "text/plain", "text".getBytes(StandardCharsets.ISO_8859_1));
        r = WebApp.post("/servlet/cat.cis.tuf.server.upload.UploadServlet", "multipart/form-data; boundary=" + BOUNDARY, end(body));
        assertTrue(r.body, r.body.contains("<h2>Error 500</h2>"));
        // A missing handler field shows up as a NullPointerException on the error page.
        assertTrue(r.body.contains("java.lang.NullPointerException"));

        // A class that is no handler, a body cut before its closing boundary.
        body = new ByteArrayOutputStream();
        part(body, "handler", null, null, "java.util.Date".getBytes(StandardCharsets.ISO_8859_1));
        r = WebApp.post("/servlet/cat.cis.tuf.server.upload.UploadServlet", "multipart/form-data; boundary=" + BOUNDARY, end(body));
        assertTrue(r.body, r.body.contains("java.util.Date is not an UploadHandler"));
        body = new ByteArrayOutputStream();
        part(body, "file1", "notes.txt", "text/plain", "text".getBytes(StandardCharsets.ISO_8859_1));
        // Posting without calling end leaves out the closing delimiter.
        r = WebApp.post("/servlet/cat.cis.tuf.server.upload.UploadServlet", "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
        assertTrue(r.body, r.body.contains("The request ends before its closing boundary."));

        // A request in UTF-8: the file's bytes as they were sent.
        body = new ByteArrayOutputStream();
        part(body, "handler", null, null, "cat.cis.tuf.examples.upload.UploadExampleServlet".getBytes(StandardCharsets.ISO_8859_1));
        // In UTF-8 the é takes two bytes, so "café" is 5 bytes; the expected count of 5 shows the
        // file bytes are kept as sent.
        part(body, "file1", "cafe.txt", "text/plain", "caf\u00e9".getBytes(StandardCharsets.UTF_8));
        r = WebApp.post("/servlet/cat.cis.tuf.server.upload.UploadServlet", "multipart/form-data; boundary=" + BOUNDARY + "; charset=UTF-8", end(body));
        assertEquals("file1: cafe.txt, 5 bytes, text/plain\n", r.body.replace("\r", ""));
    }

    /** A request with the content type and body, in no character encoding. */
    private static HttpServletRequest request(final String contentType, final byte[] body) {
        // getHeader returns the content type whatever header is asked for, and
        // getCharacterEncoding returns null. Every other call returns a new stream positioned at
        // the start of the body.
        return (HttpServletRequest) Proxy.newProxyInstance(UploadTest.class.getClassLoader(),
            new Class[] { HttpServletRequest.class }, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("getHeader")) {
                        return contentType;
                    }
                    if (method.getName().equals("getCharacterEncoding")) {
                        return null;
                    }
                    final ByteArrayInputStream in = new ByteArrayInputStream(body);
                    return new ServletInputStream() {
                        public int read() {
                            return in.read();
                        }
                        public boolean isFinished() {
                            return in.available() == 0;
                        }
                        public boolean isReady() {
                            return true;
                        }
                        public void setReadListener(ReadListener listener) {
                        }
                    };
                }
            });
    }

    @Test
    public void parserKeepsFieldsInOrderAndFileBytesExactly() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        part(body, "tag", null, null, "first".getBytes(StandardCharsets.ISO_8859_1));
        part(body, "file", "data.bin", "application/octet-stream", binary());
        part(body, "tag", null, null, "second".getBytes(StandardCharsets.ISO_8859_1));
        // A file input left empty.
        part(body, "other", "", "application/octet-stream", new byte[0]);
        // Here the boundary parameter is quoted, and the parser must accept it just like the bare
        // form used elsewhere.
        MultiPartHttpRequest req = new MultiPartHttpRequest(
            request("multipart/form-data; boundary=\"" + BOUNDARY + "\"", end(body)), 1000);

        assertArrayEquals(new String[] { "first", "second" }, req.getParameterValues("tag"));
        // getParameter gives the last value of a repeated field; getParameterValues gives all of
        // them in body order.
        assertEquals("second", req.getParameter("tag"));
        assertNull(req.getParameter("file"));
        Enumeration files = req.getFiles();
        UploadedFile file = (UploadedFile) files.nextElement();
        assertEquals("data.bin", file.getName());
        assertEquals("file", file.getFormField());
        assertEquals("application/octet-stream", file.getContentType());
        assertArrayEquals(binary(), file.getData());
        file = (UploadedFile) files.nextElement();
        // An empty file input still yields a file entry, with an empty name and no data.
        assertEquals("", file.getName());
        assertEquals(0, file.getData().length);
        assertFalse(files.hasMoreElements());
    }

    @Test
    public void parserRefusesABodyOverTheLimitAndIgnoresOneThatIsNotMultipart() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        part(body, "file", "big.bin", "application/octet-stream", new byte[2000]);
        try {
            // A 2000-byte file against a 1000-byte limit must fail in the constructor, and the
            // limit message arrives as the cause of the UploadException.
            new MultiPartHttpRequest(request("multipart/form-data; boundary=" + BOUNDARY, end(body)), 1000);
            fail();
        } catch (UploadException e) {
            assertEquals("Uploaded file size exceeds maximium allowed size of 1000 bytes.", e.getCause().getMessage());
        }
        MultiPartHttpRequest req = new MultiPartHttpRequest(
            request("application/x-www-form-urlencoded", "a=b".getBytes(StandardCharsets.ISO_8859_1)));
        assertFalse(req.getParameterNames().hasMoreElements());
        assertFalse(req.getFiles().hasMoreElements());
    }
}
