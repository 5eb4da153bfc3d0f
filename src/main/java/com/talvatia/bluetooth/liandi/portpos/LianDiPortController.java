/*
 * Sends commands to a device through an IConnectionManager built for a Src100Printer cradle.
 * Almost every operation first calls the superclass version, then writes the bytes returned by the
 * matching bc method through the manager. getBTController hands out one shared instance; on later
 * calls it stores the new cradle and handler, and setBaseMethod rebuilds the manager from them.
 * When isMenuSupport is false, amounts lose the yuan sign and full-width colon, and menus become a
 * text prompt. kmsSocket works apart from the manager: it exchanges framed data with the KMS host
 * over one socket field shared by all its tasks, and posts each reply frame to the BaseMethod's
 * Handler.
 */
package com.talvatia.bluetooth.liandi.portpos;

import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.BtMenuGroup;
import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.liandi.IConnectionManager;
import com.talvatia.bluetooth.liandi.LianDiBTController;
import com.talvatia.bluetooth.liandi.LianDiBtGloable;
import com.talvatia.bluetooth.liandi.LianDiConnectionManager;
import com.talvatia.bluetooth.threadpool.TaskObject;
import com.talvatia.bluetooth.threadpool.TaskQueue;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;
import com.meltera.src100lib.Src100Printer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * 联迪蓝牙通信控制器
 */
public class LianDiPortController extends LianDiBTController {

	/**
	 * Passed to LianDiPortConnectionManager.createConnectionManager; replaced on each later
	 * getBTController call before the manager is rebuilt.
	 */
	private Src100Printer mCradle;

	// 蓝牙连接管理器
	private IConnectionManager cManager;

	/**
	 * Supplies the Handler that receives connect failures and KMS replies; getHandler and
	 * setHandler delegate to it.
	 */
	private BaseMethod method;

	/**
	 * Handed to the connection manager factory; kept separate from method's Handler, which
	 * setHandler changes instead.
	 */
	private Handler mHandler;


	/**
	 * Created by the first getBTController call and reused for every call after it.
	 */
	private static LianDiPortController btControler;

	/**
	 * Later calls swap the BaseMethod and rebuild the connection manager with the cradle and
	 * handler given now (a cradle opened again is a new instance).
	 */
	public static LianDiPortController getBTController(BaseMethod v, Src100Printer mCradle, Handler mHandler) {
		if (btControler == null) {
			btControler = new LianDiPortController(v, mCradle, mHandler);
		} else {
			btControler.mCradle = mCradle;
			btControler.mHandler = mHandler;
			btControler.setBaseMethod(v);
		}
		return btControler;
	}

	private LianDiPortController(BaseMethod v, Src100Printer mCradle, Handler mHandler) {
		super(v);
		this.method = v;
		this.mCradle = mCradle;
		this.mHandler = mHandler;
		cManager = LianDiPortConnectionManager.createConnectionManager(v, mCradle, mHandler);
	}

	@Override
	protected void resetConnectionManagerMethod(BaseMethod v) {
		// Protocol type PROTOCOL_TYPE_USE_SDK keeps the current manager and only swaps its handler. Any other type
		// replaces it with a LianDiConnectionManager.
		switch (LianDiBtGloable.currentProtocolType) {
		case LianDiBtGloable.PROTOCOL_TYPE_USE_SDK:
			cManager.resetHandler(v.getHandler());
			break;

		default:
			cManager = LianDiConnectionManager.createConnectionManager(v);
			break;
		}
	}

	/**
	 * Unlike the one-argument override, this always builds a new port connection manager, whatever
	 * the protocol type; setBaseMethod relies on it.
	 */
	protected void resetConnectionManagerMethod(BaseMethod v, Src100Printer mCradle, Handler mHandler) {
		cManager = LianDiPortConnectionManager.createConnectionManager(v, mCradle, mHandler);
	}

	@Override
	public void disConnect(boolean unregister) {
		if (cManager != null) {
			// unregister is passed through unchanged; with no manager the call does nothing.
			cManager.stop(unregister);
		}
	}

