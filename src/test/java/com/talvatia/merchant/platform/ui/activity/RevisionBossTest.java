/*
 * Walks the boss menu's query screens for fees, trades, fund arrivals, profit shares and orders
 * against the test server. It checks the rows and record screens they produce, and the measuring
 * of the sliding trade row. Most tests seed the store first, often dating trade 000102 to today
 * because several screens open on today's data. They open a screen through fromMenu, which clicks
 * a menu button and returns the started intent for the test to launch. Detail screens are checked
 * the same way: click a row, capture the started intent, check its action and extras, then launch
 * it.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static com.talvatia.merchant.platform.ui.activity.BossMoneyTest.row;
import static com.talvatia.merchant.platform.ui.activity.BossMoneyTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.FeeQueryDetailBean;
import com.talvatia.merchant.platform.ui.activity.revisionboss.SlidingLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The revision-boss screens, reached from their menu (MENU_CHOICE). */
public class RevisionBossTest extends AppTestSupport.BossTest {

	/**
	 * Prefix of each screen's intent action; the tests compare full actions built from it.
	 */
	private static final String A = "com.talvatia.wpb.action.";

	/** Dates the seeded card trade 000102 today; returns today as the server writes it. */
	private String seedCardTradeToday() {
		// Formatted as yyyyMMdd, the form stored in txnDt and the form an order's transaction time
		// is checked to start with.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		server.store.find("trades", "txnSsn", "000102").put("txnDt", today);
		return today;
	}

	/**
	 * Clicks the menu button and returns the intent it started without launching it, so the caller
	 * can check the action before launching.
	 */
	private static Intent fromMenu(int button) {
		Activity menu = launch(new Intent(A + "MENU_CHOICE"));
		menu.findViewById(button).performClick();
		return awaitStarted("a screen from the menu");
	}

	@Test
	public void feesOfAMonthThenADayThenOneRecord() {
		Intent open = fromMenu(R.id.btn_sxf);
		assertEquals(A + "NEW_HC_QUERY", open.getAction());
		final Activity fees = launch(open);
		// Waits for the opening query's dialog to close, so the dialog polled after the next click
		// is the refusal and not the loading one.
		waitFor("the opening query", () -> !((BaseActivity) fees).getTipsDialog().isShowing());
		((TextView) fees.findViewById(R.id.hc_start_list_laout_date)).setText("2026.11.30");
		((TextView) fees.findViewById(R.id.hc_end_list_laout_date)).setText("2026.12.31");
		// The range 2026.11.30 to 2026.12.31 spans two months and is refused; moving the start to
		// 2026.12.01 keeps it within December.
		fees.findViewById(R.id.hc_query).performClick();
		waitFor("one month only", () -> ((BaseActivity) fees).getTipsDialog().isShowing()
				&& shows(((BaseActivity) fees).getTipsDialog().getWindow().getDecorView(), "只能查询同一月份内的数据"));
		((TextView) fees.findViewById(R.id.hc_start_list_laout_date)).setText("2026.12.01");
		fees.findViewById(R.id.hc_query).performClick();
		final ListView days = (ListView) fees.findViewById(R.id.hc_query_listview);
		waitFor("two days with fees", () -> rows(days) == 2);

		days.performItemClick(null, 0, 0);
		Intent day = awaitStarted("the day");
		assertEquals(A + "NEW_HC_DAY", day.getAction());
		final Activity dayScreen = launch(day);
		final ListView trades = (ListView) dayScreen.findViewById(R.id.hc_day_listview);
		waitFor("the day's trade", () -> rows(trades) == 1);
		// The day list writes the date with dots, while the record screen shows the same trade's
		// date with hyphens.
		assertEquals("2026.12.16", ((TextView) row(trades, 0).findViewById(R.id.hc_day_trading_date)).getText().toString());
		trades.performItemClick(null, 0, 0);
		Intent record = awaitStarted("the record");
		assertEquals(A + "NEW_HC_DETAIL", record.getAction());
		// The record screen gets its data as a parcelable under detailData; the term id checked
		// below is taken from it.
		FeeQueryDetailBean bean = record.getParcelableExtra("detailData");
		Activity info = launch(record);
		assertTrue(shows(info.getWindow().getDecorView(), bean.getTermId()));
		assertTrue("the trade's own date", shows(info.getWindow().getDecorView(), "2026-12-16"));
		assertTrue("its type's name", shows(info.getWindow().getDecorView(), "银行卡收款"));
	}

