/*
 * Tests the update check and the package download against the server's releases table and a shared
 * notification manager. publishRelease edits the stored release before a launch; the launcher
 * records a start of the update service, which the test runs, and then waits for notification id
 * 100, whose saved intent carries the update details. The download service, started from the
 * update screen or from the forced-update dialog, reports through notification id 0: with the
 * install intent for the saved package, or with a failure notice. A Wi-Fi broadcast test checks
 * that the saved update date limits the check to once a day.
 */
package com.talvatia.merchant.platform.ui.service;

import static com.talvatia.merchant.platform.ui.service.ServiceJobs.advanceUntil;
import static com.talvatia.merchant.platform.ui.service.ServiceJobs.run;
import static com.talvatia.merchant.platform.ui.service.ServiceJobs.started;
import static com.talvatia.merchant.platform.ui.service.ServiceJobs.startedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.ShadowLegacyServiceIntents;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.LauncherActivity;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipFile;

/** Version check at start (optional and forced update) and the download of the new package. */
@Config(shadows = ShadowLegacyServiceIntents.class)
public class SoftwareUpdateServiceTest extends AppTestSupport.AppTest {

	/** The installed version is 20 (manifest); the server gets a release 21 that needs at least minVersion. */
	private static void publishRelease(String minVersion) {
		// The minVersion decides the case. With 10, at or below the installed 20, the update stays
		// optional; with 21, above it, the update is forced.
		JSONObject rel = server.store.find("releases", "appType", "1");
		rel.put("version", "21");
		rel.put("minVersion", minVersion);
		rel.put("appsize", "300K");
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The launcher's start asks for the version; an optional update raises the update notice. */
	@Test
	public void optionalUpdateNotifiesAndTheDownloadFetchesThePackage() throws Exception {
		publishRelease("10");
		LauncherActivity launcher = AppTestSupport.launch(new Intent("com.talvatia.wpb.action.LAUNCHER"));
		// The launcher only records the service start; running it here performs the version check.
		run(started(startedServices(), "com.talvatia.wpb.action.SOFTWARE_UPDATE_SERVICE"));
		advanceUntil("the update notice", 100, () -> notifications().getNotification(100) != null);

		Intent open = shadowOf(notifications().getNotification(100).contentIntent).getSavedIntent();
		assertEquals("com.talvatia.wpb.action.SOFTWARE_UPDATE", open.getAction());
		assertEquals("1", open.getStringExtra("updateFlag"));
		assertEquals("21", open.getStringExtra("latestVersion"));
		// An empty saved flag means no forced update was remembered, unlike the 202 saved in the
		// forced case.
		assertEquals("", ShareValueUtil.getUpdateStrongly(launcher));

		// The notice opens the update screen; its button starts the download with the url of the answer.
		AppTestSupport.launch(open).findViewById(R.id.enter).performClick();
		// Read from the starts recorded since the last drain, which include the one the button
		// press made.
		Intent download = started(startedServices(), "com.talvatia.wpb.action.DOWNLOAD_SERVICE");
		assertEquals(open.getStringExtra("url"), download.getStringExtra("url"));
		run(download);
		// The path the download service writes to under external storage; the install intent must
		// point at this file.
		File apk = new File(Environment.getExternalStorageDirectory(), "talvatia/application/talvatia.apk");
		// Notification 0 can exist before the download ends, so the wait checks that its content
		// intent has become the ACTION_VIEW install intent.
		advanceUntil("the install notice", 100, () -> notifications().getNotification(0).contentIntent != null
				&& Intent.ACTION_VIEW.equals(shadowOf(notifications().getNotification(0).contentIntent).getSavedIntent().getAction()));
		Intent install = shadowOf(notifications().getNotification(0).contentIntent).getSavedIntent();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The server's package is a zip holding release.txt, so reading version=21 from it shows
		// the file is the published release.
		try (ZipFile zip = new ZipFile(apk)) {
			String text = new String(zip.getInputStream(zip.getEntry("release.txt")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(text, text.contains("version=21"));
		}
	}

	/** A forced update is remembered; the next start offers only the download of the saved package. */
	@Test
	public void forcedUpdateIsOfferedAtTheNextStart() {
		publishRelease("21");
		LauncherActivity first = AppTestSupport.launch(new Intent("com.talvatia.wpb.action.LAUNCHER"));
		run(started(startedServices(), "com.talvatia.wpb.action.SOFTWARE_UPDATE_SERVICE"));
		advanceUntil("the forced update notice", 100, () -> notifications().getNotification(100) != null);
		// 202 is the flag saved for a forced update, and the saved url is what the next start
		// offers.
		assertEquals("202", ShareValueUtil.getUpdateStrongly(first));
		assertTrue(ShareValueUtil.getUpdateUrl(first).endsWith("app/download/merchant.apk"));
		// Finishing the first launcher lets the second launch start anew, while the values it
		// saved remain.
		first.finish();

		AppTestSupport.launch(new Intent("com.talvatia.wpb.action.LAUNCHER"));
		// Waited on rather than checked once, since the dialog may only appear after work queued
		// on the looper has run.
		advanceUntil("the forced update dialog", 100, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		// Drains the record, so the download intent found next can only come from the dialog's
		// button.
		startedServices();
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		Intent download = started(startedServices(), "com.talvatia.wpb.action.DOWNLOAD_SERVICE");
		// The dialog offers the url saved by the first start, with no new answer from the server.
		assertEquals(ShareValueUtil.getUpdateUrl(first), download.getStringExtra("url"));
	}

	/** A Wi-Fi connection starts the check, unless the app has checked today already. */
	@Test
	public void wifiConnectionChecksOncePerDay() {
		Application app = RuntimeEnvironment.getApplication();
		// A connected Wi-Fi network info, carried in the extra of the network state change.
		Intent wifi = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		app.sendBroadcast(wifi);
		shadowOf(Looper.getMainLooper()).idle();
		// The started call fails the test if the update service is not among the starts, and
		// startedServices drains the record for the next check.
		started(startedServices(), "SoftwareUpdateService");

		// Today's date in yyyy-MM-dd form marks the check as done today, so the second broadcast
		// starts nothing.
		ShareValueUtil.setUpdateDate(app, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		app.sendBroadcast(wifi);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(startedServices().isEmpty());
	}

	/** A package the server does not have ends the download with the failure notice. */
	@Test
	public void downloadOfAMissingPackageFails() {
		// Holds the notification read inside the lambda, so the check after the wait uses that
		// same object.
		Notification[] seen = new Notification[1];
		run(new Intent("com.talvatia.wpb.action.DOWNLOAD_SERVICE").putExtra("url", server.baseUrl() + "app/download/none.apk"));
		// FLAG_ONLY_ALERT_ONCE tells the notice being waited for apart from other states of
		// notification 0.
		advanceUntil("the failure notice", 100, () -> (seen[0] = notifications().getNotification(0)) != null
				&& (seen[0].flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
		assertNotNull(seen[0].contentView);
	}
}