	@Override
	public boolean isConnected() {
		// True only when the manager reports exactly STATE_CONNECTED; every other state counts as
		// not connected.
		if (cManager.getState() == LianDiBtGloable.STATE_CONNECTED) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void connect(String mac) {
		try {
			cManager.connect(mac);
		} catch (Exception e) {
			e.printStackTrace();
			// A connect failure is not rethrown; the caller learns of it only through this
			// message, with what set to 49, on the BaseMethod's Handler.
			Message tMsg = method.getHandler().obtainMessage();
			tMsg.what = 49;
			method.getHandler().sendMessage(tMsg);
		}
	}



	@Override
	public void start() {
		if (cManager != null) {
			cManager.start();
		}
	}

	/**
	 * 消息提示
	 */
	@Override
	public void showMessage(int timeout, String hintMsg) throws Exception {
		super.showMessage(timeout, hintMsg);
		// Timeouts arrive in milliseconds and are cut to whole seconds by integer division: 30000
		// gives 30, 1500 gives 1, and anything under 1000 gives 0.
		byte[] data = bc.showInfo(timeout / 1000, hintMsg);
		cManager.write(data);
	}



	@Override
	public void print(String str) throws Exception {
		super.print(str);
		byte[] msg;
		// Text is encoded as GBK before it goes to bc.print, so Chinese characters take two bytes
		// each.
		msg = str.getBytes("GBK");
		cManager.write(bc.print(msg));
	}


	@Override
	public void getTrackText(int timeout, String amount, String ksn, String encryType) throws Exception {
		// ksn and encryType are dropped; only timeout and amount reach the device.
		getTrackText(timeout, amount);
	}

	@Override
	public void getTrackText(int timeout, String amount) throws Exception {
		if (!isMenuSupport()) {
			// Done before the super call, so the superclass also sees the cleaned amount:
			// "金额：12.00元" becomes "金额12.00".
			amount = amount.replace("元", "").replace("：", "");
		}
		super.getTrackText(timeout, amount);
		byte[] data = bc.getTrack_Info(timeout / 1000, amount);
		cManager.write(data);
	}


	@Override
	public void getCipherText(int timeout, String amount, String ksn, String encryType) throws Exception {
		if (!isMenuSupport()) {
			amount = amount.replace("元", "").replace("：", "");
		}
		super.getCipherText(timeout, amount, ksn, encryType);
		// encryType goes only to the superclass; the device command takes the amount, ksn and the
		// timeout in seconds.
		byte[] data = bc.getPwd_CipherText(timeout / 1000, amount, ksn);
		cManager.write(data);
	}



	@Override
	public void updateWorkingKeys(byte[] workkey, byte[] pinkeyValue, byte[] trackKey, byte[] deviceKey, int index, byte[] initValue, String ksn) throws Exception {
		super.updateWorkingKeys(workkey, pinkeyValue, trackKey, deviceKey, index, initValue, ksn);
		// initValue and ksn reach only the superclass, not the written command.
		byte[] data = bc.issued_CipherText(workkey, pinkeyValue, trackKey, deviceKey, index);
		cManager.write(data);
	}

	@Override
	public void getICTrackText(String amount, String gotoMethod, int timeout) throws Exception {
		super.getICTrackText(amount, gotoMethod, timeout);
		// A negative code from getProcessCode means no IC process fits gotoMethod, so nothing is
		// written and only a log line is left. The timeout here is passed as given, not divided by
		// 1000.
		int icType = getProcessCode(gotoMethod);
		if (icType >= 0) {
			byte[] track_Info = bc.getICTrack_Info(amount, icType, timeout);
			cManager.write(track_Info);
		} else {
			AppLog.info("talvatiaSDK", "LianDiBTController 获取IC卡磁道信息失败");
		}
	}

	/* 
	 * 获取IC卡参数
	 */
	@Override
	public void getICParams(String aid_KeyIndex, int type) throws Exception {
		super.getICParams(aid_KeyIndex, type);
		byte[] icdata = bc.issueICParams(aid_KeyIndex, type);
		// A null from bc means the parameters could not be built; this is logged and no exception
		// reaches the caller.
		if (icdata != null) {
			cManager.write(icdata);
		} else {
			AppLog.info("talvatiaSDK", "LianDiBTController 解析IC卡AID数据失败");
		}
	}

	/* 
	 * 获取IC卡公钥
	 */
	@Override
	public void getICPublicKey(String rid_KeyIDParams, int type) throws Exception {
		super.getICPublicKey(rid_KeyIDParams, type);
		byte[] icdata = bc.issueICPublicKey(rid_KeyIDParams, type);
		if (icdata != null) {
			cManager.write(icdata);
		} else {
			AppLog.info("talvatiaSDK", "LianDiBTController 解析IC卡公钥数据失败");
		}
	}

	@Override
	public void processTC(String Tc) throws Exception {
		super.processTC(Tc);
		cManager.write(bc.getIC_TC(Tc));
	}

	@Override
	public void processDataSecurity(String direction, byte[] lrc_SourceData) throws Exception {
		super.processDataSecurity(direction, lrc_SourceData);
		byte[] dataEncryption = bc.data_Encryption(direction, lrc_SourceData);
		cManager.write(dataEncryption);
	}

	@Override
	public void getDeviceParams() throws Exception {
		super.getDeviceParams();
		cManager.write(bc.device_Initial());
	}
	@Override
	public void issueKMSApproData(byte[] data) throws Exception {
		super.issueKMSApproData(data);
		cManager.write(bc.issueKMSApproData(data));
	}

	@Override
	public void showMenuList(BtMenuGroup btMenuGroup, long timeout) throws Exception {
		super.showMenuList(btMenuGroup, timeout);
		// Without menu support, the menu becomes a text input whose hint is
		// btMenuGroup.toString(), with an empty default, 0 digits and input type 1.
		if (isMenuSupport()) {
			cManager.write(bc.showMenuList(timeout, btMenuGroup));
		} else {
			inputText(btMenuGroup.toString(), "", (short) 0, (short) 1);
		}
	}

	@Override
	public void checkMacAndPrint(String amount, String content) throws Exception {
		super.checkMacAndPrint(amount, content);
		// The amount and the content are both encoded as GBK, with the amount bytes placed first.
		byte[] a = amount.getBytes("GBK");
		byte[] c = content.getBytes("GBK");
		// For amount "12.50" (5 bytes) and 20 GBK bytes of content, buf is 25 bytes and the
		// content starts at index 5.
		byte[] buf = new byte[a.length + c.length];
		System.arraycopy(a, 0, buf, 0, a.length);
		System.arraycopy(c, 0, buf, a.length, c.length);
		cManager.write(bc.printChecked(buf));
	}



	@Override
	public boolean isMenuSupport() {
		// Menu support is decided only by SDKTools.checkString on the SDK version string; amount
		// cleaning, menus and cancelling all branch on it.
		return SDKTools.checkString(SDKBtGloable.getVersion());
	}

	@Override
	public boolean cancelCurrentCmd() throws Exception {
		// Without menu support, nothing is sent to the manager and false is returned; otherwise
		// the result is the superclass's.
		if (isMenuSupport()) {
			cManager.cancelCommand();
			return super.cancelCurrentCmd();
		} else {
			return false;
		}
	}

	@Override
	public int getConnectedState() {
		return cManager.getState();
	}

	@Override
	public void getPosData(short flag) throws Exception {
		super.getPosData(flag);
		cManager.write(bc.getPosData(flag));
	}

	@Override
	public Handler getHandler() {
		// Returns null rather than failing when no BaseMethod has been set.
		return method != null ? method.getHandler() : null;
	}

	@Override
	public void setHandler(Handler handler) {
		if (method != null) {
			method.setHandler(handler);
		}
	}

	@Override
	public BaseMethod getBaseMethod() {
		return this.method;
	}



	@Override
	public void setBaseMethod(BaseMethod v) {
		this.method = v;
		// Every call replaces the manager with a new one built from the stored cradle and handler;
		// the old manager is not stopped here.
		resetConnectionManagerMethod(v, mCradle, mHandler);
	}

	/**
	 * socket连接KMS
	 * 
	 * @param msgData
	 *            发送给KMS的数据
	 */
	@Override
	public void kmsSocket(final byte[] msgData) {
		// Each call makes its own TaskQueue, so tasks from different calls coordinate only through
		// the socket field and lock.
		new TaskQueue(5).addTask(new TaskObject() {

			private OutputStream os;

			private InputStream is;

			byte[] data;

			byte[] buffer;
			boolean flag = true;

			@Override
			public void runTask() throws InterruptedException {
				// The socket field is shared by every kmsSocket task: a task that finds it open
				// only writes, and the task that opened it reads every frame and closes it.
				boolean reader = socket == null;
				try {

					if (reader) {
						socket = new Socket(KMS_HOST, kmsPort());
					}

					AppLog.debug("talvatiaSDK", "socket is create and connected: " + socket.isConnected());
					os = socket.getOutputStream();
					is = socket.getInputStream();

					os.write(msgData);// 向KMS发送数据
					os.flush();
					if (!reader) {
						return;
					}

					while (flag) {

						// Throws InterruptedException out of runTask when the thread is
						// interrupted; the finally block still releases the socket.
						Thread.sleep(1);
						DataInputStream dis = new DataInputStream(is);
						buffer = new byte[1024];
						int offset = 0;
						int n = 0;
						// Reads until byte 1 (the length) and the L bytes after it have come.
						while (offset < 2 || offset < buffer[1] + 2) {
							n = dis.read(buffer, offset, Constant.FrameLength - offset);
							if (n < 0) {
								throw new IOException("KMS stream ended before a full frame");
							}
							offset += n;
						}

						AppLog.debug("talvatiaSDK", "KMS buffer = " + SDKTools.bytesToHexString(buffer));

						// The payload excludes seven bytes of framing and starts at index 9. With
						// buffer[1] = 20 it is 13 bytes, copied from buffer[9] to buffer[21].
						int readLen = buffer[1] - 5 - 2;
						// Lengths below 2 would leave no room for the two-character status read
						// next, and lengths above 1015 would copy past the 1024-byte buffer.
						if (readLen < 2 || readLen > buffer.length - (8 + 1)) {
							throw new IOException("invalid KMS frame length: " + readLen);
						}
						data = new byte[readLen];
						System.arraycopy(buffer, 8 + 1, data, 0, data.length);
						// A payload ending in ASCII "01" is forwarded and reading goes on; one
						// ending in "02" is forwarded and ends the loop. Any other ending is
						// dropped, and reading continues.
						if (data[data.length - 2] == '0' && data[data.length - 1] == '1') {
							sendKMS_Message(data);
							data = null;
							buffer = null;
						} else if (data[data.length - 2] == '0' && data[data.length - 1] == '2') {
							sendKMS_Message(data);
							data = null;
							buffer = null;
							flag = false;
						}
					}
					os.close();
					is.close();

				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs on every exit path of the reading task, including exceptions, so the
					// shared socket is always released.
					if (reader) {
						closeSocket();
					}
				}

			}

			// Takes lock and sets the field back to null, so the next kmsSocket call finds no
			// socket, opens its own and becomes the reader.
			public void closeSocket() {
				AppLog.debug("talvatiaSDK", "kmsSocket closeSocket");
				if (socket != null) {
					synchronized (lock) {
						try {
							if (os != null) {
								os.close();
							}
							if (is != null) {
								is.close();
							}
							if (socket != null) {
								socket.close();
								socket = null;
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onCancelTask() {
				// Clearing flag ends the loop once the current frame is done. Closing the socket
				// also makes a blocked read fail with an IOException. This runs for writer tasks
				// too, so cancelling any task closes the shared socket.
				flag = false;
				closeSocket();
			}

		});
	}

	/**
	 * Null means no KMS connection is open; set by the reading task and cleared only in
	 * closeSocket.
	 */
	private Socket socket;

	@Override
	protected void sendKMS_Message(byte[] bt) {
		// Each KMS payload, including its two-character status, is posted as obj with what
		// STATE_KMS_RETURN_DATA on the BaseMethod's Handler.
		Message tMsg = new Message();
		tMsg.what = Constant.STATE_KMS_RETURN_DATA;
		tMsg.obj = bt;
		method.getHandler().sendMessage(tMsg);
	}

	@Override
	public void updateTMK(byte[] tmkValue) throws Exception {
		super.updateTMK(tmkValue);
		cManager.write(bc.updateTMK(tmkValue));
	}

	@Override
	public void queryKeyInfo() throws Exception {
		// Unlike the other commands, this one skips the superclass call and only writes.
		cManager.write(bc.queryKeyInfo());
	}

	@Override
	public void updateDeviceParams(String serial, String bcd_MifCash, String hex_mainAID, String track_FLAGS) throws Exception {
		super.updateDeviceParams(serial, bcd_MifCash, hex_mainAID, track_FLAGS);
		// Every non-digit is removed, so "SN-00A12 34" becomes "001234"; trim then has nothing
		// left to remove.
		String BIP_SERIAL = Pattern.compile("[^0-9]").matcher(serial).replaceAll("").trim();// 正则表达式替换非数字
		byte[] data = bc.update_Params(BIP_SERIAL, bcd_MifCash, hex_mainAID, track_FLAGS);
		cManager.write(data);
	}

	@Override
	public void inputMoney(String amount) throws Exception {
		super.inputMoney(amount);
		cManager.write(bc.inputMoney(amount));
	}

	@Override
	public void inputText(String hintMessage, String defaultMessage, short digits, short inputType) throws Exception {
		super.inputText(hintMessage, defaultMessage, digits, inputType);
		cManager.write(bc.inputText(hintMessage, defaultMessage, digits, inputType));
	}

	@Override
	public void getPrinterStatus() throws Exception {
		super.getPrinterStatus();
		cManager.write(bc.query_Printer_State());
	}

	@Override
	public void getCard_Info(int timeout, String tags, String amount) throws Exception {
		super.getCard_Info(timeout, tags, amount);
		// The timeout is cut to whole seconds here too, while tags and amount pass through
		// unchanged.
		cManager.write(bc.getCard_Info(timeout / 1000, tags, amount));
	}

	public int getState() {
		// Same value as getConnectedState.
		return cManager.getState();
	}
}
