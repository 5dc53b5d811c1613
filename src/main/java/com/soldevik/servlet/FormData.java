/*
 * Reads a whole multipart/form-data request body into memory and splits it into named parts at the
 * boundary given in the Content-Type header. parse returns null for any other content type or a
 * failed read. Otherwise each part's body bytes are stored under its name field in arrival order,
 * so a repeated name keeps all of its values.
 */
package com.soldevik.servlet;

import com.soldevik.Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;

public class FormData {

	public static FormData parse(ServletRequest req) {
		String contentType = req.getContentType();
		if (contentType == null
				|| !contentType.startsWith("multipart/form-data;"))
			return null;

		int p = 0;
		int len = req.getContentLength();
		// A negative length means the length was not declared. The zero-length array is then
		// replaced by the fully read stream, and the loop below is skipped.
		byte[] buf = new byte[Math.max(len, 0)];
		try {
			ServletInputStream sis = req.getInputStream();
			// A chunked body has no declared length: it is read to its end.
			if (len < 0) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] b = new byte[8192];
				for (int n; (n = sis.read(b)) != -1;)
					bos.write(b, 0, n);
				buf = bos.toByteArray();
			}
			while (p < len) {
				int n = sis.read(buf, p, len - p);
				// The body ended before its declared length.
				if (n == -1)
					return null;
				p += n;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		FormData fd = new FormData();
		final byte[] separator = "\r\n\r\n".getBytes();
		String boundaryKey = "boundary=";
		int boundaryIndex = contentType.indexOf(boundaryKey);
		final byte[] boundary = ("--" + contentType.substring(boundaryIndex
				+ boundaryKey.length(), contentType.length())).getBytes();
		p = Util.indexOf(buf, boundary);
		while (p != -1) {
			p += boundary.length; // skip boundary
			int q = Util.indexOf(buf, boundary, p);
			// The closing delimiter, such as --XYZ--, has no boundary after it, so q is -1 there
			// and the loop ends without storing anything.
			if (q != -1) {
				int i = Util.indexOf(buf, separator, p);
				String header = new String(buf, p, i - p);
				String name = getAttribute(header, "name=\"*\"");

				List<byte[]> vs;
				if (fd.parameters.containsKey(name)) {
					vs = fd.parameters.get(name);
				} else {
					vs = new ArrayList<byte[]>();
					fd.parameters.put(name, vs);
				}

				// The value starts after the blank line that ends the part headers and stops at q
				// - 2, where the CRLF before the next delimiter begins, so a part whose headers
				// are followed by hello and CRLF gets the value hello.
				vs.add(Util.subBytes(buf, i + separator.length, q - 2));

				p = q;
			} else
				p = q;
		}

		return fd;
	}

	private static String getAttribute(String content, String pattern) {
		// The pattern is split at its star into a prefix and a suffix, so with name="*" and a
		// header containing name="file", the text between them (file) is returned; null is
		// returned if either is missing.
		String[] parts = pattern.split("\\*");
		int i = content.indexOf(parts[0]);
		if (i == -1)
			return null;

		i = i + parts[0].length();
		int j = content.indexOf(parts[1], i);
		if (j == -1)
			return null;

		return content.substring(i, j);
	}

	private Map<String, List<byte[]>> parameters = new HashMap<String, List<byte[]>>();

	public byte[] getParameter(String name) {
		if (!parameters.containsKey(name))
			return null;

		return parameters.get(name).get(0);
	}

	public String[] getParameterNames() {
		return parameters.keySet().toArray(new String[0]);
	}

	public List<byte[]> getParameterValues(String name) {
		if (!parameters.containsKey(name))
			return new ArrayList<byte[]>();

		// The stored list itself is returned, so changes to it alter this form's data.
		return parameters.get(name);
	}
}
