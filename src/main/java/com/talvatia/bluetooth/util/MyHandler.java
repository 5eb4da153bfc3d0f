package com.talvatia.bluetooth.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MyHandler extends Handler {
	
	public MyHandler() {
		super();
	}

	public MyHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void dispatchMessage(Message msg) {
		// These codes are consumed here and never reach handleMessage or a message callback. -200
		// and 60000 both mean connect timeout.
		switch (msg.what) {
		case -400:
			this.onLoginTimeOut();
			break;
		case -200:
		case 60000:
			this.onConnectTimeOut();
			break;
		case -600:
			this.onForceUpdateICData();
			break;
		case -500:
			this.onWorkKeyInvalid();
			break;
		case -700:
			this.onNoResp();
			break;
			default:
				super.dispatchMessage(msg);
				break;
		}
	}
	
	/**
	 * The hooks do nothing by default; subclasses override the ones they need.
	 */
	public void onLoginTimeOut(){
		
	}
	
	public void onConnectTimeOut(){
		
	}
	
	public void onForceUpdateICData(){
		
	}
	
	public void onNoResp(){
		
	}
	
	public void onWorkKeyInvalid(){
		
	}
}
