/*
 * Exercises the T+0 withdrawal screens against the test server. It covers opening the service
 * through its agreement, the web page each screen loads, and a keyed withdrawal checked against a
 * balance computed here from the stored trades. Web screens are checked by the last URL their
 * WebView loaded, read through loaded. Dialogs are found through ShadowDialog and answered by
 * button text with the cashier test's press helper.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.nextStarted;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.utils.ApplicationData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** T+0 opened after the agreement, its introduction and help, a withdrawal, mobile verification, a record's detail. */
public class CarryCashTest extends AppTestSupport.BossTest {

	/**
	 * Same yyyyMMdd form as the stored txnDt, fixed at class load.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	private static String loaded(Activity a) {
		// Null until the screen's WebView has loaded something, which is why each test waits on it
		// before checking how the URL ends.
		return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void serviceIsOpenedAfterTheAgreementAndItsIntroductionShown() {
		// The service is closed both on the server record and on the in-memory member. With it
		// closed, the entry screen starts the agreement as soon as it launches.
		server.store.find("merchants", "mchntCd", "100001234500001").put("carryCashStatus", "0");
		ApplicationData.getInstance().getMember().setCarryCashStatus("0");
		CarryCashActivity entry = launch(new Intent("com.talvatia.wpb.action.CARRY_CASH"));
		Intent agreementIntent = nextStarted();
		assertEquals("com.talvatia.wpb.action.CARRY_CASH_AGREEMENT", agreementIntent.getAction());

		final CarryCashAgreementActivity agreement = launch(agreementIntent);
		waitFor("agreement page", () -> loaded(agreement) != null);
		assertTrue(loaded(agreement).endsWith("app/queryWithdraw_Agreement.action"));
		// Accepting closes the agreement with result code RESULT_CANCELED.
		agreement.findViewById(R.id.ok).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(agreement).getResultCode());
		assertTrue(agreement.isFinishing());

		// Before the service is opened, the introduction is the unopened-introduce page.
		entry.findViewById(R.id.dos).performClick();
		Intent intro = nextStarted();
		assertEquals("com.talvatia.wpb.action.CARRY_CASH_APPLY", intro.getAction());
		final Activity introduction = launch(intro);
		waitFor("introduction of the service not yet opened", () -> loaded(introduction) != null);
		assertTrue(loaded(introduction).endsWith("app/queryUnOpened_Introduce.action"));

		// Opening writes status 1 on the server. The result dialog is confirmed, then the main
		// withdrawal screen starts and the member's status reads 1.
		entry.findViewById(R.id.carry_cash_open).performClick();
		waitFor("service opened", () -> "1".equals(server.store.find("merchants", "mchntCd", "100001234500001").getString("carryCashStatus")));
		waitFor("result", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& BossMoneyTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "T+0申请"));
		CashiersTest.press("确定");
		assertEquals("com.talvatia.wpb.action.CARRY_CASH_MAIN", nextStarted().getAction());
		assertEquals("1", ApplicationData.getInstance().getMember().getCarryCashStatus());
	}

	/** A link tapped in the agreement page is loaded on the screen's own thread, as a WebView must be. */
	@Test
	public void aLinkInTheAgreementLoadsOnTheScreensThread() throws Exception {
		CarryCashAgreementActivity agreement = launch(new Intent("com.talvatia.wpb.action.CARRY_CASH_AGREEMENT"));
		// The anonymous WebView records the calling thread in loadUrl and counts the latch down
		// instead of loading anything.
		final CountDownLatch loaded = new CountDownLatch(1);
		final Thread[] loadedOn = new Thread[1];
		WebView page = new WebView(agreement) {
			@Override
			public void loadUrl(String url) {
				loadedOn[0] = Thread.currentThread();
				loaded.countDown();
			}
		};
		// The screen's own client is handed the help link. Idling the main looper runs any load it
		// posts there, and the five-second wait also covers a load coming from another thread.
		shadowOf((WebView) agreement.findViewById(R.id.webView)).getWebViewClient().shouldOverrideUrlLoading(page, ApiUrls.queryWithdrawHelpUrl);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(loaded.await(5, TimeUnit.SECONDS));
		assertEquals(Looper.getMainLooper().getThread(), loadedOn[0]);
	}

	@Test
	public void helpIsShown() {
		final Activity help = launch(new Intent("com.talvatia.wpb.action.CARRY_CASH_HELP"));
		waitFor("help page", () -> loaded(help) != null);
		assertTrue(loaded(help).endsWith("app/queryWithdraw_Help.action"));
	}

	private static List<JSONObject> withdrawals() {
		// Every stored withdrawal, unfiltered.
		return server.store.where("withdrawals", w -> true);
	}

