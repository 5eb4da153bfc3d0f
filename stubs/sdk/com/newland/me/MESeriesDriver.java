/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK's driver, loaded by name by
 * newland/NewlandConnectionManager: connects over Bluetooth to the one terminal MESeriesTerminal. */
package com.newland.me;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceKeyboardAwareEvent;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

public class MESeriesDriver implements DeviceDriver {

	/** Fails when Bluetooth is off, the address is malformed, or no terminal answers at it. */
	@Override
	public Device connect(Context context, BlueToothV100ConnParams params,
			DeviceEventListener<ConnectionCloseEvent> closeListener,
			DeviceEventListener<DeviceKeyboardAwareEvent> keyListener) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled()) {
			throw new DeviceRTException(-1, "bluetooth is off");
		}
		if (!BluetoothAdapter.checkBluetoothAddress(params.getAddress())) {
			throw new DeviceRTException(-1, "bad bluetooth address " + params.getAddress());
		}
		return MESeriesTerminal.get().open(params.getAddress(), closeListener, keyListener);
	}
}
