/*
 * Drives a Boao Bluetooth card terminal through one shared controller instance. Most command
 * methods first call the superclass version, clear the reverse flag with
 * SDKBtGloable.setAllowPosReverse(false), pack their arguments into a Message whose what is a
 * TransferType code, and post it to an internal Handler. That handler's dispatchMessage wraps each
 * message in a BoaoBluetoothTask together with the current BaseMethod and adds it to a TaskQueue,
 * so each command method returns once its message is posted. Connection queries go to the
 * BoaoConnectionManager obtained for the current BaseMethod, which setBaseMethod swaps along with
 * the method.
 */
package com.talvatia.bluetooth.boao;

import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.BtMenuGroup;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.common.FyBaseBtController;
import com.talvatia.bluetooth.threadpool.TaskQueue;
import com.talvatia.merchant.platform.utils.AppLog;
import com.zalratec.session.model.CardInfo2;

import java.util.ArrayList;
import java.util.List;

public class BoaoBTController extends FyBaseBtController {

	/**
	 * Connection manager for the current method; replaced whenever setBaseMethod runs, and read by
	 * isConnected, getConnectedState and disConnect.
	 */
	private BoaoConnectionManager cManager;
	
	/**
	 * The single shared controller, created on the first getBTController call.
	 */
	private static BoaoBTController btControler;
	
	/**
	 * Internal command queue handler; distinct from the BaseMethod handler that getHandler and
	 * setHandler expose.
	 */
	private Handler mHandler;
	
	/**
	 * Current connection method; each queued task is built with the value held when the message is
	 * dispatched, not when it was posted.
	 */
	private BaseMethod method;
	
	/**
	 * The manager is looked up from method before initHandler builds the handler that every later
	 * command posts to.
	 */
	private BoaoBTController(BaseMethod method){
		AppLog.info("talvatiaSDK", "method = " + method);
		this.method = method;
		cManager = BoaoConnectionManager.getConnectionManager(this.method);
		AppLog.info("talvatiaSDK", "cManager = " + cManager);
		initHandler();
	}
	/**
	 * 获取蓝牙控制器  
	 * @param method    连接方式的实例
	 * @return     返回当前蓝牙频道的一个控制器
	 */
	public static BoaoBTController getBTController(BaseMethod method){
		AppLog.info("talvatiaSDK", "method = " + method);
		// Only the first call constructs; later calls keep the same instance and handler and just
		// rebind it to the new method through setBaseMethod.
		if(btControler == null){
			btControler = new BoaoBTController(method);
			AppLog.info("talvatiaSDK", "btControler = " + btControler);
		}else{
			btControler.setBaseMethod(method);
		}
		return btControler;
	}
	
	/**
	 * 宝奥的处理的Code
	 * @return 空值返回-1，未知值返回0
	 */
	private int getProcessCode(String processCode){
		// Maps a process code to a terminal code: null or empty gives -1, PQ01 gives 0x31 (49),
		// CX02 gives 0x20 (32), PT13 gives 0x40 (64), and any other non-empty text such as AB
		// gives 0.
		if(processCode != null && processCode.length() > 0)
		if(processCode.equals("PQ01"))
			return 0x31;
		else{if(processCode.equals("CX02"))
			return 0x20;
		 else if(processCode.equals("PT13"))
			return 0x40;
		 return 0;
		}
		return -1;
	}

	@Override
	public boolean cancelCurrentCmd() throws Exception {
		// obtainMessage needs mHandler already set; the constructor ensures that, and initHandler
		// afterwards only builds a handler when none exists.
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.CANCEL_CURRENT_CMD;
		mMessage.obj = null;
		initHandler();
		mHandler.sendMessage(mMessage);
		// The cancel is only queued, so super's result comes back before the queued task runs.
		return super.cancelCurrentCmd();
	}

