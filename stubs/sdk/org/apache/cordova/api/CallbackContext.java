/*
 * Stand-in for Cordova 2.x's CallbackContext (the Cordova library is not part of this build):
 * the answer of one cordova.exec call, handed back to the page's success or fail callback.
 */
package org.apache.cordova.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/** Answers one exec call of the page, once. */
public class CallbackContext {

	private final String callbackId;
	private final WebView webView;
	private boolean finished;

	public CallbackContext(String callbackId, WebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public String getCallbackId() {
		return callbackId;
	}

	public boolean isFinished() {
		return finished;
	}

	/** The page's success callback gets the message. */
	public void success(String message) {
		send(true, message);
	}

	/** The page's fail callback gets the message. */
	public void error(String message) {
		send(false, message);
	}

	private synchronized void send(boolean ok, String message) {
		if (finished) {
			return;
		}
		finished = true;
		final String js = "javascript:cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + ","
				+ JSONObject.quote(message == null ? "" : message) + ")";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(js);
			}
		});
	}
}
