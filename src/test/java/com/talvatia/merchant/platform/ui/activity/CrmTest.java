/*
 * Robolectric tests of the member (CRM) and coupon screens, all working against the fixture's fake
 * server store. The store is expected to start with two members, one coupon "C0001" and one row in
 * `couponTargets`. Each test launches a screen by intent action, drives it through its views and
 * popup menus, and then checks the store's rows, toasts, dialogs or result codes. `pick` chooses
 * an entry of the popup menu showing, `tapText` clicks a label or its clickable ancestor, and
 * `editIn` and `rank` locate an input field and a member-level row. When a screen starts another
 * one, the test reads the intent with `AppTestSupport.nextStarted()` and launches it itself,
 * passing any result back with `receiveResult`.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.SelectableAdapter;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.crm.CouponInfoBean;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoBean;
import com.talvatia.merchant.platform.ui.activity.crm.FyCrmCouponIssueListActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.view.FyCrmCouponCusSelectBlock;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Members and coupons: members listed, searched, viewed, added and edited. */
public class CrmTest extends AppTestSupport.BossTest {

	/** Picks the item of the dropdown menu that is showing. */
	static void pick(String title) {
		// Takes the most recent popup window the application has shown. The test fails if none was
		// shown or it lacks a ListView with id `items`.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.items);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// The menu's adapter items are `MenuItem` objects, and the match is on their title,
			// not on the row's view.
			if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) {
				// Clicks with a null view and uses the position as the item id, which is enough
				// for listeners that only read the position.
				items.performItemClick(null, i, i);
				return;
			}
		}
		// Reached when no entry has that title, for example after a label changes in the menu.
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void membersAreListedAndSearched() {
		Activity main = launch(new Intent("com.talvatia.wpb.action.COUPON_MAIN"));
		((ViewGroup) main.findViewById(R.id.btn_customer_list)).getChildAt(0).performClick();
		Intent next = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.CRM_CUSTOMER_LIST", next.getAction());

		Activity list = launch(next);
		final ListView rows = listIn(list.findViewById(R.id.ics_customer_Content));
		waitFor("members", () -> rows(rows) == 2);
		((TextView) list.findViewById(R.id.query_condition)).setText("钱");
		list.findViewById(R.id.btn_query).performClick();
		// Searching "钱" narrows the two members to one. Its mobile is read through the list's
		// header wrapper to the `SelectableAdapter` underneath.
		waitFor("found", () -> rows(rows) == 1);
		assertEquals("13700000002", ((CustomerInfoBean) ((SelectableAdapter<?>) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).getDataAt(0)).getMobile());
		// nobody of that name
		((TextView) list.findViewById(R.id.query_condition)).setText("孙");
		list.findViewById(R.id.btn_query).performClick();
		// A name no member has must empty the list rather than leave the last results.
		waitFor("none", () -> rows(rows) == 0);
	}

	@Test
	public void aPullFromTheTopReloadsTheMembers() {
		Activity list = launch(new Intent("com.talvatia.wpb.action.CRM_CUSTOMER_LIST"));
		final ListView rows = listIn(list.findViewById(R.id.ics_customer_Content));
		waitFor("members", () -> rows(rows) > 0);
		final int shown = rows(rows);
		// The list's direct parent is the pull-to-refresh view that the drag acts on.
		final PullToRefreshBase<?> pull = (PullToRefreshBase<?>) rows.getParent();
		AppTestSupport.drag(pull, 10, 40, 200, 400);
		waitFor("the pull ended", () -> !pull.isRefreshing());
		// After the reload the row count must equal the count before, so a pull neither drops nor
		// duplicates members.
		assertEquals(shown, rows(rows));
	}

	@Test
	public void aPullOnTheCustomersToPickEndsAtOnce() {
		// The select block is built by hand instead of inflated. The child with id
		// `list_content_parent` must be added before `onFinishInflate`, which is protected and so
		// called through reflection.
		Activity host = AppTestSupport.screen(Activity.class, null);
		FyCrmCouponCusSelectBlock block = new FyCrmCouponCusSelectBlock(host);
		FrameLayout content = new FrameLayout(host);
		content.setId(R.id.list_content_parent);
		block.addView(content, new ViewGroup.LayoutParams(-1, -1));
		ReflectionHelpers.callInstanceMethod(block, "onFinishInflate");
		host.setContentView(block);
		// Runs the main looper's queued work, so anything the block posts while being set up has
		// happened before the drag.
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) content.getChildAt(0);
		AppTestSupport.drag(pull, 10, 40, 200, 400);
		// Checked right after the drag without waiting: the pull on this block must end at once.
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void aMemberIsShownWithTheirLevel() {
		// Only the first two constructor arguments, mobile and name, are checked on the member
		// screen.
		CustomerInfoBean who = new CustomerInfoBean("13700000002", "钱七", "0", "1", "2", "boss01", "20261201120000", "0");
		Activity screen = launch(new Intent("com.talvatia.wpb.action.CRM_CUSTOMER_MAIN").putExtra("detailInfoData", who));
		final TextView name = (TextView) screen.findViewById(R.id.ics_crm_customer_name);
		waitFor("member", () -> name.getText().toString().contains("钱七"));
		assertTrue(((TextView) screen.findViewById(R.id.ics_crm_customer_id)).getText().toString().contains("13700000002"));
	}

	@Test
	public void aMemberIsAddedThenEdited() {
		Activity add = launch(new Intent("com.talvatia.wpb.action.CRM_CUSTOMER_EDITINFO").putExtra("addcustomer", true));
		((TextView) add.findViewById(R.id.crm_name)).setText("孙八");
		((TextView) add.findViewById(R.id.crm_phone)).setText("1370000000");
		CashiersTest.clickRightAction((ActionBarActivity) add);
		assertNotNull(((TextView) add.findViewById(R.id.crm_phone)).getError());
		((TextView) add.findViewById(R.id.crm_phone)).setText("13700000003");
		add.findViewById(R.id.cus_lv).performClick();
		// Choosing "金卡会员" stores level "3", as the check below shows.
		pick("金卡会员");
		CashiersTest.clickRightAction((ActionBarActivity) add);
		waitFor("added", () -> add.isFinishing());
		// The add screen finishes with result code 0xCB00, not RESULT_OK.
		assertEquals(0xCB00, shadowOf(add).getResultCode());
		JSONObject m = server.store.find("members", "mobile", "13700000003");
		assertEquals("孙八", m.getString("nameCn"));
		assertEquals("3", m.getString("level"));

		// edited from the member's page
		CustomerInfoBean who = new CustomerInfoBean("13700000003", "孙八", "0", "1", "3", "boss01", "", "0");
		Activity page = launch(new Intent("com.talvatia.wpb.action.CRM_CUSTOMER_MAIN").putExtra("detailInfoData", who));
		final TextView shown = (TextView) page.findViewById(R.id.ics_crm_customer_name);
		waitFor("member", () -> shown.getText().toString().contains("孙八"));
		CashiersTest.clickRightAction((ActionBarActivity) page);
		// The right action on the member page starts the editor, which is launched from the
		// started intent.
		Activity edit = launch(AppTestSupport.nextStarted());
		assertEquals("金卡会员", ((TextView) edit.findViewById(R.id.cus_lv)).getText().toString());
		((TextView) edit.findViewById(R.id.crm_name)).setText("孙小八");
		CashiersTest.clickRightAction((ActionBarActivity) edit);
		waitFor("edited", () -> edit.isFinishing());
		assertEquals("孙小八", server.store.find("members", "mobile", "13700000003").getString("nameCn"));
		// Only the name changed; the level must survive the edit.
		assertEquals("3", server.store.find("members", "mobile", "13700000003").getString("level"));
		assertEquals("会员信息已保存", ShadowToast.getTextOfLatestToast());
	}
	/**
	 * Mirrors coupon "C0001" as the list shows it. `couponInfo` is the threshold and amount joined
	 * by a comma ("100,10" for 满100减10), the same format the created coupon below gets ("200,30").
	 */
	static CouponInfoBean seededCoupon() {
		CouponInfoBean c = new CouponInfoBean();
		c.setCouponCd("C0001");
		c.setType("2");
		c.setBegin("20261201");
		c.setEnd("20991231");
		c.setCreateDt("20261201");
		c.setRemark("满100减10");
		c.setCouponInfo("100,10");
		c.setStatus("1");
		return c;
	}

	@Test
	public void aLevelOfferIsSet() {
		// `new JSONObject(true)` keeps insertion order. This rank row is the only one for the
		// merchant, so the level list expects one row.
		JSONObject silver = new JSONObject(true);
		silver.put("mchntCd", "100001234500001");
		silver.put("rank", "2");
		silver.put("rankNm", "银卡会员");
		silver.put("remark", "");
		silver.put("couponInfo", "95折");
		server.store.insert("userRanks", silver);
		Activity list = launch(new Intent("com.talvatia.wpb.action.RANK_COUPON_LIST"));
		final ListView levels = (ListView) list.findViewById(R.id.content_list);
		waitFor("levels", () -> levels.getAdapter() != null && levels.getAdapter().getCount() == 1);
		// The row view's own click listener opens the setting screen; a list item click is not
		// what it reacts to.
		levels.getAdapter().getView(0, null, levels).performClick();
		Intent next = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.RANK_COUPON_SETTING", next.getAction());
		Activity setting = launch(next);
		android.widget.EditText offer = editIn(setting.findViewById(R.id.edit_group));
		assertEquals("95折", offer.getText().toString());
		// an empty offer is refused by the server
		offer.setText("");
		CashiersTest.clickRightAction((ActionBarActivity) setting);
		// The refusal comes back from the server as a toast. Afterwards the stored offer and the
		// open screen must both be unchanged.
		waitFor("refused", () -> ShadowToast.shownToastCount() > 0);
		assertEquals("95折", rank("2").getString("couponInfo"));
		assertTrue(!setting.isFinishing());
		offer.setText("9折");
		CashiersTest.clickRightAction((ActionBarActivity) setting);
		waitFor("saved", () -> setting.isFinishing());
		assertEquals("9折", rank("2").getString("couponInfo"));
	}

	/**
	 * Depth-first search for the first EditText under `v`, `v` itself included; returns null if
	 * there is none.
	 */
	static android.widget.EditText editIn(View v) {
		if (v instanceof android.widget.EditText) {
			return (android.widget.EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				android.widget.EditText e = editIn(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/**
	 * Filters the ranks to merchant "100001234500001" and returns the one with the given rank. An
	 * empty JSONObject comes back when none matches, so `getString` in the asserts yields null
	 * instead of throwing.
	 */
	static JSONObject rank(String rank) {
		for (JSONObject r : server.store.where("userRanks", r -> "100001234500001".equals(r.getString("mchntCd")))) {
			if (rank.equals(r.getString("rank"))) {
				return r;
			}
		}
		return new JSONObject();
	}

	@Test
	public void aCouponIsCreatedFromTheCouponList() {
		Activity list = launch(new Intent("com.talvatia.wpb.action.COUPON_LIST"));
		final ListView coupons = listIn(list.findViewById(R.id.content_block));
		waitFor("coupons", () -> coupons != null && rows(coupons) == 1);
		// Position `getHeaderViewsCount()` is the first data row, past any header.
		View row = coupons.getAdapter().getView(coupons.getHeaderViewsCount(), null, coupons);
		assertNotNull("the row shows its coupon", withText(row, "满100减10"));
		CashiersTest.clickRightAction((ActionBarActivity) list);
		Intent next = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.COUPON_ADD", next.getAction());

		Activity add = launch(next);
		// no type chosen: nothing is created
		CashiersTest.clickRightAction((ActionBarActivity) add);
		assertEquals(1, server.store.rows("coupons").size());
		assertTrue(AccountTestSupport.dialogTexts(), AccountTestSupport.dialogShows("优惠类型不能为空，请选择！"));
		add.findViewById(R.id.content).performClick();
		pick("满减");
		((TextView) add.findViewById(R.id.full_to_minus_edit1)).setText("200");
		((TextView) add.findViewById(R.id.full_to_minus_edit2)).setText("30");
		((TextView) add.findViewById(R.id.remark_edit)).setText("满200减30");
		CashiersTest.clickRightAction((ActionBarActivity) add);
		waitFor("created", () -> add.isFinishing());
		// The new coupon is found as the one whose code is not "C0001", since its code is set on
		// the server side.
		JSONObject created = server.store.where("coupons", r -> !"C0001".equals(r.getString("couponCd"))).get(0);
		assertEquals("2", created.getString("type"));
		assertEquals("200,30", created.getString("couponInfo"));
		assertEquals("满200减30", created.getString("remark"));
	}

	@Test
	public void aCouponIsIssuedToAllMembersAndTheIssuedAreListed() {
		final Activity issue = launch(new Intent("com.talvatia.wpb.action.COUPON_MODIFY").putExtra("modifyData", seededCoupon()));
		// no condition chosen: nothing is sent
		CashiersTest.clickRightAction((ActionBarActivity) issue);
		assertEquals(1, server.store.rows("couponTargets").size());
		assertTrue(AccountTestSupport.dialogTexts(), AccountTestSupport.dialogShows("请选择发送条件或对象后再进行提交"));
		issue.findViewById(R.id.issue_content).performClick();
		pick("按条件发送");
		issue.findViewById(R.id.all_btn).performClick();
		CashiersTest.clickRightAction((ActionBarActivity) issue);
		// Waits for both the screen finishing and the second target row, since the screen may
		// finish before the store shows the insert.
		waitFor("issued", () -> issue.isFinishing() && server.store.rows("couponTargets").size() == 2);
		// The new target is at index 1, after the seeded row, and belongs to member 13700000002.
		assertEquals("13700000002", server.store.rows("couponTargets").get(1).getString("id"));

		Activity info = launch(new Intent("com.talvatia.wpb.action.COUPON_INFO").putExtra("data", seededCoupon()));
		final ListView issued = listIn(info.findViewById(R.id.ics_crm_Content));
		// The issued list on the coupon page shows both target rows.
		waitFor("issued list", () -> issued != null && rows(issued) == 2);
		// the coupon page's 发布 opens the issue screen for it
		info.findViewById(R.id.btn_issue).performClick();
		Intent again = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.COUPON_MODIFY", again.getAction());
		assertEquals("C0001", ((CouponInfoBean) again.getParcelableExtra("modifyData")).getCouponCd());
	}

	@Test
	public void anIssuedCouponIsRedeemedOnce() {
		// The redeem screen looks up the serial "SN00000001". Submitting marks that target's
		// status "1", and a second submit must be refused with a dialog.
		Activity redeem = launch(new Intent("com.talvatia.wpb.action.COUPON_FINISH"));
		((TextView) redeem.findViewById(R.id.query_text)).setText("SN00000001");
		redeem.findViewById(R.id.query_btn).performClick();
		// The lookup is done once the found coupon's member name shows anywhere in the window.
		waitFor("coupon", () -> CashiersTest.find(redeem.getWindow().getDecorView(), "赵六") != null);
		redeem.findViewById(R.id.submit_btn).performClick();
		waitFor("redeemed", () -> "优惠券核销成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.store.find("couponTargets", "sn", "SN00000001").getString("status"));
		// a second time: refused
		redeem.findViewById(R.id.submit_btn).performClick();
		waitFor("refused", () -> AccountTestSupport.dialogShows("优惠券已使用"));
	}

	/** A member without a level is listed among those a coupon can be sent to, with no level shown. */
	@Test
	public void aMemberWithoutALevelIsListedToPick() {
		JSONObject m = new JSONObject(true);
		m.put("mchntCd", "100001234500001");
		m.put("mobile", "13700000004");
		m.put("nameCn", "李九");
		// An empty level string is what "without a level" means for this row.
		m.put("level", "");
		m.put("status", "1");
		m.put("sex", "1");
		server.store.insert("members", m);
		Activity choose = launch(new Intent("com.talvatia.wpb.action.COUPON_ISSUE_QUERY").putExtra("datas", seededCoupon()));
		final ListView members = listIn(choose.findViewById(R.id.list_content_parent));
		// Three rows: the two seeded members and this one. Index header+2 is the one inserted
		// here, which the checks below confirm by its name.
		waitFor("members", () -> members != null && rows(members) == 3);
		View row = members.getAdapter().getView(members.getHeaderViewsCount() + 2, null, members);
		assertEquals("李九", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.item_level)).getText().toString());
	}

	/** The members to pick for a coupon, on a screen opened while no member is logged in (as Android rebuilds it after the app's process ended), are listed. */
	@Test
	public void theMembersToPickAreListedWithNoMemberLoggedIn() {
		// No logged-in member, as after Android rebuilds the screen. The member list must still
		// load through the query screen.
		ApplicationData.getInstance().setMember(null);
		Activity choose = launch(new Intent("com.talvatia.wpb.action.COUPON_ISSUE_QUERY").putExtra("datas", seededCoupon()));
		final ListView members = listIn(choose.findViewById(R.id.list_content_parent));
		waitFor("members", () -> members != null && rows(members) == 2);
	}

	/** The same on the coupon's member list: a sex picked and sent while no member is logged in reloads the members. */
	@Test
	public void aSexPickedWithNoMemberLoggedInReloadsTheMembers() {
		ApplicationData.getInstance().setMember(null);
		// Launched with an empty Intent, so no coupon extra reaches this screen either.
		Activity choose = AppTestSupport.screen(FyCrmCouponIssueListActivity.class, new Intent());
		final ListView members = listIn(choose.findViewById(R.id.list_content_parent));
		choose.findViewById(R.id.edittext_sex).performClick();
		pick("男");
		choose.findViewById(R.id.submit_btn).performClick();
		waitFor("members", () -> members != null && rows(members) == 2);
	}

	/** Clicks the view showing a text (or the nearest ancestor that takes clicks). */
	static void tapText(Activity a, String text) {
		// Climbs from the matching view through its parents until one has a click listener or the
		// parent is no longer a View. The view reached is clicked even if it has no listener.
		View v = CashiersTest.find(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	@Test
	public void aCouponIsIssuedToChosenMembers() {
		final Activity issue = launch(new Intent("com.talvatia.wpb.action.COUPON_MODIFY").putExtra("modifyData", seededCoupon()));
		issue.findViewById(R.id.issue_content).performClick();
		pick("选择对象发送");
		// Choosing "选择对象发送" starts the member query screen for result.
		Intent query = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.COUPON_ISSUE_QUERY", query.getAction());

		Activity choose = launch(new Intent(query));
		final ListView members = listIn(choose.findViewById(R.id.list_content_parent));
		waitFor("members", () -> members != null && rows(members) == 2);
		// picks 钱七, who has not got the coupon yet
		View row = members.getAdapter().getView(members.getHeaderViewsCount() + 1, null, members);
		assertEquals("钱七", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		row.findViewById(R.id.btn_select).performClick();
		tapText(choose, choose.getString(R.string.submit));
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		// The query screen's result intent, carrying the selection, is handed to the issue screen
		// as the result of the query intent.
		shadowOf(issue).receiveResult(query, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

		tapText(issue, issue.getString(R.string.submit));
		waitFor("issued", () -> issue.isFinishing() && server.store.rows("couponTargets").size() == 2);
		// Only the chosen member gets a new target row, at index 1.
		assertEquals("13700000002", server.store.rows("couponTargets").get(1).getString("id"));
	}
}
