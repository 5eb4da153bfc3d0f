/*
 * Drives the order screens as the boss and checks the orders they file on the server, each found
 * by its business code, such as PT13 after a bank transfer and PA01 after a pre-authorisation.
 * Amounts typed in yuan are stored in hundredths, so 12.50 is kept as 1250 and 300 as 30000. Flows
 * that need the login password go through the title-bar action, then EmailTestPassword fills the
 * password dialog. Results that only show in a dialog are polled with dialogSays.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.nextStarted;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.order.Orders;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The order hub, a bank-transfer order, the order query and detail, pre-authorisation orders, purchase cancel. */
public class OrdersTest extends AppTestSupport.BossTest {

	private static List<JSONObject> orders(String busiCd) {
		// Filters the server's orders table by business code; an empty list means the flow filed
		// nothing.
		return server.store.where("orders", o -> busiCd.equals(o.getString("busiCd")));
	}

	private static boolean dialogSays(String part) {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		// True only when the latest dialog exists, is showing and has some text containing part,
		// so it can be polled until a server reply shows.
		return d != null && d.isShowing() && contains(d.getWindow().getDecorView(), part);
	}

	/**
	 * Depth-first search of the view tree that stops at the first TextView whose text contains
	 * part.
	 */
	private static boolean contains(View v, String part) {
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(part)) {
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (contains(((android.view.ViewGroup) v).getChildAt(i), part)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void hubOffersTheOrderFunctionsAndOpensTheTransferForm() {
		OrderPaymentActivity hub = launch(new Intent("com.talvatia.wpb.action.ORDER_PAYMENT"));
		GridView grid = (GridView) hub.findViewById(R.id.order_list);
		assertTrue(grid.getAdapter().getCount() >= 2);
		// Clicks the first tile's function view directly; that tile opens the bank-transfer form.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.orderFunction).performClick();
		assertEquals("com.talvatia.wpb.action.ORDER_BANK_TRANSFER", nextStarted().getAction());
	}

	@Test
	public void bankTransferOrderIsCreatedAndAShortCardIsRefused() {
		OrderBankTransferActivity form = launch(new Intent("com.talvatia.wpb.action.ORDER_BANK_TRANSFER"));
		set(form, R.id.cardNumber, "62220200001234");
		set(form, R.id.money, "12.50");
		set(form, R.id.cardName, "李四");
		set(form, R.id.cardMobile, "13800000009");
		set(form, R.id.onmCardName, "张三");
		set(form, R.id.cardCerNo, "110101199001011237");
		form.findViewById(R.id.button_Ok).performClick();
		// A 14-digit card number is marked with an error on the field, and no PT13 order is filed.
		assertNotNull(((EditText) form.findViewById(R.id.cardNumber)).getError());
		assertTrue(orders("PT13").isEmpty());

		set(form, R.id.cardNumber, "6222020000123456");
		form.findViewById(R.id.button_Ok).performClick();
		waitFor("transfer order", () -> !orders("PT13").isEmpty());
		JSONObject o = orders("PT13").get(0);
		// 12.50 typed is stored as 1250.
		assertEquals("1250", o.getString("amt"));
		assertEquals("6222020000123456", o.getString("inCardNo"));
		assertEquals("0", o.getString("status"));
		// The order number the server assigned then appears in a dialog.
		waitFor("order number shown", () -> dialogSays(o.getString("orderNo")));
	}

	@Test
	public void transferAmountCanBeClearedAndRetypedFromOneDigit() {
		OrderBankTransferActivity form = launch(new Intent("com.talvatia.wpb.action.ORDER_BANK_TRANSFER"));
		set(form, R.id.money, "12.50");
		set(form, R.id.money, "");
		// Clearing to empty and then typing one digit checks that the amount field keeps exactly
		// what was typed in both steps.
		assertEquals("", text(form, R.id.money));
		set(form, R.id.money, "5");
		assertEquals("5", text(form, R.id.money));
	}

	@Test
	public void ordersAreQueriedByAmountAndOneIsOpened() {
		// The query screen first shows today's orders, so the seeded rows carry today's date.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		for (String[] o : new String[][] {{"OD9000001", "1500"}, {"OD9000002", "88000"}}) {
			// true makes the fastjson object keep its keys in insertion order.
			JSONObject r = new JSONObject(true);
			r.put("orderNo", o[0]);
			r.put("mchntCd", "100001234500001");
			// 1500 and 88000 are hundredths, so the two orders are 15.00 and 880.00 yuan.
			r.put("amt", o[1]);
			r.put("status", "0");
			r.put("busiCd", "PT13");
			r.put("orderTxnDt", today);
			r.put("orderTxnTm", "101010");
			r.put("inCardNo", "6222020000123456");
			server.store.insert("orders", r);
		}
		final OrderQueryActivity query = launch(new Intent("com.talvatia.wpb.action.ORDER_QUERY"));
		final ListView list = listIn(query.findViewById(R.id.contentlist_parent));
		waitFor("today's orders", () -> list.getAdapter() != null && rows(list) == 2);

		query.findViewById(R.id.ll_search_condition).performClick();
		set(query, R.id.edittext_min_money, "100");
		query.findViewById(R.id.submit_btn).performClick();
		waitFor("orders of 100 yuan or more", () -> rows(list) == 1);

		// Header rows come first, so the first data row's position equals the header count.
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
		Intent open = nextStarted();
		assertEquals("com.talvatia.wpb.action.ORDER_DETAIL", open.getAction());
		// The detail screen gets the picked order as a parcelable Orders under order.
		assertEquals("OD9000002", ((Orders) open.getParcelableExtra("order")).getOrderNo());

		final OrderDetailActivity detail = launch(open);
		waitFor("order detail", () -> detail.findViewById(R.id.content_layout) != null
				&& contains(detail.findViewById(R.id.content_layout), "880.00"));
		assertTrue(contains(detail.findViewById(R.id.content_layout), "测试便利店"));
	}

	@Test
	public void preAuthorisationAndItsCompletionAreOrdered() {
		AuthorizeActivity auth = launch(new Intent("com.talvatia.wpb.action.AUTHORIZE"));
		set(auth, R.id.authorize_money, "300");
		CashiersTest.clickRightAction(auth);
		waitFor("pre-authorisation order", () -> !orders("PA01").isEmpty());
		// 300 typed is stored as 30000.
		assertEquals("30000", orders("PA01").get(0).getString("amt"));

		AuthorizeFinishActivity finish = launch(new Intent("com.talvatia.wpb.action.AUTHORIZE_FINISH"));
		set(finish, R.id.authorize_finish_money, "200");
		set(finish, R.id.authorize_finish_number, "12345");
		set(finish, R.id.authorize_finish_date, "2026.12.15");
		CashiersTest.clickRightAction(finish);
		// A five-digit authorisation number is marked on the field, so no completion is filed; six
		// digits go through below.
		assertNotNull(((EditText) finish.findViewById(R.id.authorize_finish_number)).getError());

		set(finish, R.id.authorize_finish_number, "123456");
		CashiersTest.clickRightAction(finish);
		waitFor("completion order", () -> !orders("PA02").isEmpty());
		assertEquals("20000", orders("PA02").get(0).getString("amt"));
	}

	@Test
	public void preAuthorisationCancelNeedsTheLoginPasswordAndAnOpenPreAuthorisation() {
		AuthorizeRepealActivity cancel = launch(new Intent("com.talvatia.wpb.action.ACTIVITY_AUTHORIZE_REPEAL"));
		set(cancel, R.id.authoriz_repeal_number, "654321");
		set(cancel, R.id.authorize_repeal_date, "2026.12.14");
		// This authorisation number and date match no open pre-authorisation, so after the
		// password the server refuses and no PA03 order is filed.
		CashiersTest.clickRightAction(cancel);
		EmailTestPassword.type("123456");
		waitFor("refusal", () -> dialogSays("原预授权已完成或已撤销"));
		assertTrue(orders("PA03").isEmpty());

		set(cancel, R.id.authoriz_repeal_number, "123456");
		set(cancel, R.id.authorize_repeal_date, "2026.12.15");
		CashiersTest.clickRightAction(cancel);
		EmailTestPassword.type("123456");
		waitFor("cancel order", () -> !orders("PA03").isEmpty());
		waitFor("order number shown", () -> dialogSays(orders("PA03").get(0).getString("orderNo")));
		// After success the screen stays open so the order number in the dialog can be read.
		assertTrue("the screen stays until the number is read", !cancel.isFinishing());
	}

	@Test
	public void purchaseCancelAndCompletionCancelNameTheOriginalTrade() {
		ConsumeRepealActivity purchase = launch(new Intent("com.talvatia.wpb.action.CONSUME_REPEAL"));
		set(purchase, R.id.consumeRepeal, "000101");
		CashiersTest.clickRightAction(purchase);
		// 654321 is not the boss's login password, so the cancel is refused with the
		// login-password error and no CX02 order.
		EmailTestPassword.type("654321");
		waitFor("wrong password", () -> dialogSays(purchase.getString(R.string.login_password_error)));
		assertTrue(orders("CX02").isEmpty());
		// Confirming the error brings up the password dialog again, where the right password files
		// the cancel.
		CashiersTest.press("确定");
		EmailTestPassword.type("123456");
		waitFor("purchase cancel order", () -> !orders("CX02").isEmpty());
		// The cancel order carries 10000, the amount expected for trade 000101.
		assertEquals("10000", orders("CX02").get(0).getString("amt"));

		AuthorizeFinishRepealActivity finishCancel = launch(new Intent("com.talvatia.wpb.action.AUTHORIZE_FINISH_REPEAL"));
		set(finishCancel, R.id.certificate_number, "000101");
		CashiersTest.clickRightAction(finishCancel);
		EmailTestPassword.type("123456");
		// The same trade number the purchase cancel accepted is refused here as no such original
		// trade, and no PA04 order exists.
		waitFor("not a completion", () -> dialogSays("原交易不存在"));
		assertNull(server.store.find("orders", "busiCd", "PA04"));
	}

	/** Types the operator's login password into the password dialog and confirms it. */
	static final class EmailTestPassword {
		static void type(String pwd) {
			// The latest dialog is the password dialog the title-bar action opened; focusing the
			// field first mirrors a user tapping it before typing.
			EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message);
			field.requestFocus();
			field.setText(pwd);
			CashiersTest.press("确定");
		}
	}
}
