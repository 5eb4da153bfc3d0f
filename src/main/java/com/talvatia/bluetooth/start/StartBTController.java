/*
 * Turns each high-level device request into a byte command built by StartBluetoothCommands and
 * writes it through StartConnectionManager, using one shared controller instance. Most request
 * methods call the same method on FyBaseBtController first, then build the command, then write it;
 * replies are not read in this class. The bound BaseMethod is the shared state: swapping it also
 * re-fetches the connection manager, and connect failures are reported by posting to its Handler.
 * Timeouts given in milliseconds are divided by 1000 before encoding, except in getICTrackText.
 */
package com.talvatia.bluetooth.start;

import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.BtMenuGroup;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.common.FyBaseBtController;
import com.talvatia.bluetooth.liandi.LianDiBtGloable;
import com.talvatia.merchant.platform.utils.AppLog;

public class StartBTController extends FyBaseBtController {

	private StartBluetoothCommands commands ;

	private StartConnectionManager cManager ;

	private BaseMethod method ;

	/**
	 * Single shared instance, created lazily by getBTController and never cleared here.
	 */
	private static StartBTController btControler ;

	/**
	 * The first call builds the controller; each later call keeps the same instance but rebinds it
	 * through setBaseMethod, so later commands and connect-failure messages use the most recent
	 * caller's BaseMethod.
	 */
	public static StartBTController getBTController(BaseMethod method){
		if(btControler == null){
			btControler = new StartBTController(method);
			return btControler ;
		} else {
			btControler.setBaseMethod(method);
			return btControler ;
		}
	}

	private StartBTController(BaseMethod method){
		this.method = method ;
		// The connection manager comes from its own factory keyed on this method; the command
		// builder holds no method and is created only once.
		this.cManager = StartConnectionManager.getConnectionManager(method);
		this.commands = new StartBluetoothCommands();
	}

	@Override
	public BaseMethod getBaseMethod() {
		return method;
	}

	@Override
	public void setBaseMethod(BaseMethod method) {
		this.method = method ;
		// Re-fetched with the new method so the controller does not keep the manager obtained for
		// the previous one.
		this.cManager = StartConnectionManager.getConnectionManager(method);
	}

	@Override
	public boolean cancelCurrentCmd() throws Exception {
		// After the base-class call nothing is sent to the device, and false is returned in every
		// case.
		super.cancelCurrentCmd();
		return false;
	}

	@Override
	public void checkMacAndPrint(String print, String mac)
			throws Exception {
		super.checkMacAndPrint(print, mac);
		// Print text is encoded as GBK while the mac uses the platform default charset; the arrays
		// are joined print first, e.g. 10 print bytes and 8 mac bytes give 18 bytes with the mac
		// starting at offset 10. A null print or mac throws before anything is written.
		byte[] printBytes = print.getBytes("GBK");
		byte[] macBytes = mac.getBytes();

		byte[] merged = new byte[printBytes.length + macBytes.length];
		System.arraycopy(printBytes, 0, merged, 0, printBytes.length);
		System.arraycopy(macBytes, 0, merged, printBytes.length, macBytes.length);

		byte[] command = commands.printChecked(merged);
		cManager.write(command);
	}

	@Override
	public void connect(String address) {
		try{
			cManager.connect(address);
		}catch(Exception e){
			// Any exception from connect is swallowed and becomes message 49 on the method's
			// Handler, which StartBtMethod handles the same way as CONNECTION_FAILED.
			Message msg = method.getHandler().obtainMessage() ;
			// connection failed
			msg.what = 49 ;
			method.getHandler().sendMessage(msg);
		}
	}

	@Override
	public void disConnect(boolean log) {
		// The null check lets disConnect be called even when no manager was obtained; log is
		// passed through unchanged.
		if(cManager != null)
			cManager.stop(log);
	}

	@Override
	public void getCard_Info(int timeout, String showText, String agreement)
			throws Exception {
		super.getCard_Info(timeout, showText, agreement);
		// Integer division turns milliseconds into whole seconds, e.g. 60000 gives 60 and 1500
		// gives 1, so any value under 1000 becomes 0.
		byte[] command = commands.getCard_Info(timeout/1000, showText, agreement);
		cManager.write(command);

	}

	@Override
	public void getCipherText(int timeout, String showText,
							  String keyName, String password) throws Exception {
		super.getCipherText(timeout, showText, keyName, password);
		byte[] command = commands.getPwd_CipherText(timeout/1000, showText, keyName);
		cManager.write(command);
	}

	@Override
	public int getConnectedState() {
		// Reads the connection manager's static state, so the answer does not depend on which
		// BaseMethod is bound.
		return StartConnectionManager.getState() ;
	}

	@Override
	public void getDeviceParams() throws Exception {
		super.getDeviceParams();
		byte[] command = commands.device_Initial();
		cManager.write(command);
	}

	@Override
	public Handler getHandler() {
		// Returns null rather than throwing when no method is bound.
		return method != null ? method.getHandler() : null;
	}
	/**
	 *  读取IC卡AID数据
	 */
	@Override
	public void getICParams(String filePath, int tms_type) throws Exception {
		super.getICParams(filePath, tms_type);
		// When the builder returns null, only a log line is written: no device command is sent and
		// the caller gets no exception.
		byte[] command = commands.issueICParams(filePath, tms_type);
		if(command != null){
			cManager.write(command);
		} else {
			AppLog.info("talvatiaSDK","StartBTController 解析IC卡AID数据失败");
		}
	}
	@Override
	public void getICPublicKey(String filePath, int tms_type) throws Exception {
		super.getICPublicKey(filePath, tms_type);
		byte[] command = commands.issueICPublicKey(filePath, tms_type);
		if(command != null){
			cManager.write(command);
		} else {
			AppLog.info("talvatiaSDK","StartBTController 解析IC卡公钥数据失败");
		}
	}

