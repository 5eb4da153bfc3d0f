/*
 * Robolectric tests of the cashier screens: each test launches a screen from its intent action,
 * fills and clicks its views, and then checks the rows the fixture's fake server holds in
 * `server.store`. The list screen starts add screens for result, and Robolectric never starts them
 * itself. So a test reads the started intent, launches that screen separately, and hands its
 * result back with `receiveResult`. The static helpers `clickRightAction`, `press` and `find` are
 * shared: the CRM and e-ticket tests call them as well.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** List the cashiers, add an existing user, create a new cashier (unbinding one: bluetooth AccountPosScreensTest). */
public class CashiersTest extends AppTestSupport.BossTest {

	/** Clicks the right-hand title-bar button (the screens' "添加", "解绑", "编辑"...). */
	static void clickRightAction(ActionBarActivity a) {
		// Assumes the right action layout holds at least one child. Its first child is taken as
		// the button; an empty layout makes `getChildAt` give null and the click fail.
		a.getRightActionLayout().getChildAt(0).performClick();
	}

	/** Presses a button of the latest dialog (AlertDialog or the app's own dialogs, by their text). */
	static void press(String text) {
		// AlertDialog buttons are tried first, positive before negative, by their text. Dialogs
		// without a matching button fall through to a search of the window's views, so custom
		// dialogs work too.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("a dialog", d);
		if (d instanceof AlertDialog) {
			for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
				// `contentEquals` compares the characters, so a button whose text is a styled
				// CharSequence rather than a String still matches.
				if (((AlertDialog) d).getButton(which) != null && text.contentEquals(((AlertDialog) d).getButton(which).getText())) {
					((AlertDialog) d).getButton(which).performClick();
					return;
				}
			}
		}
		// Fails the test rather than returning when no shown view carries the text.
		View v = find(d.getWindow().getDecorView(), text);
		assertNotNull("button " + text, v);
		v.performClick();
	}

	/**
	 * Depth-first, pre-order search that returns the first TextView whose text equals `text`. Only
	 * views that are shown count (the view and all its ancestors visible), so hidden copies of a
	 * label are skipped. Returns null when nothing matches.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * The `assertNull` checks below rely on `find` giving null when no cashier row has that
	 * `userCd`.
	 */
	static JSONObject cashier(String userCd) {
		return server.store.find("cashiers", "userCd", userCd);
	}

	@Test
	public void bossAddsAnExistingUserAndOpensHim() throws Exception {
		// A cashier-type account (`userTp` "2") is put straight into the users table, so the
		// add-existing flow has an account to find.
		JSONObject clerk = new JSONObject();
		clerk.put("userCd", "clerk02");
		clerk.put("userPwd", "x");
		clerk.put("userTp", "2");
		clerk.put("userName", "赵六");
		clerk.put("mobile", "13900000009");
		clerk.put("idNo", "");
		clerk.put("status", "0");
		server.store.insert("users", clerk);

		final ManageCasherActivity list = launch(new Intent("com.talvatia.wpb.action.MANAGE_CASHER"));
		final ListView rows = (ListView) list.findViewById(R.id.casherList);
		// The list holds one cashier before anything is added, and two once the add has gone
		// through.
		waitFor("cashier list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		clickRightAction(list);
		// The right action opens the frame with the add choices; the add button inside it starts
		// the add screen.
		assertEquals(View.VISIBLE, list.findViewById(R.id.show_frameLayout).getVisibility());
		list.findViewById(R.id.casher_add).performClick();
		// The started intent carries `add_method` "add_exist", which picks the add-existing form
		// on the add screen.
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("add_exist", add.getStringExtra("add_method"));

		final AddCasherActivity screen = launch(new Intent(add));
		set(screen, R.id.accountName, "clerk02");
		set(screen, R.id.accountSureName, "clerk03");
		// The name and its confirmation differ ("clerk02" against "clerk03"), so the screen
		// refuses. No cashier row appears and a validation dialog shows.
		screen.findViewById(R.id.button_ok).performClick();
		assertNull("mismatched names are refused", cashier("clerk03"));
		assertTrue(AccountTestSupport.dialogTexts(), AccountTestSupport.dialogShows("输入内容未通过校验"));
		set(screen, R.id.accountSureName, "clerk02");
		screen.findViewById(R.id.button_ok).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message)).setText("123456");
		press(screen.getString(R.string.enter));
		waitFor("added", screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// No terminal was picked here, yet the new cashier row still gets a terminal id.
		assertEquals("SMF00001", cashier("clerk02").getString("termId"));

		// The add screen's intent and RESULT_OK are handed back to the list, and the list reloads
		// to two rows.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		waitFor("reloaded", () -> rows.getAdapter().getCount() == 2);
		// Position 1 is the second row, the cashier just added; clicking it starts the cashier
		// info screen with that cashier as a parcelable extra.
		shadowOf(rows).performItemClick(1);
		Intent info = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("com.talvatia.wpb.action.CASHER_INFO", info.getAction());
		assertEquals("clerk02", ((com.talvatia.merchant.platform.entity.CasherInfoBean) info.getParcelableExtra("casher")).getUserCd());
	}

	/** Adds the new user userCd as cashier on the add-existing screen, picking the given row of the terminal list (-1: none). */
	static void bindExisting(String userCd, int terminal) {
		// The JSON is built by string concatenation with `userCd` unescaped, so callers pass plain
		// ids without quotes.
		server.store.insert("users", JSONObject.parseObject("{\"userCd\":\"" + userCd + "\",\"userTp\":\"2\",\"status\":\"0\"}"));
		final AddCasherActivity screen = launch(new Intent("com.talvatia.wpb.action.ADD_CASHER").putExtra("add_method", "add_exist"));
		set(screen, R.id.accountName, userCd);
		set(screen, R.id.accountSureName, userCd);
		// With `terminal` -1 the picker is skipped and the screen takes the terminal from
		// elsewhere (see the paired-POS test).
		if (terminal >= 0) {
			screen.findViewById(R.id.accountTerminal_layout).performClick();
			// The terminal list lives in a dialog that appears only after the server answers, so
			// the test waits for one holding `term_list`.
			waitFor("terminals", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.term_list) != null);
			shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.term_list)).performItemClick(terminal);
		}
		screen.findViewById(R.id.button_ok).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message)).setText("123456");
		press(screen.getString(R.string.enter));
		waitFor("added", screen::isFinishing);
	}

	@Test
	public void bossBindsAnExistingUserToThePickedTerminal() throws Exception {
		bindExisting("clerk03", 0);
		// Row 0 of the terminal list stands for terminal id "T0000001".
		assertEquals("T0000001", cashier("clerk03").getString("termId"));
	}

	@Test
	public void bossBindsAnExistingUserToThePairedPosTerminal() throws Exception {
		// Pairs a POS with merchant code "100001234500001" and terminal "T0000001". With no row
		// picked, the new cashier's `termId` must equal that paired terminal.
		com.talvatia.bluetooth.util.SDKTools.savePOSInfo(org.robolectric.RuntimeEnvironment.getApplication(), "100001234500001", "T0000001");
		bindExisting("clerk04", -1);
		assertEquals("T0000001", cashier("clerk04").getString("termId"));
	}

	@Test
	public void bossCreatesANewCashier() throws Exception {
		// the login screen takes the member's terminal from the paired POS; none is paired here
		com.talvatia.merchant.platform.utils.ApplicationData.getInstance().getMember().setTermId("");
		// `add_method` "add_new" switches the add screen to the full form: password, name, ID
		// number and mobile.
		Intent add = new Intent("com.talvatia.wpb.action.ADD_CASHER").putExtra("add_method", "add_new");
		final AddCasherActivity screen = launch(new Intent(add));
		set(screen, R.id.accountName, "clerk05");
		set(screen, R.id.accountPassword, "654321");
		set(screen, R.id.passwordCheck, "654320");
		set(screen, R.id.casherName, "钱七");
		set(screen, R.id.casherId, "11010119900101123X");
		set(screen, R.id.casherMobile, "13912345678");
		// The passwords differ ("654321" against "654320"), so no user row may be created.
		screen.findViewById(R.id.button_ok).performClick();
		assertNull("a bad ID number or mismatched passwords are refused", server.store.find("users", "userCd", "clerk05"));

		// the merchant's terminals, picked from the list the server gives
		screen.findViewById(R.id.accountTerminal_layout).performClick();
		waitFor("terminals", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.term_list) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		ListView terms = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.term_list);
		// The fake server offers two terminals for this merchant. Row 0 shows serial "SN00000001"
		// on screen, while the cashier row later stores terminal id "T0000001".
		assertEquals(2, terms.getAdapter().getCount());
		shadowOf(terms).performItemClick(0);
		assertEquals("SN00000001", ((TextView) screen.findViewById(R.id.terminalId)).getText().toString());

		set(screen, R.id.casherId, "110101199001011237");
		set(screen, R.id.passwordCheck, "654321");
		screen.findViewById(R.id.button_ok).performClick();
		waitFor("created", screen::isFinishing);
		JSONObject u = server.store.find("users", "userCd", "clerk05");
		assertEquals("2", u.getString("userTp"));
		// The password is stored as the MD5 of what was typed, not as plain text.
		assertEquals(com.talvatia.merchant.platform.utils.CommonUtils.md5("654321"), u.getString("userPwd"));
		assertEquals("T0000001", cashier("clerk05").getString("termId"));
		assertTrue(shadowOf(screen).getResultCode() == Activity.RESULT_OK);
	}
}
