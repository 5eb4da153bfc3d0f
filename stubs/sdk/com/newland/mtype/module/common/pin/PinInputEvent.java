/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the encrypted PIN block. */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class PinInputEvent extends AbstractProcessDeviceEvent {
	private final byte[] encrypPin;

	public PinInputEvent(boolean success, boolean userCanceled, Exception ex, byte[] encrypPin) {
		super(success, userCanceled, ex);
		this.encrypPin = encrypPin;
	}

	public byte[] getEncrypPin() {
		return encrypPin;
	}
}
