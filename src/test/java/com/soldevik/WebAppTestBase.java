/*
 * Base for tests that drive the web application over HTTP. Once per class it copies the webapp
 * into a temporary folder under target, adds small pages, starts Jetty on the copy and records the
 * port; afterwards it stops the server and deletes the copy. Before each test the static
 * configuration and the servlet action listener are reset, so no test leaks state into the next.
 * Subclasses call get or send, which depend on the port set at startup.
 */
package com.soldevik;

import com.soldevik.dto.Config;
import com.soldevik.servlet.ServletAction;
import com.soldevik.system.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Scanner;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.Timeout;

/** Serves a copy of src/main/webapp, with a few pages more, at /backend on a free localhost port. */
public abstract class WebAppTestBase {
	protected static final String ABOUT = "Web Application Framework";
	protected static File root;
	protected static int port;
	private static Server jetty;

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@BeforeClass
	public static void startJetty() throws Exception {
		root = copyWebapp();
		// Pairs of file name and content, written two at a time below.
		String[] pages = { "settimeout.htm", "timeout page", "page.htm", "page", "mapped.htm", "mapped", "sn.htm", "sn page" };
		for (int i = 0; i < pages.length; i += 2)
			write(root, pages[i], pages[i + 1]);
		jetty = start(root);
		// The connector is given no port, so Jetty binds a free one; the port it bound is read
		// back after start.
		port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		jetty.stop();
		delete(root);
	}

	@Before
	public void resetStaticState() {
		ConfigManager.setConfig(new Config());
		ServletAction.resetServletActionListener();
	}

	protected static File copyWebapp() throws IOException {
		Path src = Paths.get("src/main/webapp"), dst = Files.createTempDirectory(Paths.get("target"), "webapp");
		try (Stream<Path> paths = Files.walk(src)) {
			for (Iterator<Path> it = paths.iterator(); it.hasNext();) {
				// Files.walk lists each folder before its contents, so target folders exist before
				// files are copied into them.
				Path p = it.next(), t = dst.resolve(src.relativize(p).toString());
				if (!Files.isDirectory(p))
					Files.copy(p, t);
				else
					Files.createDirectories(t);
			}
		}
		return dst.toFile();
	}

	protected static void delete(File file) {
		// listFiles gives null for a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	protected static void write(File dir, String name, String text) throws IOException {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	protected static Server start(File webRoot) throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		server.addConnector(connector);
		WebAppContext context = new WebAppContext(webRoot.getPath(), "/backend");
		// Classes on the test classpath win over the webapp's own, and a failing startup makes
		// start throw instead of leaving the context unavailable.
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		return server;
	}

	/** Sends a GET, or a multipart POST of the given body, to /backend/do; answers the body and the session cookie. */
	protected static String[] send(String host, String query, String cookie, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":" + port + "/backend/do" + query).openConnection();
		c.setReadTimeout(30000);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		if (form != null) {
			c.setDoOutput(true);
			// A form body must separate its parts with the XyZ boundary declared here.
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		// The \A delimiter makes the whole body one token; an empty body gives no token and is
		// answered as an empty string.
		Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		String set = c.getHeaderField("Set-Cookie");
		// Only the name=value part of a new Set-Cookie header is kept. Without one, the cookie
		// passed in is returned, so callers can hand it to the next request.
		return new String[] { s.hasNext() ? s.next() : "", set == null ? cookie : set.split(";")[0] };
	}

	protected static String get(String query, String cookie) throws IOException {
		return send("localhost", query, cookie, null)[0];
	}

	protected static String get(String query) throws IOException {
		return get(query, null);
	}
}
