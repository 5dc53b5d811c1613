/*
 * Feeds FormData.parse a fake multipart request whose declared content length can exceed the real
 * body. It checks that parse returns null rather than waiting for bytes that never come.
 */
package com.soldevik.servlet;

import static org.junit.Assert.assertNull;

import com.soldevik.Fake;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;

import org.junit.Test;

public class FormDataTest {
	private static final String BODY = "--XyZ\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\nx\r\n--XyZ--\r\n";

	private static FormData parse(int contentLength) {
		ByteArrayInputStream in = new ByteArrayInputStream(BODY.getBytes(StandardCharsets.UTF_8));
		ServletInputStream sis = new ServletInputStream() {
			public int read() {
				return in.read();
			}

			// Reports the end of the stream as soon as the buffer is empty, so a reader that asks
			// for the missing bytes gets -1.
			public int read(byte[] b, int off, int len) {
				return in.available() == 0 ? -1 : in.read(b, off, len);
			}

			public boolean isFinished() {
				return in.available() == 0;
			}

			public boolean isReady() {
				return true;
			}

			public void setReadListener(ReadListener listener) {
			}
		};
		return FormData.parse(Fake.of(ServletRequest.class, "getContentType", "multipart/form-data; boundary=XyZ",
				"getContentLength", contentLength, "getInputStream", sis));
	}

	/**
	 * The timeout fails the test if parse keeps waiting for the missing byte.
	 */
	@Test(timeout = 10000)
	public void aBodyShorterThanItsLengthIsRefused() {
		// BODY is ASCII, so length() equals its byte count, and the declared length is exactly one
		// byte too long.
		assertNull(parse(BODY.length() + 1));
	}
}
