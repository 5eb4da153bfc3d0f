package com.talvatia.stub.server;

/** Tests read the captcha a client's session holds (as the person reads the picture). */
public final class CaptchaReader {

	private CaptchaReader() {
	}

	/** The code image.jsp kept for the app session named by a "JSESSIONID=..." cookie, or null. */
	public static String captcha(StubServer server, String cookie) {
		if (cookie == null || !cookie.startsWith(Session.cookieName(Session.APP) + "=")) {
			return null;
		}
		Session s = server.sessions.get(Session.APP, cookie.substring(cookie.indexOf('=') + 1));
		Object code = s == null ? null : s.attrs.get("captcha");
		return code == null ? null : code.toString();
	}
}
