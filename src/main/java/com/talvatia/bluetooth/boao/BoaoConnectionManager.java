/*
 * Keeps one process-wide manager around a CardReader: it connects the reader over Bluetooth, runs
 * reader commands, and forwards results and reader events as Handler messages.
 * getConnectionManager creates or reuses the instance and binds the BaseMethod whose Handler
 * receives every message sent here. connect and disConnect hold the DRIVER_NAME monitor and update
 * the static mState. Every command method except cancelCurrentCmd first calls checkInvalid, which
 * throws when the reader is missing or not ready. disConnect releases the reader, so
 * getConnectionManager must run again before the next connect.
 */
package com.talvatia.bluetooth.boao;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Message;

import com.talvatia.bluetooth.Constant;
import com.zalratec.session.model.MenuItem2;
import com.zalratec.session.model.CardInfo2;
import com.zalratec.session.CardReader;
import com.zalratec.session.StatusListener;
import com.talvatia.bluetooth.IBtMenuItem;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 设备联接管理器
 */
@SuppressLint("NewApi")
public class BoaoConnectionManager {
	

	/**
	 * Besides its name value, this String constant is the lock for connect, disConnect and
	 * isConnected. String literals are interned, so any code locking the same literal shares this
	 * monitor.
	 */
	public  static final String DRIVER_NAME = "com.newland.me.MESeriesDriver";
	protected static final int KEY_F2_RETURN = 2;
	/**
	 * 输入金额的最大长度
	 */
	protected static final int INPUT_AMT_MAXLENGTH = 9;
	protected static final int INPUT_AMT_MINLENGTH = 0;

	protected static final int SET_TIMEOUT = 30000;

	/**
	 * Last value given to disConnect, which is passed on to the reader's disconnect.
	 */
	private volatile boolean isUserCanceled = false;

	private BaseMethod method;

	/**
	 * Static, so it is shared process-wide. Only connect, disConnect, resetState and a lost-link
	 * event write it.
	 */
	private static int mState = 0;

	/**
	 * 获取蓝牙连接时的状态
	 * 
	 * @return 0=空闲,2=正在连接,3=已连接
	 */
	public int getConnectedState() {
		return mState;
	}

	/**
	 * 重置状态
	 */
	public void resetState() {
		mState = 0;
	}

	/**
	 * 发送消息
	 */
	public void sendMessage(int type) {
		// Goes to whichever Handler the current method returns at call time, so setMethod
		// redirects later messages.
		method.getHandler().sendEmptyMessage(type);
	}

	/**
	 * 发送消息
	 * 
	 * @param obj
	 */
	public void sendMessage(int type, Object obj) {
		Message msg = new Message();
		msg.what = type;
		// A null obj sends an empty message, the same as the one-argument overload.
		if (obj != null) {
			msg.obj = obj;
			method.getHandler().sendMessage(msg);
		} else {
			method.getHandler().sendEmptyMessage(type);
		}
	}

	private CardReader device;
	/**
	 * Reader status events become Handler messages: type 88 resets the state and posts
	 * CONNECTION_LOST, type 99 posts STATE_QUICK_FUNCTION, and any other type is dropped.
	 */
	private StatusListener boaoPosReceivedListener = new StatusListener() {

		@Override
		public void setListener(int type) {

			Message msg = new Message();
			switch (type) {
			case 88:
				resetState();
				msg.what = Constant.CONNECTION_LOST;
				method.getHandler().sendMessage(msg);
				break;

			case 99:
				msg.what = Constant.STATE_QUICK_FUNCTION;
				method.getHandler().sendMessage(msg);
				break;
			default:
				break;
			}
		}
	};

	protected static final int INPUT_MOBILE_MINLENGTH = 0;
	protected static final int INPUT_MOBILE_MAXLENGTH = 11;

	private static BoaoConnectionManager connectManager;

	public void setMethod(BaseMethod method) {
		this.method = method;
	}

	private BoaoConnectionManager(BaseMethod initMethod) {
		method = initMethod;
	}

