/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: loads working keys and reads an encrypted PIN. */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

public interface PinInput {
	/** Keeps the key (key set mkIndex) as working key wkIndex; returns its check value. */
	byte[] loadWorkingKey(WorkingKeyType type, int mkIndex, int wkIndex, byte[] key);

	void startStandardPinInput(WorkingKey wk, PinManageType manageType, AccountInputType acctType, String acct,
			int maxLength, byte[] padding, boolean english, String msg, int timeout, TimeUnit unit,
			DeviceEventListener<PinInputEvent> listener);

	void cancelPinInput();
}
