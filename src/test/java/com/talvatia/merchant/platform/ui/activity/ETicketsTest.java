/*
 * Robolectric tests of the e-ticket screens, each run after the fixture's O2O login. They cover
 * redeeming a voucher code, creating a coin-certificate e-ticket with an uploaded picture, listing
 * e-tickets by status tab, and rebuilding those lists after the screen is recreated. Checks read
 * the fake server's store, result codes and dialogs. Amounts are sent in fen and shown in yuan: a
 * face value of 5 typed becomes 500 in the store and 5.00 on screen. Several screens ignore a
 * click that follows the last one too soon, which is why the tests sleep before some clicks.
 * `findRight` and `findText` locate title-bar buttons and labels by their text.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.eTicket.Busi200018RespEntity;
import com.talvatia.merchant.platform.ui.activity.eTicket.ETicketAddActivity;
import com.talvatia.merchant.platform.ui.activity.eTicket.ETicketManageActivity;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** E-tickets after the O2O login: redeeming a code, creating an e-ticket of a chosen type and listing them by status. */
public class ETicketsTest extends AppTestSupport.BossTest {

	@Before
	public void device() throws Exception {
		// Runs before every test in the class, so each one starts logged in to the O2O side.
		o2oLogin();
	}

	/**
	 * Only the code varies; name, type and status are fixed, so whether a code is used is decided
	 * by the server's record for it.
	 */
	private static Busi200018RespEntity voucher(String code) {
		Busi200018RespEntity v = new Busi200018RespEntity();
		v.setVoucherCode(code);
		v.setNameCn("10元代金券");
		v.setType("1");
		v.setStatus("05");
		return v;
	}

