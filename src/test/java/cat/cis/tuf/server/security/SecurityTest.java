/*
 * Drives the running web app over HTTP to check sign-in and authorization. Each test sends GET and
 * url-encoded form POST requests through WebApp and asserts on the status, the redirect location
 * and the page text. A CookieManager is set as the default CookieHandler only for the span of one
 * simulated browser and cleared in a finally block, so no session carries over to another visit or
 * test. Group and resource answers come from the security test servlet, whose "Authorized: " text
 * the test helper extracts. Two tests edit the LDAP directory named in the pools properties and
 * undo their edits in finally blocks.
 */
package cat.cis.tuf.server.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cat.cis.tuf.WebApp;
import cat.cis.tuf.common.util.TUFUtils;

import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Security on (web.xml), with cws.properties and security-roles.xml: the protected path and the
 * sign-in stand-in, the roles, the test form, the cookie and subject cache tools, the refresher;
 * then the kinds of groups and the matching of the rules, through the test form.
 */
public class SecurityTest {

    /**
     * A page under the protected path; asked for without a session, it redirects to SIGN_IN.
     */
    private static final String PROTECTED = "/tuf/security/protected/index.jsp";
    private static final String SIGN_IN = "/servlet/standin.SignInStandIn";
    private static final String TEST = "/servlet/cat.cis.tuf.server.tools.SecurityTestServlet";
    private static final String COOKIE_TOOL = "/servlet/cat.cis.tuf.server.tools.CWSCookieUtilsServlet";

    @BeforeClass
    public static void start() throws Exception {
        WebApp.start();
    }

