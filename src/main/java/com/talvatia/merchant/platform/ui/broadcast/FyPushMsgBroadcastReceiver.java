/*
 * Handles the cash-arrival push broadcast. A parcelable pushEntity is kept in the static
 * lastEntity, shown as a notification with sound, and passed to the listener's onArrive. A missing
 * extra or a null entity clears lastEntity and calls onClear.
 */
package com.talvatia.merchant.platform.ui.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.CashArrivePushMsgResponseEntity;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class FyPushMsgBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Has the same value as FyFundMsgBroadcastReceiver.NOTIFICATION_ID; each post under this id
	 * replaces the previous cash-arrival notification.
	 */
	public static final int NOTIFICATION_ID = 0x50011;
	
	/**
	 * Because this field is static, the most recent entity is visible to every receiver instance.
	 * It is null after a clear.
	 */
	public static CashArrivePushMsgResponseEntity lastEntity = null;
	
	/**
	 * The default listener only logs a warning for each callback, so onReceive can call it
	 * unchecked when no listener was passed in.
	 */
	private CashArriveListener listener = new CashArriveListener(){

		@Override
		public void onArrive(CashArrivePushMsgResponseEntity entity) {
			AppLog.warn("Others", "[FyPushMsgBroadcastReceiver] default receiver.");
		}

		@Override
		public void onClear() {
			AppLog.warn("Others", "[FyPushMsgBroadcastReceiver] clear.");
		}
	};
	
	public FyPushMsgBroadcastReceiver(){
		
	}
	
	public FyPushMsgBroadcastReceiver(CashArriveListener l) {
		listener = l;
	}
	
	private void showNotification(Context context, CashArrivePushMsgResponseEntity entity){
		Notification n = new Notification(R.drawable.ic_launcher, context.getString(R.string.push_notification_title_casharrive), System.currentTimeMillis());
		Intent intent = new Intent();
		intent.setAction("com.talvatia.wpb.action.CASH_ARRIVE");
		// SINGLE_TOP reuses the target activity when it is already on top instead of stacking a
		// new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT with request code 0 refreshes any existing matching PendingIntent
		// rather than creating another.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		StringBuilder sb = new StringBuilder();
		sb.append("您有 ");
		sb.append(entity.getTotal());
		sb.append(" 条到账信息，总金额");
		// amt is held in fen and converted to yuan only for the message text; total is the count
		// of arrivals.
		sb.append(CommonUtils.formatFenToYuan(entity.getAmt()));
		sb.append("，请及时查阅。");
		n.setLatestEventInfo(context, context.getString(R.string.push_notification_title_casharrive), sb.toString(), pendingIntent);
		n.defaults = Notification.DEFAULT_SOUND;
		// AUTO_CANCEL removes the notification once it is tapped.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, n);
	}
	
	public interface CashArriveListener{
		void onArrive(CashArrivePushMsgResponseEntity entity);
		void onClear();
	}

	public CashArriveListener getListener() {
		return listener;
	}

	public void setListener(CashArriveListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("com.talvatia.wpb.action.PUSH_MESSAGE_CASHARRIVE")){
			if(intent.hasExtra("pushEntity")){
				CashArrivePushMsgResponseEntity entity = intent.getParcelableExtra("pushEntity");
				// lastEntity is assigned before the null check, so a null parcel already stores
				// null here.
				lastEntity = entity;
				if (entity != null) {
					showNotification(context, entity);
					listener.onArrive(entity);
				}else{
					listener.onClear();
					lastEntity = null;
				}
			}else{
				listener.onClear();
				lastEntity = null;
			}
		} 
	}
}
