/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: what was typed: a String, a BigDecimal, or null for an empty number. */
package com.newland.mtype.module.common.keyboard;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class KeyBoardReadingEvent extends AbstractProcessDeviceEvent {
	private final Object rslt;

	public KeyBoardReadingEvent(boolean success, boolean userCanceled, Exception ex, Object rslt) {
		super(success, userCanceled, ex);
		this.rslt = rslt;
	}

	public Object getRslt() {
		return rslt;
	}
}
