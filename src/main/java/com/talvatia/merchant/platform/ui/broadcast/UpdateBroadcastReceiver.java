/*
 * On Wi-Fi network or supplicant changes, starts SoftwareUpdateService when the network info
 * reports CONNECTED and the stored update date is not today's yyyy-MM-dd date. On either of the
 * two update actions, posts a notification whose tap opens the SOFTWARE_UPDATE activity with the
 * update extras copied over. Posting also saves today's date, and that is the only write shown, so
 * checks keep starting on each Wi-Fi connection until a notice has been posted that day.
 */
package com.talvatia.merchant.platform.ui.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.service.SoftwareUpdateService;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class UpdateBroadcastReceiver extends BroadcastReceiver {

	private void showUpdateNotification(Context context, Intent data){
		Notification n = new Notification(R.drawable.ic_launcher, context.getString(R.string.software_update_notice), System.currentTimeMillis());
		Intent intent = new Intent();
		intent.setAction("com.talvatia.wpb.action.SOFTWARE_UPDATE");
		// NEW_TASK lets the activity launch from a non-activity context such as a receiver.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The four extras are copied unchanged from the broadcast; an absent one becomes a null
		// string extra.
		intent.putExtra("url", data.getStringExtra("url"));
		intent.putExtra("versionDesc", data.getStringExtra("versionDesc"));
		intent.putExtra("latestVersion", data.getStringExtra("latestVersion"));
		intent.putExtra("updateFlag", data.getStringExtra("updateFlag"));
		

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		n.setLatestEventInfo(context, context.getString(R.string.software_update_notice), 
				context.getString(R.string.software_update_content), pendingIntent);
		n.defaults = Notification.DEFAULT_SOUND;
		// NO_CLEAR keeps the notice through clear-all, and AUTO_CANCEL still dismisses it when
		// tapped.
		n.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_AUTO_CANCEL;
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 100, so a later update notice replaces the earlier one.
		manager.notify(100, n);
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Once this equals today's formatted date, the check in onReceive skips starting the
		// service until the date changes.
		ShareValueUtil.setUpdateDate(context, sdf.format(d));
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 当天未检查过更新时，wifi连上后启动更新检查
		if(!sdf.format(d).equals(ShareValueUtil.getUpdateDate(context))){
			if(action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
				NetworkInfo ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if(ni != null && ni.getState() != null && ni.getState().equals(NetworkInfo.State.CONNECTED)){
					context.startService(new Intent(context, SoftwareUpdateService.class));
				}
			}
			if(action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)){
				NetworkInfo ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if(ni != null && ni.getState() != null && ni.getState().equals(NetworkInfo.State.CONNECTED)){
					context.startService(new Intent(context, SoftwareUpdateService.class));
				}
			} 
		}
		// The update actions are handled regardless of the date check above.
		if(action.equals("com.talvatia.wpb.action.UPDATE_SOFTWARE") || 
				action.equals("com.talvatia.wpb.action.UPDATE_SOFTWARE_STRONGLY")){
			showUpdateNotification(context, intent);
		}
	}
}
