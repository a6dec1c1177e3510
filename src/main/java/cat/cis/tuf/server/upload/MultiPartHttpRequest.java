package cat.cis.tuf.server.upload;

import cat.cis.tuf.common.upload.UploadException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class is used to allow access to form parameters which include <br>
 * multipart data, which are typically files being uploaded.<br>
 *
 * <b>Note:</b><br>The whole multipart form data is held in memory, so
 * this class is meant for small file sizes.
 *
 * <br>The MultiPartHttpRequest will automatically parse the request and
 * will throw an Exception only when the constructor is called.
 * Simply instantiate a new instance of this
 * class and use methods from the HttpServletRequest class or use the
 * additional methods provided.<br>
 *
 */
public class MultiPartHttpRequest implements HttpServletRequest {

    /**
     * Every method that does not deal with parameters or files delegates to this request.
     */
    private HttpServletRequest originalRequest = null;

    /**
     * Maps a parameter name to a Vector of String values in form order. It is never null after
     * construction.
     */
    private Hashtable params = null;

    /**
     * Holds UploadedFile objects in form order. It is empty, not null, when no files were sent.
     */
    private Vector files = null;

    private final int maxFileSize;

    // Default max in is 5MB
    private static final int DEFAULT_MAX_SIZE = 1024 * 1024 * 5;

    /**
     * Creates a new MultiPartHttpRequest object.  Default maximum
     * file size is 5MB.
     *
     * @param request   The original request
     * @throws UploadException when an exceptional situation has occured
     */
    public MultiPartHttpRequest(HttpServletRequest request) throws UploadException {
        // The default limit is 5,242,880 bytes.
        this(request, DEFAULT_MAX_SIZE);
    }

    /**
     * Creates a new MultiPartHttpRequest object.
     *
     * @param request   The original request
     * @param maxFileSize the max file size to be uploaded in bytes
     * @throws UploadException when an exceptional situation has occured
     */
    public MultiPartHttpRequest(HttpServletRequest request, int maxFileSize)
            throws UploadException {
        this.originalRequest = request;
        this.maxFileSize = maxFileSize;
        // The body is parsed here, so it has already been read to the closing boundary by the time
        // the constructor returns.
        initialize();
    }

    public Object getAttribute(String name) {
        return originalRequest.getAttribute(name);
    }

    public Enumeration getAttributeNames() {
        return originalRequest.getAttributeNames();
    }

    /**
     * @return String
     */
    public String getAuthType() {
        return originalRequest.getAuthType();
    }

    /**
     * @return String
     */
    public String getCharacterEncoding() {
        return originalRequest.getCharacterEncoding();
    }

    /**
     * @return int
     */
    public int getContentLength() {
        return originalRequest.getContentLength();
    }

    /**
     * @return String
     */
    public String getContentType() {
        return originalRequest.getContentType();
    }

    /**
     * Method getContextPath
     *
     * @return the context path
     */
    public String getContextPath() {
       return originalRequest.getContextPath();
    }

    /**
     * @return Cookie[]
     */
    public Cookie[] getCookies() {
        return originalRequest.getCookies();
    }

    /**
     * Method getDateHeader
     *
     * @param name    the name
     * @return the date header
     */
    public long getDateHeader(String name) {
        return originalRequest.getDateHeader(name);
    }

    /**
     * Method getFiles       Returns an Enumeration over the uploaded files in the
     *                       same order in which they were uploaded in the form.
     *
     * @return     the uploaded files
     */
    public Enumeration getFiles() {
        // Enumerates the same Vector the parser filled.
        return files.elements();
    }

    /**
     * @param name String
     * @return String
     */
    public String getHeader(String name) {
        return originalRequest.getHeader(name);
    }

    /**
     * @return Enumeration
     */
    public Enumeration getHeaderNames() {
        return originalRequest.getHeaderNames();
    }

