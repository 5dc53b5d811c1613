/*
 * Drives the servlet of the web app that WebAppTestBase starts through HTTP requests to the System
 * Client action and the Demo Sample action. The tests check the about-page fallback, session
 * counting, endpoints derived from the request host, multipart fields, the user check before a
 * method runs, and a servlet listener named in Config.xml.
 */
package com.soldevik.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldevik.WebAppTestBase;
import com.soldevik.demo.sample.SampleListener;
import com.soldevik.system.ConfigManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

public class ServletTest extends WebAppTestBase {
	private static final String CLIENT = "?module=System&action=Client&method=";
	private static final String SAMPLE = "?module=Demo&action=Sample&method=";

	@Test
	public void aboutTextAlsoEndsAnUnknownAction() throws Exception {
		assertTrue(get("").contains(ABOUT));
		assertTrue(get("?module=Demo&action=Missing&method=run").contains(ABOUT));
	}

	@Test
	public void sessionCountCountsOtherClients() throws Exception {
		// The two plain requests in between raise the reported count by exactly two.
		int before = Integer.parseInt(get(CLIENT + "getSessionCount"));
		get("");
		get("");
		assertEquals(before + 2, Integer.parseInt(get(CLIENT + "getSessionCount")));
	}

	// The endpoints of a config with service servers: ServiceTest.updateConfigOverSoapChangesTheServiceEndpoints.
	@Test
	public void serviceEndpointDerivedFromEachRequest() throws Exception {
		// Each request gets back the host it used, so the endpoint is built from the request
		// rather than from the Config.
		for (String host : new String[] { "localhost", "127.0.0.1" })
			assertEquals("<List><Item>http://" + host + ":" + port + "/backend/services/HTSP</Item></List>",
					send(host, CLIENT + "getServiceEndpoints", null, null)[0]);
	}

	@Test
	public void returnXMLToCtrl() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String from = f.format(new Date()), time = get(CLIENT + "returnXMLToCtrl&type=currentTime");
		// The time has 14 fixed-width digits, so comparing the strings orders them as times,
		// placing the result between the formatted times before and after the request.
		assertTrue(time, time.matches("\\d{14}") && time.compareTo(from) >= 0 && time.compareTo(f.format(new Date())) <= 0);
		assertEquals("", get(CLIENT + "returnXMLToCtrl&type=other"));
	}

	@Test
	public void multipartFieldsReadThroughGetParameter() throws Exception {
		String form = "";
		for (String[] field : new String[][] { { "a", "x\u00e9" }, { "b", "1" }, { "b", "2" } })
			form += "--XyZ\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n";
		assertEquals("x\u00e9:1,2", send("localhost", SAMPLE + "form", null, form + "--XyZ--\r\n")[0]);
	}

	@Test
	public void methodThatNeedsAUser() throws Exception {
		String record = SAMPLE + "record&user=u&owner=";
		// Without a login the method gives the timeout page. After login, an owner that differs
		// from the user gives the about page, and a matching owner gives the record.
		assertEquals("timeout page", get(record + "u"));
		String cookie = send("localhost", SAMPLE + "login", null, null)[1];
		assertTrue(get(record + "o", cookie).contains(ABOUT));
		assertEquals("record", get(record + "u", cookie));
		// A listener whose beforeExecute returns false stops the method, so the body comes back
		// empty.
		ServletAction.addServletActionListener(new IServletActionListener() {
			public boolean beforeExecute(ServletAction action) {
				return false;
			}

			public void afterExecute(ServletAction action) {
			}
		});
		assertEquals("", get(record + "u", cookie));
	}

	@Test
	public void servletListenerFromConfigRunsWithTheServlet() throws Exception {
		File webRoot = copyWebapp();
		// The copied web root gets a Config.xml that names SampleListener. setConfig(null) makes
		// the new server read it, and the listener records init when the server starts and destroy
		// when it stops.
		write(webRoot, "Config.xml", "<Config><ServletListeners>" + SampleListener.class.getName() + "</ServletListeners></Config>");
		ConfigManager.setConfig(null);
		SampleListener.events = "";
		Server server = start(webRoot);
		assertEquals("init ", SampleListener.events);
		server.stop();
		assertEquals("init destroy", SampleListener.events);
		delete(webRoot);
	}
}
