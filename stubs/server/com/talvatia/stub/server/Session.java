/*
 * Stand-in for the merchant platform's servers (not the real service): one login session.
 */
package com.talvatia.stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A session opened by one of the logins. Its id is the value of the kind's cookie.
 */
public final class Session {

	/** Session kinds and the cookie each one uses. */
	public static final String APP = "app";
	public static final String LOAN = "loan";
	public static final String O2O = "o2o";
	public static final String FZG = "fzg";

	public final String id;
	public final String kind;
	/** Logged-in user code, null for a session that only holds a captcha. */
	public volatile String userCd;
	public volatile String mchntCd;
	volatile long lastUsed = System.currentTimeMillis();
	/** Per-session values (captcha text, SMS codes, paging cursors...). */
	public final Map<String, Object> attrs = new ConcurrentHashMap<String, Object>();

	Session(String id, String kind) {
		this.id = id;
		this.kind = kind;
	}

	public boolean isLoggedIn() {
		return userCd != null;
	}

	/** Cookie name of a session kind. */
	public static String cookieName(String kind) {
		if (LOAN.equals(kind)) {
			return "LOANSESSIONID";
		}
		if (O2O.equals(kind)) {
			return "O2OSESSIONID";
		}
		if (FZG.equals(kind)) {
			return "FZGSESSIONID";
		}
		return "JSESSIONID";
	}
}
