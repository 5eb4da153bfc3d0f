package com.talvatia.merchant.platform.ui.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.MemberLoginBean;
import com.talvatia.merchant.platform.net.request.MemberRequest;
import com.talvatia.merchant.platform.task.StreamCallback;
import com.talvatia.merchant.platform.task.Task;
import com.talvatia.merchant.platform.task2.StartupStream;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Starting the app's services as Android does: the intents the app started, resolved through the manifest. */
public final class ServiceJobs {

	private ServiceJobs() {
	}

	/** Every service intent the app has started so far (oldest first), taken off the record. */
	public static List<Intent> startedServices() {
		List<Intent> all = new ArrayList<Intent>();
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			all.add(i);
		}
		return all;
	}

	/** The started service intent with this action or for this class (simple name), or a failure. */
	public static Intent started(List<Intent> intents, String actionOrClass) {
		for (Intent i : intents) {
			if (actionOrClass.equals(i.getAction())
					|| (i.getComponent() != null && i.getComponent().getClassName().endsWith("." + actionOrClass))) {
				return i;
			}
		}
		fail("the app did not start " + actionOrClass + " (started: " + intents + ")");
		return null;
	}

	/** The service class the manifest gives an intent. */
	@SuppressWarnings("unchecked")
	public static Class<? extends Service> resolve(Intent intent) {
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
			assertNotNull("no service for " + intent, ri);
			name = ri.serviceInfo.name;
		}
		try {
			return (Class<? extends Service>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Creates the service the intent names and hands it the intent (onStartCommand). */
	@SuppressWarnings("unchecked")
	public static <T extends Service> T run(Intent intent) {
		Class<T> cls = (Class<T>) resolve(intent);
		if (IntentService.class.isAssignableFrom(cls)) {
			return (T) Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create()
					.handleIntent().get();
		}
		return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
	}

	/**
	 * Logs in with the app's login request and keeps the member as the login screen does, then
	 * runs the start after login (StartupStream, as runPlatformQuery does); returns the services
	 * that start began.
	 */
	public static List<Intent> login(String user, String password) {
		final Object[] answer = new Object[1];
		MemberLoginBean bean = new MemberLoginBean();
		bean.setUserCd(user);
		bean.setUserPwd(CommonUtils.md5(password));
		bean.setIsCheckRandom("2");
		new MemberRequest(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer[0] = msg.obj;
			}
		}, bean).start();
		advanceUntil("the login answer", 100, () -> answer[0] != null);
		assertTrue("login refused: " + answer[0], answer[0] instanceof MemberEntity);
		ApplicationData.getInstance().setMember((MemberEntity) answer[0]);
		ApplicationData.resetSession();

		final Boolean[] done = new Boolean[1];
		new StartupStream(RuntimeEnvironment.getApplication()).execute(null, new StreamCallback() {
			@Override
			public boolean onStreamFinished(Map<String, Object> result) {
				done[0] = true;
				return false;
			}

			@Override
			public boolean onStreamCanceled(Task task) {
				done[0] = false;
				return false;
			}
		});
		advanceUntil("the start after login", 100, () -> done[0] != null);
		assertTrue("the start after login was cancelled", done[0]);
		return startedServices();
	}

	/** Runs the main looper in steps of stepMs (delayed tasks included) until the condition holds. */
	public static void advanceUntil(String what, long stepMs, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(30);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out waiting for " + what);
	}
}
