/*
 * Holds a single sessionId string, which is null until setSessionId is called.
 */
package com.talvatia.merchant.platform.entity;

public class CheckSessionEntity {
	String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
