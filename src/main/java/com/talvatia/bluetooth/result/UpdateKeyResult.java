package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

/**
 * Reply of the working-key request (MT01): key holds the working keys as one hex string.
 */
public class UpdateKeyResult extends FyBaseJsonDataInteractEntity {

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
