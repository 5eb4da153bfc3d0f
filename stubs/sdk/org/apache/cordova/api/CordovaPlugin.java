/*
 * Stand-in for Cordova 2.x's plugin base class (the Cordova library is not part of this build).
 * Written from the app's callers: DroidGap creates a plugin named in res/xml/config.xml and hands
 * it the page's exec calls.
 */
package org.apache.cordova.api;

import org.json.JSONArray;
import org.json.JSONException;

/** A native plugin the page reaches with cordova.exec(success, fail, service, action, args). */
public class CordovaPlugin {

	/**
	 * Runs one action. The base knows no action: false tells the page the action is unknown
	 * (its fail callback gets "Invalid action").
	 */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return false;
	}
}
