/*
 * Checks the location service in two phases against one shared saved location. First a last-known
 * network fix is planted in the shadow LocationManager, the service is run by its action, and the
 * test waits until the saved location carries city code 310000 and the planted latitude. Then the
 * fix is cleared and the telephony shadow is given a ready GSM SIM, an operator and a cell. The
 * test waits until the saved location switches to the cell fallback, whose coordinates replace the
 * fix while the earlier type is kept.
 */
package com.talvatia.merchant.platform.ui.service;

import static com.talvatia.merchant.platform.ui.service.ServiceJobs.advanceUntil;
import static com.talvatia.merchant.platform.ui.service.ServiceJobs.run;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.utils.LocationHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The location service: a fix from the location client, and the cell-station fallback without one. */
public class FyLocationServiceTest extends AppTestSupport.AppTest {

	@Test
	@SuppressWarnings("deprecation")
	public void savesAFixAndFallsBackToTheCellStations() {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		android.location.Location here = new android.location.Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		here.setTime(System.currentTimeMillis());
		// Timestamped now, on the network provider that the service reads its last-known fix from.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

		// Started by action, as the start after login and the trade screens start it.
		run(new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE"));
		// The condition reads the saved location anew at each 100 ms step of looper time.
		advanceUntil("a saved fix", 100, () -> "310000".equals(LocationHelper.getSavedLocation(app).getCityCode()));
		FyLocation fix = LocationHelper.getSavedLocation(app);
		assertEquals("31.23", fix.getLatitude());
		assertEquals("161", fix.getBdType());

		// The device loses its position; it is in a Beijing cell.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(tm).setNetworkOperator("46001");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4661, 8002);
		shadowOf(tm).setCellLocation(cell);
		// Each step moves looper time forward by the helper's location timeout, so delayed tasks
		// scheduled up to that long run between checks.
		advanceUntil("the cell-station location", LocationHelper.LOCATION_TIMEOUT_MS,
				() -> "110000".equals(LocationHelper.getSavedLocation(app).getCityCode()));
		FyLocation station = LocationHelper.getSavedLocation(app);
		assertEquals("39.90", station.getLatitude());
		assertEquals("116.40", station.getLontitude());
		assertEquals("the type of the last fix is kept", "161", station.getBdType());
	}
}