	/** An unused code is redeemed (the server marks it used, the screen returns OK); a used one is refused. */
	@Test
	public void redeemsAnUnusedCodeOnly() {
		// "used000001" is a code the store already holds as used. Redeeming it must show a refusal
		// dialog and must not finish with OK.
		Activity used = launch(new Intent("com.talvatia.wpb.action.E_TICKET_VERIFICATION").putExtra("post_entity", voucher("used000001")));
		used.findViewById(R.id.btn).performClick();
		waitFor("refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertNotEquals(Activity.RESULT_OK, shadowOf(used).getResultCode());

		Activity ok = launch(new Intent("com.talvatia.wpb.action.E_TICKET_VERIFICATION").putExtra("post_entity", voucher("ab12cd34ef")));
		ok.findViewById(R.id.btn).performClick();
		waitFor("redeemed", () -> shadowOf(ok).getResultCode() == Activity.RESULT_OK);
		// The server marks the redeemed code with status "1".
		assertEquals("1", server.store.find("miscVoucherCodes", "voucherCode", "ab12cd34ef").getString("status"));
	}

	/** "新增" → type picker → editor: an incomplete voucher is refused on the phone, a complete one is created and listed as waiting for audit. */
	@Test
	public void createsAVoucherOfAChosenTypeAndListsItByStatus() throws Exception {
		ETicketManageActivity manage = AppTestSupport.screen(ETicketManageActivity.class, null);
		// The first `list` inside the view pager is the waiting tab's list; later checks read that
		// list for the new e-ticket.
		final ListView waiting = (ListView) manage.findViewById(R.id.viewpager).findViewById(R.id.list);
		waitFor("empty waiting list", () -> "未查询到相关电子券".equals(((TextView) manage.findViewById(R.id.tips_txt)).getText().toString()));
		Thread.sleep(900); // an earlier test's last click may be less than 0.8 s ago
		findRight(manage.getWindow().getDecorView(), "新增").performClick();
		// "新增" starts the type picker for result; that intent is kept and handed back later so the
		// manage screen reloads.
		Intent pick = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.E_TICKET_SELELCT_ADD_TP", pick.getAction());
		Activity types = launch(new Intent(pick));
		Thread.sleep(900); // a click within 0.8 s of the last one is ignored
		types.findViewById(R.id.add_tp_coin_certificate).performClick();
		Intent add = AppTestSupport.nextStarted();
		assertEquals(ETicketAddActivity.class, AppTestSupport.resolve(add));
		// The coin-certificate type sends `e_ticket_tp` "1", which becomes the created e-ticket's
		// type.
		assertEquals("1", add.getStringExtra("e_ticket_tp"));

		Activity editor = launch(add);
		editor.findViewById(R.id.btn_e_ticket_submit).performClick();
		// With every field empty, submit must show a dialog and send nothing.
		assertEquals("nothing typed: refused on the phone", true, ShadowDialog.getLatestDialog().isShowing());
		set(editor, R.id.e_ticket_name, "满50减5");
		set(editor, R.id.e_ticket_face_value, "5");
		set(editor, R.id.e_ticket_up_money, "50");
		set(editor, R.id.e_ticket_stock, "20");
		set(editor, R.id.e_ticket_use_rule, "每单一张");
		set(editor, R.id.e_ticket_detail, "全场通用");
		editor.findViewById(R.id.e_ticket_img_layout).performClick(); // its picture, picked and uploaded
		// Writes a real 32×24 JPEG to a temp file and returns its file Uri as the picker's result,
		// so the screen has actual bytes to upload.
		java.io.File img = java.io.File.createTempFile("voucher", ".jpg");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(img)) {
			android.graphics.Bitmap.createBitmap(32, 24, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(editor).receiveResult(AppTestSupport.nextStarted(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(img)));
		// Done when the upload is recorded under type "eTicket" and the progress dialog has
		// closed; submitting earlier would lack the picture.
		waitFor("picture uploaded", () -> server.store.find("uploads", "uploadType", "eTicket") != null && !ShadowDialog.getLatestDialog().isShowing());
		editor.findViewById(R.id.btn_e_ticket_submit).performClick();
		waitFor("created", () -> shadowOf(editor).getResultCode() == Activity.RESULT_OK);
		JSONObject created = server.store.find("eTickets", "nameCn", "满50减5");
		assertEquals("1", created.getString("type"));
		// A new e-ticket is created with status "0", which puts it in the waiting list below.
		assertEquals("0", created.getString("status"));
		// 5 and 50 typed become 500 and 5000: yuan times 100.
		assertEquals("face value and threshold sent in fen", "500/5000", created.getString("faceValue") + "/" + created.getString("upMoney"));
		// The stored image URL must serve as many bytes as the temp file holds, so the uploaded
		// picture arrived intact.
		assertEquals(img.length(), ((java.net.HttpURLConnection) new java.net.URL(created.getJSONArray("vouchImgs").getJSONObject(0).getString("imgUrl")).openConnection()).getContentLength());

		// Handing back the type picker's result makes the manage screen reload its lists.
		shadowOf(manage).receiveResult(pick, Activity.RESULT_OK, null);
		waitFor("listed as waiting", () -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > 0
				&& findText(waiting, "满50减5") != null);
		assertEquals("a published voucher is not among the waiting ones", null, findText(waiting, "10元代金券"));
		assertNotEquals("listed in yuan", null, findText(waiting, "\uffe55.00"));
		Thread.sleep(900); // a click within 0.8 s of the last one is ignored
		int row = waiting.getHeaderViewsCount();
		// The row view, position and item id are passed so the list's item-click listener gets
		// what a real tap would give.
		waiting.performItemClick(waiting.getAdapter().getView(row, null, waiting), row, waiting.getItemIdAtPosition(row));
		Activity reopened = launch(AppTestSupport.awaitStarted("the voucher's editor"));
		// 500 and 5000 fen come back as 5.00 and 50.00: divided by 100 and shown with two
		// decimals.
		assertEquals("shown in yuan", "5.00/50.00", text(reopened, R.id.e_ticket_face_value) + "/" + text(reopened, R.id.e_ticket_up_money));
		// The second tab holds the published e-tickets, where the seeded one shows with "已发布".
		manage.findViewById(R.id.e_ticket_manage_btn2_layout).performClick();
		waitFor("the seeded voucher listed as published", () -> findText(manage.findViewById(R.id.viewpager), "10元代金券") != null
				&& findText(manage.findViewById(R.id.viewpager), "已发布") != null);
	}

	/** The screen turned: its lists are rebuilt with their statuses, and a tab chosen again reloads its list. */
	@Test
	public void listsByStatusAgainAfterTheScreenTurns() throws Exception {
		ETicketManageActivity manage = AppTestSupport.screen(ETicketManageActivity.class, null);
		waitFor("empty waiting list", () -> "未查询到相关电子券".equals(((TextView) manage.findViewById(R.id.tips_txt)).getText().toString()));
		// `recreate()` replaces the activity instance. After the looper idles, the new instance is
		// taken from the shadow's controller through reflection, because `manage` still points at
		// the old one.
		manage.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		ETicketManageActivity turned = ReflectionHelpers.<ActivityController<ETicketManageActivity>>getField(shadowOf(manage), "controller").get();
		waitFor("the waiting list again", () -> "未查询到相关电子券".equals(((TextView) turned.findViewById(R.id.tips_txt)).getText().toString()));
		turned.findViewById(R.id.e_ticket_manage_btn2_layout).performClick();
		waitFor("the seeded voucher listed as published", () -> findText(turned.findViewById(R.id.viewpager), "10元代金券") != null);
		// Goes back to the first tab and then to the second again, so choosing a tab a second time
		// must reload its list.
		turned.findViewById(R.id.e_ticket_manage_btn1_layout).performClick();
		Thread.sleep(900); // past the tab's 300 ms wait and the list's own
		shadowOf(Looper.getMainLooper()).idle();
		turned.findViewById(R.id.e_ticket_manage_btn2_layout).performClick();
		Thread.sleep(900);
		waitFor("published again", () -> findText(turned.findViewById(R.id.viewpager), "10元代金券") != null);
	}

	/** A negative stock is refused on the phone with the screen's own message; nothing is sent. */
	@Test
	public void aNegativeStockIsRefusedOnThePhone() {
		Activity editor = AppTestSupport.screen(ETicketAddActivity.class, new Intent().putExtra("e_ticket_tp", "1"));
		set(editor, R.id.e_ticket_name, "满50减5");
		set(editor, R.id.e_ticket_face_value, "5");
		set(editor, R.id.e_ticket_up_money, "50");
		set(editor, R.id.e_ticket_stock, "-5");
		set(editor, R.id.e_ticket_use_rule, "每单一张");
		set(editor, R.id.e_ticket_detail, "全场通用");
		editor.findViewById(R.id.btn_e_ticket_submit).performClick();
		// The dialog must carry the screen's own stock message; a stock of -5 is refused before
		// anything is sent.
		assertNotEquals(null, withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "库存需大于0"));
	}

	/**
	 * Depth-first search for the first title-bar button whose text equals `text`; returns null if
	 * none.
	 */
	static View findRight(View v, String text) {
		if (v instanceof ActionbarLeftRightButton && text.equals(((ActionbarLeftRightButton) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View b = findRight(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike `CashiersTest.find`, it also matches views that are not shown, and compares the text
	 * by `toString()`.
	 */
	static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View b = findText(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