    /**
     * @param name String
     * @return Enumeration
     */
    public Enumeration getHeaders(String name) {
        return originalRequest.getHeaders(name);
    }
    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getInputStream()
     */
    public ServletInputStream getInputStream() throws IOException {
        // The parser has already consumed this stream in the constructor.
        return originalRequest.getInputStream();
    }
    /**
     * @param name String
     * @return int
     */
    public int getIntHeader(String name) {
        return originalRequest.getIntHeader(name);
    }

    /**
     * Method getLocale
     *
     * @return the locale
     */
    public Locale getLocale() {
        return originalRequest.getLocale();
    }
    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getLocales()
     */
    public Enumeration getLocales() {
        return originalRequest.getLocales();
    }
    /**
     * @return String
     */
    public String getMethod() {
        return originalRequest.getMethod();
    }

    /**
     * Method getParameter    Returns the value of a request parameter as a <code>String</code>.
     *
     * @param name     the required parameter
     * @return     the requested value
     */
    public String getParameter(String name) {
        try {

            // Only multipart body fields are seen here; the original query string is not
            // consulted. With repeated names the last value wins: a=1 then a=2 gives "2". A
            // missing name or any failure gives null.
            Vector pvals = (Vector) params.get(name);

            if ((pvals == null) || (pvals.size() == 0))
                return null;

            return (String) pvals.lastElement();
        } catch (Exception e) {
            return null;
        }
    }
    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getParameterNames()
     */
    public Enumeration getParameterNames() {
        // Only names from the multipart body are returned.
        return params.keys();
    }

