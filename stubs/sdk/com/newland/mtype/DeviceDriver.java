/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: opens the link to a terminal. */
package com.newland.mtype;

import android.content.Context;

import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

public interface DeviceDriver {
	Device connect(Context context, BlueToothV100ConnParams params,
			DeviceEventListener<ConnectionCloseEvent> closeListener,
			DeviceEventListener<DeviceKeyboardAwareEvent> keyListener);
}