	/** The fee screen opens on today's fees alone. */
	@Test
	public void feesOpenOnToday() {
		seedCardTradeToday();
		final Activity fees = launch(fromMenu(R.id.btn_sxf));
		final ListView days = (ListView) fees.findViewById(R.id.hc_query_listview);
		waitFor("today's fees", () -> rows(days) > 0);
		// Waiting for any row and then demanding exactly one makes a second day or a repeated row
		// fail.
		assertEquals(1, rows(days));
	}

	/** Coming back to the trade query after a reset (blank date) shows today's trades once. */
	@Test
	public void tradesShownOnceAfterResetAndReturn() {
		seedCardTradeToday();
		final Activity history = launch(fromMenu(R.id.btn_jycx));
		final ListView trades = (ListView) history.findViewById(R.id.trancation_listview);
		waitFor("today's trades", () -> rows(trades) > 0);
		int shown = rows(trades);
		history.findViewById(R.id.reset_button).performClick();
		// Calling onStart directly stands in for returning to the screen after the reset blanked
		// the date, which sets off the query again.
		new android.app.Instrumentation().callActivityOnStart(history);
		waitFor("the query again", () -> !((BaseActivity) history).getTipsDialog().isShowing());
		// Idling the main looper one more second lets any late second load add rows before the
		// count is compared, so a duplicate would show.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(shown, rows(trades));
	}

	@Test
	public void cashArrivalProfitShareTradesAndOrders() {
		String today = seedCardTradeToday();
		final Activity funds = launch(fromMenu(R.id.btn_zjdz));
		waitFor("the arrivals summed", () -> ((TextView) funds.findViewById(R.id.hc_cash_drrive_sum_2)).getText().length() > 0);

		// An ordered fastjson object keeps the fields in insertion order.
		JSONObject t = new JSONObject(true);
		t.put("txnSsn", "900001");
		t.put("mchntCd", "100001234500001");
		t.put("termId", "T0000001");
		t.put("userCd", "boss01");
		// Amounts are in hundredths: 12345 appears as 123.45, and its 0.5 % share, 0.61725,
		// appears as 0.62.
		t.put("amt", "12345");
		t.put("txnTp", "PY41");
		t.put("busiCd", "PY41");
		t.put("txnNm", "手机充值");
		t.put("txnRslt", "1");
		t.put("txnDt", today);
		t.put("txnTm", "093000");
		server.store.insert("trades", t);
		final Activity share = launch(fromMenu(R.id.btn_bmfr));
		final ListView shares = (ListView) share.findViewById(R.id.hc_convenience_listview);
		waitFor("profit shares", () -> rows(shares) > 0);
		// Builds row 0 from the adapter instead of reading an on-screen child, so its text is
		// present without a layout pass.
		android.view.View share0 = shares.getAdapter().getView(0, null, shares);
		assertEquals("the day's trade amount", "123.45", ((TextView) share0.findViewById(R.id.hc_total_amount_consum)).getText().toString());
		assertEquals("the share (0.5 %)", "0.62", ((TextView) share0.findViewById(R.id.hc_profit_share_sumFee)).getText().toString());

		final Activity history = launch(fromMenu(R.id.btn_jycx));
		final ListView trades = (ListView) history.findViewById(R.id.trancation_listview);
		waitFor("today's trades", () -> rows(trades) > 0);
		// Clicks the detail control inside row 0, the view that opens the trade's detail.
		trades.getAdapter().getView(0, null, trades).findViewById(R.id.list_newtran_item_detail).performClick();
		Intent detail = awaitStarted("a trade's detail");
		assertEquals(A + "NEW_TRANCATION_DETAIL", detail.getAction());
		final Activity trade = launch(detail);
		waitFor("the trade's SSN shown", () -> shows(trade.getWindow().getDecorView(), "000102"));

		insertOrder("OD0077", "PT13", today);
		final Activity orders = launch(fromMenu(R.id.btn_ddcx));
		final ListView list = (ListView) orders.findViewById(R.id.hc_order_listview);
		waitFor("today's order", () -> rows(list) == 1);
		list.performItemClick(null, 0, 0);
		Intent record = awaitStarted("the order's record");
		assertEquals(A + "NEW_HC_DETAIL", record.getAction());
		FeeQueryDetailBean bean = record.getParcelableExtra("detailData");
		// The order's transaction time starts with today in yyyyMMdd form, tying the record to the
		// inserted order.
		assertTrue(bean.getTransTime().startsWith(today));
		Activity orderRecord = launch(record);
		assertTrue("its amount", shows(orderRecord.getWindow().getDecorView(), "￥98.70"));
		assertTrue("its business", shows(orderRecord.getWindow().getDecorView(), "银行卡转帐"));
	}

