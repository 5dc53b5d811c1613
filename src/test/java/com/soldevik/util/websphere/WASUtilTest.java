/*
 * Checks that WASUtil reads WAS_HOME and JAVA_HOME from bin\setupCmdLine.bat, found above the
 * installedApps folder that holds the web app's real path. The last uppercase SET wins, the
 * lowercase set line is ignored, and %WAS_HOME% is kept as written.
 */
package com.soldevik.util.websphere;

import static org.junit.Assert.*;

import com.soldevik.Fake;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.ServletContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WASUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void homesReadFromSetupCmdLineAboveInstalledApps() throws Exception {
		// getRealPath returns the app.war folder, four levels below the temporary root that holds
		// bin.
		File web = tmp.newFolder("installedApps", "cell", "app.ear", "app.war");
		Files.write(new File(tmp.getRoot(), "bin\\setupCmdLine.bat").toPath(), ("@echo off\r\n"
				+ "SET WAS_HOME=C:\\Old\r\nSET JAVA_HOME=C:\\Old\\java\r\nset JAVA_HOME=lower\r\n"
				+ "SET WAS_HOME=C:\\IBM\\WebSphere\r\nSET JAVA_HOME=%WAS_HOME%\\java\r\n").getBytes("UTF-8"));
		WASUtil was = new WASUtil(Fake.of(ServletContext.class, "getRealPath", web.getPath()));
		assertEquals("C:\\IBM\\WebSphere", was.getWASHome());
		assertEquals("%WAS_HOME%\\java", was.getJavaHome());
	}
}
