/*
 * Drives the login-password and mobile-change screens as a logged-in boss, checking both the
 * screen and the user row kept in server.store. Passwords are stored as MD5 hashes, so expected
 * values go through CommonUtils.md5. One test sets the version-type system property and
 * releaseBuild clears it afterwards.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Change the login password (refused on the trial build), change the mobile with an SMS code. */
public class LoginPasswordAndMobileTest extends AppTestSupport.BossTest {

	@After
	public void releaseBuild() throws Exception {
		// Runs after every test, including a failed one, so the property set by the trial-build
		// test never leaks into a later test in the same JVM.
		System.clearProperty(ApplicationData.PROP_VERSION_TYPE);
	}

	private String storedPassword() {
		// Reads the hash straight from the server's user row rather than through the app, so it
		// shows what was really saved.
		return server.store.find("users", "userCd", "boss01").getString("userPwd");
	}

	@Test
	public void loginPasswordIsChangedThenTheUserLogsInAgain() {
		final ModifyPasswordActivity screen = launch(new Intent("com.talvatia.wpb.action.MODIFY_PASSWORD"));
		set(screen, R.id.memberPassword, "123456");
		set(screen, R.id.newPassword, "654321");
		set(screen, R.id.checkPassword, "654320");
		// The confirmation differs from the new password by one digit, so the screen must refuse
		// before sending anything; the stored hash staying md5("123456") shows no change reached
		// the server.
		screen.findViewById(R.id.button_ok).performClick();
		assertEquals("mismatched new passwords are refused", CommonUtils.md5("123456"), storedPassword());
		assertTrue(AccountTestSupport.dialogTexts(), AccountTestSupport.dialogShows("输入内容未通过校验"));

		set(screen, R.id.checkPassword, "654321");
		screen.findViewById(R.id.button_ok).performClick();
		// A successful change sends the user back to the login screen; awaitStarted waits for that
		// intent because it only comes after the server round trip.
		Intent login = AppTestSupport.awaitStarted("login again");
		assertEquals("com.talvatia.wpb.action.LOGIN", login.getAction());
		assertEquals(CommonUtils.md5("654321"), storedPassword());
		// The member cached in ApplicationData is updated as well, so the app and the server agree
		// on the new hash.
		assertEquals(CommonUtils.md5("654321"), ApplicationData.getInstance().getMember().getUserPwd());
	}

	@Test
	public void trialBuildMayNotChangeThePassword() throws Exception {
		// A version type the screen treats as the trial build, so the button only shows the
		// refusal toast.
		System.setProperty(ApplicationData.PROP_VERSION_TYPE, "44035");
		final ModifyPasswordActivity screen = launch(new Intent("com.talvatia.wpb.action.MODIFY_PASSWORD"));
		set(screen, R.id.memberPassword, "123456");
		set(screen, R.id.newPassword, "654321");
		set(screen, R.id.checkPassword, "654321");
		screen.findViewById(R.id.button_ok).performClick();
		assertEquals("此版本为体验版，无法执行密码修改功能", ShadowToast.getTextOfLatestToast());
		// The pause gives a wrongly sent request time to start another screen, so the null below
		// means nothing was started rather than that it was checked too early.
		Thread.sleep(300);
		assertNull(AppTestSupport.nextStarted());
		assertEquals(CommonUtils.md5("123456"), storedPassword());
	}

	@Test
	public void mobileIsChangedWithTheSmsCodeSentToTheNewNumber() throws Exception {
		final ChangeMobileActivity screen = launch(new Intent("com.talvatia.wpb.action.CHANGE_MOBILE"));
		final EditText bound = (EditText) screen.findViewById(R.id.phone);
		// The bound number is filled in after the server answers, so the test waits for it before
		// typing the new number.
		waitFor("bound mobile", () -> "13800000001".equals(bound.getText().toString()));
		set(screen, R.id.mobile, "13912345678");
		screen.findViewById(R.id.verify).performClick();
		// Straight after the click the verify button is disabled for its countdown, so a second
		// code cannot be asked for at once.
		assertFalse("the button counts down", screen.findViewById(R.id.verify).isEnabled());
		waitFor("sms code", () -> AccountTestSupport.smsCode(server, "13912345678") != null);
		String code = AccountTestSupport.smsCode(server, "13912345678");

		set(screen, R.id.verify_code, code.equals("000000") ? "000001" : "000000");
		screen.findViewById(R.id.but_submit).performClick();
		waitFor("refused", () -> AccountTestSupport.dialogShows("验证码错误"));
		// A wrong code keeps the screen open and leaves the stored mobile at the old number.
		assertFalse(screen.isFinishing());
		assertEquals("13800000001", server.store.find("users", "userCd", "boss01").getString("mobile"));

		set(screen, R.id.verify_code, code);
		screen.findViewById(R.id.but_submit).performClick();
		// The screen finishes only once the server has accepted the code and saved the new number.
		waitFor("changed", screen::isFinishing);
		assertEquals("13912345678", server.store.find("users", "userCd", "boss01").getString("mobile"));
	}
}
