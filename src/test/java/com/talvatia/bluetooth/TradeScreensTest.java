package com.talvatia.bluetooth;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ShadowLegacyServiceIntents;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's Bluetooth POS trade screens (ui/activity, extending BtBufferActivity), each started by
 * its action through the manifest, with a logged-in member, the SDK service they bind, a terminal
 * stand-in paired earlier and the stand-in server. Beside SdkServiceHarness, whose service and
 * terminal they share.
 */
@Config(shadows = { ShadowReconnectablePosDevice.class, ShadowLegacyServiceIntents.class })
public class TradeScreensTest extends AppTestSupport.AppTest {

	private SdkServiceHarness h;

	/** A member logged in (boss01), the POS paired and connected; the screens bind this service. */
	@Before
	public void loggedInWithPairedPos() throws Exception {
		h = SdkServiceHarness.forScreens();
	}

	private <T extends Activity> T open(String action) {
		return launch(new Intent("com.talvatia.wpb.action." + action));
	}

	/** Taps the view showing this text (a title-bar button, a row, a dialog's button). */
	private static void click(Activity a, String label) {
		View v = find(a.getWindow().getDecorView(), label);
		assertTrue("no " + label, v != null);
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String label) {
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(label) && v.isShown()) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(i), label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The screen queries the swiped card at once and shows its balance; a wrong PIN is declined. */
	@Test
	public void cardBalanceIsShownAndAWrongPinDeclined() {
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		final Activity screen = open("CARD_BALANCE");
		h.until(() -> text(screen, R.id.amt_result).startsWith("￥"));
		long fen = h.server.store.find("sdkCards", "cardNo", SdkServiceHarness.DEBIT_PAN).getLongValue("balance");
		assertEquals(String.format("￥%,d.%02d", fen / 100, fen % 100), text(screen, R.id.amt_result));
		assertTrue(text(screen, R.id.query_card).endsWith("4094"));

		// swiped again ("刷卡" in the title bar) with a wrong PIN: the server refuses, the screen says so
		h.swipe(SdkServiceHarness.DEBIT_PAN, "654321");
		click(screen, "刷卡");
		h.until(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** An amount and mobile keyed on the POS are collected, the slip printed, the tips page shows the trade. */
	@Test
	public void collectionOfTheAmountKeyedOnThePosPrintsItsReceipt() {
		long before = h.server.store.find("sdkCards", "cardNo", SdkServiceHarness.DEBIT_PAN).getLongValue("balance");
		h.terminal.setMoneyInput("2500");
		h.terminal.setTextInput("13700000009");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		int printed = h.terminal.getPrinted().size();
		open("MAKE_COLLECTIONS");
		Intent tips = AppTestSupport.awaitStarted("the tips page");
		assertEquals("com.talvatia.wpb.action.TipsActivity", tips.getAction());
		assertEquals(before - 2500, h.server.store.find("sdkCards", "cardNo", SdkServiceHarness.DEBIT_PAN).getLongValue("balance"));
		String ssn = h.server.store.rows("trades").get(h.server.store.rows("trades").size() - 1).getString("txnSsn");
		h.until(() -> h.terminal.getPrinted().size() > printed);
		assertTrue(h.terminal.getPrinted().get(printed).contains(ssn));

		Activity page = launch(tips);
		assertTrue(text(page, R.id.trade_card).endsWith("4094"));
		assertTrue(text(page, R.id.this_consume_amt).contains("25"));
	}

	/** The POS has no printer, so the customer signs on the phone first; the collection goes out with the signature, whose image is uploaded. */
	@Test
	public void withNoPrinterTheCustomerSignsBeforeTheCollectionGoesOut() {
		h.terminal.setPrinterState(4);
		h.terminal.setMoneyInput("1200");
		h.terminal.setTextInput("");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		Intent open = new Intent("com.talvatia.wpb.action.MAKE_COLLECTIONS");
		Activity collect = launch(open);
		Intent signing = AppTestSupport.awaitStarted("the signature screen");
		assertEquals("com.talvatia.wpb.action.SIGNATURE", signing.getAction());
		int trades = h.server.store.rows("trades").size();

		Activity sign = launch(signing);
		String ssn = text(sign, R.id.merchant_voucherNo);
		assertEquals(12, ssn.length());
		View pad = sign.findViewById(R.id.mSignature);
		long t = android.os.SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 90, 20, 0));
		sign.findViewById(R.id.btn_upload).performClick();
		assertTrue(sign.isFinishing());
		String signed = shadowOf(sign).getResultIntent().getStringExtra("hand_sign");
		assertTrue(signed.endsWith("_T0000001_" + ssn + ".png"));
		h.until(() -> h.server.store.where("uploads", u -> u.getString("fileName").endsWith(signed)).size() == 1);
		assertEquals(trades, h.server.store.rows("trades").size()); // nothing is collected before the signature

		shadowOf(collect).callOnActivityResult(shadowOf(collect).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
		assertEquals("com.talvatia.wpb.action.TipsActivity", AppTestSupport.awaitStarted("collected").getAction());
		com.alibaba.fastjson.JSONObject trade = h.server.store.rows("trades").get(trades);
		assertEquals(ssn, trade.getString("txnSsn"));
		assertEquals(signed, trade.getString("sign"));
	}

	private long balance(String pan) {
		return h.server.store.find("sdkCards", "cardNo", pan).getLongValue("balance");
	}

	private static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	/** The credit card, amount and mobile come from the POS; this card's bank needs the holder's name (picked from the saved cards) before the paying card is swiped. */
	@Test
	public void creditCardRepayAsksForTheHolderName() {
		long debt = balance(SdkServiceHarness.CREDIT_PAN);
		final Activity screen = openRepayWithPosCard();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cardNameLayout).getVisibility());

