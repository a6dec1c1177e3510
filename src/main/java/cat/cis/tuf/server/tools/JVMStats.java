/*
 * Renders an HTML page showing the JVM's total and free heap, plus a tree of every thread group
 * and thread. doGet climbs from the current thread's group to the root group. recurseThreadGroup
 * then prints each group, calls recurseThreads for the group's direct threads, and finally
 * descends into its direct subgroups. Each level is indented with one more pair of nested
 * blockquote tags.
 */
package cat.cis.tuf.server.tools;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JVMStats extends HttpServlet {

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        res.setContentType("text/html");
        PrintWriter out = res.getWriter();

        out.println("<html><head><title>JVM Information</title></head>");
        out.println("<H1>JVM Information</h1>");

        Runtime rt = null;
        out.println("<H2>Java Runtime Heap information</h2>");
        NumberFormat formatter = NumberFormat.getInstance();
        rt = Runtime.getRuntime();
        out.println("<table border>");
        out.println("<tr><td>Total Heap</td><td>" + formatter.format(rt.totalMemory()) + " bytes</td></tr>");
        out.println("<tr><td>Free Heap</td><td>" + formatter.format(rt.freeMemory()) + " bytes</td></tr>");
        out.println("</table>");

        ThreadGroup grp = Thread.currentThread().getThreadGroup();
        while (true) {
            ThreadGroup g = grp.getParent();
            if (g == null) {
                break;
            }
            grp = g;
        }

        out.println("<H2>Currently Executing Threads</h2>");
        out.println("<table border>");
        out.println("<tr><th>Thread toString</th><th>Thread Name</th><th>Priority</th></tr>");
        // Starting at -1 puts the root group at depth 0 after the first increment, and its threads
        // at depth 1.
        recurseThreadGroup(out, grp, -1);
        out.println("</table>");

    }

    private void recurseThreadGroup(PrintWriter out, ThreadGroup grp, int stackDepth) {

        stackDepth++;

        out.print("<tr><td>");
        for (int j = 0; j < stackDepth; j++) {
            out.print("<blockquote>");
        }
        out.println("ThreadGroup[ " + grp.getName() + " ]");
        out.print("</td></tr>");
        for (int j = 0; j < stackDepth; j++) {
            out.print("</blockquote>");
        }

        recurseThreads(out, grp, stackDepth + 1);

        ThreadGroup[] groupList = new ThreadGroup[1024];
        // Passing false lists only direct subgroups, since this method does its own recursion. At
        // most 1024 fit in the array, and enumerate silently drops any beyond that.
        int groupCount = grp.enumerate(groupList, false);
        for (int i = 0; i < groupCount; i++) {
            recurseThreadGroup(out, groupList[i], stackDepth);
        }

    }

    private void recurseThreads(PrintWriter out, ThreadGroup grp, int stackDepth) {

        Thread[] threadList = new Thread[1024];
        // Only the group's own threads are listed here; threads in subgroups appear when
        // recurseThreadGroup reaches those groups. The array holds at most 1024 entries.
        int threadCount = grp.enumerate(threadList, false);

        for (int i = 0; i < threadCount; i++) {
            out.print("<tr><td>");
            for (int j = 0; j < stackDepth; j++) {
                out.print("<blockquote>");
            }
            out.println(threadList[i] + "</td><td>" + threadList[i].getName());
            for (int j = 0; j < stackDepth; j++) {
                out.print("</blockquote>");
            }
            out.println("</td><td>" + threadList[i].getPriority() + "</td></tr>");
        }

    }

}
