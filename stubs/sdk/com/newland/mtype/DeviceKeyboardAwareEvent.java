/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: a function key pressed on the terminal outside any input. */
package com.newland.mtype;

import com.newland.mtype.event.DeviceEvent;

public class DeviceKeyboardAwareEvent implements DeviceEvent {
	private final int lastInput;

	public DeviceKeyboardAwareEvent(int lastInput) {
		this.lastInput = lastInput;
	}

	public int getLastInput() {
		return lastInput;
	}
}
