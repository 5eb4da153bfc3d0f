// Stand-in for the Umeng analytics SDK (not available here). Analytics is not part of the app's
// work: every call is accepted, nothing is recorded or sent, and no call ever fails.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}
}