	@Override
	public void checkMacAndPrint(String macxor, String printJson)
			throws Exception {
		super.checkMacAndPrint(macxor, printJson);
		// The task receives a list in the order macxor, printJson; unlike most commands the
		// reverse flag is left unchanged.
		List<String> mList = new ArrayList<String>();
		mList.add(macxor);
		mList.add(printJson);
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.PRINT_DATA;
		mMessage.obj = mList;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void connect(String address) {
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.CONNECT;
		mMessage.obj = address;
		initHandler();
		// CONNECT is delivered one second later instead of at once; obj carries the address
		// string.
		mHandler.sendMessageDelayed(mMessage, 1*1000);//延迟一点时间
	}

	@Override
	public void disConnect(boolean isAllowThreadStop) {
		if (cManager != null) {
			// The manager's state is reset at once, before the DISCONNECT message is even queued;
			// obj is the boxed Boolean isAllowThreadStop.
			cManager.resetState();
		}
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.DISCONNECT;
		mMessage.obj = isAllowThreadStop;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public BaseMethod getBaseMethod() {
		return this.method;
	}

	@Override
	public void getCard_Info(int amt, String pack, String mac)
			throws Exception {
		super.getCard_Info(amt, pack, mac);
		SDKBtGloable.setAllowPosReverse(false);	
		// amt reaches only super; the message carries {pack, mac} in that order.
		String[] param = new String[]{pack,mac};
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.GET_CARD_NO;
		mMessage.obj = param;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void getCipherText(int flag, String icBalance, String icSerial,
			String cipher) throws Exception {
		super.getCipherText(flag, icBalance, icSerial, cipher);
		SDKBtGloable.setAllowPosReverse(false);
		// flag is boxed as an Integer, so the array mixes Integer and String in the order flag,
		// icBalance, icSerial, cipher.
		Object[] param = new Object[]{flag,icBalance,icSerial,cipher};
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.GET_PWD;
		mMessage.obj = param;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public int getConnectedState() {
		// Reports 0 when no manager exists.
		return cManager == null ? 0 : cManager
				.getConnectedState();
	}

	@Override
	public void getDeviceParams() throws Exception {
		super.getDeviceParams();
		SDKBtGloable.setAllowPosReverse(false);
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.GET_DEVICE_PARAMS;
		mMessage.obj = null;
		initHandler();
		mHandler.sendMessage(mMessage);
	}


	@Override
	public Handler getHandler() {
		// Returns the BaseMethod's handler, not mHandler, or null when no method is set.
		return method != null ? method.getHandler() : null;
	}

	@Override
	public void getICParams(String param, int signType) throws Exception {
		super.getICParams(param, signType);
		SDKBtGloable.setAllowPosReverse(false);
		List<String> mList = new ArrayList<String>();
		mList.add(param);
		// signType follows param as decimal text, so 2 becomes "2".
		mList.add(signType+"");
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.UPDATE_DEVICE_ICPARAMS;
		mMessage.obj = mList;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void getICPublicKey(String param, int signType) throws Exception {
		super.getICPublicKey(param, signType);
		SDKBtGloable.setAllowPosReverse(false);
		List<String> mList = new ArrayList<String>();
		mList.add(param);
		mList.add(signType+"");
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.UPDATE_DEVICE_ICPUBLICKEY;
		mMessage.obj = mList;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void getICTrackText(String amt, String pack, int lengthmax)
			throws Exception {
		super.getICTrackText(amt, pack, lengthmax);
		SDKBtGloable.setAllowPosReverse(false);
		// The pack code goes through getProcessCode and is sent as decimal text: for pack PQ01 and
		// lengthmax 19 the array is {amt, "49", "19"}; an unknown pack yields "0" and a null or
		// empty one "-1".
		String[] str = new String[]{amt,String.valueOf(getProcessCode(pack)),String.valueOf(lengthmax)};
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.EMV_START_TRADE;
		mMessage.obj = str;
		initHandler();
		mHandler.sendMessage(mMessage);
	}


	@Override
	public void getPrinterStatus() throws Exception {
		// Like showMessage, this leaves the reverse flag unchanged.
		super.getPrinterStatus();

		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.GET_PRINTER_STATE;
		mMessage.obj = null;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void getTrackText(int trackId, String pack) throws Exception {
		super.getTrackText(trackId, pack);
		SDKBtGloable.setAllowPosReverse(false);
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.GET_TRACK;
		mMessage.obj = new Object[]{trackId,pack};
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void getTrackText(int trackID, String pack, String amt, String dateNum)
			throws Exception {
		// amt and dateNum are dropped; only trackID and pack are queued.
		getTrackText(trackID, pack);
	}

	@Override
	public void inputMoney(String money) throws Exception {
		super.inputMoney(money);
		SDKBtGloable.setAllowPosReverse(false);
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.INPUT_AMT;
		mMessage.obj = money;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void inputText(String msg, String defValue, short minLen, short maxLen)
			throws Exception {
		super.inputText(msg, defValue, minLen, maxLen);
		SDKBtGloable.setAllowPosReverse(false);
		// minLen and maxLen travel as decimal strings after msg and defValue.
		String[] mValues = new String[]{msg,defValue,String.valueOf(minLen),String.valueOf(maxLen)};
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.INPUT_TEXT;
		mMessage.obj = mValues;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public boolean isConnected() {
		return cManager != null ? cManager.isConnected() : false;
	}

	@Override
	public boolean isMenuSupport() {
		// Returns true here, so showMenuList takes the SHOW_MENU branch.
		return true;
	}
	@Override
	public void print(String printJson) throws Exception {
		// Only the superclass handles printing; no message is queued.
		super.print(printJson);
	}

	@Override
	public void processDataSecurity(String securityType, byte[] text)
			throws Exception {
		super.processDataSecurity(securityType, text);
		SDKBtGloable.setAllowPosReverse(false);
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.DATA_SECURITY;
		// securityType goes only to super; the task receives just the raw byte array.
		mMessage.obj = text;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void processTC(String TC) throws Exception {
		super.processTC(TC);
		SDKBtGloable.setAllowPosReverse(false);
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.UPDATE_IC_TC;
		mMessage.obj = TC;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void setBaseMethod(BaseMethod method) {
		this.method = method;
		// The manager is looked up for the new method and then also handed that method through
		// setMethod.
		cManager = BoaoConnectionManager.getConnectionManager(this.method);
		cManager.setMethod(this.method);
	} 

	@Override
	public void setHandler(Handler handler) {
		// Does nothing when no method is set.
		if (method != null) {
			method.setHandler(handler);
		}
	}

	@Override
	public void showMenuList(BtMenuGroup menuGroup, long timeout)
			throws Exception {
		SDKBtGloable.setAllowPosReverse(false);
		if (isMenuSupport()) {
			// timeout/1000 is integer division, so 30500 becomes 30; the result is boxed as a Long
			// after menuGroup.
			Object[] param = new Object[]{menuGroup,timeout/1000};
			Message mMessage = mHandler.obtainMessage();
			mMessage.what = TransferType.SHOW_MENU;
			mMessage.obj = param;
			initHandler();
			mHandler.sendMessage(mMessage);
		} else {
			// Fallback shows the menu text as an input prompt allowing 0 to 1 characters.
			inputText(menuGroup.toString(), "",(short)0, (short)1);
		}
	}

	@Override
	public void showMessage(int type, String showText) throws Exception {
		super.showMessage(type, showText);
		// showText comes first, then type as decimal text.
		String[] param = new String[]{showText,String.valueOf(type)};
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.SHOW_MESSAGE;
		mMessage.obj = param;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void start() {
	}

	@Override
	public void updateDeviceParams(String randomData, String encryptPwd,
			String encryptData, String checkValue) throws Exception {
		super.updateDeviceParams(randomData, encryptPwd, encryptData, checkValue);
		CardInfo2 mInfo = new CardInfo2();
		// The service passes (time, merchant number, terminal id, merchant name); the terminal
		// takes merchant number and terminal id.
		mInfo.setMid(encryptPwd);
		mInfo.setTid(encryptData);
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.UPDATE_DEVICE_PARAMS;
		mMessage.obj = mInfo;
		initHandler();
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void updateWorkingKeys(byte[] workKey, byte[] workKeyChk,
			byte[] dukptKSN, byte[] dukptDecryChk, int dukpt2K, byte[] masterKey,
			String mChkValue) throws Exception {
		super.updateWorkingKeys(workKey, workKeyChk, dukptKSN, dukptDecryChk, dukpt2K,
				masterKey, mChkValue);
		// Only workKey, workKeyChk, dukptKSN and dukptDecryChk go into the context, with 0 as the
		// last argument; dukpt2K, masterKey and mChkValue reach only super.
		UpdateWorkingKeyContext mKey = new UpdateWorkingKeyContext(workKey, workKeyChk, dukptKSN, dukptDecryChk, 0);
		Message mMessage = mHandler.obtainMessage();
		mMessage.what = TransferType.UPDATE_DEVICE_KEY;
		mMessage.obj = mKey;
		initHandler();
		mHandler.sendMessage(mMessage);
	}
	
	private void initHandler(){
		if(mHandler == null){
			// Handler() binds to the Looper of the thread running this code, so the first
			// getBTController call must happen on a thread that has a Looper, such as the main
			// thread.
			mHandler = new Handler(){
				@Override
				public void dispatchMessage(android.os.Message msg) {
					// Each message builds a new task from obj, what and the method current at
					// dispatch, plus a new TaskQueue(5) to hold it; super.dispatchMessage then
					// runs the default Handler dispatch.
					BoaoBluetoothTask mTask = new BoaoBluetoothTask(msg.obj,msg.what,method);
					TaskQueue mQueue = new TaskQueue(5);
					mQueue.addTask(mTask);
					super.dispatchMessage(msg);
				}
			};
		}
	}

}
