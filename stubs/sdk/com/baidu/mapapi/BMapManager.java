// Stand-in for the Baidu map SDK v2 (the SDK itself is not available here): the engine the map
// views need. init() records the key and reports the permission state to the listener (0 = granted
// for any non-empty key); start/stop/destroy track the engine state the map views check.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	/** Permission state reported for an empty key. */
	public static final int PERMISSION_KEY_ERROR = 300;

	private final Context context;
	private String key;
	private MKGeneralListener listener;
	private boolean started;
	private boolean destroyed;

	public BMapManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Starts the engine with a key; false (and a key error to the listener) for an empty key. */
	public boolean init(String strKey, MKGeneralListener listener) {
		this.key = strKey;
		this.listener = listener;
		this.destroyed = false;
		boolean ok = strKey != null && strKey.length() > 0;
		if (listener != null) {
			listener.onGetPermissionState(ok ? 0 : PERMISSION_KEY_ERROR);
		}
		return ok;
	}

	public boolean start() {
		if (destroyed || key == null) {
			return false;
		}
		started = true;
		return true;
	}

	public boolean stop() {
		boolean was = started;
		started = false;
		return was;
	}

	public void destroy() {
		started = false;
		destroyed = true;
		listener = null;
	}

	public boolean isStarted() {
		return started;
	}

	public Context getContext() {
		return context;
	}
}
