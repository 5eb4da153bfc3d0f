package com.zalratec.session.model;

/**
 * One TLV item of a terminal reply: a two-byte tag and its value.
 */
public class Frame {

	private final byte[] tag;
	private final byte[] value;

	public Frame(byte[] tag, byte[] value) {
		this.tag = tag;
		this.value = value;
	}

	public byte[] getTag() {
		return tag;
	}

	public byte[] getValue() {
		return value;
	}
}
