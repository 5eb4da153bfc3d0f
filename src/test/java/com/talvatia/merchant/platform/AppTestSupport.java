package com.talvatia.merchant.platform;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CredentialTypeStore;
import com.talvatia.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the app's tests: the stand-in server, a signed package, and starting screens
 * the way Android does (an intent resolved through the manifest).
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/**
	 * From @BeforeClass: one stand-in server per JVM, the app pointed at it. Every test class starts
	 * alike, whatever ran before it in the JVM: the server's seed data with no one logged in, the
	 * app's session caches empty, a release build.
	 */
	public static StubServer startServer() {
		StubServer server = StubServer.startOnce();
		try {
			server.store.reset();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.sessions.expireAll();
		ApplicationData.resetState();
		CredentialTypeStore.setCredentialTypes(null); // the ID types of the app until the server sends its own
		System.clearProperty(ApplicationData.PROP_VERSION_TYPE);
		return server;
	}

	/**
	 * From @Before: the device as Android shows it to a running app. The installed package has a
	 * signing certificate (the request token is cut from its text), the app's task is running
	 * and its process is in the foreground.
	 */
	public static void prepareDevice() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = task.topActivity = new ComponentName(app, "com.talvatia.merchant.platform.ui.activity.GuideActivity");
		task.numActivities = 1;
		shadowOf(am).setTasks(Collections.singletonList(task));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
				android.os.Process.myPid(), new String[] { app.getPackageName() });
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		byte[] cert = new byte[256];
		for (int i = 0; i < cert.length; i++) {
			cert[i] = (byte) (i * 31 + 7);
		}
		info.signatures = new Signature[] { new Signature(cert) };
	}

	/** The activity class the manifest gives an intent (as the system resolves it). */
	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> resolve(Intent intent) {
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity for " + intent, ri);
		try {
			return (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the screen an intent names through the manifest, up to resumed. */
	public static <T extends Activity> T launch(Intent intent) {
		@SuppressWarnings("unchecked")
		Class<T> cls = (Class<T>) resolve(intent);
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	/** The app's launcher screen, as the home screen starts it. */
	public static <T extends Activity> T launchApp() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		return launch(intent);
	}

	/** Starts the service an intent names through the manifest, as Android does for startService. */
	public static Service startService(Intent intent) {
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		assertNotNull("no service for " + intent, ri);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(ri.serviceInfo.name);
			return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger's tap on a view: press, release, and the frames after it (animations end). */
	public static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
	}

	/**
	 * Lets bindService reach the service a screen binds, as Android does: the service is created
	 * and its binder handed to the caller's connection.
	 */
	public static void bindableService(Class<? extends Service> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		Service service = Robolectric.buildService(cls, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
				service.onBind(intent));
	}

	/** The next activity intent the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds; its clock keeps pace with real time, so the app's timeouts hold against its worker threads as on a device. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for the next started activity intent and returns it. */
	public static Intent awaitStarted(String what) {
		final Intent[] found = new Intent[1];
		waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				found[0] = nextStarted();
				return found[0] != null;
			}
		});
		return found[0];
	}
}
