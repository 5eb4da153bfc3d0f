/*
 * Static values that trades in this process share: the connected POS's mac, name and version, the
 * member, a server time offset and several flags, each behind a plain getter and setter. Only the
 * last service state is also written to the private preferences file sdk_parameterValues, and it
 * is read from there the first time it is asked for in the process. The preferences are reached
 * through the current application, found by reflection, so with no application the state lives in
 * memory alone.
 */
package com.talvatia.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvatia.bluetooth.entity.SDKMemberEntity;

/**
 * The SDK's process-wide state: the connected POS, the SDK member, the server time offset and the
 * flags the trades share. The last service state is also kept in the SDK's preferences, so that a
 * service restarted after an abnormal end finds it.
 */
public class SDKBtGloable {

	private static String accHash;
	/**
	 * Preference key of the last service state; a value stored under a different key is not found.
	 */
	private static final String KEY_LAST_SERVICE_STATE = "sdk_last_service_state";
	/** Null until set or read from the preferences in this process. */
	private static Integer lastServiceState;
	private static String mac;
	private static String name;
	private static String version;
	private static SDKMemberEntity member;
	private static long serverTimeDistance;
	private static boolean allowPosReverse;
	private static boolean cancelCommand;
	private static boolean fallback;
	private static boolean flushes;
	private static boolean iCCard;
	private static boolean initAccount;

	public static String getAccHash() {
		return accHash;
	}

	public static void setAccHash(String accHash) {
		SDKBtGloable.accHash = accHash;
	}

	public static synchronized int getLastServiceState() {
		// On the first read in this process this takes the stored value, or STATE_NONE's code when
		// nothing was stored or no application is found. Later reads return the cached field
		// without touching the preferences.
		if (lastServiceState == null) {
			SharedPreferences prefs = preferences();
			lastServiceState = prefs != null ? prefs.getInt(KEY_LAST_SERVICE_STATE, EnumBtServiceState.STATE_NONE.getCode())
					: EnumBtServiceState.STATE_NONE.getCode();
		}
		return lastServiceState;
	}

	public static synchronized void setLastServiceState(int lastServiceState) {
		// The cache is set before the write, so reads in this process see the new value even when
		// no preferences are reachable; apply() writes asynchronously.
		SDKBtGloable.lastServiceState = lastServiceState;
		SharedPreferences prefs = preferences();
		if (prefs != null) {
			prefs.edit().putInt(KEY_LAST_SERVICE_STATE, lastServiceState).apply();
		}
	}

	/** The SDK's preferences of the running application, or null outside one. */
	private static SharedPreferences preferences() {
		try {
			// ActivityThread.currentApplication is reached by reflection so no Context has to be
			// passed in; any failure, including the class not existing off Android, gives null.
			Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			return app == null ? null : app.getSharedPreferences("sdk_parameterValues", Context.MODE_PRIVATE);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getMac() {
		return mac;
	}

	public static void setMac(String mac) {
		SDKBtGloable.mac = mac;
	}

	public static String getName() {
		return name;
	}

	public static void setName(String name) {
		SDKBtGloable.name = name;
	}

	public static String getVersion() {
		return version;
	}

	public static void setVersion(String version) {
		SDKBtGloable.version = version;
	}

	public static SDKMemberEntity getMember() {
		return member;
	}

	public static void setMember(SDKMemberEntity member) {
		SDKBtGloable.member = member;
	}

	/** Server time minus the phone's time, in milliseconds. */
	public static long getServerTimeDistance() {
		return serverTimeDistance;
	}

	public static void setServerTimeDistance(long serverTimeDistance) {
		SDKBtGloable.serverTimeDistance = serverTimeDistance;
	}

	public static boolean isAllowPosReverse() {
		return allowPosReverse;
	}

	public static void setAllowPosReverse(boolean allowPosReverse) {
		SDKBtGloable.allowPosReverse = allowPosReverse;
	}

	public static boolean isCancelCommand() {
		return cancelCommand;
	}

	public static void setCancelCommand(boolean cancelCommand) {
		SDKBtGloable.cancelCommand = cancelCommand;
	}

	public static boolean isFallback() {
		return fallback;
	}

	public static void setFallback(boolean fallback) {
		SDKBtGloable.fallback = fallback;
	}

	public static boolean isFlushes() {
		return flushes;
	}

	public static void setFlushes(boolean flushes) {
		SDKBtGloable.flushes = flushes;
	}

	public static boolean isICCard() {
		return iCCard;
	}

	public static void setICCard(boolean iCCard) {
		SDKBtGloable.iCCard = iCCard;
	}

	public static boolean isInitAccount() {
		return initAccount;
	}

	public static void setInitAccount(boolean initAccount) {
		SDKBtGloable.initAccount = initAccount;
	}
}
