/*
 * Runs the service layer end to end against the web app that WebAppTestBase serves on port. The
 * tests send SOAP calls through ServiceProxy to the System and Demo modules, run local actions in
 * process, and check how ConfigManager handles unreachable servers. ConfigManager keeps the
 * current Config in static state shared by every test. Several tests install a Config with
 * setConfig and then wait for the background thread that dispatches an updated copy. Servers are
 * matched by ID, so two Server objects that share an ID are marked together.
 */
package com.soldevik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.soldevik.Fake;
import com.soldevik.Util;
import com.soldevik.WebAppTestBase;
import com.soldevik.dto.Config;
import com.soldevik.dto.Server;
import com.soldevik.dto.UserContext;
import com.soldevik.service.message.ServiceRequest;
import com.soldevik.system.ConfigManager;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.function.Function;

import javax.servlet.ServletContext;
import javax.xml.rpc.ServiceException;

import org.junit.Test;

public class ServiceTest extends WebAppTestBase {
	private static Server server(String host, int port) {
		Server s = new Server();
		s.setProtocol("http");
		s.setHost(host);
		s.setPort("" + port);
		s.setContextRoot("backend");
		s.setServlet("do");
		s.setService("services/HTSP");
		return s;
	}

	/** A server on a closed localhost port, available until found otherwise. */
	private static Server closed(String id) throws Exception {
		Server s;
		// Binding port 0 on loopback finds a free port. Closing the socket at the end of the try
		// leaves that port with no listener, so any connection to the returned server fails.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			s = server("localhost", socket.getLocalPort());
		}
		s.setID(id);
		s.setSessionCount("1");
		return s;
	}

	/** The config that dispatchConfig sends replaces the given one; its thread ends. */
	private static Config awaitDispatched(Config old) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about ten seconds, until the Config has been replaced
		// and no ConfigManager thread is alive. The assertion then fails if the Config was never
		// replaced.
		for (int i = 0; i < 100 && (ConfigManager.getConfig() == old || dispatching()); i++)
			Thread.sleep(100);
		assertNotSame(old, ConfigManager.getConfig());
		return ConfigManager.getConfig();
	}

	private static boolean dispatching() {
		// ConfigManager's own thread classes are nested in it, so their names start with its name,
		// for example ConfigManager$1.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getName().startsWith(ConfigManager.class.getName()))
				return true;
		return false;
	}

	@Test
	public void updateConfigOverSoapChangesTheServiceEndpoints() throws Exception {
		Config sent = new Config();
		sent.getServiceServers().add(server("cluster.example", 8080));
		ServiceRequest request = new ServiceRequest("System", "Client", "updateConfig");
		request.addParameter("config", sent);
		// updateConfig replaces the running app's Config. getServiceEndpoints then lists the URL
		// built from the server that was sent.
		ServiceProxy.execute(request, server("localhost", port));
		assertEquals("<List><Item>http://cluster.example:8080/backend/services/HTSP</Item></List>",
				get("?module=System&action=Client&method=getServiceEndpoints"));
	}

	@Test
	public void remoteServiceErrorComesBackAsAnException() throws Exception {
		try {
			// The IllegalStateException thrown by SampleAction.fail on the server arrives as a
			// RemoteException whose message contains "broken".
			ServiceProxy.execute(new ServiceRequest("Demo", "Sample", "fail"), server("localhost", port));
			fail();
		} catch (RemoteException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("broken"));
		}
	}

	// Both forms of Action.checkPrivilege: this one, and ServletTest.methodThatNeedsAUser.
	@Test
	public void localActionRunsInProcessWithItsPrivilegeCheck() throws Exception {
		ServiceRequest request = new ServiceRequest("Demo", "Sample", "guarded");
		try {
			// With no server argument the action runs in this process. Without a user context,
			// checkPrivilege makes the call fail with a ServiceException; with an empty
			// UserContext, guarded returns privilege level 1.
			ServiceProxy.execute(request);
			fail();
		} catch (ServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Not enough privilege."));
		}
		request.setUserContext(new UserContext());
		assertEquals("level 1", ServiceProxy.execute(request).getResult());
	}

	@Test
	public void unreachableServerIsReportedAndTheCallRetried() throws Exception {
		Config config = new Config();
		Server gone = closed("gone"), twin = closed("gone");
		config.getServiceServers().add(gone);
		config.getApplicationServers().add(twin);
		config.setManagementServer(server("localhost", port));
		ConfigManager.setConfig(config);
		// The only service server is closed, so the call fails and the server is reported to the
		// management server, which is the running app. That clears the session count of every
		// server with ID gone, including twin in the application list. The call's result is null.
		assertNull(ServiceProxy.execute(new ServiceRequest("Remote", "Thing", "run")).getResult());
		assertNull(gone.getSessionCount());
		assertNull(twin.getSessionCount()); // marked by the management server
	}

	@Test
	public void managementServerMarksTheServersAndDispatchesTheConfig() throws Exception {
		Config config = new Config();
		Server live = server("127.0.0.1", port), gone = closed("gone"), twin = closed("gone");
		live.setID("live");
		live.setSessionCount("1");
		config.getApplicationServers().add(live);
		config.getServiceServers().add(gone);
		config.getLoadBalanceServers().add(twin);
		ConfigManager.setConfig(config);
		ServiceRequest request = new ServiceRequest("System", "ServerManager", "reportUnavailableServer");
		request.addParameter("id", "gone");
		ServiceProxy.execute(request, server("localhost", port));
		// Both servers with ID gone lose their session count, even though they sit in different
		// lists: service servers and load-balance servers.
		assertNull(gone.getSessionCount());
		assertNull(twin.getSessionCount());
		// The dispatched Config keeps live's count of "1" and carries the cleared count of the
		// gone server.
		Config sent = awaitDispatched(config);
		assertEquals("1", sent.getApplicationServers().get(0).getSessionCount());
		assertNull(sent.getServiceServers().get(0).getSessionCount());
	}

	@Test
	public void loadConfigFromTheWebRootElseTheClasspath() throws Exception {
		String a = "<Host>a</Host>";
		// The two identical ApplicationServers blocks get the same ID, the MD5 of the host XML
		// re-wrapped in a Server element, and the differing service server gets another. Once the
		// web-root file is deleted, loadConfig falls back to a Config.xml on the classpath whose
		// service server host is classpath.example.
		write(root, "Config.xml", "<Config><ApplicationServers>" + a + "</ApplicationServers><ApplicationServers>" + a
				+ "</ApplicationServers><ServiceServers><Host>b</Host></ServiceServers></Config>");
		ConfigManager.loadConfig();
		Config config = ConfigManager.getConfig();
		String id = config.getApplicationServers().get(0).getID();
		assertEquals(Util.getMD5(("<Server>" + a + "</Server>").getBytes()), id);
		assertEquals(id, config.getApplicationServers().get(1).getID());
		assertNotEquals(id, config.getServiceServers().get(0).getID());
		assertTrue(new File(root, "Config.xml").delete());
		ConfigManager.loadConfig();
		assertEquals("classpath.example", ConfigManager.getConfig().getServiceServers().get(0).getHost());
		// an unexploded deployment has no real path
		ConfigManager.setServletContext(Fake.of(ServletContext.class));
		// After setConfig(null), the next getConfig loads the Config again, and with no real path
		// it comes from the classpath.
		ConfigManager.setConfig(null);
		assertEquals("classpath.example", ConfigManager.getConfig().getServiceServers().get(0).getHost());
		// Restores a context whose getRealPath resolves under root, which the tests that follow
		// rely on.
		ConfigManager.setServletContext(Fake.of(ServletContext.class, "getRealPath", (Function<Object[], Object>) path -> root + (String) path[0]));
	}

	@Test
	public void testServersReadsSessionCountsThenDispatchesTheConfig() throws Exception {
		Config config = new Config();
		Server live = server("127.0.0.1", port), gone = closed("gone");
		config.getApplicationServers().add(live);
		config.getServiceServers().add(gone);
		ConfigManager.setConfig(config);
		// testServers gives the reachable server a numeric session count and clears the count of
		// the closed one, then dispatches the Config, which carries the same count.
		ConfigManager.testServers(false);
		assertTrue(live.getSessionCount().matches("\\d+"));
		assertNull(gone.getSessionCount());
		assertEquals(live.getSessionCount(), awaitDispatched(config).getApplicationServers().get(0).getSessionCount());
	}

	@Test
	public void forwardThroughTheUrlMap() throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page.htm", "mapped.htm");
		// The key "page.htm&A" applies only when sn=A. With sn=B, or with no sn, the plain
		// "page.htm" entry applies. With an empty map the original page is shown.
		map.put("page.htm&A", "sn.htm");
		new ConfigManager().setConfigMap(map);
		String show = "?module=Demo&action=Sample&method=show";
		assertEquals("sn page", get(show + "&sn=A"));
		assertEquals("mapped", get(show + "&sn=B"));
		assertEquals("mapped", get(show));
		new ConfigManager().setConfigMap(new HashMap<String, String>());
		assertEquals("page", get(show));
	}
}