		screen.findViewById(R.id.button_Ok).performClick();
		assertEquals(screen.getString(R.string.input_repay_card_name_error), ((TextView) screen.findViewById(R.id.cardName)).getError().toString());

		// the holder's name is picked from the merchant's saved cards (the title bar's card list)
		saveCard(SdkServiceHarness.CREDIT_PAN, "周九");
		pickSavedCard(screen, 2);
		assertEquals("周九", text(screen, R.id.cardName));
		assertEquals(SdkServiceHarness.CREDIT_PAN, text(screen, R.id.cardNumber));
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		screen.findViewById(R.id.button_Ok).performClick();
		assertEquals("com.talvatia.wpb.action.TipsActivity", AppTestSupport.awaitStarted("repaid").getAction());
		assertEquals(debt + 20000, balance(SdkServiceHarness.CREDIT_PAN));
	}

	/** Opens credit-card repay with the credit card, 200.00 and no mobile read from the POS. */
	private Activity openRepayWithPosCard() {
		h.swipe(SdkServiceHarness.CREDIT_PAN, "");
		h.terminal.setMoneyInput("20000");
		h.terminal.setTextInput("00001"); // the POS's menu (keyed): read the card
		h.terminal.setMenuChoice(""); // the mobile is skipped
		final Activity screen = open("CREDIT_CARD_REPAY");
		h.until(() -> text(screen, R.id.cardNumber).equals(SdkServiceHarness.CREDIT_PAN) && text(screen, R.id.money).length() > 0);
		return screen;
	}

	/** Saves this credit card and holder among the merchant's cards. */
	private void saveCard(String cardNo, String name) {
		com.alibaba.fastjson.JSONObject saved = new com.alibaba.fastjson.JSONObject();
		saved.put("mchntCd", "100001234500001");
		saved.put("cardTp", "2");
		saved.put("cardNo", cardNo);
		saved.put("name", name);
		h.server.store.insert("miscBankCards", saved);
	}

	/** Picks this row of the saved cards (the title bar's card list) into the screen. */
	private void pickSavedCard(Activity screen, int row) {
		click(screen, screen.getString(R.string.manage_card_list));
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("com.talvatia.wpb.action.CARD_LIST", AppTestSupport.nextStarted().getAction());
		Activity list = launch(pick.intent);
		final android.widget.ListView cards = (android.widget.ListView) list.findViewById(R.id.cardList);
		h.until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3);
		cards.performItemClick(null, row, row);
		shadowOf(screen).callOnActivityResult(pick.requestCode, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** A saved card picked after the POS gave another is the card shown, and the one repaid or paid to. */
	@Test
	public void aSavedCardPickedAfterThePosReadIsTheOneRepaidOrPaidTo() {
		String credit = "6225880000000003";
		long debt = balance(credit);
		long read = balance(SdkServiceHarness.CREDIT_PAN);
		final Activity repay = openRepayWithPosCard();
		saveCard(credit, "赵六");
		pickSavedCard(repay, 2);
		assertEquals(credit, text(repay, R.id.cardNumber));
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		repay.findViewById(R.id.button_Ok).performClick();
		assertEquals("com.talvatia.wpb.action.TipsActivity", AppTestSupport.awaitStarted("repaid").getAction());
		assertEquals(debt + 20000, balance(credit));
		assertEquals(read, balance(SdkServiceHarness.CREDIT_PAN));
		repay.finish();

		String to = "6217000000000004", savedTo = "6222020000000001";
		long received = balance(savedTo), toBefore = balance(to);
		h.swipe(to, "");
		h.terminal.setMoneyInput("1000");
		h.terminal.setTextInputs("00001", "13700000001");
		final Activity transfer = open("BANK_CARD_TRANSFER");
		h.until(() -> text(transfer, R.id.cardMobile).length() > 0);
		pickSavedCard(transfer, 0);
		assertEquals(savedTo, text(transfer, R.id.cardNumber));
		type(transfer, R.id.remitterName, "周九");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		transfer.findViewById(R.id.button_Ok).performClick();
		assertEquals("com.talvatia.wpb.action.TipsActivity", AppTestSupport.awaitStarted("transferred").getAction());
		assertEquals(received + 1000, balance(savedTo));
		assertEquals(toBefore, balance(to));
	}

	/** The receiving card, amount and mobile come from the POS, the receiver and remitter names are typed. */
	@Test
	public void transferCarriesReceiverAndRemitterNames() {
		String to = "6217000000000004";
		long received = balance(to);
		h.swipe(to, "");
		h.terminal.setMoneyInput("1000");
		h.terminal.setTextInputs("00001", "13700000001"); // the POS's menu (keyed): read the card; then the mobile
		final Activity screen = open("BANK_CARD_TRANSFER");
		h.until(() -> text(screen, R.id.cardMobile).length() > 0);
		assertEquals(to, text(screen, R.id.cardNumber));
		type(screen, R.id.cardName, "孙八");
		type(screen, R.id.remitterName, "周九");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		screen.findViewById(R.id.button_Ok).performClick();
		assertEquals("com.talvatia.wpb.action.TipsActivity", AppTestSupport.awaitStarted("transferred").getAction());
		assertEquals(received + 1000, balance(to));
	}

	/** The number and the amount are picked on the POS; the screen shows the amount chosen. */
	@Test
	public void phoneAndQqTopUps() {
		h.terminal.setTextInput("13700000002");
		h.terminal.setMenuChoice("00002");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		final Activity phone = open("PHONE_RECHARGE");
		assertEquals("com.talvatia.wpb.action.TipsActivity", AppTestSupport.awaitStarted("phone topped up").getAction());
		assertEquals("100元", text(phone, R.id.rechargeMoney));
		assertEquals(1, h.server.store.where("trades", t -> "PY41".equals(t.getString("busiCd")) && "13700000002".equals(t.getString("cusMob"))).size());
		phone.finish();

		h.terminal.setTextInput("123456789");
		h.terminal.setMenuChoice("00003");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		final Activity qq = open("QQ_RECHARGE");
		assertEquals("com.talvatia.wpb.action.TipsActivity", AppTestSupport.awaitStarted("QQ topped up").getAction());
		assertEquals("50元", text(qq, R.id.rechargeNumber));
		assertEquals(1, h.server.store.where("trades", t -> "PY42".equals(t.getString("busiCd")) && "123456789".equals(t.getString("qq"))).size());
	}

	/** The account id typed on the screen (none typed: refused at once), the amount keyed on the POS. */
	@Test
	public void goldenAccountRecharge() {
		final Activity screen = open("GOLDEN_ACCOUNT_RECHARGE");
		h.idleFor(300); // the screen's own start-up exchange with the POS ends
		int commands = h.terminal.getCommands().size();
		click(screen, "确定");
		assertEquals(commands, h.terminal.getCommands().size());

		h.terminal.setMoneyInput("3000");
		h.terminal.setTextInput("13700000001");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		type(screen, R.id.acc, "GA0001");
		click(screen, "确定");
		h.until(() -> h.server.store.find("goldenAccounts", "acntId", "GA0001").getLongValue("balance") == 3000);
	}

	/** Without an SSN the last collection is reprinted, with one (from a trade list) that trade's slip. */
	@Test
	public void reprintTheLastAndAChosenReceipt() {
		h.terminal.setMoneyInput("1200");
		h.terminal.setTextInput("13700000009");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		open("MAKE_COLLECTIONS");
		AppTestSupport.awaitStarted("collected");
		final String ssn = h.server.store.rows("trades").get(h.server.store.rows("trades").size() - 1).getString("txnSsn");

		final int before = h.terminal.getPrinted().size();
		open("PRINT_LAST_TRADE");
		h.until(() -> h.terminal.getPrinted().size() > before);
		assertTrue(h.terminal.getPrinted().get(before).contains(ssn));

		final int again = h.terminal.getPrinted().size();
		launch(new Intent("com.talvatia.wpb.action.PRINT_LAST_TRADE").putExtra("original_ssn", ssn));
		h.until(() -> h.terminal.getPrinted().size() > again);
		assertTrue(h.terminal.getPrinted().get(again).contains(ssn));
	}

	/** The card's holder signs the withholding agreement (a wrong ID number is caught first), then a withholding of an amount keyed on the POS. */
	@Test
	public void withholdingIsSignedThenPaid() {
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		final Activity sign = open("WITHHOLD_SIGN");
		h.idleFor(1000); // the screen's printer check
		type(sign, R.id.name, "周九");
		type(sign, R.id.id, "110101199001011234");
		type(sign, R.id.mobile, "13700000001");
		sign.findViewById(R.id.button_Ok).performClick();
		assertEquals(sign.getString(R.string.withhold_id_error), ((TextView) sign.findViewById(R.id.id)).getError().toString());

		type(sign, R.id.id, "110101199001011237");
		sign.findViewById(R.id.button_Ok).performClick();
		assertEquals("com.talvatia.wpb.action.TipsActivity", AppTestSupport.awaitStarted("signed").getAction());
		assertEquals(1, h.server.store.where("withholdSigns", w -> SdkServiceHarness.DEBIT_PAN.equals(w.getString("cardNo"))).size());
		sign.finish();

		long before = balance(SdkServiceHarness.DEBIT_PAN);
		h.terminal.setMoneyInput("800");
		final Activity pay = open("WITHHOLDING_MONEY");
		h.until(() -> text(pay, R.id.money).length() > 0);
		type(pay, R.id.name, "周九");
		type(pay, R.id.id, "110101199001011237");
		type(pay, R.id.mobile, "13700000001");
		pay.findViewById(R.id.button_Ok).performClick();
		assertEquals("com.talvatia.wpb.action.TipsActivity", AppTestSupport.awaitStarted("withheld").getAction());
		assertEquals(before - 800, balance(SdkServiceHarness.DEBIT_PAN));
	}

	private static android.widget.AbsListView listWithRows(View v) {
		if (v instanceof android.widget.AbsListView && ((android.widget.AbsListView) v).getAdapter() != null
				&& ((android.widget.AbsListView) v).getAdapter().getCount() > 0) {
			return (android.widget.AbsListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.widget.AbsListView f = listWithRows(((android.view.ViewGroup) v).getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The password asked before a revoke, typed and confirmed. */
	private static void confirmPassword(String password) {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.message).requestFocus(); // tapped into
		((TextView) d.findViewById(R.id.message)).setText(password);
		d.findViewById(R.id.enter).performClick();
	}

	/** Today's collection is listed and revoked after the operator's password (a wrong one is refused). */
	@Test
	@SuppressWarnings("unchecked")
	public void todaysCollectionIsRevoked() {
		long before = balance(SdkServiceHarness.DEBIT_PAN);
		h.terminal.setMoneyInput("3300");
		h.terminal.setTextInput("13700000009");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		java.util.Map<String, Object> signed = new java.util.HashMap<String, Object>((java.util.Map<String, Object>) h.run(EnumBtCommand.MAKE_COLLECTIONS, null).obj);
		signed.put("hand_sign", "");
		String ssn = (String) ((java.util.Map<String, Object>) h.trade(EnumBtCommand.MAKE_COLLECTIONS, signed).obj).get("txnSsn");

		final Activity screen = open("TRADE_LIST");
		h.until(() -> listWithRows(screen.getWindow().getDecorView()) != null);
		android.widget.AbsListView list = listWithRows(screen.getWindow().getDecorView());
		View row = list.getAdapter().getView(((android.widget.ListView) list).getHeaderViewsCount(), null, list);
		assertEquals(ssn, text(row, R.id.info_trancid));

		row.findViewById(R.id.tranc_detail_btn_parent).performClick();
		h.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) instanceof android.widget.EditText);
		confirmPassword("111111");
		assertEquals(1, h.server.store.where("trades", t -> ssn.equals(t.getString("txnSsn")) && !"1".equals(t.getString("revoked"))).size());

		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		row.findViewById(R.id.tranc_detail_btn_parent).performClick();
		h.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.message) instanceof android.widget.EditText);
		confirmPassword("123456");
		assertEquals("com.talvatia.wpb.action.TipsActivity", AppTestSupport.awaitStarted("revoked").getAction());
		assertEquals("1", h.server.store.find("trades", "txnSsn", ssn).getString("revoked"));
		assertEquals(before, balance(SdkServiceHarness.DEBIT_PAN));
	}

	/** The list of today's collections, with more of them than a page: its end brings the next page, not the first again. */
	@Test
	public void tradeListLoadsTheNextPageAtItsEnd() {
		final String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		for (int i = 10; i < 22; i++) {
			com.alibaba.fastjson.JSONObject t = new com.alibaba.fastjson.JSONObject(true);
			t.put("txnSsn", "9100" + i);
			t.put("traceNo", "9100" + i);
			t.put("mchntCd", "100001234500001");
			t.put("termId", com.talvatia.merchant.platform.utils.ApplicationData.getInstance().getMember().getTermId());
			t.put("amt", "100");
			t.put("txnTp", "TX02");
			t.put("txnRslt", "1");
			t.put("txnDt", today);
			t.put("txnTm", "093000");
			h.server.store.insert("trades", t);
		}
		final Activity screen = open("TRADE_LIST");
		h.until(() -> rows((android.widget.ListView) listWithRows(screen.getWindow().getDecorView())) == 10);
		final android.widget.ListView list = (android.widget.ListView) listWithRows(screen.getWindow().getDecorView());
		((android.widget.AbsListView.OnScrollListener) org.robolectric.util.ReflectionHelpers.getField(list, "mOnScrollListener"))
				.onScroll(list, 0, list.getCount(), list.getCount()); // scrolled to its end
		h.until(() -> rows(list) > 10);
		h.idleFor(1000);
		assertEquals(12, rows(list));
	}

	/** The scan-pay tile of this function (the tiles carry their function as tag). */
	private static View tile(Activity pay, Object function) {
		android.view.ViewGroup tiles = (android.view.ViewGroup) pay.findViewById(R.id.fun_scan);
		for (int i = 0; i < tiles.getChildCount(); i++) {
			if (tiles.getChildAt(i).getTag() != null && tiles.getChildAt(i).getTag().equals(function)) {
				return tiles.getChildAt(i);
			}
		}
		throw new AssertionError("no tile " + function);
	}

	/** The amount keyed, a pay tile tapped, the customer's code scanned: the trade goes to the server. */
	private Intent scanPay(Activity pay, String digits, Object function, String code) {
		pay.findViewById(R.id.btn_keyclear).performClick();
		for (char d : digits.toCharArray()) {
			pay.findViewById(pay.getResources().getIdentifier("btn_key" + d, "id", pay.getPackageName())).performClick();
		}
		tile(pay, function).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals("com.talvatia.merchant.platform.ui.activity.MipcaCaptureActivity", scan.intent.getComponent().getClassName());
		assertEquals(scan.intent, AppTestSupport.nextStarted());
		shadowOf(pay).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("extra_auth_number", code));
		return AppTestSupport.awaitStarted("the scan trade's result");
	}

	/** WeChat and Alipay payments of an amount keyed on the screen; one left pending is kept as the last scan trade, reached from the warning page and found paid by its check. */
	@Test
	public void scanPayByWechatAndAlipay() {
		final Activity pay = open("SCAN_PAYMENT");
		pay.findViewById(R.id.btn_key1).performClick();
		pay.findViewById(R.id.btn_key2).performClick();
		assertEquals("0.12", text(pay, R.id.txt_money));

		Intent done = scanPay(pay, "1234", com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction.WECHAT_PAY, "134567890123456789");
		assertEquals("com.talvatia.wpb.action.TipsActivity", done.getAction());
		assertEquals(1, h.server.store.where("trades", t -> "134567890123456789".equals(t.getString("authCd")) && "1234".equals(t.getString("amt"))).size());

		done = scanPay(pay, "500", com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction.ALIPAY, "284567890123456789");
		assertEquals("com.talvatia.wpb.action.TipsActivity", done.getAction());
		assertEquals(1, h.server.store.where("trades", t -> "284567890123456789".equals(t.getString("authCd")) && "500".equals(t.getString("amt"))).size());

		// a large amount waits for the payer: its state is unknown, the last trade is checked later and found paid
		for (Object method : new Object[] { com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction.WECHAT_PAY,
				com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction.ALIPAY }) {
			done = scanPay(open("SCAN_PAYMENT"), "200000", method, method.toString().startsWith("W") ? "134567890123456780" : "284567890123456780");
			assertEquals("com.talvatia.wpb.action.TipsWarnActivity", done.getAction());
			Activity warn = launch(done);
			assertTrue(text(warn, R.id.fail_msg).length() > 0);
			warn.findViewById(R.id.button_Ok).performClick(); // within 8 minutes of the payment: check it
			final Activity last = launch(AppTestSupport.awaitStarted("the last scan trade"));
			assertTrue(text(last, R.id.scan_trade_amt_title).contains("2000.00"));
			h.until(() -> "交易成功".equals(text(last, R.id.scan_trade_statue_title)));
			last.finish();
		}
	}

	/** With no POS paired, the search finds one; its reader type is picked and the POS paired and set up. */
	@Test
	public void posIsPairedAndConnectedFromTerminalSettings() {
		h.service.disConnect(true);
		h.idleFor(300);
		com.talvatia.merchant.platform.utils.ShareValueUtil.resetBluetoothDevice(RuntimeEnvironment.getApplication());
		final Activity settings = open("TERMINAL_SETTINGS_3");
		android.bluetooth.BluetoothDevice pos = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SdkServiceHarness.MAC);
		shadowOf(pos).setName("TALVATIA-P1");
		settings.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_FOUND).putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, pos));
		final android.widget.GridView grid = (android.widget.GridView) settings.findViewById(R.id.grid_view);
		h.until(() -> grid.getAdapter().getCount() == 1);

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		h.idleFor(100);
		android.support.v4.app.DialogFragment picker = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) settings)
				.getSupportFragmentManager().findFragmentByTag("typePicker");
		picker.getView().findViewById(R.id.start).performClick();
		h.until(() -> SdkServiceHarness.MAC.equals(com.talvatia.merchant.platform.utils.ShareValueUtil.getBluetoothDeviceInfo(settings).getAddress()));
		assertTrue(((com.talvatia.merchant.platform.ui.activity.BtBufferActivity) settings).isBtConnected());
		assertTrue(h.terminal.hasWorkingKeys());
	}

	/** The terminal settings' printer test shows the POS printer's state; the screen is connected again and 断开 disconnects. */
	@Test
	public void printerTestShowsTheStateAndTheScreenDisconnectsAfterIt() {
		h.terminal.setPrinterState(1);
		final Activity settings = open("TERMINAL_SETTINGS_3");
		final com.talvatia.merchant.platform.widget.BluetoothConnectAnimationView status =
				(com.talvatia.merchant.platform.widget.BluetoothConnectAnimationView) settings.findViewById(R.id.cb);
		settings.findViewById(R.id.print).performClick();
		h.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打印机缺纸") != null);
		h.until(() -> !status.isConnecting());
		settings.findViewById(R.id.tegset_circle).performClick(); // 断开
		h.until(() -> !((com.talvatia.merchant.platform.ui.activity.BtBufferActivity) settings).isBtConnected());
	}

	/** On the home screen a reconnection whose key update the server refuses brings the reconnect prompt, which leads to the terminal settings. */
	@Test
	public void failedConnectionOnHomeOffersTheTerminalSettings() {
		com.talvatia.bluetooth.util.SDKTools.saveKeyUpdateDate(RuntimeEnvironment.getApplication(), "T0000001", System.currentTimeMillis() - 25L * 3600 * 1000);
		h.server.store.remove("terminals", t -> "T0000001".equals(t.getString("termId"))); // the terminal was taken off the merchant
		h.service.disConnect(true);
		h.idleFor(300);
		open("MAIN");
		h.idleFor(300);
		h.service.sendCommand(EnumBtCommand.FAST_CONNECTION, new java.util.HashMap<String, Object>(), null); // a reconnection while home is shown
		h.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前操作失败，搜索并连接可用设备") != null);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Intent settings = AppTestSupport.awaitStarted("the terminal settings");
		assertEquals("com.talvatia.merchant.platform.ui.activity.TerminalSettins3Activity", settings.getComponent().getClassName());
	}

	/** An order number typed in is looked up by the query button, the keyboard not up. */
	@Test
	public void typedOrderIsFoundByTheQueryButton() {
		orderAtTheServer();
		final Activity pay = open("CARD_PAY");
		((TextView) pay.findViewById(R.id.edittext_order_number)).setText("201612160001");
		pay.findViewById(R.id.queryButton).performClick();
		h.until(() -> text(pay, R.id.order_amount).contains("15"));
	}

	/** The order 201612160001 of 15.00, unpaid, at the server. */
	private void orderAtTheServer() {
		com.alibaba.fastjson.JSONObject order = new com.alibaba.fastjson.JSONObject();
		order.put("orderNo", "201612160001");
		order.put("mchntCd", "100001234500001");
		order.put("amt", "1500");
		order.put("status", "0");
		order.put("busiCd", "PY59");
		h.server.store.insert("orders", order);
	}

	/** An order found by its 12-digit number (a shorter one refused) is paid by card; the tips page shows that card and amount. */
	@Test
	public void orderPaidByCard() {
		orderAtTheServer();
		Activity wrong = launch(new Intent("com.talvatia.wpb.action.CARD_PAY").putExtra(com.talvatia.merchant.platform.ui.activity.CardPayActivity.EXTRA_ORDER_NO, "2016121600"));
		assertEquals(wrong.getString(R.string.input_order_number_error), ((TextView) wrong.findViewById(R.id.edittext_order_number)).getError().toString());
		wrong.finish();

		final Activity pay = launch(new Intent("com.talvatia.wpb.action.CARD_PAY").putExtra(com.talvatia.merchant.platform.ui.activity.CardPayActivity.EXTRA_ORDER_NO, "201612160001"));
		h.until(() -> text(pay, R.id.order_amount).contains("15"));

		h.terminal.setMoneyInput("1500");
		h.terminal.setTextInput("13700000001");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		pay.findViewById(R.id.card_info_submit).performClick();
		Intent tips = AppTestSupport.awaitStarted("paid");
		assertEquals("com.talvatia.wpb.action.TipsActivity", tips.getAction());
		assertTrue(tips.getStringExtra("cardNo").endsWith("4094"));
		assertTrue(tips.getStringExtra("consumAmt").startsWith("15"));
		assertEquals("1", h.server.store.find("orders", "orderNo", "201612160001").getString("status"));
	}
}
