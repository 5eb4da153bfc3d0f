package com.talvatia.merchant.platform.entity.virtualcard;

/**
 * One operator (login account) allowed to issue cards.
 */
public class OperatorInfo {
	private String acc;

	public String getAcc() {
		return acc;
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}
}