    /**
     * Method getParameterValues
     *
     * @param name  the parameter name
     * @return String[]  an array of <code>String</code> values
     */
    public String[] getParameterValues(String name) {
        try {

            Vector pvals = (Vector) params.get(name);
            if ((pvals == null) || (pvals.size() == 0)) {
                return null;
            }

            // Values are copied into a new array, so changing the array does not change the stored
            // values.
            String[] values = new String[pvals.size()];
            pvals.copyInto(values);

            return values;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Method getParts     Returns a Hashtable holding the parameters and
     * uploaded files.  Each parameter maps to a Vector with its
     * values in the order in which they were in the multipart form.  Files
     * are stored in a Vector of UploadedFile objects in the same order as
     * they were in the form.
     *
     * @param request      the original request
     * @return Hashtable holding the parameters and uploaded files
     * @throws Exception   if the request cannot be parsed
     */
    private Hashtable getParts(HttpServletRequest request) throws Exception {

        // Parse the Request to populate field names and values...
        MultiPartParser mp = new MultiPartParser(request, maxFileSize);
        Hashtable ret = new Hashtable();

        // Store the parsed results
        ret.put("parameters", mp.getParameters());
        ret.put("files", mp.getFiles());

        return ret;
    }

    /**
     * @return String
     */
    public String getPathInfo() {
        return originalRequest.getPathInfo();
    }

    /**
     * @return String
     */
    public String getPathTranslated() {
        return originalRequest.getPathTranslated();
    }

    /**
     * @return String
     */
    public String getProtocol() {
        return originalRequest.getProtocol();
    }

    /**
     * @return String
     */
    public String getQueryString() {
        return originalRequest.getQueryString();
    }
    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getReader()
     */
    public BufferedReader getReader() throws IOException {
        return originalRequest.getReader();
    }

    /**
     * @return String
     */
    public String getRemoteAddr() {
        return originalRequest.getRemoteAddr();
    }

    /**
     * @return String
     */
    public String getRemoteHost() {
        return originalRequest.getRemoteHost();
    }

    /**
     * @return String
     */
    public String getRemoteUser() {
        return originalRequest.getRemoteUser();
    }

    /**
     * Method getWrappedRequest
     *
     * @return the wrapped HTTP Servlet Request
     */
    public HttpServletRequest getWrappedRequest() {
        return originalRequest;
    }

    public RequestDispatcher getRequestDispatcher(String name) {

        return originalRequest.getRequestDispatcher(name);
    }

    /**
     * @return String
     */
    public String getRequestedSessionId() {
        return originalRequest.getRequestedSessionId();
    }

    /**
     * @return String
     */
    public String getRequestURI() {
        return originalRequest.getRequestURI();
    }

    /**
     * @return String
     */
    public String getScheme() {
        return originalRequest.getScheme();
    }

    /**
     * @return String
     */
    public String getServerName() {
        return originalRequest.getServerName();
    }

    /**
     * @return int
     */
    public int getServerPort() {
        return originalRequest.getServerPort();
    }

    /**
     * @return String
     */
    public String getServletPath() {
        return originalRequest.getServletPath();
    }

    /**
     * @return HttpSession
     */
    public HttpSession getSession() {
        return originalRequest.getSession();
    }

    /**
     * @param create boolean
     * @return HttpSession
     */
    public HttpSession getSession(boolean create) {
        return originalRequest.getSession(create);
    }

    /**
     * Method getUserPrincipal
     *
     * @return the user principal
     */
    public Principal getUserPrincipal() {
        return originalRequest.getUserPrincipal();
    }

    /**
     * Null results are replaced with empty collections, so the accessors need no null checks. Any
     * parse failure, including an IOException or the size limit, becomes an UploadException.
     */
    private void initialize() throws UploadException {
        try {
            MultiPartParser parser = new MultiPartParser(this.getWrappedRequest(),
                maxFileSize);
            params = parser.getParameters();
            if (params == null) {
                params = new Hashtable();
            }
            files = parser.getFiles();
            if (files == null) {
                files = new Vector();
            }
        } catch (Exception t) {
            throw new UploadException(t);
        }
    }

    /**
     * Method isRequestedSessionIdFromCookie
     *
     * @return boolean
     */
    public boolean isRequestedSessionIdFromCookie() {
        return originalRequest.isRequestedSessionIdFromCookie();
    }

    /**
     * Method isRequestedSessionIdValid
     *
     * @return boolean
     */
    public boolean isRequestedSessionIdValid() {
        return originalRequest.isRequestedSessionIdValid();
    }

    /**
     * Method isSecure
     *
     * @return boolean
     */
    public boolean isSecure() {
        return originalRequest.isSecure();
    }

    /**
     * Method isUserInRole
     *
     * @param role  the role name
     * @return boolean
     */
    public boolean isUserInRole(String role) {
        return originalRequest.isUserInRole(role);
    }

    /**
     * Method removeAttribute
     *
     * @param name  the attribute name
     */
    public void removeAttribute(String name) {
        originalRequest.removeAttribute(name);

    }

    /**
     * Method setAttribute
     *
     * @param name    the attribute name
     * @param object  the attribute value
     */
    public void setAttribute(String name, Object object) {
        originalRequest.setAttribute(name, object);
    }

    public String getRealPath(String path) {
        return originalRequest.getRealPath(path);
    }

    public boolean isRequestedSessionIdFromUrl() {
        return originalRequest.isRequestedSessionIdFromUrl();
    }

    public boolean isRequestedSessionIdFromURL() {
        return originalRequest.isRequestedSessionIdFromURL();
    }

    public StringBuffer getRequestURL() {
        return originalRequest.getRequestURL();
    }

    /**
     * Builds a new map on each call, from each name to its String[] values in form order. Changes
     * to the map do not affect the stored parameters.
     */
    public Map getParameterMap() {
        Hashtable map = new Hashtable();
        for (Enumeration names = params.keys(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            map.put(name, getParameterValues(name));
        }
        return map;
    }

    /**
     * Parsing already happened in the constructor, so this does not change how parameters already
     * held were decoded.
     */
    public void setCharacterEncoding(String encoding)
            throws UnsupportedEncodingException {
        originalRequest.setCharacterEncoding(encoding);
    }
}
