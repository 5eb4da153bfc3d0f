/*
 * Exercises the push and polling paths, with the test server's store as the shared state. A login
 * through ServiceJobs returns the services the start after login began, and single services are
 * picked from that list and run. The receiver's static lastEntity records the last cash-arrival
 * payload; it is reset before each test so that one test's broadcast cannot satisfy another's
 * wait. Notifications are read back from the shadow NotificationManager, and server-side effects
 * are counted by querying store tables.
 */
package com.talvatia.merchant.platform.ui.service;

import static com.talvatia.merchant.platform.ui.service.ServiceJobs.advanceUntil;
import static com.talvatia.merchant.platform.ui.service.ServiceJobs.login;
import static com.talvatia.merchant.platform.ui.service.ServiceJobs.run;
import static com.talvatia.merchant.platform.ui.service.ServiceJobs.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.ShadowLegacyServiceIntents;
import com.talvatia.merchant.platform.entity.CashArrivePushMsgResponseEntity;
import com.talvatia.merchant.platform.ui.activity.CashArriveActivity;
import com.talvatia.merchant.platform.ui.broadcast.FyPushMsgBroadcastReceiver;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/** Cash-arrival polling and its notification, the Baidu push binding, and the merchant set-up after login. */
@Config(shadows = ShadowLegacyServiceIntents.class)
public class PushServicesTest extends AppTestSupport.AppTest {

	@Before
	public void device() {
		FyPushMsgBroadcastReceiver.lastEntity = null;
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** After login the polling service asks for the merchant's new arrivals and announces them. */
	@Test
	public void pollingServiceNoticesNewArrivals() {
		List<Intent> services = login("boss01", "123456");
		// Matched by the simple class name, since this start is found through its component's
		// class name rather than an action.
		run(started(services, "FyPushService"));
		// Steps of 500 ms of looper time let the first poll's request and the broadcast it sends
		// complete.
		advanceUntil("the arrival broadcast", 500, () -> FyPushMsgBroadcastReceiver.lastEntity != null);
		// One arrival of 2535 is what the server's data holds for this merchant before the test
		// inserts more.
		assertEquals("1", FyPushMsgBroadcastReceiver.lastEntity.getTotal());
		assertEquals("2535", FyPushMsgBroadcastReceiver.lastEntity.getAmt());
		assertTrue(notifications().getNotification(FyPushMsgBroadcastReceiver.NOTIFICATION_ID) != null);

		// Another settlement arrives; the next poll, 15 minutes on, reports both.
		JSONObject settled = new JSONObject();
		settled.put("mchntCd", "100001234500001");
		settled.put("amt", "1000");
		settled.put("notified", "0");
		// Inserted with notified 0 so that the next poll counts it: the total becomes 2 and the
		// amount 2535 + 1000 = 3535.
		server.store.insert("settlements", settled);
		// Each 60-second step advances looper time, so the 15-minute poll is reached after about
		// 15 steps instead of a real wait.
		advanceUntil("the next poll", 60 * 1000, () -> "2".equals(FyPushMsgBroadcastReceiver.lastEntity.getTotal()));
		assertEquals("3535", FyPushMsgBroadcastReceiver.lastEntity.getAmt());
	}

	/** A cash-arrival message raises the notification that opens the arrival list; an empty one clears it. */
	@Test
	public void cashArrivalPushRaisesTheNotificationThatOpensTheList() {
		Application app = RuntimeEnvironment.getApplication();
		// Addressed to the app's own package, so only its receivers get the broadcast.
		Intent push = new Intent("com.talvatia.wpb.action.PUSH_MESSAGE_CASHARRIVE").setPackage(app.getPackageName());
		push.putExtra("pushEntity", entity("3", "120050"));
		app.sendBroadcast(push);
		// Broadcasts are delivered on the main looper, so idling it runs the receiver before the
		// checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		Notification n = notifications().getNotification(FyPushMsgBroadcastReceiver.NOTIFICATION_ID);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(CashArriveActivity.class, AppTestSupport.resolve(open));
		// The amount 120050 is shown as 1200.50, so the text divides the amount by 100 and keeps
		// two decimals.
		assertEquals("您有 3 条到账信息，总金额1200.50，请及时查阅。", shadowOf(n).getContentText().toString());
		assertEquals("3", FyPushMsgBroadcastReceiver.lastEntity.getTotal());

		// The same action without the pushEntity extra, after which the receiver holds null as
		// lastEntity.
		app.sendBroadcast(new Intent("com.talvatia.wpb.action.PUSH_MESSAGE_CASHARRIVE").setPackage(app.getPackageName()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(FyPushMsgBroadcastReceiver.lastEntity);
	}

	/** The launcher binds the app to Baidu push; the channel it gets is what the login sends. */
	@Test
	public void baiduPushBindingSavesTheChannel() {
		AppTestSupport.launch(new Intent("com.talvatia.wpb.action.LAUNCHER"));
		Application app = RuntimeEnvironment.getApplication();
		// Checks only that non-empty values were saved, not what they are.
		assertTrue(ShareValueUtil.getChannelId(app).length() > 0);
		assertTrue(ShareValueUtil.getUserId(app).length() > 0);
	}

	/** After login the merchant's member ranks are set up on the server, once a day. */
	@Test
	public void merchantInfoIsInitialisedOnceADayAfterLogin() throws Exception {
		// Both runs below reuse this one intent, so the second run differs from the first only in
		// when it happens.
		Intent init = started(login("boss01", "123456"), "com.talvatia.wpb.action.INITMCHNT_INFO_SERVICE");
		run(init);
		// The first set-up writes one init row, and with it three rank rows for the merchant.
		advanceUntil("the merchant set-up", 100, () -> merchantInits() == 1);
		assertEquals(3, server.store.where("userRanks", r -> "100001234500001".equals(r.getString("mchntCd"))).size());

		run(init);
		// A real sleep rather than looper time, giving work that the second run starts on other
		// threads time to reach the server before counting.
		Thread.sleep(500);
		assertEquals("no second set-up the same day", 1, merchantInits());
	}

	private static int merchantInits() {
		return server.store.where("merchantInits", r -> "100001234500001".equals(r.getString("mchntCd"))).size();
	}

	private static CashArrivePushMsgResponseEntity entity(String total, String amt) {
		JSONObject o = new JSONObject();
		o.put("rspCd", "0000");
		o.put("total", total);
		o.put("amt", amt);
		// fastjson fills the entity's fields from these keys by name.
		return o.toJavaObject(CashArrivePushMsgResponseEntity.class);
	}
}
