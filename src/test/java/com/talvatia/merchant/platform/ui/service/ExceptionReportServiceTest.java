/*
 * Drives the app's crash path end to end. Launching the app installs a default uncaught-exception
 * handler, which the test then calls directly while a SecurityManager turns the handler's process
 * exit into a SecurityException. The test checks that the open screen is finishing and that a
 * feedback intent carrying the exception text was started. It then opens that form, presses send,
 * runs the started report service and polls the server store until the report row appears. A
 * second test hands the service a null intent and checks that it stops itself.
 */
package com.talvatia.merchant.platform.ui.service;

import static com.talvatia.merchant.platform.ui.service.ServiceJobs.advanceUntil;
import static com.talvatia.merchant.platform.ui.service.ServiceJobs.run;
import static com.talvatia.merchant.platform.ui.service.ServiceJobs.started;
import static com.talvatia.merchant.platform.ui.service.ServiceJobs.startedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.ShadowLegacyServiceIntents;
import com.talvatia.merchant.platform.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.security.Permission;
import java.util.List;

/** An uncaught exception: the crash handler's feedback screen sends the report to the server. */
@Config(shadows = ShadowLegacyServiceIntents.class)
public class ExceptionReportServiceTest extends AppTestSupport.AppTest {

	/** Lets everything through but the end of the process, which the crash handler asks for. */
	private static final class NoExit extends SecurityManager {
		/**
		 * Permits every permission check, so installing this manager leaves all other code running
		 * as before.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// Turns the handler's System.exit into an exception the test can catch, so the JVM
			// running the tests keeps going.
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void uncaughtExceptionIsReportedToTheServer() {
		// Kept so the finally block can put it back, and later tests do not inherit the app's
		// crash handler.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Activity screen = AppTestSupport.launchApp();
		// Read after the launch, because launching the app is what installs the crash handler.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		System.setSecurityManager(new NoExit());
		try {
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash-report-19"));
			fail("the process should end");
		} catch (SecurityException expected) {
			// the handler ended the process
		} finally {
			// Removed first, so that no later exit in the test run is blocked.
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertTrue(screen.isFinishing());

		Intent feedback = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.EXCEPTION_FEEDBACK", feedback.getAction());
		assertTrue(feedback.getStringExtra("content").contains("crash-report-19"));
		Activity form = AppTestSupport.launch(feedback);
		form.findViewById(R.id.send).performClick();
		// The send press only records a service start; run creates the resolved service and
		// delivers the recorded intent.
		run(started(startedServices(), "com.talvatia.wpb.action.EXCEPTION_REPORT"));
		advanceUntil("the report on the server", 100, () -> report() != null);
		assertEquals("demoUser", report().getString("userCd"));
		assertEquals("20", report().getString("appVersion"));
	}

	/** Restarted by the system after its process ended, the service gets no intent: it stops itself. */
	@Test
	public void aRestartWithoutAnIntentStopsTheService() {
		ExceptionReportService service = Robolectric.buildService(ExceptionReportService.class).create().get();
		// A null intent with start id 2, the case the service must handle by calling stopSelf.
		service.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	private static JSONObject report() {
		List<JSONObject> rows = server.store.where("errorReports",
				r -> r.getString("errDesc") != null && r.getString("errDesc").contains("crash-report-19"));
		// Null until the report has been stored, which is what the advanceUntil condition above
		// polls for; if several rows match, the first is used.
		return rows.isEmpty() ? null : rows.get(0);
	}
}
