package com.talvatia.bluetooth;

import com.talvatia.bluetooth.entity.SDKMemberEntity;

/**
 * The SDK's process-wide state: the connected POS, the SDK member, the server time offset and the
 * flags the trades share.
 */
public class SDKBtGloable {

	private static String accHash;
	private static int lastServiceState = EnumBtServiceState.STATE_NONE.getCode();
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

	public static int getLastServiceState() {
		return lastServiceState;
	}

	public static void setLastServiceState(int lastServiceState) {
		SDKBtGloable.lastServiceState = lastServiceState;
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
