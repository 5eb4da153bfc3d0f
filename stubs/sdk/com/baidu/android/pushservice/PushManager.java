// Stand-in for the Baidu cloud push SDK (not available here). startWork binds this app on this
// device: it makes (once) and keeps a user id and channel id, and answers with a bind broadcast to
// the app's PushMessageReceiver. deliverMessage / deliverNotification hand a message to the app as
// the push service would. There is no cloud connection.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {

	private static final String PREFS = "bdpush_standin";
	private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();
	private static boolean started;

	public static void startWork(Context context, int loginType, String apiKey) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(app.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		JSONObject content = new JSONObject();
		try {
			if (apiKey == null || apiKey.length() == 0) {
				intent.putExtra(PushConstants.EXTRA_ERROR_CODE, PushConstants.ERROR_NO_API_KEY);
			} else {
				SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
				String userId = prefs.getString("user_id", null);
				String channelId = prefs.getString("channel_id", null);
				if (userId == null || channelId == null) {
					userId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()) % 1000000000000000000L);
					channelId = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()) % 10000000000000000L);
					prefs.edit().putString("user_id", userId).putString("channel_id", channelId).commit();
				}
				content.put("appid", apiKey);
				content.put("user_id", userId);
				content.put("channel_id", channelId);
				intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
				started = true;
			}
			content.put("request_id", requestId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		intent.putExtra(PushConstants.EXTRA_CONTENT, content.toString());
		app.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		started = false;
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_UNBIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_CONTENT, "{\"request_id\":\"" + UUID.randomUUID().toString().substring(0, 8) + "\"}");
		context.sendBroadcast(intent);
	}

	public static boolean isPushEnabled(Context context) {
		return started;
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static CustomPushNotificationBuilder getNotificationBuilder(int id) {
		return builders.get(id);
	}

	/** Hands a pass-through message to the app, as the push service does when one arrives. */
	public static void deliverMessage(Context context, String message, String customContent) {
		Intent intent = new Intent(PushConstants.ACTION_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, message);
		intent.putExtra(PushConstants.EXTRA_EXTRA, customContent);
		context.sendBroadcast(intent);
	}

	/** Tells the app that a notification arrived (clicked = false) or was clicked (true). */
	public static void deliverNotification(Context context, String title, String description, String customContent,
			boolean clicked) {
		Intent intent = new Intent(clicked ? PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK
				: PushConstants.ACTION_RECEIVER_NOTIFICATION_ARRIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, title);
		intent.putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, description);
		intent.putExtra(PushConstants.EXTRA_EXTRA, customContent);
		context.sendBroadcast(intent);
	}
}
