/*
 * Robolectric tests of the email screens that seed or read records in the stub server's store,
 * launch each screen by its intent action, drive its views, and wait until screen text or stored
 * records change. The first test marks the email unverified and checks that the login password
 * gates sending the verification message. The second changes the address through the modify screen
 * and checks the stored result.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Show the email and its state, verify it after the login password, change it. */
public class EmailTest extends AppTestSupport.BossTest {

	/**
	 * Fills the input of the most recently shown dialog and confirms it, so it must follow a click
	 * that opens the password dialog.
	 */
	private static void typePassword(String pwd) {
		EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		field.requestFocus();
		field.setText(pwd);
		CashiersTest.press("确定");
	}

	@Test
	public void unverifiedEmailIsSentForVerificationAfterTheLoginPassword() {
		// An emailStatus of "0" is what makes the screen show 未验证 and the verify row.
		server.store.find("accountProfiles", "userCd", "boss01").put("emailStatus", "0");
		final EmailManageActivity screen = launch(new Intent("com.talvatia.wpb.action.EMAIL_MANAGE"));
		final TextView state = (TextView) screen.findViewById(R.id.email_status);
		// The status arrives from the server after launch, so the test polls instead of asserting
		// at once.
		waitFor("email", () -> "未验证".equals(state.getText().toString()));
		assertEquals("shop1@mail.example", ((TextView) screen.findViewById(R.id.email)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.verify).getVisibility());

		screen.findViewById(R.id.verify_email).performClick();
		typePassword("000000");
		assertEquals(screen.getString(R.string.login_password_error), ShadowToast.getTextOfLatestToast());
		// A wrong password leaves no message at the server for this address.
		assertNull(AccountTestSupport.lastMessage(server, "shop1@mail.example"));

		screen.findViewById(R.id.verify_email).performClick();
		typePassword("123456");
		// Both the confirmation dialog and the stored message must appear before the test
		// confirms.
		waitFor("sent", () -> AccountTestSupport.dialogShows("确定") && AccountTestSupport.lastMessage(server, "shop1@mail.example") != null);
		CashiersTest.press("确定");
		assertEquals(true, screen.isFinishing());
	}

	@Test
	public void emailIsChangedWhenBothEntriesMatch() {
		final EmailManageActivity manage = launch(new Intent("com.talvatia.wpb.action.EMAIL_MANAGE"));
		// Without seeding, the profile reads as verified and the verify row is hidden.
		waitFor("email", () -> "已验证".equals(((TextView) manage.findViewById(R.id.email_status)).getText().toString()));
		assertEquals(View.GONE, manage.findViewById(R.id.verify).getVisibility());
		manage.findViewById(R.id.modify_email).performClick();
		// The manage screen only starts the modify intent, so the test launches that intent
		// itself.
		Intent modify = AppTestSupport.nextStarted();
		assertEquals("shop1@mail.example", modify.getStringExtra("emailName"));

		final EmailModifyActivity screen = launch(modify);
		set(screen, R.id.email_address, "new@mail.example");
		set(screen, R.id.email_address_again, "neu@mail.example");
		// The two entries differ ("new" and "neu"), so the submit is refused with a toast.
		screen.findViewById(R.id.but_submit).performClick();
		assertEquals("两次输入的邮箱帐号不一致！", ShadowToast.getTextOfLatestToast());

		set(screen, R.id.email_address_again, "new@mail.example");
		screen.findViewById(R.id.but_submit).performClick();
		typePassword("123456");
		waitFor("changed", () -> "new@mail.example".equals(server.store.find("users", "userCd", "boss01").getString("email")));
		// After the change, the stored status returns to "0", meaning the new address is
		// unverified.
		assertEquals("0", server.store.find("accountProfiles", "userCd", "boss01").getString("emailStatus"));
	}
}
