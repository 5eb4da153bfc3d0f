package com.talvatia.merchant.platform.ui.activity;

import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.stub.server.StubServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The account screens' tests: a member logged in at the stand-in server, and what it "sent". */
final class AccountTestSupport {

	private AccountTestSupport() {
	}

	/** Logs userCd in at the stand-in server (newLogin.action) and keeps member and cookie as the login screen does. */
	static MemberEntity login(StubServer server, String userCd, String pwd) throws Exception {
		JSONObject req = new JSONObject();
		req.put("userCd", userCd);
		req.put("userPwd", CommonUtils.md5(pwd));
		req.put("isCheckRandom", "2");
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "app/newLogin.action").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("req=" + URLEncoder.encode(req.toJSONString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		String set = c.getHeaderField("Set-Cookie");
		assertNotNull("login refused", set);
		AppConstants.SAVED_COOKIE = set.split(";")[0];
		MemberEntity member = JSON.toJavaObject(JSON.parseObject(new String(c.getInputStream().readAllBytes(),
				StandardCharsets.UTF_8)), MemberEntity.class);
		ApplicationData.getInstance().setMember(member);
		return member;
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
