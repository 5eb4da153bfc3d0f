/*
 * Drives the boss's virtual member card screens end to end against the test server. Each function
 * is launched by its intent action, and both the screens and the records in server.store are
 * checked. Most function tests follow one path: launch the screen, call pickCard to look up and
 * confirm a card by number, fill the next form, wait for a success view, then read the record back
 * through card. Password fields are filled through keyboard, which works on the shuffled secure
 * keyboard popup. Money is typed in whole units and stored in hundredths, so typing 80 gives 8000
 * on the record.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumVirtualCardFunction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardDetailActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardRechargeActivity;

/** Virtual member card: applying for the service, the card menu. */
public class VirtualCardTest extends AppTestSupport.BossTest {

	/**
	 * Prefix of every intent action used here; a function's name is appended to it, e.g. ACTION
	 * plus VIRTUALCARD_RECHARGE.
	 */
	static final String ACTION = "com.talvatia.wpb.action.";
	/**
	 * The card number most tests pick and whose record card(CARD) reads; the issue and replace
	 * tests instead expect the next new card to be 8888000000000003.
	 */
	static final String CARD = "8888000000000001";

	/**
	 * Removing every vcServices record first leaves the merchant with no service, so the apply
	 * action shows its guide. The second half sets the stored status to open by hand, so the same
	 * action then shows the first-use page.
	 */
	@Test
	public void bossAppliesForTheServiceThenAnOpenedMerchantReachesTheCardMenu() throws Exception {
		server.store.remove("vcServices", x -> true);
		final Activity apply = launch(new Intent(ACTION + "VIRTUALCARD_FUNCTIONAPPLY"));
		waitFor("the guide", () -> apply.findViewById(R.id.tomakecard) != null);
		apply.findViewById(R.id.tomakecard).performClick();
		waitFor("the card form", () -> apply.findViewById(R.id.makecard_submit) != null);
		apply.findViewById(R.id.makecard_submit).performClick();
		// Submitting with no card name must be refused by a dialog before the application is
		// recorded.
		waitFor("empty name refused", () -> AccountTestSupport.dialogShows("卡名称不能为空"));
		((EditText) apply.findViewById(R.id.makecard_cardname_edit)).setText("小店会员卡");
		apply.findViewById(R.id.makecard_submit).performClick();
		// The record is looked up twice because find returns null until the request has landed;
		// once present, its status must read applied.
		waitFor("the application recorded", () -> server.store.find("vcServices", "mchntCd", "100001234500001") != null
				&& "applied".equals(server.store.find("vcServices", "mchntCd", "100001234500001").getString("status")));
		assertEquals("小店会员卡", server.store.find("vcServices", "mchntCd", "100001234500001").getString("cardName"));
		waitFor("the result page", () -> apply.findViewById(R.id.call_hotline) != null);

		// Sets the stored record's status to open directly, so the next launch takes the path for
		// an opened merchant.
		server.store.find("vcServices", "mchntCd", "100001234500001").put("status", "open");
		final Activity first = launch(new Intent(ACTION + "VIRTUALCARD_FUNCTIONAPPLY"));
		waitFor("first use", () -> first.findViewById(R.id.start_experience) != null);
		first.findViewById(R.id.start_experience).performClick();
		// The start button only asks for the card menu; the test launches the captured intent
		// itself and checks that the grid offers at least one function.
		Intent main = awaitStarted("the card menu");
		assertEquals(ACTION + "VIRTUALCARD_MAIN", main.getAction());
		Activity menu = launch(main);
		assertTrue(((GridView) menu.findViewById(R.id.retailvending_grid)).getAdapter().getCount() > 0);
	}

