/*
 * Tests the account centre screens against the server's seeded records. Each test first logs a
 * boss or a cashier in, then starts screens from intents that the manifest resolves. It checks the
 * names the screens show and the intents their tiles start. nextStarted takes the next intent from
 * the queue of started activities, so each check sees only what the clicks before it started.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.login;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.nextStarted;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.widget.FyStatusEditInfoItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The account centre, its tiles by role, and the operator's account info. */
public class AccountCentreTest extends AppTestSupport.AppTest {

	@Test
	public void bossOpensTheCentreAndHisAccountInfo() throws Exception {
		// login stores the member and the session cookie in the app's state, so it has to run
		// before any screen starts.
		login("boss01", "123456");
		AccountCenterActivity centre = launch(new Intent("com.talvatia.wpb.action.ACCOUNT_CENTER"));
		assertEquals("测试便利店", ((TextView) centre.findViewById(R.id.merchantName)).getText().toString());
		assertEquals("张三【老板】", ((TextView) centre.findViewById(R.id.memberName)).getText().toString());
		centre.findViewById(R.id.manageCashier).performClick();
		// Reading this intent here removes it from the queue, so the next check sees only what the
		// account-info tile starts.
		assertEquals("com.talvatia.wpb.action.MANAGE_CASHER", nextStarted().getAction());
		centre.findViewById(R.id.accountInfo).performClick();
		Intent info = nextStarted();
		assertEquals("com.talvatia.wpb.action.ACCOUNT_INFO", info.getAction());

		// The info screen loads its fields after it starts, so waitFor runs the main looper until
		// the account name arrives before the other fields are checked.
		final AccountInfoActivity screen = launch(info);
		waitFor("account info", () -> "boss01".equals(((TextView) screen.findViewById(R.id.accountName)).getText().toString()));
		assertEquals("商户", ((TextView) screen.findViewById(R.id.accountType)).getText().toString());
		FyStatusEditInfoItem idNo = (FyStatusEditInfoItem) screen.findViewById(R.id.clientIdNo);
		// The ID number sits in the item's edit field, which getContentEdit returns, and not in a
		// plain text view.
		assertEquals("110101199001011234", idNo.getContentEdit().getText().toString());
	}

	@Test
	public void cashierMayNotManageCashiersButMayChangeHisPassword() throws Exception {
		login("cashier01", "111111");
		AccountCenterActivity centre = launch(new Intent("com.talvatia.wpb.action.ACCOUNT_CENTER"));
		assertEquals("王五【收银员】", ((TextView) centre.findViewById(R.id.memberName)).getText().toString());
		centre.findViewById(R.id.manageCashier).performClick();
		centre.findViewById(R.id.merchantInfo).performClick();
		// One null here means the queue is empty, so neither of the two clicks above started a
		// screen for a cashier.
		assertNull(nextStarted());
		// A dialog is shown instead of the refused screen.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		centre.findViewById(R.id.modifyLoginPassword).performClick();
		assertEquals("com.talvatia.wpb.action.MODIFY_PASSWORD", nextStarted().getAction());
	}

	@Test
	public void accountTopPageOpensTheCentre() throws Exception {
		login("boss01", "123456");
		launch(new Intent("com.talvatia.wpb.action.POS_MAIN_OTHER")).findViewById(R.id.thr_item_accountcentre).performClick();
		// The tile's click only queued the intent, so it is taken and launched to reach the
		// account main page.
		AccountMainActivity main = launch(nextStarted()); // ACCOUNT_MAIN, from the other page's 账户中心
		assertEquals("测试便利店", ((TextView) main.findViewById(R.id.tv_mnchnt_name)).getText().toString());
		assertEquals("张三", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
		main.findViewById(R.id.account_center).performClick();
		assertEquals("com.talvatia.wpb.action.ACCOUNT_CENTER", nextStarted().getAction());

		// the older list copy of the centre (no action; started by class) shares the layout
		AccountCenterActivityBk older = AppTestSupport.screen(AccountCenterActivityBk.class, null);
		android.widget.ListView functions = (android.widget.ListView) older.findViewById(R.id.functionList);
		// getCount is the adapter's whole count here, so header or footer views that wrap the list
		// would be counted too, unlike AppTest.rows.
		assertEquals(1 + 3, functions.getAdapter().getCount());
	}
}
