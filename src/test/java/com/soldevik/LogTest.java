/*
 * Exercises a static logger whose level, output method, timestamp and error redirect are global
 * settings. Each test changes them, and the @After method puts back the level read when the test
 * object was built, fixed defaults for the rest, and the original System.out and System.err.
 * Output is captured by swapping in in-memory streams.
 */
package com.soldevik;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class LogTest {
	private final int level = Log.getLogLevel();
	private final PrintStream out = System.out, err = System.err;

	@After
	public void restore() {
		Log.setLogLevel(level);
		Log.setLogMethod(Log.LOG_METHOD_CONSOLE);
		Log.setLogTime(true);
		Log.setRedirectError(true);
		System.setOut(out);
		System.setErr(err);
	}

	/**
	 * The PrintStream flushes automatically, so each printed line is in the buffer at once.
	 */
	private static ByteArrayOutputStream capture(boolean toErr) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if (toErr) System.setErr(new PrintStream(b, true)); else System.setOut(new PrintStream(b, true));
		return b;
	}

	@Test
	public void levelsAreBitFlags() {
		ByteArrayOutputStream o = capture(false), e = capture(true);
		Log.setLogTime(false);
		// Levels combine as bits: with only error and info set, warning and debug are dropped, so
		// three lines are expected.
		Log.setLogLevel(Log.LOG_LEVEL_ERROR | Log.LOG_LEVEL_INFO);
		Log.info("i");
		Log.warning("w");
		Log.debug("d");
		Log.error("e1");
		// Logs the calling class and method at info level, seen in the match below as
		// [LogTest]levelsAreBitFlags.
		Log.logMethod();
		// With redirect off, the logged exception goes to System.err instead of System.out.
		Log.setRedirectError(false);
		Log.error(new IllegalStateException("e2"));
		String s = o.toString();
		assertTrue(s.matches("[0-9a-f]{8} I: i\r\n[0-9a-f]{8} E: e1\r\n[0-9a-f]{8} I: \\[LogTest\\]levelsAreBitFlags\r\n"));
		assertTrue(e.toString().contains(" E: java.lang.IllegalStateException: e2"));
		Log.setLogLevel(Log.LOG_LEVEL_NONE);
		Log.error("none");
		// Level none silences even errors, so the captured output stays as it was.
		assertEquals(s, o.toString());
	}

	@Test
	public void fileOutput() throws Exception {
		File f = new File("SystemOut_" + Util.getCurrentDate("yyyy-MM-dd") + ".log");
		boolean existed = f.exists();
		int len = existed ? (int) f.length() : 0;
		ByteArrayOutputStream o = capture(false);
		try {
			Log.setLogMethod(Log.LOG_METHOD_FILE);
			Log.warning("to file");
			Log.warning("和中文");
			assertEquals(0, o.size());
			byte[] b = Files.readAllBytes(f.toPath());
			// Only the bytes appended since the test began are decoded, so an existing log file
			// for today does not disturb the match.
			String s = new String(b, len, b.length - len, "UTF-8");
			assertTrue(s.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} [0-9a-f]{8} W: to file\r\n.* W: 和中文\r\n"));
		} finally {
			if (!existed) f.delete();
		}
	}

	@Test
	public void intervalReadOnce() {
		String id = Log.markTime();
		assertTrue(Log.getInterval(id).matches("\\d+\\.?\\d*(E-?\\d+)? ms"));
		assertNull(Log.getInterval(id));
	}
}
