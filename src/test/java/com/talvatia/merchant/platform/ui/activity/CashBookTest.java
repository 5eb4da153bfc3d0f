/*
 * Tests the cash book, which the app keeps in a local ORMLite database and synchronises with the
 * server's cashBook and cashBookCategories rows. Each test launches a screen and acts through its
 * keypad popup, a popup menu or the action bar. It checks both the server store and the local
 * tables read through SerialDbHelper. The seed entry SR0001 is re-dated to today before each test
 * so the day and month totals include it, and the shared helper is released after each test.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.database.SerialDbHelper;
import com.talvatia.merchant.platform.database.bean.SerialBean;
import com.talvatia.merchant.platform.database.bean.SerialTypeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Cash book: opened and synchronised with the server, entries recorded, edited and deleted. */
public class CashBookTest extends AppTestSupport.BossTest {

	@Before
	public void device() throws Exception {
		// the seeded cash entry is dated today
		server.store.find("cashBook", "serialCD", "SR0001").put("serialTime",
				new SimpleDateFormat("yyyyMMdd").format(new Date()) + "0000");
	}

	@After
	public void reseed() throws Exception {
		// releaseHelper drops this test's use of the helper, and setHelper(null) clears the stored
		// instance so getHelper builds a new one for the next test.
		OpenHelperManager.releaseHelper();
		OpenHelperManager.setHelper(null);
	}

