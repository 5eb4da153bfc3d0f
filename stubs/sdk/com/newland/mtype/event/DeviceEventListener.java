/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: receives terminal events; with a UI handler they are posted to it. */
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener<T extends DeviceEvent> {
	void onEvent(T event, Handler handler);

	Handler getUIHandler();
}
