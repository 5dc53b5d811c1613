/*
 * Tests JSP's static helpers on fake requests. Each fake request has a session whose servlet
 * context maps real paths into a temporary folder, session attributes taken from a map the test
 * supplies, the zh_CN locale and fixed URL parts. The tests cover the localized-file lookup, URL
 * building, reading the user context from the session, and the stylesheet and script markup built
 * from theme cookies and session attributes.
 */
package com.soldevik.servlet;

import static org.junit.Assert.*;

import com.soldevik.Fake;
import com.soldevik.dto.UserContext;

import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JSPTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServletRequest request(Map<String, Object> attributes, Cookie... cookies) {
		ServletContext sc = Fake.of(ServletContext.class,
				"getRealPath", (Function<Object[], Object>) a -> new File(tmp.getRoot(), (String) a[0]).getPath());
		HttpSession session = Fake.of(HttpSession.class, "getServletContext", sc,
				"getAttributeNames", (Function<Object[], Object>) a -> Collections.enumeration(attributes.keySet()),
				"getAttribute", (Function<Object[], Object>) a -> attributes.get(a[0]));
		// With no cookies, getCookies returns null rather than an empty array.
		return Fake.of(HttpServletRequest.class, "getSession", session, "getCookies", cookies.length == 0 ? null : cookies,
				"getLocale", Locale.SIMPLIFIED_CHINESE, "getRequestURL", new StringBuffer("http://h:8080/backend/m/page.jsp"),
				"getRequestURI", "/backend/m/page.jsp", "getContextPath", "/backend");
	}

	@Test
	public void localePathWhenTheLocalizedFileExists() throws Exception {
		HttpServletRequest req = request(new TreeMap<>());
		tmp.newFile("help_zh_CN.htm");
		// help_zh_CN.htm exists in the folder, so the locale suffix is used. other.htm has no
		// localized file, and "help" has no extension; both come back unchanged.
		assertEquals("help_zh_CN.htm", JSP.getLocalePath(req, "help.htm"));
		assertEquals("other.htm", JSP.getLocalePath(req, "other.htm"));
		assertEquals("help", JSP.getLocalePath(req, "help"));
	}

	@Test
	public void urlsAndUserContext() {
		Map<String, Object> attributes = new TreeMap<>();
		HttpServletRequest req = request(attributes);
		assertEquals("http://h:8080/backend", JSP.getContextURL(req));
		assertEquals("http://h:8080/backend/a/b.jsp", JSP.getFullURL(req, "a/b.jsp"));
		assertNull(JSP.getUserContext(req));
		UserContext uc = new UserContext();
		// The session attribute key "$UserContext" is where getUserContext looks.
		attributes.put("$UserContext", uc);
		assertSame(uc, JSP.getUserContext(req));
	}

	@Test
	public void cssAndJsMarkup() {
		String link = "<link href=\"css/%s.css\" rel=\"stylesheet\" type=\"text/css\">", script = "<script type=\"text/javascript\" src=\"js/%s.js\"></script>";
		String tail = String.format(link, "ht") + String.format(link, "custom");
		Map<String, Object> attributes = new TreeMap<>();
		// With no cookie or attributes, the theme defaults to theme_bluewater, between the font
		// stylesheet first and the ht and custom stylesheets last.
		assertEquals(String.format(link, "font") + String.format(link, "theme_bluewater") + tail, JSP.getHtCSSDef(request(attributes)));
		attributes.put("themeCss1", "c1");
		attributes.put("themeCss2", "c2");
		attributes.put("themeJsA", "j1");
		attributes.put("other", "x");
		HttpServletRequest req = request(attributes, new Cookie("lang", "zh"), new Cookie("theme", "dark"));
		// The theme cookie "dark" replaces the default theme. The themeCss attributes add
		// stylesheets in the order the session lists them, which is TreeMap key order here, and
		// the attribute "other" is ignored.
		assertEquals(String.format(link, "font") + String.format(link, "dark") + String.format(link, "c1") + String.format(link, "c2") + tail,
				JSP.getHtCSSDef(req));
		String js = JSP.getHtJSDef(req);
		// Script tags for themeJs attributes come after textTemplate, and j1's script appears
		// exactly once.
		assertTrue(js.startsWith(String.format(script, "ht-5.0/ht-core") + String.format(script, "ht") + "\n"));
		assertTrue(js.endsWith(String.format(script, "textTemplate") + String.format(script, "j1")));
		assertEquals(1, js.split("js/j1.js").length - 1);
		// a theme cookie's markup stays inside the attribute
		assertTrue(JSP.getHtCSSDef(request(attributes, new Cookie("theme", "x\"><script>"))).contains("css/x&quot;&gt;&lt;script&gt;.css\""));
	}
}
