/*
 * Stand-in for the merchant platform's servers (not the real service): one request and its answer.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to the stand-in server: the parsed request (form fields, the {@code req} JSON, the
 * multipart parts, cookies), the session found for the endpoint's kind, and the cookies to set.
 */
public final class Call {

	/** A raw answer (image, file...) instead of JSON. */
	public static final class Raw {
		public final String contentType;
		public final byte[] body;

		public Raw(String contentType, byte[] body) {
			this.contentType = contentType;
			this.body = body;
		}
	}

	/** One multipart part. {@code fileName} is null for a plain field. */
	public static final class Part {
		public final String name;
		public final String fileName;
		public final String contentType;
		public final byte[] data;

		Part(String name, String fileName, String contentType, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}
	}

	public final StubServer server;
	public final String prefix;
	public final String name;
	public final String method;
	public final String path;
	/** Plain fields: query string, url-encoded form and the text parts of a multipart body. */
	public final Map<String, String> form = new LinkedHashMap<String, String>();
	/** File parts of a multipart body, by field name. */
	public final Map<String, Part> files = new LinkedHashMap<String, Part>();
	/** Request cookies by name. */
	public final Map<String, String> cookies = new LinkedHashMap<String, String>();
	/** The {@code req} field parsed as JSON (empty when there is none). */
	public final JSONObject req;
	public final byte[] body;
	/** Session of the endpoint's kind, when the request carried a valid cookie for it. */
	public Session session;
	final List<String> setCookies = new ArrayList<String>();

	Call(StubServer server, String prefix, String name, String method, String path, String query,
			String contentType, String cookieHeader, byte[] body) {
		this.server = server;
		this.prefix = prefix;
		this.name = name;
		this.method = method;
		this.path = path;
		this.body = body;
		parseUrlEncoded(query, form);
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
			parseMultipart(contentType, body);
		} else if (body.length > 0 && (contentType == null
				|| contentType.toLowerCase().contains("x-www-form-urlencoded"))) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
		}
		if (cookieHeader != null) {
			for (String c : cookieHeader.split(";")) {
				int eq = c.indexOf('=');
				if (eq > 0) {
					cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
				}
			}
		}
		JSONObject parsed = null;
		String r = form.get("req");
		if (r != null && r.trim().startsWith("{")) {
			parsed = JSON.parseObject(r);
		}
		this.req = parsed != null ? parsed : new JSONObject();
	}

	/** A value of the req JSON, or else of the plain fields; null when absent. */
	public String str(String key) {
		Object v = req.get(key);
		if (v == null) {
			v = form.get(key);
		}
		return v == null ? null : String.valueOf(v);
	}

	/** Like {@link #str} with a default for null or empty values. */
	public String str(String key, String def) {
		String v = str(key);
		return v == null || v.isEmpty() ? def : v;
	}

	/** An int value, or {@code def} when absent or not a number. */
	public int integer(String key, int def) {
		String v = str(key);
		try {
			return v == null ? def : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Opens a new session of the given kind for a user and sets its cookie on the answer. */
	public Session login(String kind, String userCd, String mchntCd) {
		Session s = server.sessions.open(kind);
		s.userCd = userCd;
		s.mchntCd = mchntCd;
		setCookie(Session.cookieName(kind), s.id);
		this.session = s;
		return s;
	}

	/** Adds a Set-Cookie header (path "/") to the answer. */
	public void setCookie(String name, String value) {
		setCookies.add(name + "=" + value + "; Path=/");
	}

	/** The session of a kind named by this request's cookie, valid or not. */
	public Session sessionOf(String kind) {
		String id = cookies.get(Session.cookieName(kind));
		return id == null ? null : server.sessions.get(kind, id);
	}

	/** The logged-in user's record of the session (from the "users" table), or null. */
	public JSONObject user() {
		return session == null || session.userCd == null ? null
				: server.store.find("users", "userCd", session.userCd);
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseUrlEncoded(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void parseMultipart(String contentType, byte[] data) {
		String boundary = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				boundary = p.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(data, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int next = indexOf(data, delim, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
			int contentStart = headerEnd + 4;
			int contentEnd = next - 2; // CRLF before the next boundary
			byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
			System.arraycopy(data, contentStart, content, 0, content.length);
			String name = null;
			String fileName = null;
			String type = null;
			for (String h : headers.split("\r\n")) {
				String lower = h.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					name = headerParam(h, "name");
					fileName = headerParam(h, "filename");
				} else if (lower.startsWith("content-type:")) {
					type = h.substring(13).trim();
				}
			}
			if (name != null) {
				if (fileName != null || (type != null && !type.toLowerCase().startsWith("text/plain"))) {
					files.put(name, new Part(name, fileName, type, content));
				} else {
					form.put(name, new String(content, charsetOf(type)));
				}
			}
			pos = next;
		}
	}

	private static java.nio.charset.Charset charsetOf(String type) {
		if (type != null) {
			int i = type.toLowerCase().indexOf("charset=");
			if (i >= 0) {
				try {
					return java.nio.charset.Charset.forName(type.substring(i + 8).trim());
				} catch (Exception ignored) {
					// fall back to UTF-8
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static String headerParam(String header, String key) {
		for (String p : header.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith(key + "=")) {
				return p.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