	static List<SerialBean> localEntries() throws Exception {
		// Gets the helper for one query and releases it in finally, even when the query throws.
		SerialDbHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), SerialDbHelper.class);
		try {
			return helper.getSerialDao().queryForAll();
		} finally {
			SerialDbHelper.releaseHelper(helper);
		}
	}

	/**
	 * Clicks each key id in order inside the popup keypad's content view.
	 */
	static void press(PopupWindow keyboard, int... keys) {
		for (int k : keys) {
			keyboard.getContentView().findViewById(k).performClick();
		}
	}

	@Test
	public void openingTheCashBookSyncsEntriesAndShowsTheMonth() throws Exception {
		Activity main = launch(new Intent("com.talvatia.wpb.action.CASH_ACCOUNT"));
		final TextView monthIncome = (TextView) main.findViewById(R.id.incomes_m_tv);
		// The 50.00 entry dated today counts in both the month and day income, with no spending.
		// Syncing leaves exactly one local entry, under the server's code.
		waitFor("month income", () -> "50.00".equals(monthIncome.getText().toString()));
		assertEquals("50.00", ((TextView) main.findViewById(R.id.income_day_tv)).getText().toString());
		assertEquals("0.00", ((TextView) main.findViewById(R.id.pay_m_tv)).getText().toString());
		assertEquals(1, localEntries().size());
		assertEquals("SR0001", localEntries().get(0).getSerial_id());
	}

	@Test
	public void anEntryIsRecordedAfterAnAmountIsKeyedIn() throws Exception {
		// op_type_sign 1 opens the billing screen for a new entry, while the edit below arrives
		// with 2.
		Activity billing = launch(new Intent("com.talvatia.wpb.action.ACCOUNT_CREATE_BILLING").putExtra("op_type_sign", "1"));
		billing.findViewById(R.id.account_billing_amt).performClick();
		PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// nothing keyed in: refused, the keypad stays
		billing.findViewById(R.id.account_billing_button).performClick();
		// An always-true wait lets pending work run before the checks that nothing was saved and
		// that the keypad is still open.
		AppTestSupport.waitFor("idle", () -> true);
		assertTrue(keyboard.isShowing());
		assertTrue(!billing.isFinishing());
		assertTrue(server.store.where("cashBook", r -> !"SR0001".equals(r.getString("serialCD"))).isEmpty());

		// Keys 1, 2, dot and 5 give 12.5, which the server stores in hundredths as 1250. The new
		// entry is the only row other than SR0001.
		press(keyboard, R.id.account_numeric_keyboard_1, R.id.account_numeric_keyboard_2, R.id.account_numeric_keyboard_dot,
				R.id.account_numeric_keyboard_5);
		billing.findViewById(R.id.account_billing_button).performClick();
		waitFor("saved", () -> billing.isFinishing());
		JSONObject saved = server.store.where("cashBook", r -> !"SR0001".equals(r.getString("serialCD"))).get(0);
		assertEquals("1250", saved.getString("serialAmt"));
		assertEquals("1", saved.getString("serialType"));
		assertEquals("100122", saved.getString("ctypeCd"));
		// the client synchronised and holds the server's entry under its code
		boolean found = false;
		// found is OR-ed across every local row, so the order of local entries does not matter.
		for (SerialBean b : localEntries()) {
			found |= saved.getString("serialCD").equals(b.getSerial_id()) && "1250".equals(b.getAmt());
		}
		assertTrue(found);
	}
	@Test
	public void theJournalShowsTheMonthAndAnEntryIsEditedThenDeleted() throws Exception {
		Activity main = launch(new Intent("com.talvatia.wpb.action.CASH_ACCOUNT"));
		final TextView monthIncome = (TextView) main.findViewById(R.id.incomes_m_tv);
		// Waiting for the month income makes sure the seed entry is synced before the journal
		// opens.
		waitFor("synced", () -> "50.00".equals(monthIncome.getText().toString()));
		main.findViewById(R.id.serial_detail_but).performClick();
		Intent next = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.ACCOUNT_JOURNAL", next.getAction());

		Activity journal = launch(next);
		final TextView yearIn = (TextView) journal.findViewById(R.id.in_amt);
		waitFor("year", () -> yearIn.getText().toString().contains("50.00"));
		final ExpandableListView months = (ExpandableListView) journal.findViewById(R.id.list);
		// Calendar.MONTH is zero-based, so adding 1 gives the number of month groups: in March
		// that is 3. The current month comes first and holds the one entry.
		ExpandableListAdapter groups = months.getExpandableListAdapter();
		// the current month comes first, down to January
		assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1, groups.getGroupCount());
		assertEquals(1, groups.getChildrenCount(0));

		// a tap edits the entry: 50 becomes 80
		groups.getChildView(0, 0, true, null, months).findViewById(R.id.account_journal_child_rl2).performClick();
		// The child row is built straight from the adapter, and its tap starts billing with
		// op_type_sign 2. Keying 8 and 0 then sets the amount to 8000 both on the server and
		// locally.
		Intent edit = AppTestSupport.nextStarted();
		assertEquals("2", edit.getStringExtra("op_type_sign"));
		Activity billing = launch(edit);
		billing.findViewById(R.id.account_billing_amt).performClick();
		press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), R.id.account_numeric_keyboard_8,
				R.id.account_numeric_keyboard_0);
		billing.findViewById(R.id.account_billing_button).performClick();
		waitFor("edited", () -> billing.isFinishing());
		assertEquals("8000", server.store.find("cashBook", "serialCD", "SR0001").getString("serialAmt"));
		assertEquals("8000", localEntries().get(0).getAmt());

		// a long press offers deletion, confirmed by a second tap
		groups.getChildView(0, 0, true, null, months).findViewById(R.id.account_journal_child_rl2).performLongClick();
		// The long press opens a popup whose delete item is tapped twice. The local row is gone,
		// while the server row stays with deleted set to true.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.account_journal_pop_delete).performClick();
		menu.getContentView().findViewById(R.id.account_journal_pop_delete).performClick();
		waitFor("deleted", () -> localEntries().isEmpty());
		assertTrue(server.store.find("cashBook", "serialCD", "SR0001").getBooleanValue("deleted"));
	}
	/**
	 * Looks up a local category by description and returns the first match, or null when none
	 * matches.
	 */
	static SerialTypeBean localCategory(String desc) throws Exception {
		SerialDbHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), SerialDbHelper.class);
		try {
			List<SerialTypeBean> found = helper.getSerialTypeDao().queryForEq("type_desc", desc);
			return found.isEmpty() ? null : found.get(0);
		} finally {
			SerialDbHelper.releaseHelper(helper);
		}
	}

	@Test
	public void aCategoryWithASubCategoryIsAddedListedAndRenamed() throws Exception {
		Activity main = launch(new Intent("com.talvatia.wpb.action.CASH_ACCOUNT"));
		final TextView monthIncome = (TextView) main.findViewById(R.id.incomes_m_tv);
		waitFor("synced", () -> "50.00".equals(monthIncome.getText().toString()));

		final Activity add = launch(new Intent("com.talvatia.wpb.action.ACCOUNT_ADDCLASS").putExtra("classOperation", 0)
				.putExtra("serialType", "1"));
		// classOperation 0 adds a category under serialType 1. With an empty name, the action bar
		// button sets an error on the field and the server keeps its 4 categories.
		EditText name = (EditText) add.findViewById(R.id.className);
		// no name: refused
		CashiersTest.clickRightAction((ActionBarActivity) add);
		assertNotNull(name.getError());
		assertEquals(4, server.store.rows("cashBookCategories").size());
		name.setText("餐饮");
		CashiersTest.clickRightAction((ActionBarActivity) add);
		// The first save is top-level, with an empty parent code.
		waitFor("first level", () -> localCategory("餐饮") != null);
		final JSONObject meals = server.store.find("cashBookCategories", "desc", "餐饮");
		assertEquals("", meals.getString("ftypeCd"));
		// the screen goes on with a sub-category of it
		name.setText("早餐");
		// The second name is saved with ftypeCd set to the first category's ctypeCd, and after
		// that the screen finishes.
		CashiersTest.clickRightAction((ActionBarActivity) add);
		waitFor("second level", () -> add.isFinishing() && localCategory("早餐") != null);
		assertEquals(meals.getString("ctypeCd"), server.store.find("cashBookCategories", "desc", "早餐").getString("ftypeCd"));

		// the expense categories list it; its sub-categories open on a tap
		Activity manage = launch(new Intent("com.talvatia.wpb.action.ACCOUNT_MANAGEMENT"));
		// The parent is found by scanning the management list's items by description, keeping the
		// last index that matches. Clicking it opens the sub-class list, which holds just the one
		// child.
		ListView tops = (ListView) manage.findViewById(R.id.payListView);
		int at = -1;
		for (int i = 0; i < tops.getAdapter().getCount(); i++) {
			if ("餐饮".equals(((SerialTypeBean) tops.getAdapter().getItem(i)).getType_desc())) {
				at = i;
			}
		}
		assertTrue(at >= 0);
		tops.performItemClick(null, at, at);
		Intent next = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.ACCOUNT_SUBCLASS", next.getAction());
		Activity subs = launch(next);
		ListView subList = (ListView) subs.findViewById(R.id.payListView);
		assertEquals(1, subList.getAdapter().getCount());
		assertEquals("早餐", ((SerialTypeBean) subList.getAdapter().getItem(0)).getType_desc());

		// renamed
		final Activity rename = launch(new Intent("com.talvatia.wpb.action.ACCOUNT_ADDCLASS").putExtra("classOperation", 1)
				.putExtra("serialTypeBean", localCategory("早餐")));
		((EditText) rename.findViewById(R.id.className)).setText("早点");
		// classOperation 1 renames the bean passed in, and the server row with the same ctypeCd
		// must carry the new name.
		CashiersTest.clickRightAction((ActionBarActivity) rename);
		waitFor("renamed", () -> rename.isFinishing() && localCategory("早点") != null);
		assertEquals("早点", server.store.find("cashBookCategories", "ctypeCd", localCategory("早点").getC_code()).getString("desc"));
	}
}
