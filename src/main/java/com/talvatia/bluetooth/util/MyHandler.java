/*
 * A Handler base class that intercepts six SDK connection message codes in dispatchMessage and
 * sends them to empty hooks for subclasses to override. All other messages go through normal
 * Handler dispatch.
 */
package com.talvatia.bluetooth.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvatia.bluetooth.connection.SDKConnectionConfig;

public class MyHandler extends Handler {
	
	public MyHandler() {
		super();
	}

	public MyHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Intercepted codes never reach a message callback or handleMessage. Both timeout codes
		// share onConnectTimeOut.
		switch (msg.what) {
		case SDKConnectionConfig.LOGIN_TIMEOUT:
			this.onLoginTimeOut();
			break;
		case SDKConnectionConfig.CONNECT_TIME_OUT:
		case SDKConnectionConfig.CONNECTION_TIMEOUT:
			this.onConnectTimeOut();
			break;
		case SDKConnectionConfig.FORCE_UPDATE_ICDATA:
			this.onForceUpdateICData();
			break;
		case SDKConnectionConfig.WORKKEY_INVALID:
			this.onWorkKeyInvalid();
			break;
		case SDKConnectionConfig.NO_RESPONSE:
			this.onNoResp();
			break;
			default:
				super.dispatchMessage(msg);
				break;
		}
	}
	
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
