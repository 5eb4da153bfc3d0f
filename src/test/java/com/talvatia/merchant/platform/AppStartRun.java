package com.talvatia.merchant.platform;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.bluetooth.TalvatiaBluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (Robolectric) the way Android does, against the stand-in server, and
 * prints each screen it reaches: the launcher icon (MAIN/LAUNCHER: the guide), the launcher, the
 * login with -Dmerchant.user / -Dmerchant.password (default boss01 / 123456), and the main screen
 * of that user. Not part of the test suite; run it with
 * {@code mvn -q -B test -Dtest=AppStartRun -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRun {

	@Test
	public void start() {
		System.out.println("stand-in server: " + AppTestSupport.startServer().baseUrl());
		AppTestSupport.prepareDevice();
		AppTestSupport.bindableService(TalvatiaBluetoothService.class);

		Activity guide = AppTestSupport.launchApp();
		show(guide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Activity launcher = launch(awaitStarted("the launcher"));
		show(launcher);
		Activity login = launch(awaitStarted("the login"));
		show(login);
		((EditText) login.findViewById(R.id.memberName)).setText(System.getProperty("merchant.user", "boss01"));
		((EditText) login.findViewById(R.id.memberPassword)).setText(System.getProperty("merchant.password", "123456"));
		AppTestSupport.tap(login.findViewById(R.id.login));
		show(launch(awaitStarted("the main screen")));
	}

	private static void show(Activity screen) {
		StringBuilder sb = new StringBuilder();
		texts(screen.getWindow().getDecorView(), sb);
		System.out.println("== " + screen.getClass().getSimpleName() + " (" + screen.getIntent().getAction() + ")" + sb);
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
