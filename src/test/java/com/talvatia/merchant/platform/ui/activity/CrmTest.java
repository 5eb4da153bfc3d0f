package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.SelectableAdapter;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoBean;
import com.talvatia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Members and coupons: members listed, searched, viewed, added and edited. */
@RunWith(RobolectricTestRunner.class)
public class CrmTest {

	private static StubServer server;

	@BeforeClass
	public static void server() {
		server = AppTestSupport.startServer();
	}

	@Before
	public void device() throws Exception {
		AppTestSupport.prepareDevice();
		server.store.reset();
		AccountTestSupport.login(server, "boss01", "123456");
	}

	@After
	public void reseed() throws Exception {
		server.store.reset();
	}

	/** The first list view under a view. */
	static ListView listIn(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = listIn(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** Rows of a list's adapter (without header and footer views). */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Picks the item of the dropdown menu that is showing. */
	static void pick(String title) {
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.items);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) {
				items.performItemClick(null, i, i);
				return;
			}
		}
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
		waitFor("found", () -> rows(rows) == 1);
		assertEquals("13700000002", ((CustomerInfoBean) ((SelectableAdapter<?>) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).getDataAt(0)).getMobile());
		// nobody of that name
		((TextView) list.findViewById(R.id.query_condition)).setText("孙");
		list.findViewById(R.id.btn_query).performClick();
		waitFor("none", () -> rows(rows) == 0);
	}

	@Test
	public void aMemberIsShownWithTheirLevel() {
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
		pick("金卡会员");
		CashiersTest.clickRightAction((ActionBarActivity) add);
		waitFor("added", () -> add.isFinishing());
		assertEquals(0xCB00, shadowOf(add).getResultCode());
		JSONObject m = server.store.find("members", "mobile", "13700000003");
		assertEquals("孙八", m.getString("nameCn"));
		assertEquals("3", m.getString("level"));

		CustomerInfoBean who = new CustomerInfoBean("13700000003", "孙八", "0", "1", "3", "boss01", "", "0");
		Activity edit = launch(new Intent("com.talvatia.wpb.action.CRM_CUSTOMER_EDITINFO").putExtra("customer", who)
				.putExtra("addcustomer", false));
		assertEquals("金卡会员", ((TextView) edit.findViewById(R.id.cus_lv)).getText().toString());
		((TextView) edit.findViewById(R.id.crm_name)).setText("孙小八");
		CashiersTest.clickRightAction((ActionBarActivity) edit);
		waitFor("edited", () -> edit.isFinishing());
		assertEquals("孙小八", server.store.find("members", "mobile", "13700000003").getString("nameCn"));
		assertEquals("3", server.store.find("members", "mobile", "13700000003").getString("level"));
		assertEquals("会员信息已保存", ShadowToast.getTextOfLatestToast());
	}
}
