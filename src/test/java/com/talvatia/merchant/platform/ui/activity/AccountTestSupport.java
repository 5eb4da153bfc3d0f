package com.talvatia.merchant.platform.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.stub.server.StubServer;

import java.util.List;

/** The account screens' tests: the dialogs shown, and what the stand-in server "sent". */
final class AccountTestSupport {

	private AccountTestSupport() {
	}

	/** Whether the latest dialog is showing a text that contains this one. */
	static boolean dialogShows(String text) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && dialogTexts().contains(text);
	}

	/** The texts the latest dialog shows (for failure messages). */
	static String dialogTexts() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		StringBuilder b = new StringBuilder(d == null ? "no dialog" : d.getClass().getSimpleName() + (d.isShowing() ? " showing:" : " hidden:"));
		if (d != null) {
			texts(d.getWindow().getDecorView(), b);
		}
		return b.toString();
	}

	private static void texts(android.view.View v, StringBuilder b) {
		if (v instanceof android.widget.TextView) {
			b.append(" [").append(((android.widget.TextView) v).getText()).append(']');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				texts(((android.view.ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	/** The last SMS code the server issued for a mobile. */
	static String smsCode(StubServer server, String mobile) {
		List<JSONObject> rows = server.store.where("smsCodes", r -> mobile.equals(r.getString("mobile")));
		return rows.isEmpty() ? null : rows.get(rows.size() - 1).getString("code");
	}

	/** The last text the server "sent" to a mobile or address. */
	static String lastMessage(StubServer server, String to) {
		List<JSONObject> rows = server.store.where("accountMessages", r -> to.equals(r.getString("mobile")));
		return rows.isEmpty() ? null : rows.get(rows.size() - 1).getString("text");
	}
}