	@Override
	public void getICTrackText(String cardType, String processCode, int timeout) throws Exception {
		super.getICTrackText(cardType, processCode, timeout);
		// The code string is mapped first; only a null or empty code gives -1 and skips the write.
		// The timeout is passed on without the division by 1000 used elsewhere.
		int process = getProcessCode(processCode);
		if(process >=0){
			byte[] command = commands.getICTrack_Info(cardType, process, timeout);
			cManager.write(command);
		} else {
			AppLog.info("talvatiaSDK","LianDiBTController 获取IC卡磁道信息失败");
		}

	}

	@Override
	public void getPrinterStatus() throws Exception {
		super.getPrinterStatus();
		byte[] command = commands.query_Printer_State();
		cManager.write(command);
	}
	protected int getProcessCode(String special_processCode){
		// Exact, case-sensitive match: PQ01 gives 0x31, CX02 gives 0x20, PT13 gives 0x40, and any
		// other non-empty string gives 0, which still passes the >= 0 check in getICTrackText.
		if(special_processCode == null || special_processCode.length()<=0)
			return -1 ;
		return special_processCode.equals("PQ01") ? 0x31 : special_processCode.equals("CX02") ? 0x20
				: special_processCode.equals("PT13") ? 0x40 : 0 ;
	}
	@Override
	public void getTrackText(int timeout, String showText) throws Exception {
		super.getTrackText(timeout, showText);
		byte[] command = commands.getTrack_Info(timeout/1000, showText) ;
		cManager.write(command);
	}
	@Override
	public void getTrackText(int timeout, String showText, String tip,
			String special_processCode) throws Exception {
		// Delegates to the two-argument overload, so only timeout and showText reach the device.
		getTrackText(timeout, showText);
	}
	@Override
	public void inputMoney(String showText) throws Exception {
		super.inputMoney(showText);
		byte[] command = commands.inputMoney(showText);
		cManager.write(command);
	}

	@Override
	public void inputText(String showText, String bufftext, short maxlen,
			short minlen) throws Exception {
		super.inputText(showText, bufftext, maxlen, minlen);
		byte[] command = commands.inputText(showText, bufftext, maxlen, minlen);
		cManager.write(command);
	}

	@Override
	public boolean isConnected() {
		// 3: connected
		return StartConnectionManager.getState() == LianDiBtGloable.STATE_CONNECTED;
	}

	@Override
	public boolean isMessageClearSupport() {
		return false;
	}

	@Override
	public void print(String data) throws Exception {
		super.print(data);
		// Data is encoded as GBK before framing, the same as the print part in checkMacAndPrint.
		byte[] command = commands.print(data.getBytes("GBK")) ;
		cManager.write(command);
	}
	
	@Override
	public void processDataSecurity(String tip, byte[] data) throws Exception {
		super.processDataSecurity(tip, data);
		byte[] command = commands.data_Encryption(tip, data);
		cManager.write(command);
	}

	@Override
	public void processTC(String tip) throws Exception {
		super.processTC(tip);
		byte[] command = commands.getIC_TC(tip);
		cManager.write(command);
	}
	@Override
	public void setHandler(Handler handler) {
		// Without a bound method this does nothing; otherwise getHandler and connect-failure
		// reporting use the new handler from then on.
		if(this.method != null)
			this.method.setHandler(handler);
	}

	@Override
	public void showMenuList(BtMenuGroup menuGroup, long version)
			throws Exception {
		super.showMenuList(menuGroup, version);
		// Menus are shown through the text-input command, with the group's toString as the prompt,
		// empty initial text, maxlen 0 and minlen 1.
		inputText(menuGroup.toString(), "", (short)0, (short)1);
	}
	@Override
	public void showMessage(int timout, String showText) throws Exception {
		super.showMessage(timout, showText);
		byte[] command = commands.showInfo(timout/1000, showText);
		cManager.write(command);
	}
	/**
	 *  手动调用 启动连接管理器
	 */
	@Override
	public void start(){
		// A null manager makes this a no-op.
		if(cManager != null)
			cManager.start();
	}
	@Override
	public void updateDeviceParams(String url, String port1, String port2,
								   String port3) throws Exception {
		super.updateDeviceParams(url, port1, port2, port3);
		byte[] command = commands.update_Params(url, port1, port2, port3);
		cManager.write(command);
	}
	@Override
	public void updateWorkingKeys(byte[] mks, byte[] pinks, byte[] pinksChkValue,
								  byte[] mis, int msts, byte[] mmks, String url) throws Exception {
		super.updateWorkingKeys(mks, pinks, pinksChkValue, mis, msts, mmks, url);
		// The command is built from mks, pinks, pinksChkValue, mis and msts; mmks and url go only
		// to the base-class call.
		byte[] command = commands.issued_CipherText(mks, pinks, pinksChkValue, mis, msts);
		cManager.write(command);
	}
}
