/*
 * Drives the pay-password and payment-mobile screens against the in-process test server, then
 * checks the server's stored records as well as the UI. Each test logs in, launches a screen by
 * its intent action and polls for the server's replies. It then reads stored fields such as
 * signPwd (an MD5 of the password) and the account profile's payMobile and payMobileST. SMS codes
 * come from what the server recorded for the mobile, so each step that needs one requests it
 * first.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.login;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.CommonUtils;

import org.junit.Test;

/** Set, change and retrieve the pay (service) password; unbind and bind the payment mobile. */
public class PayPasswordTest extends AppTestSupport.AppTest {

	/**
	 * Looks up the user record by userCd in the server's store; the tests put into the result to
	 * seed state and read it to assert after a flow.
	 */
	private static JSONObject user(String userCd) {
		return server.store.find("users", "userCd", userCd);
	}

	private static String submitText(ModifyPayPasswordActivity s) {
		return ((Button) s.findViewById(R.id.but_submit_)).getText().toString();
	}

	/** Requests the SMS code with the screen's button and types what the server sent to the mobile. */
	private static void typeSmsCode(final android.app.Activity screen, int button, int input, final String mobile) {
		screen.findViewById(button).performClick();
		// The code exists only after the server handles the request, so this polls until one is
		// recorded; reading it earlier would find none.
		waitFor("sms code for " + mobile, () -> AccountTestSupport.smsCode(server, mobile) != null);
		((EditText) screen.findViewById(input)).setText(AccountTestSupport.smsCode(server, mobile));
	}

	@Test
	public void payPasswordIsChangedThenRetrievedByTheBoundMobile() throws Exception {
		// With an existing pay password seeded, the screen is expected to open in modify mode,
		// which asks for the old password as well as the new one.
		user("boss01").put("signPwd", CommonUtils.md5("abc12345"));
		login("boss01", "123456");
		final ModifyPayPasswordActivity screen = launch(new Intent("com.talvatia.wpb.action.MODIFY_PAY_PASSWORD"));
		waitFor("modify mode", () -> "修改服务密码".equals(submitText(screen)));
		set(screen, R.id.et_input_sing_password, "abc12345");
		set(screen, R.id.et_input_password, "12345678");
		screen.findViewById(R.id.but_submit_).performClick();
		// The new password has digits only; the stored hash still matches the old password, which
		// shows the change was not applied.
		assertEquals("digits alone are refused", CommonUtils.md5("abc12345"), user("boss01").getString("signPwd"));

		set(screen, R.id.et_input_password, "xyz98765");
		screen.findViewById(R.id.but_submit_).performClick();
		waitFor("changed", () -> AccountTestSupport.dialogShows("服务密码修改成功！"));
		assertEquals(CommonUtils.md5("xyz98765"), user("boss01").getString("signPwd"));

		screen.findViewById(R.id.tv_hint).performClick();
		// Tapping the hint starts a new intent carrying the bound mobile instead of switching mode
		// in place; relaunching that intent gives the retrieve mode checked next.
		Intent retrieve = AppTestSupport.nextStarted();
		assertEquals("13800000001", retrieve.getStringExtra(ModifyPayPasswordActivity.EXTRA_RETRIEVE_PASSWORD));
		final ModifyPayPasswordActivity reset = launch(retrieve);
		assertEquals("找回服务密码", submitText(reset));
		typeSmsCode(reset, R.id.but_identifying, R.id.et_input_identifying, "13800000001");
		set(reset, R.id.et_input_password, "new54321a");
		reset.findViewById(R.id.but_submit_).performClick();
		waitFor("reset", () -> AccountTestSupport.dialogShows("服务密码重置成功！"));
		assertEquals(CommonUtils.md5("new54321a"), user("boss01").getString("signPwd"));
	}

	@Test
	public void firstPayPasswordIsSetWithANewMobile() throws Exception {
		login("cashier01", "111111");
		final ModifyPayPasswordActivity screen = launch(new Intent("com.talvatia.wpb.action.MODIFY_PAY_PASSWORD"));
		// Typing starts only once both the mobile field and the set-up title show, so the input
		// reaches the set-up mode and not another one.
		waitFor("set-up mode", () -> screen.findViewById(R.id.ed_input_mobile).getVisibility() == View.VISIBLE
				&& "初始化服务密码".equals(submitText(screen)));
		set(screen, R.id.ed_input_mobile, "13912345678");
		typeSmsCode(screen, R.id.but_identifying, R.id.et_input_identifying, "13912345678");
		set(screen, R.id.et_input_password, "pay12345");
		screen.findViewById(R.id.but_submit_).performClick();
		waitFor("set", () -> AccountTestSupport.dialogShows("服务密码初始化成功！"));
		assertEquals(CommonUtils.md5("pay12345"), user("cashier01").getString("signPwd"));
		// Setting the first password also records the new mobile as the payment mobile in the
		// account profile.
		assertEquals("13912345678", server.store.find("accountProfiles", "userCd", "cashier01").getString("payMobile"));
	}

	@Test
	public void paymentMobileIsUnboundThenANewOneBound() throws Exception {
		login("boss01", "123456");
		final MobilePayActivity unbind = launch(new Intent("com.talvatia.wpb.action.MOBILE_PAY"));
		final EditText mobile = (EditText) unbind.findViewById(R.id.ed_mobile);
		// The unbind step shows up as the field pre-filled with the bound mobile and locked, so
		// only the SMS code is entered.
		waitFor("unbind step", () -> "13800000001".equals(mobile.getText().toString()) && !mobile.isEnabled());
		typeSmsCode(unbind, R.id.but_identifying, R.id.et_input_identifying, "13800000001");
		assertTrue(unbind.findViewById(R.id.but_submit).isEnabled());
		unbind.findViewById(R.id.but_submit).performClick();
		waitFor("unbound", () -> AccountTestSupport.dialogShows("确定"));
		// payMobileST is 0 once unbound and 1 once a new mobile is bound.
		assertEquals("0", server.store.find("accountProfiles", "userCd", "boss01").getString("payMobileST"));
		// Confirming the dialog starts the next step as a new intent flagged for binding a new
		// number.
		CashiersTest.press("确定");
		Intent again = AppTestSupport.nextStarted();
		assertTrue(again.hasExtra(MobilePayActivity.BINDING_OF_NEW_MOBILE_PHONE_NUMBER));

		final MobilePayActivity bind = launch(again);
		set(bind, R.id.ed_mobile, "13912345678");
		typeSmsCode(bind, R.id.but_identifying, R.id.et_input_identifying, "13912345678");
		bind.findViewById(R.id.but_submit).performClick();
		waitFor("bound", () -> AccountTestSupport.dialogShows("确定"));
		CashiersTest.press("确定");
		// Once the bind is confirmed, the screen finishes itself.
		assertTrue(bind.isFinishing());
		JSONObject p = server.store.find("accountProfiles", "userCd", "boss01");
		assertEquals("13912345678", p.getString("payMobile"));
		assertEquals("1", p.getString("payMobileST"));
	}
}
