/*
 * Drives the boss's money screens in Robolectric. Each test seeds rows into the test server's
 * store and launches a screen by its intent action. It then waits with waitFor for the
 * asynchronous load, taps views, takes the next started intent and launches it by hand as the next
 * screen. The static helpers row, rowShowing and shows read lists and view trees as the user sees
 * them, and other test classes in the package reuse them.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.nextStarted;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.CashArrivePushMsgResponseEntity;
import com.talvatia.merchant.platform.ui.broadcast.FyPushMsgBroadcastReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Fees by day and of one day, cash arrival (today and from a push), the unposted-funds form, profit share, the trade history searched by a scanned number, a trade with its place on the map. */
public class BossMoneyTest extends AppTestSupport.BossTest {

	/**
	 * Computed once at class load in the same yyyyMMdd form the seeded txnDt and enterDt fields
	 * use, so the screens that default to the current day find these rows.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	/** A row of the list as the list shows it. */
	static View row(ListView list, int i) {
		// Adapter positions count header views first, so i is shifted by getHeaderViewsCount.
		// Passing no convertView builds a fresh row from the adapter's current data instead of a
		// recycled one.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** The first row showing a text, or -1. */
	static int rowShowing(ListView list, String part) {
		// Each index from 0 up to the current row count is rebuilt and searched in order, so the
		// lowest matching index is returned.
		for (int i = 0; i < rows(list); i++) {
			if (shows(row(list, i), part)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Depth-first search of the view tree that is true as soon as any TextView at or below v
	 * contains part as a substring, so "12.00" would also match a text of "112.00".
	 */
	static boolean shows(View v, String part) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), part)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Inserts a successful trade (result "1") for the boss's merchant and terminal, with txnTp
	 * doubling as the business code. amt is in hundredths, so "8800" shows as 88.00. Returns what
	 * the store's insert returns.
	 */
	private static JSONObject trade(String ssn, String txnTp, String amt, String dt) {
		// The true argument makes fastjson keep keys in insertion order.
		JSONObject t = new JSONObject(true);
		t.put("txnSsn", ssn);
		t.put("traceNo", ssn);
		t.put("mchntCd", "100001234500001");
		t.put("termId", "T0000001");
		t.put("userCd", "boss01");
		t.put("cardNo", "622202******0001");
		t.put("fullCardNo", "6222020000000001");
		t.put("amt", amt);
		t.put("txnTp", txnTp);
		t.put("busiCd", txnTp);
		t.put("txnNm", "手机充值");
		t.put("txnRslt", "1");
		t.put("txnDt", dt);
		t.put("txnTm", "093000");
		t.put("srcChnl", "2");
		t.put("fasTraceNo", "F" + ssn);
		return server.store.insert("trades", t);
	}

	@Test
	public void feesByDayThenOneDayByCardThenOneRecord() {
		// The count and sum label filling in marks the first load as done before the search panel
		// is touched.
		final FeeQueryActivity fees = launch(new Intent("com.talvatia.wpb.action.FEE_QUEUE"));
		waitFor("today's fees", () -> ((TextView) fees.findViewById(R.id.info_count_sum)).getText().length() > 0);
		// The panel is opened, a range is typed into both date fields, and the list must then
		// settle on exactly two day rows.
		fees.findViewById(R.id.ll_search_condition).performClick();
		((TextView) fees.findViewById(R.id.edittext_begdate)).setText("2026.12.01");
		((TextView) fees.findViewById(R.id.edittext_enddate)).setText("2026.12.31");
		fees.findViewById(R.id.submit_btn).performClick();
		final ListView days = listIn(fees.findViewById(R.id.list_content_parent));
		waitFor("two days with fees", () -> rows(days) == 2);

		// Robolectric only records a started activity, so nextStarted takes the recorded intent
		// and launch opens it as the next screen.
		row(days, 0).findViewById(R.id.clear_list_top).performClick();
		Intent open = nextStarted();
		assertEquals("com.talvatia.wpb.action.FEE_QUEUE_DETAIL", open.getAction());

		final FeeQueryDetailActivity day = launch(open);
		final ListView trades = listIn(day.findViewById(R.id.list_content_parent));
		waitFor("the day's trade", () -> rows(trades) == 1);
		day.findViewById(R.id.ll_search_condition).performClick();
		// The device field opens the keypad. A terminal id containing letters is refused with a
		// format toast, so the search that follows is by card only.
		day.findViewById(R.id.edittext_device).performClick();
		OrdersTest.EmailTestPassword.type("T0000001");
		assertEquals("输入格式错误", ShadowToast.getTextOfLatestToast());
		// A card with no trade that day must empty the list. The reflective read of the screen's
		// loading flag makes the wait end only once the answer is handled, not merely when the
		// list clears.
		day.findViewById(R.id.edittext_card).performClick();
		OrdersTest.EmailTestPassword.type("6222020000000001");
		day.findViewById(R.id.submit_btn).performClick();
		waitFor("no trade of that card that day", () -> rows(trades) == 0 && !org.robolectric.util.ReflectionHelpers.<Boolean>getField(day, "loading")); // the list empties at the tap; a search sent before the answer is dropped

		// A second card matches one trade, whose time column shows its date in dotted form.
		day.findViewById(R.id.edittext_card).performClick();
		OrdersTest.EmailTestPassword.type("6228480000000002");
		day.findViewById(R.id.submit_btn).performClick();
		waitFor("the card's trade", () -> rows(trades) == 1);
		assertEquals("2026.12.16", ((TextView) row(trades, 0).findViewById(R.id.transTime)).getText().toString());
		// Opening the record, the content must show the fee 0.15, the bank name, the trade's date
		// in Chinese date form and its type's name, each found anywhere in the content layout by
		// shows.
		row(trades, 0).findViewById(R.id.full_fee_detail_item).performClick();
		Intent record = nextStarted();
		assertEquals("com.talvatia.wpb.action.FEE_QUEUE_DETAILINFO", record.getAction());
		Activity info = launch(record);
		View content = info.findViewById(R.id.content_layout);
		assertTrue(shows(content, "0.15"));
		assertTrue(shows(content, "示例农商银行"));
		assertTrue("the trade's own date", shows(content, "2026年12月16日"));
		assertTrue("its type's name", shows(content, "银行卡收款"));
	}

	@Test
	public void cashArrivalOfTodayThenAllFromAPush() {
		// Seeds one unnotified settlement dated today. amt 4321 is shown on the screen as 43.21.
		JSONObject s = new JSONObject(true);
		s.put("settleId", "ST0009");
		s.put("mchntCd", "100001234500001");
		s.put("enterDt", TODAY);
		s.put("amt", "4321");
		s.put("status", "1");
		s.put("acntNo", "6222020000000001");
		s.put("acntNm", "张三");
		s.put("notified", "0");
		server.store.insert("settlements", s);

		final CashArriveActivity today = launch(new Intent("com.talvatia.wpb.action.CASH_ARRIVE"));
		final ListView list = listIn(today.findViewById(R.id.list_content_parent));
		waitFor("today's arrival", () -> rowShowing(list, "43.21") >= 0);
		// The second settlement is cloned with a new id and 1234 (shown as 12.34). It appears only
		// after a drag on the list's parent, the pull container, triggers a refresh.
		JSONObject second = (JSONObject) s.clone();
		second.put("settleId", "ST0010");
		second.put("amt", "1234");
		server.store.insert("settlements", second);
		View pull = (View) list.getParent();
		AppTestSupport.drag(pull, 10, 40, 200, 400);
		waitFor("the arrival added, after a pull from the top", () -> rowShowing(list, "12.34") >= 0);
		today.finish();

		// The push of three arrivals is broadcast only to the app's package. Idling the main
		// looper delivers it, and the receiver keeps the last entity in a static field, which must
		// be set.
		CashArrivePushMsgResponseEntity push = new CashArrivePushMsgResponseEntity();
		push.setTotal("3");
		push.setAmt("16796");
		Intent broadcast = new Intent("com.talvatia.wpb.action.PUSH_MESSAGE_CASHARRIVE").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		broadcast.putExtra("pushEntity", push);
		RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(FyPushMsgBroadcastReceiver.lastEntity);

		// Reopening the screen lists four arrivals. The last wait ends once no settlement is left
		// with notified "0", so the screen marks every arrival as seen.
		final CashArriveActivity all = launch(new Intent("com.talvatia.wpb.action.CASH_ARRIVE"));
		final ListView allList = listIn(all.findViewById(R.id.list_content_parent));
		waitFor("every arrival", () -> rows(allList) == 4);
		waitFor("arrivals seen", () -> server.store.where("settlements", x -> "0".equals(x.getString("notified"))).isEmpty());
	}

	@Test
	public void profitShareOfTheSettleDay() {
		// Two recharge trades of 100.00 and 50.00 on the settle day give a single row for the day,
		// showing the recharge name and 0.75.
		trade("900001", "PY41", "10000", TODAY);
		trade("900002", "PY41", "5000", TODAY);
		final ProfitShareActivity share = launch(new Intent("com.talvatia.wpb.action.PROFIT_SHARE"));
		final ListView list = listIn(share.findViewById(R.id.list_content_parent));
		waitFor("the day's share", () -> rows(list) == 1);
		View r = row(list, 0);
		assertTrue(shows(r, "手机充值"));
		assertTrue(shows(r, "0.75"));
	}

	@Test
	public void historyOpensATradeWithItsPlaceOnTheMap() {
		// Two receipts of 88.00 and 12.00 today, both of which the history's default range lists.
		trade("900003", "TX02", "8800", TODAY);
		trade("900004", "TX02", "1200", TODAY);
		final TrancationHistoryActivity history = launch(new Intent("com.talvatia.wpb.action.TRANC_HISTORY"));
		final ListView list = listIn(history.findViewById(R.id.contentlist_parent));
		waitFor("today's trades", () -> rowShowing(list, "88.00") >= 0 && rowShowing(list, "12.00") >= 0);
		history.findViewById(R.id.ll_search_condition).performClick();
		// The end date field opens a calendar dialog fragment tagged singleDialog.
		AppTestSupport.tap(history.findViewById(R.id.edittext_enddate));
		assertNotNull("the end date's calendar", history.getSupportFragmentManager().findFragmentByTag("singleDialog"));
		// The order-number topic starts the scanner for a result. nextStarted is called once so
		// the queue it reads moves past that start, and receiveResult hands back the number
		// 900003.
		history.findViewById(R.id.topic_order_no).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(history).getNextStartedActivityForResult();
		assertEquals("com.talvatia.merchant.platform.ui.activity.MipcaCaptureActivity", scan.intent.getComponent().getClassName());
		nextStarted();
		shadowOf(history).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("extra_auth_number", "900003"));
		// Filtering by that number leaves one row, and 88.00 must be at index 0.
		waitFor("the trade with that number", () -> rows(list) == 1 && rowShowing(list, "88.00") == 0);
		row(list, rowShowing(list, "88.00")).findViewById(R.id.tranc_arrow3).performClick();
		Intent open = nextStarted();
		assertEquals("com.talvatia.wpb.action.TRANC_DETAIL", open.getAction());

		final TrancationDetailActivity detail = launch(open);
		// The detail loads asynchronously, and the "nearby" text marks the place lookup as done.
		waitFor("the trade and its place", () -> detail.findViewById(R.id.content_layout) != null
				&& shows(detail.findViewById(R.id.content_layout), "附近"));
		assertTrue(shows(detail.findViewById(R.id.content_layout), "88.00"));
		View place = detail.findViewById(R.id.goto_map);
		assertEquals(View.VISIBLE, place.getVisibility());
		((View) place.getParent()).performClick();
		// goto_map must be visible for this trade, and its parent takes the click. The map intent
		// carries the latitude as the string 31.23.
		Intent map = nextStarted();
		assertEquals("com.talvatia.wpb.action.BAIDU_MAP", map.getAction());
		assertEquals("31.23", map.getStringExtra("TradeLat"));

		// The map centres on the trade in microdegrees: 31.23 becomes 31230000 and 121.47 becomes
		// 121470000. The first overlay holds one marker.
		BaiduMapActivity screen = launch(map);
		MapView view = (MapView) screen.findViewById(R.id.bmapsView);
		assertEquals(31230000, view.getMapCenter().getLatitudeE6());
		assertEquals(121470000, view.getMapCenter().getLongitudeE6());
		assertEquals(1, ((ItemizedOverlay<?>) view.getOverlays().get(0)).size());
	}

	@Test
	public void unpostedFundsFormTakesItsDatesFromThePicker() {
		// The start date defaults to today in dotted yyyy.MM.dd form. The picker's month is
		// zero-based, so updateDate with 10 gives November, written as 11.
		Activity form = launch(new Intent("com.talvatia.wpb.action.NOT_ACCOUNT_REMIND"));
		EditText start = (EditText) form.findViewById(R.id.account_startdate);
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), start.getText().toString());
		start.performClick();
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2026, 10, 3);
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the looper runs the date-set callback before the field is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("2026.11.03", start.getText().toString());
	}
}
