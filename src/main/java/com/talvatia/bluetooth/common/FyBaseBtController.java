/*
 * A default BTController that does no device work. Every command method returns without effect,
 * except queryKeyInfo, which answers through the callback of the stored BaseMethod. It keeps only
 * the BaseMethod given to setBaseMethod, reports itself not connected with state 0, and returns
 * fixed answers for cancel, menu support and message-clear support. Subclasses can override just
 * the operations their device supports.
 */
package com.talvatia.bluetooth.common;

import android.os.Handler;

import com.talvatia.bluetooth.BtMenuGroup;

public class FyBaseBtController implements BTController{
	/**
	 * Set only by setBaseMethod. queryKeyInfo dereferences it, so calling queryKeyInfo before
	 * setBaseMethod throws NullPointerException.
	 */
	private BaseMethod baseMethod;
	/**
	 * The handler is discarded, and getHandler returns null whatever was passed here.
	 */
	@Override
	public void setHandler(Handler handler) {
	}
	@Override
	public void setBaseMethod(BaseMethod baseMethod) {
		this.baseMethod = baseMethod;
	}
	@Override
	public boolean isConnected() {
		return false;
	}
	@Override
	public int getConnectedState() {
		return 0;
	}
	@Override
	public void start() {
	}
	@Override
	public void connect(String macAddr) {
	}
	@Override
	public void disConnect(boolean isForce) {
	}
	@Override
	public void getPosData(short length) throws Exception {
	}
	@Override
	public void print(String data) throws Exception {
	}
	
	@Override
	public void checkMacAndPrint(String mac, String data) throws Exception {

	}
	
	@Override
	public void inputMoney(String tip) throws Exception {
	}
	@Override
	public void inputText(String isShowKeypad, String tip, short minLength, short maxLength) throws Exception {
	}
	@Override
	public void getCard_Info(int type, String tip, String cardBinInput) throws Exception {
	}
	@Override
	public void processDataSecurity(String inputSecurityKey, byte[] secureData) throws Exception {
	}
	@Override
	public void getDeviceParams() throws Exception {
	}
	@Override
	public void updateDeviceParams(String deviceId, String appVersion, String inCaVersion, String outCaVersion) throws Exception {
	}
	@Override
	public void updateTMK(byte[] tmkKey) throws Exception {
	}
	@Override
	public void updateWorkingKeys(byte[] macPinKey, byte[] carrierKey, byte[] clearPinWorkingKey, byte[] signKey, int pinCycleIndex, byte[] tdKey, String mainAppId) throws Exception {
	}
	@Override
	public void queryKeyInfo() throws Exception {
		// Answers at once with one empty key entry and no key error, through the callback of the
		// BaseMethod that getBaseMethod() returns.
		this.getBaseMethod().getCallbackInstance().OnQueryKeyInfoReceived(new String[]{""}, false);
	}
	@Override
	public void getPrinterStatus() throws Exception {
	}
	/**
	 * Reports success without sending or stopping anything.
	 */
	@Override
	public boolean cancelCurrentCmd() throws Exception {
		return true;
	}
	
	@Override
	public void getICTrackText(String tip, String inputSecurityKey, int iccardTimeOut) throws Exception {
	}
	
	@Override
	public void getTrackText(int icCardWaitTimeout, String tip) throws Exception {
	}
	
	@Override
	public void getTrackText(int icCardWaitTimeout, String tip, String tip2, String cardBinInput) throws Exception {
	}
	
	@Override
	public void getICParams(String tip, int timeout) throws Exception {
	}
	
	@Override
	public void issueKMSApproData(byte[] filed39) throws Exception {
	}
	@Override
	public void getCipherText(int icCardWaitTimeout, String tip, String posDataIn, String inputSecurityKey) throws Exception {

	}
	@Override
	public void getICPublicKey(String tip, int timeout) throws Exception {
	}
	@Override
	public void processTC(String TC) throws Exception {
	}
	/**
	 * Returns false, so callers should not rely on showMenuList, which does nothing here.
	 */
	@Override
	public boolean isMenuSupport() {
		return false;
	}
	@Override
	public void showMenuList(BtMenuGroup group, long timeout) throws Exception {
	}
	/**
	 * Returns true even though showMessage does nothing in this class.
	 */
	@Override
	public boolean isMessageClearSupport() {
		return true;
	}
	@Override
	public void showMessage(int time, String tip) throws Exception {
	}
	@Override
	public BaseMethod getBaseMethod() {
		// Returns the BaseMethod given to setBaseMethod, or null before it is called.
		return baseMethod;
	}
	@Override
	public void kmsSocket(byte[] data) {
		
	}
	/**
	 * Returns null whether or not setHandler was called.
	 */
	@Override
	public Handler getHandler() {
		return null;
	}
}