	/** Looks a card up by its number on a function's first step and confirms the card shown. */
	static void pickCard(final Activity a, String cardNo) {
		// Each wait is needed because the tab, the form and the confirmation dialog appear only
		// after the previous step's work has run.
		waitFor("the query tabs", () -> a.findViewById(R.id.queryby_cardnum) != null);
		a.findViewById(R.id.queryby_cardnum).performClick();
		waitFor("the card number form", () -> a.findViewById(R.id.querybycardnum_edit) != null);
		((EditText) a.findViewById(R.id.querybycardnum_edit)).setText(cardNo);
		a.findViewById(R.id.querybycardnum_next).performClick();
		// The lookup result is a dialog containing the card number; confirming it moves the
		// function on to its next step.
		waitFor("the card shown", () -> AccountTestSupport.dialogShows(cardNo));
		ShadowDialog.getLatestDialog().findViewById(R.id.global_dialog_confirmation).performClick();
		// Idling the main looper runs whatever the confirmation posted, so the caller's next wait
		// starts from the step after the lookup.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the server store's record with that card number, or null when none has it; callers
	 * read fields from it straight away, so an unknown number fails with an exception.
	 */
	static JSONObject card(String no) {
		return server.store.find("virtualCards", "cardNo", no);
	}

	/**
	 * Top-up, freeze and thaw run in order on one card, so each assertion holds only after the
	 * steps before it. A top-up of 50 gives 25000, so the card started at 20000 hundredths. A
	 * freeze of 300 would need 30000 and is refused. A freeze of 80 stores 8000, and a thaw of 30
	 * leaves 8000 − 3000 = 5000.
	 */
	@Test
	public void topUpThenFreezeAndThawPartOfIt() throws Exception {
		final Activity top = launch(new Intent(ACTION + "VIRTUALCARD_RECHARGE"));
		pickCard(top, CARD);
		waitFor("the amount form", () -> top.findViewById(R.id.recharge_money_edit) != null);
		top.findViewById(R.id.recharge_steptwo_next).performClick();
		waitFor("an empty amount refused", () -> AccountTestSupport.dialogShows("金额不能为空"));
		// Dismissed so the form is back in front before the corrected amount is typed.
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) top.findViewById(R.id.recharge_money_edit)).setText("50");
		top.findViewById(R.id.recharge_steptwo_next).performClick();
		waitFor("the top-up page", () -> top.findViewById(R.id.recharge_success_enter) != null);
		assertEquals("25000", card(CARD).getString("balance"));