	/**
	 * Null or blank input gives an empty array. A non-blank string is encoded untrimmed, e.g. " ab
	 * " keeps its spaces. An unknown charset name prints the stack trace and returns null.
	 */
	public static byte[] StringToByte(String str,String type) {
		byte[] array = null;
		try {
			if(str == null||str.trim().equals("")){
				array = new byte[0];
			}else{
				array = str.getBytes(type);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * The first call stores the manager and creates a CardReader. Later calls create one if
	 * the previous was released, and rebind method.
	 */
	public static BoaoConnectionManager getConnectionManager(BaseMethod method) {

		if (connectManager == null) {
			connectManager = new BoaoConnectionManager(method);
			connectManager.device = new CardReader();
		} else {

			if (connectManager.device == null) {
				connectManager.device = new CardReader();
			}
			connectManager.setMethod(method);
		}

		return connectManager;
	}

	public void disConnect(boolean isUserCancel) {
		// The reader is released after disconnect, so later commands fail checkInvalid until
		// getConnectionManager creates a new one.
		synchronized (DRIVER_NAME) {
			if (device != null) {
				mState = 0;
				isUserCanceled = isUserCancel;
				if (device != null) {
					device.disconnect(isUserCanceled);
					device = null;
				}
			}
		}
	}

	public void connect(String address, Context context) {

		synchronized (DRIVER_NAME) {
			try {
				// 正在连接
				mState = 2;

				// The one-second sleep runs while holding the DRIVER_NAME monitor, so disConnect
				// and isConnected wait behind it. If the reader was released, device.connect
				// throws and the catch reports 22.
				BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
				Thread.sleep(1000L);
				device.connect(address, boaoPosReceivedListener);
				// Success is judged by isReady after connect returns: a ready reader posts message
				// 19 and sets state 3; otherwise message 22 is posted and the state returns to 0.
				if (device.isReady()) {
					sendMessage(19);
					// 已连接
					mState = 3;
				} else {
					sendMessage(22);
					mState = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				// Any failure reports 22, closes the reader's link and releases it, ignoring errors
				// from the close.
				mState = 0;
				sendMessage(22);
				// Entering the monitor that is already held is allowed, since Java monitors are
				// reentrant.
				synchronized (DRIVER_NAME) {
					if (device != null) {
						try {
							device.disconnect(true);
						} catch (Exception ex) {
						} finally {
							device = null;
						}
					}
				}
			}
		}
	}

	public boolean isConnected() {
		synchronized (DRIVER_NAME) {
			if (device == null) {
				return false;
			} else {
				return device.isReady();
			}
		}
	}

	public List<byte[]> emvStartTrade(String tradeInfo, String type,
			int onLineResult) throws Exception {

		checkInvalid();
		
		AppLog.info("talvatiaSDK", "emvStartTrade--->tradeCode=="+type+"==msg=="+tradeInfo+"==forceOnline=="+onLineResult);

		// Any nonzero onLineResult becomes true and 0 becomes false; tradeInfo is only logged and
		// is not sent to the reader.
		Boolean newCallBackValue = onLineResult == 0 ? false : true;
		List<byte[]> pbcbList = device.queryItems(type, newCallBackValue, 30L);
		return pbcbList;

	}

	/**
	 * 获取密文
	 * 
	 * @param message
	 *            提示
	 * @param timeout
	 *            超时时间
	 * @return 密文
	 * @throws Exception
	 */

	public byte[] getCipherText(String message, int timeout) throws Exception {
		
		checkInvalid();
		
		// timeout / 1000 uses integer division, so 60000 becomes 60 and anything under 1000
		// becomes 0. The prompt is sent as GBK bytes, and the hex reply is turned back into bytes.
		return SDKTools.hexStringToBytes(device.readText(timeout / 1000,
				message.getBytes("GBK")));
	}

	/**
	 * 获取设备参数初始化 流水,终端信息等
	 * 
	 * @return 初始化参数
	 */

	public CardInfo2 getDeviceParams() {

		checkInvalid();
		CardInfo2 deviceParams = new CardInfo2();
		AppLog.info("talvatiaSDK", "boaomanager getDeviceParams1");
		deviceParams = device.readCardInfo();
		AppLog.info("talvatiaSDK", "boaomanager getDeviceParams2");
		return deviceParams;

	}

	public boolean getICParams(List<String> list) throws Exception {

		checkInvalid();
		
		String aid = list.get(0);
		// list must hold the AID at index 0 and a decimal index at 1; a non-numeric index throws
		// NumberFormatException.
		int index = Integer.parseInt(list.get(1));
		String str = null;
		// Index 7 gives "PA07", 12 gives "PA12", and 0 or a negative index leaves the name null.
		if (index > 0) {
			if (index < 10) {
				str = "PA0" + index;
			} else {
				str = "PA" + index;
			}
		}
		return device.checkCredential(0, aid, str, 30L);
	}

	public boolean getICPublicKey(List<String> list) throws Exception {
		
		checkInvalid();
		
		String rId = list.get(0);
		int ki = Integer.parseInt(list.get(1));
		String str = null;
		// Same naming as getICParams with a PK prefix: key index 3 gives "PK03", 15 gives "PK15",
		// and 0 or below passes null.
		if (ki > 0) {
			if (ki < 10) {
				str = "PK0" + ki;
			} else {
				str = "PK" + ki;
			}
		}
		return device.checkSecret(0, rId, str, 30L);
		
	}

	public List<byte[]> getIC_TC(String onlineResult) throws Exception {

		checkInvalid();
		return device.queryRecords("00", onlineResult, 30000L);
	}

	/**
	 * 获取明文账号
	 * 
	 * @param message
	 *            提示信息
	 * @return 账号
	 * @throws Exception
	 */

	public String getPlainAcctNo(String message, int pinMaxLength, int timeout)
			throws Exception {
		checkInvalid();

		String pin = device.readEntry(pinMaxLength / 1000, message.getBytes("GBK"), timeout);

		return pin;
	}

	/**
	 * 获取打印机状态
	 * 
	 * @return 打印机状态
	 * @throws Exception
	 */
	public int getPrinterStatus() throws Exception {
		
		checkInvalid();

		return device.readLength();
	}

	/**
	 * 获取磁道数据
	 * 
	 * @param message
	 *            提示
	 * @param timeout
	 *            超时时间
	 * @return 磁道
	 * @throws Exception
	 */

	public byte[] getTrackText(String message, int timeout) throws Exception {

		checkInvalid();
		AppLog.info("talvatiaSDK", "boaomanager timeout = " + timeout +"msg = "+message);
		// Both timeout arguments are timeout / 1000, so 30000 gives 30. The log shows length 0 for
		// a null reply, and the hex string is then converted to bytes.
		String ty = device.readBlock(3, timeout / 1000, message.getBytes("GBK"), timeout / 1000);
		AppLog.info("talvatiaSDK", "boaomanager result length = " + (ty == null ? 0 : ty.length()));
		return SDKTools.hexStringToBytes(ty);

	}

	/**
	 * 输入金额
	 * 
	 * @param info
	 *            提示信息
	 * @param timeout
	 *            超时时间
	 * @return 输入金额
	 * @throws Exception
	 */

	public String inputAmt(String info, int timeout) throws Exception {

		checkInvalid();
		// Returns the reader's ASCII reply unaltered, waiting timeout / 1000.
		return device.readAscii(timeout / 1000, info.getBytes("GBK"));

	}

	/**
	 * 输入文本
	 * 
	 * @param info
	 *            提示信息
	 * @param type
	 *            输入类型
	 * @param minlength
	 *            最小位数
	 * @param maxlength
	 *            最大位数
	 * @param timeout
	 *            超时时间
	 * @return 输入的文本
	 * @throws Exception
	 */

	public String inputText(String info, int type, int minlength, int maxlength,
			int timeout) throws Exception {

		checkInvalid();
		String value = "";

		// type, minlength and maxlength pass straight through to the reader with the GBK prompt.
		value = device.readWithOptions(timeout / 1000,
				info.getBytes("GBK"), minlength, maxlength, type);
		return value;

	}

	/**
	 * 数据处理
	 * 
	 * @param type
	 *            处理类型
	 * @param srcData
	 *            源数据
	 * @return 处理结果
	 */
	public byte[] processDataSecurity(int type, byte[] srcData) {
		checkInvalid();
		// A null srcData is logged as length 0 and is still passed to readRaw.
		AppLog.info("talvatiaSDK", "processDataSecurity---->SrcData length==" + (srcData == null ? 0 : srcData.length));
		return device.readRaw(type, srcData);
	}

	/**
	 *  检查状态 
	 */
	public void checkInvalid() {
		// isConnected takes the DRIVER_NAME monitor, so this waits while a connect is in progress.
		// The exception is unchecked, so methods without a throws clause can fail here too.
		if (!isConnected()) {
			throw new RuntimeException("device not connect!");
		}
	}

	public int checkMacAndPrint(byte[] data){
		checkInvalid();
		
		// Returns the reader's int result unchanged; the first argument is fixed at 1.
		return device.writeCode(1,data);
	}
	
	/**
	 * 显示消息
	 * 
	 * @param timeout
	 *            超时时间
	 * @param msg
	 *            显示的消息
	 * @throws Exception
	 */
	public void showMessage(int timeout, String msg) throws Exception {
		
		checkInvalid();

		// timeout / 1000 turns 5000 into 5; the final flag is always true here.
		device.readConfirm(timeout / 1000,
				msg.getBytes("GBK"), true);

	}

	/**
	 * 取消当前指令
	 */

	public void cancelCurrentCmd() {

		// Skips checkInvalid, so it reaches the reader even when the reader is not ready. After
		// disConnect the field is null and this call throws NullPointerException.
		device.resetDevice();

	}

	/**
	 * @param iItem
	 *            菜单
	 * @param timeout
	 *            超时时间
	 * @return 选中的菜单
	 */
	public String showMenuList(IBtMenuItem iItem, int timeout) {

		checkInvalid();
		List<MenuItem2> menu = new ArrayList<MenuItem2>();
		fillBoaoMenu(menu, iItem);

		// Unlike the other prompts, timeout is passed without dividing by 1000. The reader returns
		// the chosen item, and that item's code is handed back.
		return device.selectMenuItem(timeout, menu).getSelectedCode();
	}

	/**
	 * 填充菜单
	 * 
	 * @param parentList
	 *            父列表
	 * @param iItem
	 *            菜单
	 * @return 填充后的列表
	 */
	private List<MenuItem2> fillBoaoMenu(List<MenuItem2> parentList,
			IBtMenuItem iItem) {
		// A leaf child becomes an item with no sublist; a branch child gets its own list filled by
		// recursion. Example: a root with leaf A and branch B holding leaf C yields [A(null),
		// B([C])]. A leaf root leaves parentList empty.
		if (!iItem.isLeaf()) {
			for (IBtMenuItem subItem : iItem.getSubItems()) {
				if (subItem.isLeaf()) {
					MenuItem2 item = new MenuItem2(subItem.getCode(),
							!subItem.isLeaf(), subItem.getName(), null);
					parentList.add(item);
				} else {
					List<MenuItem2> parentList2 = fillBoaoMenu(
							new ArrayList<MenuItem2>(), subItem);

					MenuItem2 item = new MenuItem2(subItem.getCode(),
							!subItem.isLeaf(), subItem.getName(), parentList2);
					parentList.add(item);
				}
			}
		}
		return parentList;
	}

	/**
	 * 更新设备参数
	 * 
	 * @param obj
	 *            设备参数
	 */
	public void updateDeviceParams(CardInfo2 obj) {

		checkInvalid();
		// Null or blank fields become empty arrays through StringToByte. The reader takes them in
		// the order tid, mid, trace, serial, which differs from the order encoded here.
		byte[] tid = StringToByte(obj.getTid(),"GBK");
		byte[] mid = StringToByte(obj.getMid(),"GBK");
		byte[] posSerial = StringToByte(obj.getPosSerial(),"GBK");
		byte[] trace = StringToByte(obj.getTrace(),"GBK");
		
		device.sendRecords(tid, mid, trace, posSerial);

	}

	/**
	 * @param updateWorkingKeyContext
	 *            工作秘钥上下文
	 * @return 更新是否成功
	 */

	public boolean updateWorkingKeys(UpdateWorkingKeyContext updateWorkingKeyContext) {
		
		checkInvalid();

		// Only a positive result from sendRequest counts as success; 0 or a negative value gives
		// false.
		if (device.sendRequest(updateWorkingKeyContext.getPinWk(),
				updateWorkingKeyContext.getMacWk(),
				updateWorkingKeyContext.getDesWk(), 
				updateWorkingKeyContext.getTrackWk(), 
				updateWorkingKeyContext.getIndex()) > 0) {
			return true;
		} else {
			return false;
		}

	}

}
