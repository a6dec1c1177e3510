package cat.cis.tuf.server.tools;

import cat.cis.tuf.common.util.TUFUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PropertyFileViewerServlet extends HttpServlet {
	
	/**
	 * Default constructor
	 */
	public PropertyFileViewerServlet() {
		super();
	}
	
	/**
	 * doGet method
	 *
	 * @param req
	 * @param res
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String file = req.getParameter("file");
		// Only non-XML names are forced to text/plain; ".xml" names keep the container's default
		// content type.
		if(file != null && !file.endsWith(".xml")) {
			res.setContentType("text/plain");
		}
		// Rejects a missing name, and any name that is absolute or has a ".." segment, before any
		// lookup is made.
		if(file == null || !isRelativeResourceName(file)) {
			res.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		BufferedReader br = null;
		PrintWriter      pw = res.getWriter();
		// Lookup happens only after validation, so the resolver never sees a rejected name.
		String path = TUFUtils.getInstance().locateResource(file);
		if (path == null) {
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		File f = new File(path);
		// A located path that is not a file on disk is read through the resource stream instead.
		if (f.exists()) {
			br = new BufferedReader( new FileReader(f) );
		} else {
			br = new BufferedReader(
					new InputStreamReader(
							TUFUtils.getInstance().getResourceAsStream(file)
						)
			);
		}
		try {
			for (String s = br.readLine(); s != null; s = br.readLine()) {
				pw.println(new String(s.getBytes(),"8859_1"));
			}
		} finally {
			// Closed in finally so the reader is released even if writing a line fails.
			br.close();
		}
	}
	
	/**
	 * isRelativeResourceName checks that a resource name is relative
	 * and does not step up out of the resource location
	 *
	 * @param name the resource name
	 * @return boolean true if the name is relative without ".." segments
	 */
	private static boolean isRelativeResourceName(String name) {
		// Backslashes become slashes first, so "a\..\b" is caught like "a/../b".
		String n = name.replace('\\', '/');
		// The platform check uses the untouched name, so drive forms such as "C:\x" are rejected
		// where the platform treats them as absolute.
		if (n.startsWith("/") || new File(name).isAbsolute()) {
			return false;
		}
		// Only whole segments are compared: "conf/../x" fails, while "a..b" passes.
		String[] parts = n.split("/");
		for (int i = 0; i < parts.length; i++) {
			if ("..".equals(parts[i])) {
				return false;
			}
		}
		return true;
	}
}
