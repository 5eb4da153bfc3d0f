/*
 * Logs in through the login screen's fields and button and checks where each answer leads. A boss
 * gets NOBTNEWMAIN, a cashier gets MAIN, a wrong password gets the server's message in a dialog,
 * and empty fields get error texts with no screen started. Auto-login makes the next launcher
 * start open the main screen by itself. Other tests reuse the static login helpers to reach a main
 * screen; each call launches a new LoginActivity.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.ApplicationData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Login against the stand-in server and the main screen of the user's role. */
public class LoginActivityTest extends AppTestSupport.AppTest {

	/** Logs in from the login screen; returns the screen. */
	static LoginActivity login(String user, String password) {
		// Logs in without ticking auto-login.
		return login(user, password, false);
	}

	static LoginActivity login(String user, String password, boolean autoLogin) {
		LoginActivity login = launch(new Intent("com.talvatia.wpb.action.LOGIN"));
		((EditText) login.findViewById(R.id.memberName)).setText(user);
		((EditText) login.findViewById(R.id.memberPassword)).setText(password);
		if (autoLogin) {
			// Auto-login is ticked before the tap, so it is part of this login.
			login.findViewById(R.id.login_auto).performClick();
		}
		AppTestSupport.tap(login.findViewById(R.id.login));
		// The screen is returned so callers can read its field errors.
		return login;
	}

	@Test
	public void bossGetsTheMainScreenWithoutBluetooth() {
		login("boss01", "123456");
		Intent main = awaitStarted("the main screen");
		assertEquals("com.talvatia.wpb.action.NOBTNEWMAIN", main.getAction());
		assertEquals("boss01", ApplicationData.getInstance().getMember().getUserCd());
		NoBtMainActivity screen = launch(main);
		assertEquals("测试便利店", ((TextView) screen.findViewById(R.id.merchants_name)).getText().toString());
	}

	@Test
	public void cashierGetsTheMainScreen() {
		login("cashier01", "111111");
		assertEquals("com.talvatia.wpb.action.MAIN", awaitStarted("the main screen").getAction());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		login("boss01", "654321");
		// A one-element array, so the anonymous Callable can hand out the text view it found.
		final TextView[] message = new TextView[1];
		waitFor("the error dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				if (d != null && d.isShowing()) {
					TextView h = (TextView) d.findViewById(R.id.dialog_message_h);
					TextView v = (TextView) d.findViewById(R.id.dialog_message_v);
					// The message may sit in either the horizontal or the vertical text view; the
					// horizontal one is used when it has text.
					message[0] = h != null && h.getText().length() > 0 ? h : v;
				}
				return message[0] != null && message[0].getText().length() > 0;
			}
		});
		// The dialog closes itself and counts down behind the text: "用户名或密码错误(3)".
		assertTrue(message[0].getText().toString().startsWith("用户名或密码错误"));
		// A failed login must start no other screen.
		assertNull(AppTestSupport.nextStarted());
	}

	@Test
	public void emptyFieldsShowTheScreensOwnMessages() {
		// Each call launches a fresh login screen, so the second check reads the error from a new
		// screen.
		LoginActivity screen = login("", "123456");
		assertEquals("请输入用户名", ((EditText) screen.findViewById(R.id.memberName)).getError().toString());
		screen = login("boss01", "");
		assertEquals("请输入密码", ((EditText) screen.findViewById(R.id.memberPassword)).getError().toString());
		assertNull(AppTestSupport.nextStarted());
	}

	/** Auto-login chosen at the last login; the next launch goes to the main screen by itself. */
	@Test
	public void autoLoginOnTheNextLaunch() {
		login("boss01", "123456", true);
		assertEquals("com.talvatia.wpb.action.NOBTNEWMAIN", awaitStarted("the main screen").getAction());
		// Clearing the member forces the next launch to log in again, so the boss01 check at the
		// end shows that auto-login filled it in anew.
		ApplicationData.getInstance().setMember(null);

		launch(new Intent("com.talvatia.wpb.action.LAUNCHER"));
		assertEquals("com.talvatia.wpb.action.NOBTNEWMAIN", awaitStarted("the main screen again").getAction());
		assertEquals("boss01", ApplicationData.getInstance().getMember().getUserCd());
	}
}
