/*
 * Drives the cashier's and the boss's main screens against the test server's in-memory store. Each
 * test seeds or edits rows in the "trades", "releases", "merchants" or "users" tables, logs in
 * through LoginActivityTest.login and launches the main screen that the login started. It then
 * taps views or drawer items and checks the started intents with awaitStarted and resolve. Replies
 * from the server arrive asynchronously, so waitFor polls until a label, a flag or a stored row
 * shows the expected value.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.resolve;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.bluetooth.TalvatiaBluetoothService;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The tabs of the cashier's main screen and the boss's home slots. */
public class HomeTabsTest extends AppTestSupport.AppTest {

	/** A collection (TX02) of the merchant by user, daysAgo days back, amt in fen, result 1 success / 2 failed. */
	private static void trade(String user, int daysAgo, String amt, String result) {
		// The date comes from the device clock when the row is inserted, so daysAgo 0 is today, 1
		// yesterday and 2 the day before, each written as yyyyMMdd.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -daysAgo);
		JSONObject t = new JSONObject();
		t.put("mchntCd", "100001234500001");
		t.put("userCd", user);
		t.put("txnTp", "TX02");
		t.put("txnRslt", result);
		t.put("amt", amt);
		t.put("txnDt", new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
		// The row goes straight into the server's store, so the app only sees it on its next
		// request for trades.
		server.store.insert("trades", t);
	}

	/**
	 * All events share the down time t and move from y 10 through 60, 110, … 960 to a release at
	 * 1000, so the view sees one long downward drag that should trigger its refresh.
	 */
	private static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 1000; y += 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	/**
	 * Makes the Bluetooth service bindable before the login, so the cashier's MainActivity (action
	 * MAIN) can bind to it once it is launched from the started intent.
	 */
	private static MainActivity cashierMain() throws Exception {
		AppTestSupport.bindableService(TalvatiaBluetoothService.class);
		LoginActivityTest.login("cashier01", "111111");
		return launch(awaitStarted("the main screen"));
	}

	/** The cash tab sums the cashier's own collections of three days, a pull reloads them, a tile starts its function. */
	@Test
	public void cashTabShowsTheLastThreeDaysAndStartsItsFunctions() throws Exception {
		// Empties the table so that only the four rows below count toward the sums.
		server.store.remove("trades", t -> true);
		trade("cashier01", 0, "1000", "1");
		trade("cashier01", 1, "3000", "1");
		// Another user's collection, so it must stay out of the cashier's ￥30.00 for yesterday.
		trade("boss01", 1, "5000", "1");
		// A failed collection, so the day before yesterday shows ￥0.00 rather than ￥7.00.
		trade("cashier01", 2, "700", "2");
		final MainActivity main = cashierMain();
		// Waiting on yesterday's label and then asserting the other two directly assumes that all
		// three sums are filled in together.
		waitFor("the three days' sums", () -> "￥30.00".equals(text(main, R.id.tv_progressBar_yesterday)));
		assertEquals("￥10.00", text(main, R.id.tv_progressBar_today));
		assertEquals("￥0.00", text(main, R.id.tv_progressBar_beforeyesterday));

		// Added after the first load, so today becomes 1000 + 550 = 1550 fen, shown as ￥15.50,
		// only once the pull has reloaded the sums.
		trade("cashier01", 0, "550", "1");
		View v = main.findViewById(R.id.progressBar_today);
		// Climbs from the progress bar to its nearest enclosing PullToRefreshScrollView, the view
		// that must receive the drag.
		while (!(v instanceof PullToRefreshScrollView)) {
			v = (View) v.getParent();
		}
		final PullToRefreshScrollView pull = (PullToRefreshScrollView) v;
		pullDown(pull);
		waitFor("the reloaded sums", () -> "￥15.50".equals(text(main, R.id.tv_progressBar_today)));
		// Waits until the refresh has finished before the tile is tapped below.
		waitFor("the pull ended", () -> !pull.isRefreshing());

		Thread.sleep(900); // taps closer than 0.8 s are dropped
		View tile = withText(main.findViewById(R.id.pager), "协议支付签约");
		// The matched text is only a label; the tile that handles the click is the ancestor tagged
		// with a LocalFunction.
		while (!(tile.getTag() instanceof LocalFunction)) {
			tile = (View) tile.getParent();
		}
		tile.performClick();
		assertEquals(WithholdSignActivity.class, resolve(awaitStarted("the withholding signing")));
	}

	/** The other tab: update check, about, help, account centre, and the account switch back to the login. */
	@Test
	public void otherTabOpensItsServicesAndLogsOut() throws Exception {
		// A version above the installed one, which the update screen must receive as its
		// latestVersion extra.
		server.store.rows("releases").get(0).put("version", "21");
		MainActivity main = cashierMain();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals(View.GONE, main.findViewById(R.id.other_mainPage).getVisibility()); // the boss's home page switch

		main.findViewById(R.id.other_checkupdate).performClick();
		android.content.Intent update = awaitStarted("the update screen");
		assertEquals("com.talvatia.wpb.action.SOFTWARE_UPDATE", update.getAction());
		assertEquals("21", update.getStringExtra("latestVersion"));
		// The ids and action names are paired by index; each click must start
		// com.talvatia.wpb.action.<name>, and resolve maps that intent onto an activity.
		int[] ids = { R.id.other_about, R.id.other_question, R.id.other_accountcenter };
		String[] actions = { "ABOUT", "QUESTION", "ACCOUNT_CENTER" };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			android.content.Intent started = awaitStarted(actions[i]);
			assertEquals("com.talvatia.wpb.action." + actions[i], started.getAction());
			resolve(started);
		}

		// Switching account must start the login screen, finish the main screen and set
		// ApplicationData.loggedOut.
		main.findViewById(R.id.other_accountswitch).performClick();
		assertEquals(LoginActivity.class, resolve(awaitStarted("the login")));
		assertTrue(main.isFinishing());
		assertTrue(ApplicationData.loggedOut);
	}