	/** A paid order of ￥98.70 of the boss's merchant, of this business, made today at 10:10:10. */
	private static void insertOrder(String orderNo, String busiCd, String today) {
		JSONObject o = new JSONObject(true);
		o.put("orderNo", orderNo);
		o.put("mchntCd", "100001234500001");
		// Stored in hundredths, so 9870 shows as ￥98.70.
		o.put("amt", "9870");
		o.put("status", "1");
		o.put("busiCd", busiCd);
		o.put("orderTxnDt", today);
		o.put("orderTxnTm", "101010");
		server.store.insert("orders", o);
	}

	/** The order query lists only the orders of the type chosen from its order type list. */
	@Test
	public void ordersOfTheChosenType() {
		String today = seedCardTradeToday();
		insertOrder("OD0077", "PT13", today);
		insertOrder("OD0078", "PY59", today);
		final Activity orders = launch(fromMenu(R.id.btn_ddcx));
		final ListView list = (ListView) orders.findViewById(R.id.hc_order_listview);
		waitFor("today's orders", () -> rows(list) == 2);
		orders.findViewById(R.id.order_type).performClick();
		// The order-type picker appears as a dialog; its item list is looked up in the most recent
		// dialog.
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
		assertNotNull("a list of order types", types);
		// Picks item 1, whose label is read back from the order-type field; of the two orders only
		// one is then expected to remain.
		types.performItemClick(null, 1, 1);
		assertEquals("银行卡转帐", text(orders, R.id.order_type));
		orders.findViewById(R.id.submit_btn).performClick();
		waitFor("the transfer order alone", () -> rows(list) == 1);
		// After one row appears, waiting for the query's dialog to close and asserting again
		// catches a late load that would change the count.
		waitFor("the query done", () -> !((BaseActivity) orders).getTipsDialog().isShowing());
		assertEquals(1, rows(list));
	}

	/** Measures a trade row's sliding layout as its list does: 300 wide, any height. */
	private static void measureAsARow(SlidingLayout row) {
		// Width exactly 300, height unspecified, so the row's height comes from its children.
		row.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	/** A child of a fixed size in a trade row's sliding layout is measured at that size. */
	@Test
	public void slidingRowMeasuresAFixedSizeChildAtItsSize() {
		SlidingLayout row = new SlidingLayout(RuntimeEnvironment.getApplication());
		View buttons = new View(row.getContext());
		// Fixed LayoutParams of 120 by 50, which the child's measured size must keep.
		row.addView(buttons, new ViewGroup.LayoutParams(120, 50));
		measureAsARow(row);
		assertEquals(120, buttons.getMeasuredWidth());
		assertEquals(50, buttons.getMeasuredHeight());
	}

	/** A trade row measured again after its child got shorter is as short as the child. */
	@Test
	public void slidingRowShrinksWithItsChild() {
		SlidingLayout row = new SlidingLayout(RuntimeEnvironment.getApplication());
		View buttons = new View(row.getContext());
		row.addView(buttons, new ViewGroup.LayoutParams(120, 200));
		measureAsARow(row);
		// Only the child's LayoutParams change; the second measure must follow them, so a row that
		// kept the earlier 200 height would fail.
		buttons.getLayoutParams().height = 50;
		measureAsARow(row);
		assertEquals(50, row.getMeasuredHeight());
	}
}
