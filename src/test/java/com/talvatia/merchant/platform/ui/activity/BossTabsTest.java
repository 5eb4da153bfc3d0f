/*
 * Logs a P2P boss in through the login test's helper and launches the main screen from the intent
 * the login starts. It walks the ViewPager tabs, tapping function tiles and checking each started
 * intent or the class it resolves to. The second test edits the server's merchant record between
 * logins, so its checks depend on what each login reads back. It also depends on a home-page
 * choice the app keeps from one login to the next.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.resolve;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;

import com.talvatia.bluetooth.TalvatiaBluetoothService;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The boss of a P2P merchant (boss02, merchant 100001234500002) on the four-tab main screen: the
 * boss and account tabs, the merchant notice, and the other tab's home-page switch.
 */
public class BossTabsTest extends AppTestSupport.AppTest {

	@Before
	public void openBoss02() {
		// Only registers the Bluetooth service class as bindable with the test support, before
		// each test.
		AppTestSupport.bindableService(TalvatiaBluetoothService.class);
	}

	/** The function tile showing that text on a tab of the pager. */
	private static View tile(ViewPager pager, int tab, String text) {
		// Selects the tab first, then finds a view with the text and climbs its parents to the one
		// tagged with a LocalFunction, which is the clickable tile. Returns null when the text or
		// such an ancestor is missing, and the P2P check relies on that.
		pager.setCurrentItem(tab);
		View v = withText(pager, text);
		while (v != null && !(v.getTag() instanceof com.talvatia.merchant.platform.utils.localfunction.LocalFunction)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static Intent tap(View tile, String what) throws InterruptedException {
		Thread.sleep(900); // taps closer than 0.8 s are dropped
		tile.performClick();
		// Returns the intent the click started, waiting for it under the given description.
		return awaitStarted(what);
	}

	/** Login lands on the four tabs; the merchant's notice leads to his info; boss and account tiles start their functions. */
	@Test
	public void p2pBossGetsTheBossAndAccountTabs() throws Exception {
		LoginActivityTest.login("boss02", "222222");
		Intent home = awaitStarted("the main screen");
		assertEquals("com.talvatia.wpb.action.MAIN", home.getAction());
		MainActivity main = launch(home);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// This merchant's boss gets four pager pages.
		assertEquals(4, pager.getAdapter().getCount());

		// The merchant notice dialog appears asynchronously after launch, and its enter button
		// starts the merchant info screen.
		waitFor("the merchant notice", () -> ShadowDialog.getLatestDialog() != null
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请完善商户信息") != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.enter).performClick();
		assertEquals("com.talvatia.wpb.action.MERCHANT_INFO", awaitStarted("merchant info").getAction());

		// Tab 1 holds the trade history and cash arrival tiles.
		assertEquals(TrancationHistoryActivity.class, resolve(tap(tile(pager, 1, "交易查询"), "trade history")));
		assertEquals("com.talvatia.wpb.action.CASH_ARRIVE", tap(tile(pager, 1, "到账查询"), "cash arrival").getAction());

		// On tab 2 the self-service tile is absent, so tile returns null. The video monitor tile
		// opens a web page titled for immediate arrival, and launching it must set the saved
		// session cookie for the local host.
		assertNull("no self-service for a P2P merchant", tile(pager, 2, "自助服务"));
		Intent web = tap(tile(pager, 2, "视频监控"), "the immediate-arrival page");
		assertEquals(WebviewActivity.class, resolve(web));
		assertEquals("即时到账", web.getStringExtra("web_title"));
		assertEquals(ApiUrls.immediatelyArrivedUrl, web.getStringExtra("web_url"));
		launch(web);
		assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains(AppConstants.SAVED_COOKIE));
		// The xiaobao tile passes its login URL, with the saved cookie as the session extra.
		Intent xiaobao = tap(tile(pager, 2, "小宝"), "xiaobao");
		assertEquals(XiaobaoWebviewActivity.class, resolve(xiaobao));
		assertEquals(ApiUrls.fzgLoginInfoUrl, xiaobao.getStringExtra("web_url"));
		assertEquals(AppConstants.SAVED_COOKIE, xiaobao.getStringExtra("web_session"));
	}

	/** The stored home page outlives the merchant's P2P change; the other tab's switch sends the next login to the other main screen. */
	@Test
	public void homePageSwitchIsKeptForTheNextLogin() throws Exception {
		LoginActivityTest.login("boss02", "222222");
		MainActivity main = launch(awaitStarted("the main screen"));
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
		// While the merchant is P2P, the home-page switch on tab 3 is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.other_mainPage).getVisibility());

		// Clearing the P2P flag on the server record makes the next login show the switch.
		server.store.find("merchants", "mchntCd", "100001234500002").put("isP2P", "0");
		LoginActivityTest.login("boss02", "222222");
		Intent home = awaitStarted("the main screen again");
		assertEquals("com.talvatia.wpb.action.MAIN", home.getAction());
		main = launch(home);
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
		View change = main.findViewById(R.id.other_mainPage);
		assertEquals(View.VISIBLE, change.getVisibility());
		// Tapping the switch opens the other main screen. The choice is kept, so the next login
		// starts NOBTNEWMAIN instead of MAIN.
		change.performClick();
		assertEquals(NoBtMainActivity.class, resolve(awaitStarted("the other main screen")));

		LoginActivityTest.login("boss02", "222222");
		assertEquals("com.talvatia.wpb.action.NOBTNEWMAIN", awaitStarted("the main screen at the next login").getAction());
	}
}