		final Activity freeze = launch(new Intent(ACTION + "VIRTUALCARD_FREEZE"));
		pickCard(freeze, CARD);
		waitFor("the freeze form", () -> freeze.findViewById(R.id.freeze_money_edit) != null);
		((EditText) freeze.findViewById(R.id.freeze_money_edit)).setText("300");
		freeze.findViewById(R.id.virtualcard_freezemoney_next).performClick();
		waitFor("more than the balance refused", () -> AccountTestSupport.dialogShows("可用余额不足"));
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) freeze.findViewById(R.id.freeze_money_edit)).setText("80");
		freeze.findViewById(R.id.virtualcard_freezemoney_next).performClick();
		waitFor("the freeze page", () -> freeze.findViewById(R.id.freeze_success_enter) != null);
		assertEquals("8000", card(CARD).getString("frozenAmt"));

		final Activity thaw = launch(new Intent(ACTION + "VIRTUALCARD_THAW"));
		pickCard(thaw, CARD);
		waitFor("the thaw form", () -> thaw.findViewById(R.id.thaw_money_edit) != null);
		((EditText) thaw.findViewById(R.id.thaw_money_edit)).setText("30");
		thaw.findViewById(R.id.virtualcard_thaw_next).performClick();
		waitFor("the thaw page", () -> thaw.findViewById(R.id.thaw_success_enter) != null);
		assertEquals("5000", card(CARD).getString("frozenAmt"));
	}

	/**
	 * Builds the screen through a controller rather than launch, so it can be recreated as on a
	 * configuration change once it shows the top-up result. The controller is also torn down in
	 * finally even when an assertion fails.
	 */
	@Test
	public void aTopUpScreenRebuiltOnItsResultPageClosesOnBack() throws Exception {
		ActivityController<VirtualCardRechargeActivity> c = Robolectric.buildActivity(VirtualCardRechargeActivity.class,
				new Intent(ACTION + "VIRTUALCARD_RECHARGE"));
		try {
			final Activity top = c.setup().get();
			pickCard(top, CARD);
			waitFor("the amount form", () -> top.findViewById(R.id.recharge_money_edit) != null);
			((EditText) top.findViewById(R.id.recharge_money_edit)).setText("50");
			top.findViewById(R.id.recharge_steptwo_next).performClick();
			waitFor("the top-up page", () -> top.findViewById(R.id.recharge_success_enter) != null);
			// recreate returns a new instance built from saved state; top no longer refers to the
			// live screen.
			Activity rebuilt = c.recreate().get(); // a rotation
			// Lets the rebuilt screen finish restoring before any key is sent.
			shadowOf(Looper.getMainLooper()).idle();
			// Two full back presses, each a down then an up event, since Android acts on back when
			// the key is released; the rebuilt screen must be finishing after them.
			for (int i = 0; i < 2; i++) {
				rebuilt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				rebuilt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
			assertTrue(rebuilt.isFinishing());
		} finally {
			// The controller now holds the rebuilt activity, so this releases it too and keeps it
			// from staying alive into later tests.
			c.pause().stop().destroy();
		}
	}

	/**
	 * withText searches the decor view for a view showing the back string; isShown also requires
	 * that view and all its parents to be visible.
	 */
	@Test
	public void aCardFunctionsBackButtonShowsItsLabel() throws Exception {
		Activity top = launch(new Intent(ACTION + "VIRTUALCARD_RECHARGE"));
		View back = withText(top.getWindow().getDecorView(), top.getString(R.string.back));
		assertTrue("no back label shown", back != null && back.isShown());
	}

	/**
	 * Reporting a loss, cancelling it and returning the card act on one card in turn. The status
	 * code is read after each step (6, then 0, then 7), and a returned card must have its balance
	 * set to 0.
	 */
	@Test
	public void reportALossAndCancelItThenReturnTheCard() throws Exception {
		final Activity loss = launch(new Intent(ACTION + "VIRTUALCARD_LOSS_REPORT"));
		pickCard(loss, CARD);
		waitFor("the loss page", () -> loss.findViewById(R.id.lossreport_success_enter) != null);
		assertEquals("6", card(CARD).getString("status"));

		final Activity relink = launch(new Intent(ACTION + "VIRTUALCARD_SOLUTION_LINKED"));
		pickCard(relink, CARD);
		waitFor("the cancelled loss page", () -> relink.findViewById(R.id.solutionlinked_success_enter) != null);
		assertEquals("0", card(CARD).getString("status"));

		final Activity recede = launch(new Intent(ACTION + "VIRTUALCARD_RECEDE_CARD"));
		pickCard(recede, CARD);
		waitFor("the returned card page", () -> recede.findViewById(R.id.recedecard_success_enter) != null);
		assertEquals("7", card(CARD).getString("status"));
		assertEquals("0", card(CARD).getString("balance"));
	}

	/** Types digits on the shuffled secure keyboard that a tap on a password field shows, and confirms. */
	static void keyboard(View field, String digits) {
		// The tap shows the keyboard as a PopupWindow, which is read back as the latest one the
		// application shadow recorded.
		AppTestSupport.tap(field);
		PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.gv_keyboard);
		// Keys are shuffled, so for each digit every position is built with getView and the first
		// key showing that digit is clicked. A digit with no matching key is skipped without
		// failing.
		for (char d : digits.toCharArray()) {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View key = grid.getAdapter().getView(i, null, grid);
				if (BossMoneyTest.shows(key, String.valueOf(d))) {
					grid.performItemClick(key, i, i);
					break;
				}
			}
		}
		// btn_ok confirms the entry and is clicked once, after all digits.
		pop.getContentView().findViewById(R.id.btn_ok).performClick();
	}

	/**
	 * Issues a card and then finds it two ways. The bin list must hold exactly one row, and
	 * pressing Next before choosing it is refused. The 100 typed becomes a balance of 10000. The
	 * number 8888000000000003 is the one the test server assigns to this new card.
	 */
	@Test
	public void issueACardThenFindItByMobileAndByScannedNumber() throws Exception {
		final Activity send = launch(new Intent(ACTION + "VIRTUALCARD_SENDCARD"));
		final ListView bins = (ListView) send.findViewById(R.id.querycardbin_list);
		waitFor("the card bins", () -> rows(bins) == 1);
		send.findViewById(R.id.querycardbin_next).performClick();
		waitFor("no bin picked refused", () -> AccountTestSupport.dialogShows("请选择一个卡Bin"));
		ShadowDialog.getLatestDialog().dismiss();
		// Clicking the row view that the adapter builds is what selects the bin here.
		bins.getAdapter().getView(0, null, bins).performClick();
		send.findViewById(R.id.querycardbin_next).performClick();
		waitFor("the mobile step", () -> send.findViewById(R.id.sendcard_stepone_mobileedit) != null);
		((EditText) send.findViewById(R.id.sendcard_stepone_mobileedit)).setText("13912345678");
		send.findViewById(R.id.sendcard_stepone_next).performClick();
		waitFor("the holder step", () -> send.findViewById(R.id.sendcard_name_edit) != null);
		((EditText) send.findViewById(R.id.sendcard_name_edit)).setText("孙八");
		((CheckBox) send.findViewById(R.id.sex_check_female)).setChecked(true);
		send.findViewById(R.id.paperwork_bottom_next).performClick();
		waitFor("the amount step", () -> send.findViewById(R.id.sendcard_amount) != null);
		((EditText) send.findViewById(R.id.sendcard_amount)).setText("100");
		keyboard(send.findViewById(R.id.sendcard_pwd), "246810");
		keyboard(send.findViewById(R.id.sendcard_pwd_confirm), "246810");
		send.findViewById(R.id.membercard_set_next).performClick();
		waitFor("the issued card page", () -> send.findViewById(R.id.sendcard_success_enter) != null);
		final String no = "8888000000000003";
		assertEquals("13912345678", card(no).getString("mobile"));
		assertEquals("10000", card(no).getString("balance"));
		assertEquals("会员储值卡", card(no).getString("cardName"));
		assertEquals(no, ((TextView) send.findViewById(R.id.sendcard_success_cardno)).getText().toString());

		final Activity byMobile = launch(new Intent(ACTION + "VIRTUALCARD_QUERY_CARD"));
		waitFor("the mobile form", () -> byMobile.findViewById(R.id.mobile_edit) != null);
		((EditText) byMobile.findViewById(R.id.mobile_edit)).setText("13912345678");
		byMobile.findViewById(R.id.querybymobile_search).performClick();
		final ListView cards = (ListView) byMobile.findViewById(R.id.card_list);
		// The query must return a single row, and that row, index 0, must show the card's last
		// four digits.
		waitFor("the member's card", () -> rows(cards) == 1 && BossMoneyTest.rowShowing(cards, "0003") == 0);

		final Activity byScan = launch(new Intent(ACTION + "VIRTUALCARD_QUERY_CARD"));
		waitFor("the tabs", () -> byScan.findViewById(R.id.queryby_cardnum) != null);
		byScan.findViewById(R.id.queryby_cardnum).performClick();
		waitFor("the scan button", () -> byScan.findViewById(R.id.querybycardnum_scan) != null);
		byScan.findViewById(R.id.querybycardnum_scan).performClick();
		Intent scan = awaitStarted("the scanner");
		assertEquals(ACTION + "ZXING_CAMERA", scan.getAction());
		// Hands the scanner result straight to the screen under extra_auth_number, as if the
		// camera had read the number.
		shadowOf(byScan).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("extra_auth_number", no));
		// The field may group the digits with spaces, so spaces are removed before comparing with
		// the plain number.
		assertEquals(no, ((EditText) byScan.findViewById(R.id.querybycardnum_edit)).getText().toString().replace(" ", ""));
		byScan.findViewById(R.id.querybycardnum_next).performClick();
		Intent detail = awaitStarted("the card detail");
		assertEquals(VirtualCardDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity shown = launch(detail);
		assertTrue(BossMoneyTest.shows(shown.getWindow().getDecorView(), "孙八"));
	}

	/**
	 * Pays 20 from the card's 20000, leaving 18000, then revokes that payment from today's list,
	 * which restores 20000. A three-digit password is refused for its length before the six-digit
	 * one is accepted.
	 */
	@Test
	public void takeAPaymentByCardThenRevokeIt() throws Exception {
		final Activity pay = launch(new Intent(ACTION + "VIRTUALCARD_CHECKOUT_PAYMENT"));
		pickCard(pay, CARD);
		waitFor("the amount step", () -> pay.findViewById(R.id.checkoutpayment_money_edit) != null);
		((EditText) pay.findViewById(R.id.checkoutpayment_money_edit)).setText("20");
		pay.findViewById(R.id.virtualcard_checkoutpayment_next).performClick();
		waitFor("the password step", () -> pay.findViewById(R.id.virtualcard_pwd_edit) != null);
		keyboard(pay.findViewById(R.id.virtualcard_pwd_edit), "123");
		pay.findViewById(R.id.virtualcard_pwd_next).performClick();
		waitFor("a short password refused", () -> AccountTestSupport.dialogShows("密码长度有误"));
		ShadowDialog.getLatestDialog().dismiss();
		keyboard(pay.findViewById(R.id.virtualcard_pwd_edit), "123456");
		pay.findViewById(R.id.virtualcard_pwd_next).performClick();
		waitFor("the payment page", () -> pay.findViewById(R.id.checkoutpayment_success_enter) != null);
		assertEquals("18000", card(CARD).getString("balance"));

		final Activity revoke = launch(new Intent(ACTION + "VIRTUALCARD_CONSUMER_REVOKED"));
		pickCard(revoke, CARD);
		final ListView today = (ListView) revoke.findViewById(R.id.consumerrevoked_record_list);
		waitFor("today's payment", () -> today != null && BossMoneyTest.rowShowing(today, "20.00") >= 0);
		// rowShowing gives the index among the data rows. Adding the header count turns it into a
		// list position, because ListView's adapter puts header views first.
		int row = today.getHeaderViewsCount() + BossMoneyTest.rowShowing(today, "20.00");
		today.performItemClick(today.getAdapter().getView(row, null, today), row, row);
		// Confirms the revoke prompt that the row click opens.
		CashiersTest.press("确定");
		waitFor("the revoked page", () -> revoke.findViewById(R.id.consumerrevoked_success_enter) != null);
		assertEquals("20000", card(CARD).getString("balance"));
	}

	/**
	 * A reset adds a pwdReset key to the record, and a successful password change removes it. The
	 * change is first refused because the confirmation differs in its last digit (654322 against
	 * 654321), and only the confirmation field is typed again. A replacement picks the first
	 * reason, sets the old card's status to 4 and creates card 8888000000000003 carrying the old
	 * balance of 20000 and the holder's name.
	 */
	@Test
	public void resetAndChangeTheCardPasswordThenReplaceTheCard() throws Exception {
		final Activity reset = launch(new Intent(ACTION + "VIRTUALCARD_RESET_PASSWORD"));
		pickCard(reset, CARD);
		waitFor("the reset page", () -> reset.findViewById(R.id.resetpwd_success_enter) != null);
		assertTrue(card(CARD).containsKey("pwdReset"));

		final Activity modify = launch(new Intent(ACTION + "VIRTUALCARD_MODIFY_PASSWORD"));
		pickCard(modify, CARD);
		waitFor("the password form", () -> modify.findViewById(R.id.modifypwd_original_edit) != null);
		keyboard(modify.findViewById(R.id.modifypwd_original_edit), "123456");
		keyboard(modify.findViewById(R.id.modifypwd_new_edit), "654321");
		keyboard(modify.findViewById(R.id.modifypwd_newconfirm_edit), "654322");
		modify.findViewById(R.id.modifypwd_next).performClick();
		waitFor("a mismatch refused", () -> AccountTestSupport.dialogShows("新密码与确认密码不一致"));
		ShadowDialog.getLatestDialog().dismiss();
		keyboard(modify.findViewById(R.id.modifypwd_newconfirm_edit), "654321");
		modify.findViewById(R.id.modifypwd_next).performClick();
		waitFor("the changed password page", () -> modify.findViewById(R.id.modifypwd_success_enter) != null);
		assertTrue(!card(CARD).containsKey("pwdReset"));

		final Activity change = launch(new Intent(ACTION + "VIRTUALCARD_CHANGE_CARD"));
		pickCard(change, CARD);
		waitFor("the replacement form", () -> change.findViewById(R.id.changecard_reason_type_layout) != null);
		change.findViewById(R.id.changecard_reason_type_layout).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		keyboard(change.findViewById(R.id.changecard_newpwd_edit), "112233");
		keyboard(change.findViewById(R.id.changecard_newpwdconfirm_edit), "112233");
		change.findViewById(R.id.changecard_next).performClick();
		waitFor("the new card page", () -> change.findViewById(R.id.changecard_success_enter) != null);
		assertEquals("4", card(CARD).getString("status"));
		JSONObject fresh = card("8888000000000003");
		assertEquals("20000", fresh.getString("balance"));
		assertEquals("赵六", fresh.getString("realName"));
	}

	/** Every function of the card menu is found again by its own code, the replacement of a card too. */
	@Test
	public void eachCardFunctionIsFoundByItsCode() {
		// Checks both mappingEnum overloads, the code itself and its string form. assertSame
		// requires the very same constant, and the function's name is the failure message.
		for (EnumVirtualCardFunction f : EnumVirtualCardFunction.getAllFunctions()) {
			assertSame(f.name(), f, EnumVirtualCardFunction.mappingEnum(f.getFunctionCode()));
			assertSame(f.name(), f, EnumVirtualCardFunction.mappingEnum(String.valueOf(f.getFunctionCode())));
		}
	}

	/**
	 * Querying with the start date cleared must be refused first. Once both dates and the card
	 * number are set, the query opens the records list. The row showing 15.00 is opened, and its
	 * detail page must show the same amount.
	 */
	@Test
	public void queryACardsTransactionsThenOne() throws Exception {
		final Activity query = launch(new Intent(ACTION + "VIRTUALCARD_CONSUMER_QUERY_TRADING"));
		((TextView) query.findViewById(R.id.start_date_txt)).setText("");
		query.findViewById(R.id.querytrading_query).performClick();
		waitFor("a missing start date refused", () -> AccountTestSupport.dialogShows("请选择起始日期"));
		((TextView) query.findViewById(R.id.start_date_txt)).setText("2026.12.01");
		((TextView) query.findViewById(R.id.end_date_txt)).setText("2026.12.31");
		((EditText) query.findViewById(R.id.querytrading_cardno_edit)).setText(CARD);
		query.findViewById(R.id.querytrading_query).performClick();
		Intent records = awaitStarted("the records");
		assertEquals(ACTION + "VIRTUALCARD_CONSUMER_QUERY_TRADING_RECORD", records.getAction());
		final Activity list = launch(records);
		final ListView rows = (ListView) list.findViewById(R.id.querytrading_record_list);
		waitFor("the card's payment", () -> BossMoneyTest.rowShowing(rows, "15.00") >= 0);
		// Same header adjustment as in the revoke test, so the click lands on the data row.
		int row = rows.getHeaderViewsCount() + BossMoneyTest.rowShowing(rows, "15.00");
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		Intent detail = awaitStarted("the transaction");
		assertEquals(ACTION + "VIRTUALCARD_CONSUMER_QUERY_TRADING_DETAIL", detail.getAction());
		Activity one = launch(detail);
		assertTrue(BossMoneyTest.shows(one.getWindow().getDecorView(), "15.00"));
	}

	/**
	 * Picks item 3 of the type dialog, then resets the form and sets the dates again before
	 * querying. The records intent must then carry no tranTp extra, so a reset also drops the type
	 * filter.
	 */
	@Test
	public void aResetTransactionQueryFiltersByNoType() throws Exception {
		final Activity query = launch(new Intent(ACTION + "VIRTUALCARD_CONSUMER_QUERY_TRADING"));
		query.findViewById(R.id.querytrading_type_layout).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
		query.findViewById(R.id.querytrading_reset).performClick();
		((TextView) query.findViewById(R.id.start_date_txt)).setText("2026.12.01");
		((TextView) query.findViewById(R.id.end_date_txt)).setText("2026.12.31");
		query.findViewById(R.id.querytrading_query).performClick();
		assertFalse(awaitStarted("the records").hasExtra("tranTp"));
	}
}
