package com.talvatia.merchant.platform.ui.broadcast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.WindowManager;

import com.talvatia.bluetooth.TalvatiaBluetoothService;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.ShadowLegacyServiceIntents;
import com.talvatia.merchant.platform.ui.activity.LoginActivity;
import com.talvatia.merchant.platform.ui.activity.MainActivity;
import com.talvatia.merchant.platform.ui.service.ServiceJobs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** The battery broadcast reaches every screen's receiver, the camera broadcasts the main screen's. */
@Config(shadows = ShadowLegacyServiceIntents.class)
public class AppBroadcastsTest extends AppTestSupport.AppTest {

	private static boolean keepsScreenOn(Activity a) {
		return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	/**
	 * On a charger the screen stays on, off it the flag goes; a closed screen no longer listens.
	 * Android hands a receiver that a screen registered the screen itself as its context
	 * (Robolectric would hand the base context), so the broadcast is delivered that way here.
	 */
	@Test
	public void batteryBroadcastReachesTheScreen() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
				new Intent("com.talvatia.wpb.action.LOGIN")).setup();
		BroadcastReceiver battery = batteryReceiver();
		battery.onReceive(c.get(), new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED,
				BatteryManager.BATTERY_PLUGGED_USB));
		assertTrue(keepsScreenOn(c.get()));
		battery.onReceive(c.get(), new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
		assertFalse(keepsScreenOn(c.get()));

		c.pause().stop().destroy();
		assertNull(batteryReceiver());
	}

	private static BroadcastReceiver batteryReceiver() {
		for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED))) {
			if (r instanceof BatteryBroadcastReceiver) {
				return r;
			}
		}
		return null;
	}

	/** The camera screens' start and stop reach the main screen (a cashier's home). */
	@Test
	public void cameraBroadcastsReachTheMainScreen() {
		ServiceJobs.login("cashier01", "111111");
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app, TalvatiaBluetoothService.class);
		TalvatiaBluetoothService bt = Robolectric.buildService(TalvatiaBluetoothService.class, bind).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TalvatiaBluetoothService.class),
				bt.onBind(bind));
		MainActivity home = AppTestSupport.launch(new Intent("com.talvatia.wpb.action.MAIN"));
		app.sendBroadcast(new Intent("com.talvatia.wpb.action.CAMERA_START"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.cameraBusy);
		app.sendBroadcast(new Intent("com.talvatia.wpb.action.CAMERA_STOP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.cameraBusy);
	}
}