	@Test
	public void todaysReceiptsAreWithdrawnAndTooMuchIsRefused() {
		// A settled receipt of 1000.00 today for the boss's merchant, which adds to any other
		// receipts from today that the store holds.
		JSONObject t = new JSONObject(true);
		t.put("txnSsn", "900100");
		t.put("traceNo", "900100");
		t.put("mchntCd", "100001234500001");
		t.put("termId", "T0000001");
		t.put("amt", "100000");
		t.put("txnTp", "TX02");
		t.put("txnRslt", "1");
		t.put("txnDt", TODAY);
		t.put("txnTm", "080000");
		server.store.insert("trades", t);
		// the seed receipt of 2026-12-16 counts too when that is today
		final long before = available();

		final CarryCashMainActivity main = launch(new Intent("com.talvatia.wpb.action.CARRY_CASH_MAIN"));
		final TextView balance = (TextView) main.findViewById(R.id.carry_cash_value);
		// before is taken after the insert, so it includes this receipt: 100000 less round(600.0)
		// gives 99400 on its own. The label must show before converted from fen to yuan, and the
		// fee count label must show 3.
		waitFor("balance", () -> balance.getText().toString().equals(com.talvatia.merchant.platform.utils.CommonUtils.formatFenToYuan("" + before)));
		assertEquals("3", ((TextView) main.findViewById(R.id.carry_cash_feeNum)).getText().toString());

		// Keying 9999 and OK asks for far more than that balance, and the refusal dialog is closed
		// with its confirm button.
		for (int key : new int[] {R.id.but_9, R.id.but_9, R.id.but_9, R.id.but_9, R.id.but_ok}) {
			main.findViewById(key).performClick();
		}
		waitFor("refusal", () -> BossMoneyTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请输入合法的入帐金额！"));
		CashiersTest.press("确定");

		// C clears the entry. Keying 100 and OK brings up an agreement dialog, and agreeing stores
		// one withdrawal of 10000 fen with a fee of 0.
		main.findViewById(R.id.but_c).performClick();
		for (int key : new int[] {R.id.but_1, R.id.but_0, R.id.but_0, R.id.but_ok}) {
			main.findViewById(key).performClick();
		}
		CashiersTest.press("同意");
		waitFor("withdrawal", () -> withdrawals().size() == 1);
		assertEquals("10000", withdrawals().get(0).getString("amt"));
		assertEquals("0", withdrawals().get(0).getString("fee"));
		waitFor("success", () -> ShadowDialog.getLatestDialog().isShowing()
				&& BossMoneyTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "入账金额：￥100.00"));
		CashiersTest.press("确定");
		// The balance label then drops by exactly the 10000 withdrawn.
		waitFor("new balance", () -> balance.getText().toString().equals(com.talvatia.merchant.platform.utils.CommonUtils.formatFenToYuan("" + (before - 10000))));
	}

	/** Today's settled receipts less their fees (0.6%). */
	private static long available() {
		// Sums today's successful TX02 trades of merchant 100001234500001, each less 0.6% rounded
		// to whole fen. For amt 12345 the fee is round(74.07) = 74, which leaves 12271.
		long sum = 0;
		for (JSONObject t : server.store.where("trades", x -> TODAY.equals(x.getString("txnDt")) && "TX02".equals(x.getString("txnTp"))
				&& "1".equals(x.getString("txnRslt")) && "100001234500001".equals(x.getString("mchntCd")))) {
			sum += Long.parseLong(t.getString("amt")) - Math.round(Long.parseLong(t.getString("amt")) * 0.006);
		}
		return sum;
	}

	@Test
	public void mobileVerificationAsksForTheNewNumber() {
		Activity screen = launch(new Intent("com.talvatia.wpb.action.CARRY_CASH_MOBILE_VFTH"));
		// The change button opens a dialog asking for the new mobile number.
		screen.findViewById(R.id.but_change).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(BossMoneyTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请输入变更手机号"));
	}

	@Test
	public void recordDetailShowsTheWithdrawalAndItsPlace() {
		// Only the serial number and date are set, and the detail screen fetches the rest. The
		// waits are for the 100.00 amount and then the place text, and the screen must not finish
		// itself.
		NewSimpleTrancationBean record = new NewSimpleTrancationBean();
		record.setTxnSsn("000101");
		record.setTxnDt("2026-12-15");
		final Activity detail = launch(new Intent("com.talvatia.wpb.action.CARRY_CASH_QUERY_DETAIL").putExtra("trancData", record));
		waitFor("record", () -> detail.findViewById(R.id.content_layout) != null
				&& BossMoneyTest.shows(detail.findViewById(R.id.content_layout), "100.00"));
		waitFor("place", () -> BossMoneyTest.shows(detail.findViewById(R.id.content_layout), "附近"));
		assertFalse(detail.isFinishing());
	}
}
