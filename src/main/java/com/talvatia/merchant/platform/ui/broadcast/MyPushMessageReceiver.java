/*
 * Receives callbacks from the Baidu push SDK, and startPush starts the service and registers a
 * custom notification layout. Only onBind and onUnbind change stored state. A successful bind
 * saves channelId, userId and a bound flag in ShareValueUtil, and a successful unbind clears the
 * flag. The remaining callbacks only log, although onMessage also parses its custom content as
 * JSON. onBind answers the startWork call made in startPush, so startPush has to run first.
 */
package com.talvatia.merchant.platform.ui.broadcast;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 * onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = "MyPushMessageReceiver";

    /**
     * 调用PushManager.startWork后，百度推送服务器回应消息的处理
     * 
     * @param context
     * 上下文
     * @param errorCode
     * 错误码。0表示成功
     * @param appid
     * 应用id
     * @param userId
     * 应用user id
     * @param channelId
     * 应用channel id
     * @param requestId
     * 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        // The full bind result is logged whether or not the bind succeeded.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        // 绑定成功，保存channelId、userId并设置已绑定flag
        if (errorCode == 0) {
        	// The ids are stored only when errorCode is 0, so values from an earlier bind stay in
        	// place after a failed one.
        	ShareValueUtil.setChannelId(context, channelId);
        	ShareValueUtil.setUserId(context, userId);
            // The flag is written last, so the ids are already saved by the time it reads true.
            ShareValueUtil.setBindFlag(context, true);
        }

    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context
     * 上下文
     * @param errorCode
     * 错误码。0表示成功
     * @param successTags
     * 成功删除的tag
     * @param failTags
     * 删除失败的tag
     * @param requestId
     * 向服务端发起的请求id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> successTags, List<String> failTags, String requestId) {
        // Only logs; deleting tags changes no stored state.
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context
     * 上下文
     * @param errorCode
     * 错误码。0表示成功
     * @param tags
     * 当前应用设置的所有tag。
     * @param requestId
     * 向服务端发起的请求id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        // Unlike the other callbacks, this log line omits requestId.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context
     * 上下文
     * @param errorCode
     * 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId
     * 向服务端发起的请求id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // 解绑定成功，设置未绑定flag，
        if (errorCode == 0) {
            // Only the flag is cleared; the channelId and userId saved by onBind stay stored. A
            // failed unbind leaves the flag true.
            ShareValueUtil.setBindFlag(context, false);
        }
    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context
     * 上下文
     * @param errorCode
     * 错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags
     * 设置成功的tag
     * @param failTags
     * 设置失败的tag
     * @param requestId
     * 向服务端发起的请求id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        // Only logs, even when some tags fail.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     * 上下文
     * @param message
     * 推送的消息
     * @param customContentString
     * 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        // 自定义内容中的mykey
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context
     * 上下文
     * @param title
     * 推送的通知的标题
     * @param description
     * 推送的通知的描述
     * @param customContentString
     * 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);

        TextUtils.isEmpty(customContentString);
    }
    
    /**
     * 接收通知到达的函数
     * 
     * @param context
     * 上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
    	// Arrival is only logged, through AppLog rather than Log.d.
    	AppLog.debug(TAG, "通知到达 title " + title + " description=" + description + "customContentString " + customContentString);
    }
    
    /**
     * Builder id under which startPush registers the custom notification layout.
     */
    public static final int NOTIFICATION_BUILDER_ID = 3001;
    
    public static void startPush(Context context){
        // startWork receives the application context from ApplicationData rather than the caller's
        // context. The API key is read from the manifest meta-data entry named api_key.
        PushManager.startWork(ApplicationData.getInstance()
                .getApplicationContext(), 0,
        		CommonUtils.getMetaDataString(context, "api_key"));
        AppLog.debug(TAG, "startWork");
        Resources resource = context.getResources();
        String pkgName = context.getPackageName();
        // The layout and view ids are resolved by name at runtime. getIdentifier returns 0 for an
        // unknown name, so notification_custom_builder, notification_icon, notification_title and
        // notification_text must exist in this package.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                resource.getIdentifier("notification_custom_builder", "layout",
                		pkgName), resource.getIdentifier(
                        "notification_icon", "id", pkgName),
                        resource.getIdentifier("notification_title", "id",
                        		pkgName),
                        resource.getIdentifier("notification_text", "id",
                        		pkgName));
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        // The sound and vibration defaults are combined as bit flags.
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE);
        // The status bar icon is the app's own icon from ApplicationInfo, while the layout
        // drawable is looked up by name.
        cBuilder.setStatusbarIcon(context.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier(
                "ic_launcher", "drawable", pkgName));
        // Registers the finished builder with the SDK under NOTIFICATION_BUILDER_ID.
        PushManager.setNotificationBuilder(context, NOTIFICATION_BUILDER_ID,
                cBuilder);
    }
}
