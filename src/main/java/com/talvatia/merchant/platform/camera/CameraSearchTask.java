package com.talvatia.merchant.platform.camera;

import android.os.Handler;
import android.os.Message;

import com.talvatia.merchant.platform.entity.CameraEntity;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * One camera-client job off the main thread: "init" (start the client), "start" (connect the
 * given camera) or "search" (search the LAN). The handler gets what 0 when the job has started
 * (for "start" the client's code as text in obj) or -1 when it could not; states and results
 * follow through BridgeService. A cancelled task posts nothing.
 */
public class CameraSearchTask {

	private final Handler handler;
	private final String action;
	private final CameraEntity camera;
	private volatile boolean cancelled;

	public CameraSearchTask(Handler handler, String action, CameraEntity camera) {
		this.handler = handler;
		this.action = action;
		this.camera = camera;
	}

	public void startTask() {
		Thread t = new Thread("camera-" + action) {
			@Override
			public void run() {
				int code;
				if ("init".equals(action)) {
					NativeCaller.Init();
					code = 0;
				} else if ("start".equals(action) && camera != null) {
					code = NativeCaller.StartPPPP(camera.getCameraUid(), camera.getCameraName(), camera.getCameraPwd());
				} else if ("search".equals(action)) {
					NativeCaller.StartSearch();
					code = 0;
				} else {
					code = -1;
				}
				if (!cancelled && handler != null) {
					Message msg = handler.obtainMessage(code < 0 ? -1 : 0, String.valueOf(code));
					handler.sendMessage(msg);
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** Drops the task's result; a running search is stopped when stopRunning is true. */
	public void cancelTask(boolean stopRunning) {
		cancelled = true;
		if (stopRunning && "search".equals(action)) {
			NativeCaller.StopSearch();
		}
	}
}
