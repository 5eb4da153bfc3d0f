/*
 * Tests the launcher's start-up work. A started service carries out the update check and
 * broadcasts the server's latest version and download URL. Pre-release builds also offer a server
 * chooser dialog. Before each test the release row with appType "1" is fetched. After each test
 * its version is reset to "20" and the build-type property cleared, so later tests see a release
 * build with no newer version.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.widget.ActionListDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/** The launcher's update check and, on non-release builds, the server chooser. */
public class LauncherActivityTest extends AppTestSupport.AppTest {

	private JSONObject release;

	@Before
	public void device() {
		release = server.store.find("releases", "appType", "1");
	}

	@After
	public void restore() {
		release.put("version", "20");
		System.clearProperty(ApplicationData.PROP_VERSION_TYPE);
	}

	/** A newer release on the server: the update service announces it to the app. */
	@Test
	public void updateCheckIsAnsweredByTheServer() {
		// Raised above the "20" restored after each test, so the server reports a newer release.
		release.put("version", "21");
		launch(new Intent("com.talvatia.wpb.action.LAUNCHER"));
		// Robolectric only records started services, so the recorded intent is started explicitly
		// below through AppTestSupport.startService.
		Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.talvatia.wpb.action.SOFTWARE_UPDATE_SERVICE", check.getAction());
		AppTestSupport.startService(check);
		final Intent[] update = new Intent[1];
		// Each poll scans every broadcast sent so far and keeps the last UPDATE_SOFTWARE one; the
		// array lets the anonymous Callable hand it out.
		waitFor("the update broadcast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
				for (Intent i : sent) {
					if ("com.talvatia.wpb.action.UPDATE_SOFTWARE".equals(i.getAction())) {
						update[0] = i;
					}
				}
				return update[0] != null;
			}
		});
		assertEquals("21", update[0].getStringExtra("latestVersion"));
		assertTrue(update[0].getStringExtra("url").startsWith(server.baseUrl()));
	}

	/** A pre-release build asks for the server; keeping the default continues to the login. */
	@Test
	public void nonReleaseBuildOffersTheServerChooser() {
		// The system property makes ApplicationData treat this run as a pre-release build, which
		// is what makes the launcher show the chooser.
		System.setProperty(ApplicationData.PROP_VERSION_TYPE, String.valueOf(ApplicationData.VERSION_PRE_RELEASE));
		launch(new Intent("com.talvatia.wpb.action.LAUNCHER"));
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser instanceof ActionListDialog);
		ListView list = (ListView) chooser.findViewById(R.id.dialog_list);
		int last = list.getAdapter().getCount() - 1;
		assertEquals("使用默认设置", ((ActionItem) list.getAdapter().getItem(last)).getActionName());
		// The last entry is the default choice; a real row view is passed so the list's click
		// listener gets a non-null view.
		list.performItemClick(list.getAdapter().getView(last, null, list), last, last);

		assertEquals("com.talvatia.wpb.action.LOGIN", awaitStarted("login").getAction());
		assertNull("the default server is kept", ApplicationData.urlOverride);
	}
}