    /**
     * Builds a url-encoded form from alternating name and value arguments, encoding only the
     * values as UTF-8, so ("a", "x y", "b", "1") gives a=x+y&b=1. An odd count of arguments fails
     * with an index error at the last name.
     */
    private static WebApp.Response post(String path, String... pairs) throws Exception {
        StringBuffer form = new StringBuffer();
        for (int i = 0; i < pairs.length; i += 2) {
            // The & goes before every pair but the first, so the body has no leading or trailing
            // separator.
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return WebApp.post(path, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8"));
    }

    /**
     * Asks for the protected page as a new browser, signs in as the user where it is sent, and
     * follows the way back.
     */
    private static WebApp.Response visitSignedIn(String uid) throws Exception {
        // A fresh cookie store makes the visit start with no session, as a new browser would; the
        // finally block removes it so later requests carry no cookies.
        CookieHandler.setDefault(new CookieManager());
        try {
            WebApp.Response r = WebApp.get(PROTECTED);
            assertEquals(302, r.status);
            assertTrue(r.location, r.location.endsWith(SIGN_IN));
            // Each test user's password is the user id followed by -pw; a good sign-in answers
            // with a redirect back to the page first asked for.
            r = post(SIGN_IN, "userid", uid, "password", uid + "-pw");
            assertEquals(302, r.status);
            assertTrue(r.location, r.location.endsWith(PROTECTED));
            // This third request carries the session cookie set at sign-in, so it returns either
            // the page or the redirect to the authorization failure page.
            return WebApp.get(PROTECTED);
        } finally {
            CookieHandler.setDefault(null);
        }
    }

    /**
     * Posts one question to the test servlet and returns the text between "Authorized: " and the
     * next tag, such as true or false. The value goes in the resource field when type is resource
     * and in the group field otherwise.
     */
    private static String test(String type, String uid, String value) throws Exception {
        String page = post(TEST, "test.type", type, "userid", uid, type.equals("resource") ? "resource" : "group", value).body;
        int at = page.indexOf("Authorized: ");
        // A page without the marker fails here, with the page as the message, instead of with an
        // index error in substring.
        assertTrue(page, at > 0);
        // 12 is the length of "Authorized: ", so the answer starts right after the space and ends
        // before the next <.
        return page.substring(at + 12, page.indexOf('<', at));
    }

    @Test
    public void aProtectedPathNeedsASignInAndThenAMemberOfItsRule() throws Exception {
        // A page outside the protected path is served with no sign-in.
        assertEquals(200, WebApp.get("/tuf/calendar/example.html").status);
        CookieHandler.setDefault(new CookieManager());
        try {
            // Asks for the protected page first, as visitSignedIn does, so the sign-in attempts
            // below run in that session.
            WebApp.get(PROTECTED);
            // A wrong password and a user id with a wildcard character are both refused with the
            // same message.
            assertTrue(post(SIGN_IN, "userid", "jdoe", "password", "wrong").body.contains("not valid"));
            assertTrue(post(SIGN_IN, "userid", "jdo*", "password", "jdoe-pw").body.contains("not valid"));
        } finally {
            CookieHandler.setDefault(null);
        }
        assertTrue(visitSignedIn("jdoe").body.contains("Signed in as jdoe"));
        // bwong signs in but is in no group of the rule for the protected path, so the final
        // request is redirected to the failure page.
        WebApp.Response r = visitSignedIn("bwong");
        assertEquals(302, r.status);
        assertTrue(r.location, r.location.endsWith("/tuf/security/authorization_failed.html"));
        // a path parameter in the URI: the rule of the path served
        CookieHandler.setDefault(new CookieManager());
        try {
            WebApp.get(PROTECTED);
            post(SIGN_IN, "userid", "bwong", "password", "bwong-pw");
            // The ;v=1 segment parameter must not take the URI out of the rule of
            // /tuf/security/protected, so bwong is still refused.
            r = WebApp.get("/tuf/security/protected;v=1/index.jsp");
            assertEquals(302, r.status);
            assertTrue(r.location, r.location.endsWith("/tuf/security/authorization_failed.html"));
        } finally {
            CookieHandler.setDefault(null);
        }
    }

    @Test
    public void aRoleRuleGivesTheRoleToSomeAndDeniesItToOthers() throws Exception {
        // jdoe holds both roles and jdeere neither, as the role rules configured for the app
        // decide.
        String page = visitSignedIn("jdoe").body;
        assertTrue(page, page.contains("Role tuf-admin: true") && page.contains("Role engineer: true"));
        page = visitSignedIn("jdeere").body;
        assertTrue(page, page.contains("Role tuf-admin: false") && page.contains("Role engineer: false"));
    }

    @Test
    public void theCookieToolsIssueTokensAndShowAndSizeThePersonCaches() throws Exception {
        // uid and pwd ask the cookie tool for a sign-on token, which must be at least 20
        // characters drawn from 0-9 and a-v.
        String page = post(COOKIE_TOOL, "uid", "asmith", "pwd", "asmith-pw").body;
        assertTrue(page, page.matches("(?s).*SSOCookie = [0-9a-v]{20,}.*"));
        assertTrue(post(COOKIE_TOOL, "uid", "asmith", "pwd", "wrong").body.contains("Failed getting cookie for uid='asmith'"));
        page = post(COOKIE_TOOL, "uid", "nosuch", "pwd", "x").body;
        // An unknown person yields the exception message only; <init> is how constructor frames
        // appear in a Java stack trace, so none may be shown.
        assertTrue(page, page.contains("exception =No person has the logon id nosuch in ") && !page.contains("<init>"));
        try {
            // maxCapacity alone resizes the person cache; at 1 the page reports one entry and
            // shows an eviction row.
            page = post(COOKIE_TOOL, "maxCapacity", "1").body;
            assertTrue(page, page.contains("Cache size = 1") && page.contains("maxCapacity=1") && page.contains("<tr><td>eviction</td>"));
            // A value that is not a number leaves the capacity at 1.
            assertTrue(post(COOKIE_TOOL, "maxCapacity", "one").body.contains("maxCapacity=1"));
        } finally {
            // Puts the capacity back to 1000 even when an assertion failed, so the shrunken cache
            // does not carry into other tests.
            post(COOKIE_TOOL, "maxCapacity", "1000");
        }
        // The application id cookie tool and the subject cache tool take maxCapacity in the same
        // way and echo it.
        page = post("/servlet/cat.cis.tuf.server.tools.WebServiceAuthCookieUtilsServlet", "maxCapacity", "7").body;
        assertTrue(page, page.contains("CWS ApplicationId Cookie Utils Servlet") && page.contains("maxCapacity=7"));
        page = post("/servlet/cat.cis.tuf.server.tools.CWSSubjectCacheServlet", "maxCapacity", "5").body;
        assertTrue(page, page.contains("CWS Subject Cache Statistics") && page.contains("maxCapacity=5"));
    }

    @Test
    public void theRefresherReloadsTheGroupsOnItsSchedule() throws Exception {
        Properties pools = TUFUtils.getInstance().getProperties("pools");
        // The directory address is read from the pools properties of the app.
        LDAPConnection directory = new LDAPConnection(pools.getProperty("ldap.host"), Integer.parseInt(pools.getProperty("ldap.port")));
        String group = "cn=ADE-Tufadmin,ou=Groups,dc=cat,dc=com";
        String dn = "uid=znew,ou=People,dc=cat,dc=com";
        try {
            // Adds a new person and makes it a member of the group; the loop below polls because
            // the app sees the change only once the refresher reloads the groups.
            directory.add(dn, new Attribute[] { new Attribute("objectClass", "inetOrgPerson"), new Attribute("uid", "znew"),
                new Attribute("cn", "Zoe New"), new Attribute("sn", "New") });
            directory.modify(group, new Modification(ModificationType.ADD, "uniqueMember", dn));
            // Polls at most 50 times, 500 ms apart, giving the refresher about 25 seconds; the
            // loop stops at the first answer other than false.
            for (int i = 0; i < 50 && test("resource", "znew", PROTECTED).equals("false"); i++) {
                Thread.sleep(500);
            }
            assertEquals("true", test("resource", "znew", PROTECTED));
            // The log line shows that the answer came from a refresh of the rule registry.
            assertTrue(WebApp.log().contains("CWSAuthorizationHandler.refresh About to refresh security rule registry."));
        } finally {
            // Runs even when an assertion fails, taking the membership off before deleting the
            // person, so the directory is back as it was.
            directory.modify(group, new Modification(ModificationType.DELETE, "uniqueMember", dn));
            directory.delete(dn);
            directory.close();
        }
    }

    @Test
    public void eachKindOfGroupHoldsItsMembers() throws Exception {
        // Each row is group, user id and expected answer, asked of the test servlet as a local
        // group.
        String[][] cases = {
            // a list of uids, given in any case
            { "team", "jdeere", "true" }, { "team", "asmith", "false" },
            // a directory group, with the members of its member groups
            { "admins", "jdoe", "true" }, { "admins", "jdeere", "false" },
            // an affiliation code
            { "employees", "asmith", "true" }, { "employees", "bwong", "false" },
            { "everyone", "bwong", "true" },
            // a role rule: attributes of the CWS and the CGDS person
            { "engineers", "jdoe", "true" }, { "engineers", "jdeere", "false" }, { "engineers", "asmith", "false" },
            { "nope", "jdoe", "false" } };
        for (int i = 0; i < cases.length; i++) {
            // The message names the group and the user, so a failing row can be told from the
            // others.
            assertEquals(cases[i][0] + " " + cases[i][1], cases[i][2], test("localgroup", cases[i][1], cases[i][0]));
        }
        // The group type takes a cws/ prefix for a directory group; an unknown name answers false
        // rather than failing.
        assertEquals("true", test("group", "jdoe", "cws/ADE-Tufadmin"));
        assertEquals("false", test("group", "jdoe", "nope"));
        // directory groups that hold each other
        Properties pools = TUFUtils.getInstance().getProperties("pools");
        LDAPConnection directory = new LDAPConnection(pools.getProperty("ldap.host"), Integer.parseInt(pools.getProperty("ldap.port")));
        String a = "cn=cycle-a,ou=Groups,dc=cat,dc=com";
        String b = "cn=cycle-b,ou=Groups,dc=cat,dc=com";
        try {
            // cycle-a holds jdeere and cycle-b, and cycle-b holds cycle-a, so the lookup must end
            // despite the loop and still find jdeere through cycle-a.
            directory.add(a, new Attribute("objectClass", "groupOfUniqueNames"), new Attribute("cn", "cycle-a"),
                new Attribute("uniqueMember", "uid=jdeere,ou=People,dc=cat,dc=com", b));
            directory.add(b, new Attribute("objectClass", "groupOfUniqueNames"), new Attribute("cn", "cycle-b"), new Attribute("uniqueMember", a));
            assertEquals("true", test("group", "jdeere", "cws/cycle-b"));
            assertEquals("false", test("group", "jdoe", "cws/cycle-b"));
        } finally {
            // b and a are removed even when an assertion fails, so the cycle does not stay in the
            // directory.
            directory.delete(b);
            directory.delete(a);
            directory.close();
        }
    }

    @Test
    public void aRuleProtectsEachURIThatHoldsItsURIForAnyOfItsGroups() throws Exception {
        // jdeere is in a group of the rule for the protected path.
        assertEquals("true", test("resource", "jdeere", PROTECTED));
        // A URI holding the protected path inside it falls under the same rule, and bwong is in
        // none of its groups.
        assertEquals("false", test("resource", "bwong", "/other/tuf/security/protected/"));
        // A path under no rule is allowed for bwong.
        assertEquals("true", test("resource", "bwong", "/tuf/security/index.jsp"));
    }
}
