/*
 * Keeps the host activity's screen on while the device is plugged into USB or AC power. When
 * unplugged, it clears the keep-screen-on window flag and then sets it again if the activity
 * reports it can skip login. The context is cast to the activity, so the receiver is meant to be
 * registered from one.
 */
package com.talvatia.merchant.platform.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;
import android.view.WindowManager;

import com.talvatia.merchant.platform.ui.activity.BaseActivity;

public class BatteryBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// The -1 default for a missing EXTRA_PLUGGED matches neither USB nor AC, so it takes the
		// unplugged branch.
		int temp = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		// 是否是usb充电
		boolean usbCharge = temp == BatteryManager.BATTERY_PLUGGED_USB;
		// 是否是ac充电
		boolean acCharge = temp == BatteryManager.BATTERY_PLUGGED_AC;
		Log.v("lxh", "usbCharge ==="+usbCharge+"====acCharge ==="+acCharge);
		// Wireless or other plug types also fall through to the unplugged branch, since only USB
		// and AC are checked.
		if (usbCharge||acCharge) {

			((BaseActivity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}else {
			// Any exception in this branch, including a failed cast of the context, is only
			// printed.
			try {
				((BaseActivity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				if (context instanceof BaseActivity) {
					if (((BaseActivity) context).canSkipLogin()) {
						((BaseActivity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				}

			}catch (Exception e) {
			e.printStackTrace();
	}
		}


	}

}
