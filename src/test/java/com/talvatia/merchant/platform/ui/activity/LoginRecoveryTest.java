/*
 * Exercises the account-recovery screens with nobody logged in, except the pay-password test. The
 * server keeps the users, the captcha of each session and every SMS text it sends, and the tests
 * read these to type the right codes. Each flow ends by checking that the stored MD5 hash matches
 * the six-digit password at the end of the last message to the bound mobile.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.login;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.stub.server.CaptchaReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Retrieve the user name with a captcha, reset the login password by SMS, retrieve the login and the pay password. */
public class LoginRecoveryTest extends AppTestSupport.AppTest {

	@Before
	public void device() throws Exception {
		// The captcha is looked up by this cookie, so a cookie left from an earlier test would
		// point at the wrong session; clearing it makes the app start a new one.
		AppConstants.SAVED_COOKIE = null;
	}

	/**
	 * Reads the stored login-password hash of a user straight from the server's user row.
	 */
	private static String password(String userCd) {
		return server.store.find("users", "userCd", userCd).getString("userPwd");
	}

	/** Waits for the captcha picture and returns what it shows. */
	private static String captcha() {
		// The captcha exists only once the app has fetched the picture and holds a session cookie,
		// so it is polled; the second read after the wait returns the value found.
		waitFor("captcha", () -> CaptchaReader.captcha(server, AppConstants.SAVED_COOKIE) != null);
		return CaptchaReader.captcha(server, AppConstants.SAVED_COOKIE);
	}

	@Test
	public void userNameIsFoundByTheSettlementAccountThenThePasswordResetBySms() throws Exception {
		final RetrieveUserNameActivity screen = launch(new Intent("com.talvatia.wpb.action.RETRIEVE_USERNAME"));
		set(screen, R.id.billingAccountNumber, "6222020000000001");
		set(screen, R.id.billingAccountName, "张三");
		String code = captcha();
		set(screen, R.id.checkCode, code.equals("0000") ? "1111" : "0000");
		screen.findViewById(R.id.button_Ok).performClick();
		waitFor("wrong captcha refused", () -> AccountTestSupport.dialogShows("验证码错误"));

		set(screen, R.id.checkCode, captcha());
		screen.findViewById(R.id.button_Ok).performClick();
		// The right captcha leads to a dialog listing the user names bound to the settlement
		// account; the seed has two.
		waitFor("accounts", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		ListView users = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		assertEquals(2, users.getAdapter().getCount());
		// Picking the first name starts the reset screen with a server token in its extras.
		shadowOf(users).performItemClick(0);
		Intent reset = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.RESET_PASSWORD", reset.getAction());
		assertNotNull(reset.getStringExtra("token"));

		// The reset screen shows the picked user and its bound mobile, and its button asks the
		// server to send an SMS code there.
		final ResetPassWordActivity resetScreen = launch(reset);
		assertEquals("boss01", ((EditText) resetScreen.findViewById(R.id.resetPasswordUseName)).getText().toString());
		assertEquals("13800000001", ((EditText) resetScreen.findViewById(R.id.resetPasswordPhone)).getText().toString());
		resetScreen.findViewById(R.id.smsCodeOk).performClick();
		waitFor("sms code", () -> AccountTestSupport.smsCode(server, "13800000001") != null);
		set(resetScreen, R.id.smsCode, AccountTestSupport.smsCode(server, "13800000001"));
		resetScreen.findViewById(R.id.button_Ok).performClick();
		waitFor("reset", () -> AccountTestSupport.dialogShows(resetScreen.getString(R.string.password_reeset_success)));
		// Confirming the success dialog goes to login with the user name already filled in.
		CashiersTest.press(resetScreen.getString(R.string.enter));
		Intent login = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.LOGIN", login.getAction());
		assertEquals("boss01", login.getStringExtra("userCd"));
		String sent = AccountTestSupport.lastMessage(server, "13800000001");
		// The new password is the last six characters of the SMS; for a message ending in 482913
		// the stored hash must be md5("482913").
		assertEquals(CommonUtils.md5(sent.substring(sent.length() - 6)), password("boss01"));
	}

	@Test
	public void loginPasswordIsRetrievedByTheSettlementAccount() {
		final RetrievePasswordActivity screen = launch(new Intent("com.talvatia.wpb.action.RETRIEVE_PASSWORD"));
		set(screen, R.id.memberName, "boss01");
		set(screen, R.id.acc, "6222020000000001");
		set(screen, R.id.accNm, "李四");
		screen.findViewById(R.id.retrieve).performClick();
		// A wrong account holder name is refused by the server, and the password stays at the
		// seeded md5("123456").
		waitFor("wrong account refused", () -> AccountTestSupport.dialogShows("结算账户信息不正确"));
		assertEquals(CommonUtils.md5("123456"), password("boss01"));

		set(screen, R.id.accNm, "张三");
		screen.findViewById(R.id.retrieve).performClick();
		// Success shows only as the SMS the server sends with the new password.
		waitFor("retrieved", () -> AccountTestSupport.lastMessage(server, "13800000001") != null);
		String sent = AccountTestSupport.lastMessage(server, "13800000001");
		assertEquals(CommonUtils.md5(sent.substring(sent.length() - 6)), password("boss01"));
	}

	@Test
	public void payPasswordIsRetrievedAfterTheLoginPassword() throws Exception {
		// Unlike the other flows, the pay-password retrieval needs a logged-in member.
		login("boss01", "123456");
		final RetrievePayPassWordActivity screen = launch(new Intent("com.talvatia.wpb.action.RETRIEVE_PAYPASSWORD"));
		set(screen, R.id.billingAccountNumber, "6222020000000001");
		set(screen, R.id.billingAccountName, "张三");
		set(screen, R.id.checkCode, captcha());
		// The title-bar action opens a dialog asking for the login password before anything is
		// sent; the test types it into the dialog's message field.
		CashiersTest.clickRightAction(screen);
		EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		field.requestFocus();
		field.setText("123456");
		CashiersTest.press(screen.getString(R.string.enter));
		// Waits for both the confirmation dialog and the SMS, since either may come first.
		waitFor("retrieved", () -> AccountTestSupport.dialogShows(screen.getString(R.string.enter))
				&& AccountTestSupport.lastMessage(server, "13800000001") != null);
		String sent = AccountTestSupport.lastMessage(server, "13800000001");
		assertTrue(sent.startsWith("您的新服务密码为"));
		// The pay password is kept in signPwd, hashed the same way as the login password.
		assertEquals(CommonUtils.md5(sent.substring(sent.length() - 6)), server.store.find("users", "userCd", "boss01").getString("signPwd"));
	}
}
