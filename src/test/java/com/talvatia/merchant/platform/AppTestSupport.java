package com.talvatia.merchant.platform;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.BaseActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CredentialTypeStore;
import com.talvatia.stub.server.Store;
import com.talvatia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the app's tests: the stand-in server, a signed package, and starting screens
 * the way Android does (an intent resolved through the manifest).
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/**
	 * Base of the app's tests. Before the class: the stand-in server (startServer, before the app
	 * object of its first test reads the server's address); before each test: the device
	 * (prepareDevice) and the server's records as seeded; after it: the screens it left closed
	 * (closeScreens) and the records as seeded again.
	 */
	@RunWith(RobolectricTestRunner.class)
	public abstract static class AppTest {

		protected static StubServer server;

		@BeforeClass
		public static void startStubServer() {
			server = startServer();
		}

		@Before
		public final void openApp() throws Exception {
			prepareDevice();
			server.store.reset();
		}

		@After
		public final void closeApp() throws Exception {
			closeScreens();
			server.store.reset();
		}

		/** The member's O2O login (o2o 100000) with its session kept, as the e-ticket entry logs in. */
		protected static void o2oLogin() throws Exception {
			JSONObject req = new JSONObject();
			req.put("operatorId", ApplicationData.getInstance().getMember().getUserCd());
			req.put("userPwd", ApplicationData.getInstance().getMember().getUserPwd());
			HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.o2oAction100000Url).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("req=" + URLEncoder.encode(req.toJSONString(), "UTF-8")).getBytes("UTF-8"));
			AppConstants.SAVED_O2O_COOKIE = c.getHeaderField("Set-Cookie").split(";")[0];
		}

		/** Types a text into a field of the screen. */
		protected static void set(Activity a, int id, String text) {
			((EditText) a.findViewById(id)).setText(text);
		}

		/** The text a view of the screen shows. */
		protected static String text(Activity a, int id) {
			return ((TextView) a.findViewById(id)).getText().toString();
		}

		/** The view with that text under v, or null. */
		protected static View withText(View v, String text) {
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return v;
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
			return null;
		}

		/** The first list view under a view. */
		protected static ListView listIn(View v) {
			if (v instanceof ListView) {
				return (ListView) v;
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					ListView l = listIn(((ViewGroup) v).getChildAt(i));
					if (l != null) {
						return l;
					}
				}
			}
			return null;
		}

		/** Rows of a list's adapter without header and footer views (-1 while it has no adapter). */
		protected static int rows(ListView list) {
			return list.getAdapter() == null ? -1
					: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		}
	}

	/** The same with boss01 logged in (login) before each test. */
	public abstract static class BossTest extends AppTest {

		@Before
		public final void loginBoss() throws Exception {
			login("boss01", "123456");
		}
	}

	/** The screens the running test started (launch, screen), closed by closeScreens. */
	private static final List<ActivityController<?>> SCREENS = new ArrayList<ActivityController<?>>();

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
		closeScreens(); // those of an earlier test that closed none (its class does not extend AppTest)
	}

	/**
	 * From @After: closes what the test left open as a user leaving the app would. Its dialogs and
	 * its latest drop-down are dismissed, and the screens it started are finished, paused, stopped
	 * and destroyed, their windows removed. A worker thread's late answer or countdown (they outlive
	 * the test) then reaches no window that the main looper lays out while the next test is set up.
	 */
	public static void closeScreens() {
		for (final Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				quietly(d::dismiss);
			}
		}
		final PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (pop != null && pop.isShowing()) {
			quietly(pop::dismiss);
		}
		for (int i = SCREENS.size() - 1; i >= 0; i--) {
			final Activity a = SCREENS.get(i).get();
			quietly(a::finish); // a late answer then shows it no dialog
			quietly(SCREENS.get(i)::close);
			if (a.getWindow() != null && a.getWindow().getDecorView().isAttachedToWindow()) { // its onDestroy failed
				quietly(() -> a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView()));
			}
		}
		SCREENS.clear();
		BaseActivity.activities.clear();
	}

	private static void quietly(Runnable r) {
		try {
			r.run();
		} catch (RuntimeException e) {
			System.err.println("closing a screen: " + e);
		}
	}

	/** The app's login request (app/newLogin.action) for userCd: the session cookie and the answer. */
	public static String[] postLogin(String userCd, String pwd) throws Exception {
		JSONObject req = new JSONObject();
		req.put("userCd", userCd);
		req.put("userPwd", Store.md5(pwd));
		req.put("isCheckRandom", "2");
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.startOnce().baseUrl() + "app/newLogin.action").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("req=" + URLEncoder.encode(req.toJSONString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		String set = c.getHeaderField("Set-Cookie");
		assertNotNull("login refused", set);
		return new String[] { set.split(";")[0], new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) };
	}

	/** Logs userCd in at the stand-in server and keeps member and cookie as the login screen does. */
	public static MemberEntity login(String userCd, String pwd) throws Exception {
		String[] answer = postLogin(userCd, pwd);
		AppConstants.SAVED_COOKIE = answer[0];
		MemberEntity member = JSON.toJavaObject(JSON.parseObject(answer[1]), MemberEntity.class);
		ApplicationData.getInstance().setMember(member);
		return member;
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
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		return (T) screen(resolve(intent), intent);
	}

	/** Starts a screen of this class up to resumed (closeScreens closes it). */
	public static <T extends Activity> T screen(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		SCREENS.add(c);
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

	/** A finger's vertical drag on a view: press at fromY, move through each of toY, release at the last. */
	public static void drag(View view, float fromY, float... toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		float last = fromY;
		for (float y : toY) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y, 0));
			last = y;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, last, 0));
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
