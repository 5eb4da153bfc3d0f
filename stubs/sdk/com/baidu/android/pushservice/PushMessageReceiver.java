// Stand-in for the Baidu cloud push SDK (not available here): the receiver base class. It turns
// the push broadcasts (see PushManager) into the callbacks the app implements.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String custom = intent.getStringExtra(PushConstants.EXTRA_EXTRA);
		if (PushConstants.ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING), custom);
		} else if (PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
					intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT), custom);
		} else if (PushConstants.ACTION_RECEIVER_NOTIFICATION_ARRIVED.equals(action)) {
			onNotificationArrived(context, intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
					intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT), custom);
		} else if (PushConstants.ACTION_RECEIVE.equals(action)) {
			int error = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
			JSONObject content;
			try {
				content = new JSONObject(intent.getStringExtra(PushConstants.EXTRA_CONTENT));
			} catch (Exception e) {
				content = new JSONObject();
			}
			String requestId = content.optString("request_id", null);
			// In this stub only bind and unbind results reach a callback, so onSetTags, onDelTags
			// and onListTags are never called, whereas the Baidu push SDK calls them with the
			// results of tag requests.
			if (PushConstants.METHOD_BIND.equals(intent.getStringExtra(PushConstants.EXTRA_METHOD))) {
				onBind(context, error, content.optString("appid", null), content.optString("user_id", null),
						content.optString("channel_id", null), requestId);
			} else if (PushConstants.METHOD_UNBIND.equals(intent.getStringExtra(PushConstants.EXTRA_METHOD))) {
				onUnbind(context, error, requestId);
			}
		}
	}
}