	/** The other screen's update check, cancelled before it starts, opens no update screen afterwards. */
	@Test
	public void aCancelledUpdateCheckOpensNoUpdateScreen() throws Exception {
		server.store.rows("releases").get(0).put("version", "21");
		cashierMain();
		// Opens the other screen directly by its action, separately from the main screen's tab.
		android.app.Activity other = launch(new android.content.Intent("com.talvatia.wpb.action.POS_MAIN_OTHER"));
		// Drains every intent started so far, so the loop at the end only sees what follows the
		// update click.
		while (AppTestSupport.nextStarted() != null) {
		}
		other.findViewById(R.id.other_item_checkupdate).performClick();
		// Cancels the dialog shown by the click before the check can finish.
		ShadowDialog.getLatestDialog().cancel();
		// waitFor is used here as a plain three-second wait, giving the check's delay and the
		// server's reply time to happen.
		final long end = System.currentTimeMillis() + 3000;
		waitFor("the check's delay and a reply", () -> System.currentTimeMillis() > end);
		for (android.content.Intent i; (i = AppTestSupport.nextStarted()) != null;) {
			assertNotEquals("com.talvatia.wpb.action.SOFTWARE_UPDATE", i.getAction());
		}
	}

	/** A boss puts another function into a home slot: the slot shows it and the server keeps it for his next login. */
	@Test
	public void bossCustomisesAHomeSlotAndTheServerKeepsIt() throws Exception {
		LoginActivityTest.login("boss01", "123456");
		NoBtMainActivity main = launch(awaitStarted("the main screen"));
		ViewGroup slot = (ViewGroup) main.findViewById(R.id.merchants_main_function_two_parent);
		// A long click on the slot's first child opens the chooser; its first entry is picked, and
		// its name must then appear in the slot.
		slot.getChildAt(0).performLongClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		String picked = ((com.talvatia.merchant.platform.entity.ActionItem) choices.getAdapter().getItem(0)).getActionName();
		choices.performItemClick(null, 0, 0);

		assertTrue(picked, withText(slot, picked) != null);
		// Session parameter "1" holds the code now in that slot, and the same key is read from the
		// server's appSettingInfo, which is parsed as key-value pairs.
		final String code = ApplicationData.getInstance().getSessionManager().getParams().get("1");
		assertNotEquals("100110", code);
		final JSONObject boss = server.store.find("users", "userCd", "boss01");
		// The settings reach the server asynchronously, so the test polls the stored user row
		// until its key "1" matches the session.
		waitFor("the slots at the server",
				() -> code.equals(CommonUtils.parseKeyValueMap(boss.getString("appSettingInfo")).get("1")));
		// Element 1 of postLogin's result is the reply body; a fresh login must return exactly the
		// appSettingInfo the server stored.
		String answer = AppTestSupport.postLogin("boss01", "123456")[1];
		assertEquals(boss.getString("appSettingInfo"), JSONObject.parseObject(answer).getString("appSettingInfo"));
	}


