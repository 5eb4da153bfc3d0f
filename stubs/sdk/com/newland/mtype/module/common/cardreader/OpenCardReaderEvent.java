/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: which reader took the card. */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class OpenCardReaderEvent extends AbstractProcessDeviceEvent {
	private final ModuleType[] opened;

	public OpenCardReaderEvent(boolean success, boolean userCanceled, Exception ex, ModuleType[] opened) {
		super(success, userCanceled, ex);
		this.opened = opened;
	}

	public ModuleType[] getOpenedCardReaders() {
		return opened;
	}
}
