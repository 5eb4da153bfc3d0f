/*
 * Adapts the generic Bluetooth controller to a Newland device by turning each request into an
 * Android Message whose what is a TransferType code and whose obj carries the packed arguments.
 * Most public operations first call the base-class version, then post the message to a private
 * Handler. That handler's dispatchMessage wraps each message in a NewlandBluetoothTask bound to
 * the current BaseMethod and hands it to a new TaskQueue(5), so device work runs away from the
 * caller. One shared instance is kept, and rebinding it to another BaseMethod also refreshes the
 * NewlandConnectionManager that answers connection-state queries.
 */
package com.talvatia.bluetooth.newland;

import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.BtMenuGroup;
import com.talvatia.bluetooth.IBtMenuItem;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.common.FyBaseBtController;
import com.talvatia.bluetooth.threadpool.TaskQueue;
import com.talvatia.bluetooth.util.SDKTools;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuObj;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewlandBTController extends FyBaseBtController {
	/**
	 * Internal queueing handler; it is separate from the handler exposed through getHandler and
	 * setHandler, which belongs to the BaseMethod.
	 */
	private Handler mHandler;
	/**
	 * Shared instance handed out by getBTController.
	 */
	private static NewlandBTController btControler;
	private NewlandConnectionManager cManager;
	/**
	 * Lowest firmware version that supports on-device menus, compared in isMenuSupport.
	 */
	private static final BigDecimal menuVersion = new BigDecimal("2.03");
	private BaseMethod method;

	/**
	 * Private, so instances come only from getBTController; creating the handler here means
	 * mHandler is non-null once construction finishes.
	 */
	private NewlandBTController(BaseMethod method) {
		this.method = method;
		cManager = NewlandConnectionManager.getConnectionManager(this.method);
		initHandler();
	}

	/**
	 * The first call builds the instance; later calls keep it and switch it to the given method,
	 * so the last caller's BaseMethod is used for all later tasks.
	 */
	public static NewlandBTController getBTController(BaseMethod method) {
		if (btControler == null) {
			btControler = new NewlandBTController(method);
		} else {
			btControler.setBaseMethod(method);
		}
		return btControler;
	}

	@Override
	public void setBaseMethod(BaseMethod method) {
		this.method = method;
		cManager = NewlandConnectionManager.getConnectionManager(this.method);
		cManager.setMethod(this.method);
	}

	@Override
	public BaseMethod getBaseMethod() {
		return this.method;
	}

	@Override
	public Handler getHandler() {
		// Returns the BaseMethod's handler, or null without a method; mHandler itself is never
		// exposed.
		return method != null ? method.getHandler() : null;
	}

	@Override
	public void setHandler(Handler handler) {
		if (method != null) {
			method.setHandler(handler);
		}
	}

	/**
	 * Creates the handler only once; the no-argument Handler constructor binds it to the Looper of
	 * the calling thread, which must have one. super.dispatchMessage still runs after the task is
	 * queued, so a callback attached to the message is still invoked.
	 */
	private void initHandler() {
		if (mHandler == null) {
			mHandler = new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					NewlandBluetoothTask task = new NewlandBluetoothTask(
							msg.obj, msg.what, method);
					// A new queue is built for every message, so tasks from separate messages
					// share no queue instance.
					new TaskQueue(5).addTask(task);
					super.dispatchMessage(msg);
				}
			};
		}
	}

	@Override
	public void start() {
	}

	private DeviceParamsContext newDeviceParamsContext() {
		return cManager.newDeviceParamsContext();
	}

	@Override
	public void connect(String ip) {
		// The address is delivered after a 1000 ms delay, so other requests posted in the meantime
		// can be dispatched before the connect task.
		Message msg = mHandler.obtainMessage();
		msg.obj = ip;
		msg.what = TransferType.CONNECT;
		initHandler();
		mHandler.sendMessageDelayed(msg, 1000);
	}

	@Override
	public boolean isConnected() {
		// False when no connection manager is set.
		return cManager != null ? cManager.isConnected() : false;
	}

	@Override
	public void disConnect(boolean isStop) {
		if (cManager != null) {
			// Connection-manager state is reset at once on the caller's thread, before the queued
			// disconnect task runs; obj carries isStop as a boxed Boolean.
			cManager.resetState();
		}
		Message msg = mHandler.obtainMessage();
		msg.obj = isStop;
		msg.what = TransferType.DISCONNECT;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void getDeviceParams() throws Exception {
		super.getDeviceParams();
		Message msg = mHandler.obtainMessage();
		msg.obj = null;
		msg.what = TransferType.GET_DEVICE_PARAMS;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void updateWorkingKeys(byte[] pinKeyData, byte[] macKeyData,
			byte[] trackKeyData, byte[] dataEncryptKey, int wkIndex,
			byte[] mkAndSK, String checkcode) throws Exception {
		super.updateWorkingKeys(pinKeyData, macKeyData, trackKeyData,
				dataEncryptKey, wkIndex, mkAndSK, checkcode);
		// Packs the key data and index into one context object for the queued task.
		UpdateWorkingKeyContext context = new UpdateWorkingKeyContext(
				pinKeyData, macKeyData, trackKeyData, dataEncryptKey, wkIndex,
				mkAndSK);
		Message msg = mHandler.obtainMessage();
		msg.obj = context;
		msg.what = TransferType.UPDATE_DEVICE_KEY;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void updateDeviceParams(String trmnluDate, String mchtNo,
			String trmnlNo, String mchtName) throws Exception {
		super.updateDeviceParams(trmnluDate, mchtNo, trmnlNo, mchtName);
		// The context comes from the connection manager; only merchant name, merchant number and
		// terminal number are set on it here.
		DeviceParamsContext context = newDeviceParamsContext();
		context.setMrchName(mchtName);
		context.setMrchNo(mchtNo);
		context.setTrmnlNo(trmnlNo);
		Message msg = mHandler.obtainMessage();
		msg.obj = context;
		msg.what = TransferType.UPDATE_DEVICE_PARAMS;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void inputMoney(String money) throws Exception {
		super.inputMoney(money);
		Message msg = mHandler.obtainMessage();
		msg.obj = money;
		msg.what = TransferType.INPUT_AMT;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void inputText(String title, String def, short minLen, short maxLen)
			throws Exception {
		super.inputText(title, def, minLen, maxLen);
		// Four-element payload in fixed order: title, default, minimum length and maximum length,
		// the lengths as decimal strings.
		String[] param = new String[] { title, def, String.valueOf(minLen),
				String.valueOf(maxLen) };
		Message msg = mHandler.obtainMessage();
		msg.obj = param;
		msg.what = TransferType.INPUT_TEXT;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public int getConnectedState() {
		// Reports 0 when no connection manager is set.
		return cManager == null ? 0 : cManager.getConnectedState();
	}

	@Override
	public void getTrackText(int times, String timeout) throws Exception {
		super.getTrackText(times, timeout);

		Message msg = mHandler.obtainMessage();
		// Two-element payload [times, timeout]; the other getTrackText overload uses the same
		// GET_TRACK code with four elements.
		msg.obj = new Object[] { times, timeout };
		msg.what = TransferType.GET_TRACK;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void processTC(String tc) throws Exception {
		super.processTC(tc);
		// Issuer data is pulled from the TC string for tags 91, 71 and 72; the list is positional,
		// so the queued task receives them in that order.
		List<byte[]> lst = new ArrayList<byte[]>();
		lst.add(SDKTools.getIssuerData(tc, "91"));
		lst.add(SDKTools.getIssuerData(tc, "71"));
		lst.add(SDKTools.getIssuerData(tc, "72"));
		sendMessage(TransferType.UPDATE_IC_TC, lst);
	}

	@Override
	public void getICParams(String amount, int isSp) throws Exception {
		super.getICParams(amount, isSp);
		// Payload is [amount, isSp as a decimal string]; for example isSp 1 is sent as "1".
		List<String> lst = new ArrayList<String>();
		lst.add(amount);
		lst.add(isSp + "");
		sendMessage(TransferType.UPDATE_DEVICE_ICPARAMS, lst);
	}

	@Override
	public void processDataSecurity(String code, byte[] data) throws Exception {
		super.processDataSecurity(code, data);
		Message msg = mHandler.obtainMessage();
		// Only the data bytes are queued; code reaches only the base class.
		msg.obj = data;
		msg.what = TransferType.DATA_SECURITY;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void getCard_Info(int type, String param1, String param2)
			throws Exception {
		super.getCard_Info(type, param1, param2);
		// param1 and param2 go as a two-element array; type reaches only the base class.
		String[] param = new String[] { param1, param2 };
		Message msg = mHandler.obtainMessage();
		msg.obj = param;
		msg.what = TransferType.GET_CARD_NO;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void showMessage(int result, String retrun_msg) throws Exception {
		super.showMessage(result, retrun_msg);
		// Message text comes first and the result code second, as a string.
		String[] param = new String[] { retrun_msg, String.valueOf(result) };
		Message msg = mHandler.obtainMessage();
		msg.obj = param;
		msg.what = TransferType.SHOW_MESSAGE;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void print(String msg) throws Exception {
		super.print(msg);
	}

	@Override
	public void getPrinterStatus() throws Exception {
		super.getPrinterStatus();
		Message msg = mHandler.obtainMessage();
		msg.obj = null;
		msg.what = TransferType.GET_PRINTER_STATE;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void getTrackText(int track, String flag1, String flag2, String mod)
			throws Exception {
		super.getTrackText(track, flag1, flag2, mod);

		Message msg = mHandler.obtainMessage();
		// Four-element payload [track, flag1, flag2, mod] under the same GET_TRACK code as the
		// two-argument overload.
		msg.obj = new Object[] { track, flag1, flag2, mod };
		msg.what = TransferType.GET_TRACK;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void getCipherText(int mode, String pannumbr, String amount,
			String cardtype) throws Exception {
		super.getCipherText(mode, pannumbr, amount, cardtype);
		Message msg = mHandler.obtainMessage();
		// Payload order is mode, PAN, amount, card type, with mode boxed to an Integer.
		msg.obj = new Object[] { mode, pannumbr, amount, cardtype };
		msg.what = TransferType.GET_PWD;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void checkMacAndPrint(String macdata, String mac) throws Exception {
		super.checkMacAndPrint(macdata, mac);
		// Two-element list [macdata, mac] sent as PRINT_DATA.
		List<String> lst = new ArrayList<>();
		lst.add(macdata);
		lst.add(mac);
		Message msg = mHandler.obtainMessage();
		msg.obj = lst;
		msg.what = TransferType.PRINT_DATA;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public void getICPublicKey(String key_num_ca, int key) throws Exception {
		super.getICPublicKey(key_num_ca, key);
		// Payload [key_num_ca, key as a decimal string].
		List<String> lst = new ArrayList<>();
		lst.add(key_num_ca);
		lst.add(key + "");
		sendMessage(TransferType.UPDATE_DEVICE_ICPUBLICKEY, lst);
	}

	@Override
	public boolean cancelCurrentCmd() throws Exception {
		// The cancel request is queued before the base-class result is returned, so it is posted
		// whatever that result is.
		Message msg = mHandler.obtainMessage();
		msg.obj = null;
		msg.what = TransferType.CANCEL_CURRENT_CMD;
		initHandler();
		mHandler.sendMessage(msg);
		return super.cancelCurrentCmd();
	}

	/**
	 * Posting helper used by processTC, getICParams and getICPublicKey; it posts immediately, with
	 * no delay.
	 */
	public void sendMessage(int what, Object obj) {
		Message msg = mHandler.obtainMessage();
		msg.obj = obj;
		msg.what = what;
		initHandler();
		mHandler.sendMessage(msg);
	}

	@Override
	public boolean isMenuSupport() {
		// Support requires a version that passes SDKTools.checkString and whose suffix is a plain
		// decimal with at most two fraction digits, at least 2.03. For example a suffix "2.1_"
		// becomes "2.10" and passes, "1.9" matches the pattern but fails the comparison, and "v2"
		// fails the pattern. A version shorter than 11 characters makes substring throw.
		if (SDKTools.checkString(SDKBtGloable.getVersion())) {
			// version number follows an 11-character prefix; '_' is read as '0'
			String version = SDKBtGloable.getVersion().substring(11);
			version = version.replace("_", "0");
			String regex = "^(([1-9]+[0-9]*(\\.\\d{1,2})?)|0|(0\\.\\d{1,2})){1}$";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(version);
			if (matcher.find()) {
				BigDecimal deviceVersionObj = new BigDecimal(version);
				return deviceVersionObj.compareTo(menuVersion) >= 0;
			}
		}
		return false;
	}

	/**
	 * Mirrors the item tree depth-first, keeping item order: leaves become button entries, and
	 * inner nodes become sub-list menus filled recursively before they are attached. A leaf passed
	 * as itemGp adds nothing.
	 */
	private void fillMenu(Menu menu, IBtMenuItem itemGp) {
		if (!itemGp.isLeaf()) {
			for (IBtMenuItem item : itemGp.getSubItems()) {
				if (item.isLeaf()) {
					MenuObj menuObj = MenuObj.createButtonMenu(item.getCode(),
							item.getName());
					menu.addSubMenu(menuObj);
				} else {
					Menu submenu = MenuObj.createSubListMenu(item.getCode(),
							item.getName());
					fillMenu(submenu, item);
					menu.addSubMenu(submenu);
				}
			}
		}
	}

	@Override
	public void showMenuList(BtMenuGroup group, long minutes) throws Exception {
		if (isMenuSupport()) {
			MenuRoot root = MenuRoot.newInstance();
			fillMenu(root, group);
			Object[] param = new Object[] { root, minutes };
			Message msg = mHandler.obtainMessage();
			msg.obj = param;
			msg.what = TransferType.SHOW_MENU;
			initHandler();
			mHandler.sendMessage(msg);
		} else {
			inputText(group.toString(), "", (short) 0, (short) 1);
		}
	}
}