	/** The boss page asks the server for T+0: closed since the login, the T+0 function leads to its agreement. */
	@Test
	public void bossPageTakesTheWithdrawalStatusFromTheServer() throws Exception {
		LoginActivityTest.login("boss01", "123456");
		android.content.Intent home = awaitStarted("the main screen");
		// The status is changed after the login reply but before the main screen starts, so the
		// member only shows "0" if the boss page asks the server again.
		server.store.find("merchants", "mchntCd", "100001234500001").put("carryCashStatus", "0");
		NoBtMainActivity main = launch(home);
		waitFor("the T+0 status", () -> "0".equals(ApplicationData.getInstance().getMember().getCarryCashStatus()));
		android.widget.GridView drawer = (android.widget.GridView) main.findViewById(R.id.merchants_drawer_grid);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			if (((com.talvatia.merchant.platform.entity.ActionItem) drawer.getAdapter().getItem(i)).getActionId() == 100801) {
				Thread.sleep(900); // taps closer than 0.8 s are dropped
				drawer.performItemClick(null, i, i);
			}
		}
		// Launches the T+0 screen started by the tap; with the status at "0" it must go on to its
		// agreement screen.
		launch(awaitStarted("T+0"));
		assertEquals("com.talvatia.wpb.action.CARRY_CASH_AGREEMENT", awaitStarted("the T+0 agreement").getAction());
	}

	/** The boss's drawer hands on the functions without an action as the four tabs do: each opens its screen. */
	@Test
	public void bossDrawerOpensTheFunctionsWithoutAnAction() throws Exception {
		LoginActivityTest.login("boss01", "123456");
		NoBtMainActivity main = launch(awaitStarted("the main screen"));
		android.widget.GridView drawer = (android.widget.GridView) main.findViewById(R.id.merchants_drawer_grid);
		String[] titles = { "打印上笔", "视频监控", "小宝", "微信收款", "支付宝收款" };
		Class<?>[] screens = { PrintLastTradeActivity.class, WebviewActivity.class, XiaobaoWebviewActivity.class,
				ScanPaymentActivity.class, ScanPaymentActivity.class };
		for (int t = 0; t < titles.length; t++) {
			int i = 0;
			// Linear search of the drawer's adapter for the item with this title; its position is
			// used for the click.
			while (!titles[t].equals(((com.talvatia.merchant.platform.entity.ActionItem) drawer.getAdapter().getItem(i)).getActionName())) {
				i++;
			}
			Thread.sleep(900); // taps closer than 0.8 s are dropped
			drawer.performItemClick(null, i, i);
			// The title is the assertion message, so a failure names the function; both payment
			// tiles are expected to open ScanPaymentActivity.
			assertEquals(titles[t], screens[t], resolve(awaitStarted(titles[t])));
		}
	}
}
