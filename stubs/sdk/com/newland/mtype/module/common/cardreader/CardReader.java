/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: waits for a swiped or inserted card; the answer goes to the listener. */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

public interface CardReader {
	void openCardReader(ModuleType[] readers, long timeout, TimeUnit unit, DeviceEventListener<OpenCardReaderEvent> listener);

	void cancelCardRead();

	void closeCardReader();
}
