/*
 * Handles the fund push broadcast. When the intent carries a pushEntity string, the string is
 * stored through ShareValueUtil and the listener's onFundMessage is called; without that extra,
 * onClear is called. The listener comes from the constructor or setListener, and it must be
 * non-null before a matching broadcast arrives, because both branches call it without a check.
 */
package com.talvatia.merchant.platform.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

public class FyFundMsgBroadcastReceiver extends BroadcastReceiver {
	
	public static final int NOTIFICATION_ID = 0x50011;
	
	private FundMessageListener listener;
	
	/**
	 * Leaves the listener null until setListener is called.
	 */
	public FyFundMsgBroadcastReceiver(){
		
	}
	
	public FyFundMsgBroadcastReceiver(FundMessageListener l) {
		listener = l;
		AppLog.debug("Others", "[FyFundMsgBroadcastReceiver] onCreate.");
	}

	public FundMessageListener getListener() {
		return listener;
	}

	public void setListener(FundMessageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.debug("Others", "[FyFundMsgBroadcastReceiver] onReceive.");
		String action = intent.getAction();
		if(action.equals("com.talvatia.wpb.action.PUSH_MESSAGE_FUND")){
			if(intent.hasExtra("pushEntity")){
				String msg = intent.getStringExtra(
						"pushEntity");
					// The string is stored before the listener runs, so the value is already saved
					// when onFundMessage fires.
					ShareValueUtil.setFundGetYestincomesDate(context, msg);
					listener.onFundMessage();
			}else{
				AppLog.debug("Others", "[FyFundMsgBroadcastReceiver] onClear.");
				listener.onClear();
			}
		} 
	}
	public interface FundMessageListener{
		void onFundMessage();
		void onClear();
	}
}
