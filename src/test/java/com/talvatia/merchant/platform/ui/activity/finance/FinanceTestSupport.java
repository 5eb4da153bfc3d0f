package com.talvatia.merchant.platform.ui.activity.finance;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.stub.server.StubServer;
import com.talvatia.stub.server.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Set-up of the finance tests: the boss member logged in to the app, the seed records, the pickers. */
final class FinanceTestSupport {

	static final String MCHNT = "100001234500001";

	private FinanceTestSupport() {
	}

	/** From @Before: no loan session yet, boss01 as the app's member. */
	static void member() {
		AppConstants.SAVED_LOAN_COOKIE = null;
		MemberEntity m = new MemberEntity();
		m.setUserCd("boss01");
		m.setUserPwd(Store.md5("123456"));
		m.setMchntCd(MCHNT);
		m.setMchntName("测试便利店");
		ApplicationData.getInstance().member = m;
	}

	/** The merchant's credit record on the server. */
	static JSONObject credit(StubServer server) {
		return server.store.find("financeCredits", "mchntCd", MCHNT);
	}

	/** Logs in to the loan server as the finance home does (the loan screens need its session). */
	static void loanLogin() {
		AppTestSupport.launch(new android.content.Intent("com.talvatia.wpb.action.FINANCE"));
		AppTestSupport.waitFor("loan session", () -> AppConstants.SAVED_LOAN_COOKIE != null);
	}

	/** Opens an action sheet by tapping its field and picks the entry with that label. */
	static void pick(View field, String label) {
		field.performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertNotNull("no sheet for " + label, sheet);
		ListView list = (ListView) sheet.findViewById(R.id.action_sheet_items);
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (label.equals(String.valueOf(a.getItem(i)))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		fail("no entry " + label);
	}

	/** Opens an action sheet by tapping its field and picks its entry at this position. */
	static void pickAt(View field, int position) {
		field.performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
		list.performItemClick(null, position, position);
	}

	/** Ticks the entries of the drop-down check list that opened last and confirms. */
	static void tick(View field, String... labels) {
		field.performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no drop-down", pw);
		ListView list = (ListView) pw.getContentView().findViewById(R.id.popdown_list);
		for (String label : labels) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
					list.performItemClick(null, i, i);
				}
			}
		}
		pw.getContentView().findViewById(R.id.popdown_confirm).performClick();
	}

	/** The text of the last dialog shown (the info dialogs' message view), or "". */
	static String lastDialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || d.getWindow() == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		collect(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
