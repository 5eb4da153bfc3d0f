/*
 * Stand-in for the merchant platform's servers (not the real service): the open sessions.
 */
package com.talvatia.stub.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Open sessions by kind and id. A session unused for longer than the idle time is gone, so a
 * request that names it gets 1011.
 */
public final class Sessions {

	private final Map<String, Session> byKey = new ConcurrentHashMap<String, Session>();
	private final SecureRandom random = new SecureRandom();
	/** Idle time after which a session expires, in ms. */
	public volatile long idleMillis = 30L * 60 * 1000;

	Session open(String kind) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder id = new StringBuilder();
		for (byte x : b) {
			id.append(String.format("%02X", x & 0xff));
		}
		Session s = new Session(id.toString(), kind);
		byKey.put(kind + ":" + s.id, s);
		return s;
	}

	/** The session, or null when unknown or expired (an expired one is dropped). */
	Session get(String kind, String id) {
		Session s = byKey.get(kind + ":" + id);
		if (s == null) {
			return null;
		}
		long now = System.currentTimeMillis();
		if (now - s.lastUsed > idleMillis) {
			byKey.remove(kind + ":" + id);
			return null;
		}
		s.lastUsed = now;
		return s;
	}

	/** Ends every session of a user (all kinds), e.g. after a password change or logout. */
	public void endAll(String userCd) {
		byKey.values().removeIf(s -> userCd != null && userCd.equals(s.userCd));
	}

	/** Ends every open session, so the next request of any logged-in client gets 1011. */
	public void expireAll() {
		byKey.clear();
	}
}
