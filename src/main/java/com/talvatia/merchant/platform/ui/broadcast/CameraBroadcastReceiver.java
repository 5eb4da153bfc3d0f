/*
 * Turns the camera start and stop broadcast actions into calls on the listener given at
 * construction. Other actions are ignored, and a null listener makes both actions do nothing.
 */
package com.talvatia.merchant.platform.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CameraBroadcastReceiver extends BroadcastReceiver {
	
	private CameraStateListener listener;
	
	public CameraBroadcastReceiver(CameraStateListener l){
		listener = l;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The action is compared by calling equals on it, so the incoming intent must carry an
		// action.
		if(action.equals("com.talvatia.wpb.action.CAMERA_STOP")){
			if(listener != null)
				listener.onCameraStop();
		}else if (action.equals("com.talvatia.wpb.action.CAMERA_START")) {
			if (listener != null) {
				listener.onCameraStart();
			}
		}
	}
	
	public interface CameraStateListener{
		public void onCameraStop();
		public void onCameraStart();
	}
}
