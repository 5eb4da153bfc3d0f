/*
 * Drives a POS terminal through one shared controller. getBTController reads the device name to
 * set the global protocol type, and that type picks the connection manager. Most overrides call
 * the superclass method first, then build a frame with LianDiBluetoothCommands and write it
 * through that manager. kmsSocket sends POS data to a master-key service on this machine over TCP,
 * in a task queue. It passes each returned frame whose payload ends in "01" or "02" to the current
 * method's handler, and stops at "02". The socket field is shared between tasks, and its closing
 * is guarded by lock.
 */
package com.talvatia.bluetooth.liandi;

import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.BtMenuGroup;
import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.common.FyBaseBtController;
import com.talvatia.bluetooth.threadpool.TaskObject;
import com.talvatia.bluetooth.threadpool.TaskQueue;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

public class LianDiBTController extends FyBaseBtController
{
	/**
	 * Compared as a string, not as a number: version "010101" sorts before it, so that firmware
	 * has no menus, while "010200" sorts after it and has them.
	 */
	protected static final String menuVersion = "010102";
	
	/** The KMS master-key service: this machine, port from the system property merchant.kms.port (default 18081). */
	protected static final String KMS_HOST = "127.0.0.1";
	
	protected static int kmsPort()
	{
		// Integer.getInteger falls back to 18081 when the property is absent or not an integer. It
		// is read on every new connection, so a change applies from the next socket.
		return Integer.getInteger("merchant.kms.port", 18081);
	}
	
	/**
	 * The single instance returned by every getBTController call after the first.
	 */
	private static LianDiBTController btControler;
	protected LianDiBluetoothCommands bc;
	private BaseMethod method;
	private IConnectionManager cManager;
	
	/**
	 * Shared by all kmsSocket tasks. While it is null, the next task opens the socket and becomes
	 * the reader; closeSocket sets it back to null.
	 */
	private Socket socket;
	
	/**
	 * An empty array used only as a monitor, so two closes of the socket and its streams do not
	 * interleave.
	 */
	protected final byte[] lock = new byte[0];
	
	protected LianDiBTController(BaseMethod method)
	{
		this.method = method;
		// Reads the protocol type as it stands now, so getBTController has to set the type before
		// the first construction, and it does.
		initConnectionManagerInstance(method);
		bc = new LianDiBluetoothCommands();
	}
	
	/**
	 * bleName must be non-null. The protocol type is set on every call. On reuse, the controller
	 * takes the (shared) connection manager of that protocol, bound to the new method.
	 */
	public static LianDiBTController getBTController(BaseMethod method, String bleName)
	{
		// The check ignores case, so "fula01" also selects the local protocol. Every other name,
		// "FULB" included, selects the SDK protocol. A null name throws NullPointerException here.
		if (bleName.toUpperCase().startsWith(LianDiBtGloable.LIANDI_NAME_TYPE_A))
		{
			LianDiBtGloable.setProtocolType(LianDiBtGloable.PROTOCOL_TYPE_LOCAL);
		}
		else
			LianDiBtGloable.setProtocolType(LianDiBtGloable.PROTOCOL_TYPE_USE_SDK);
		
		if (btControler == null)
		{
			btControler = new LianDiBTController(method);
			return btControler;
		}
		else
		{
			// On reuse the manager is fetched again for the type that was just set, so switching
			// to a POS of the other protocol changes the manager.
			btControler.setBaseMethod(method);
			return btControler;
		}
	}
	
	@Override
	public void setHandler(Handler h)
	{
		// The handler is stored on the method, not here, so it changes whenever setBaseMethod
		// swaps the method. With no method, the call does nothing.
		if (method != null)
			method.setHandler(h);
	}
	
	
	@Override
	public void showMenuList(BtMenuGroup menu, long time) throws Exception
	{
		super.showMenuList(menu, time);
		// Firmware without menus gets the menu's text as an input prompt with a length range of 0
		// to 1.
		if (isMenuSupport())
			cManager.write(bc.showMenuList(time, menu));
		else
			inputText(menu.toString(), "", (short) 0, (short) 1);
	}
	
	@Override
	public void showMessage(int time, String msg) throws Exception
	{
		super.showMessage(time, msg);
		// The time comes in milliseconds and goes to the device in seconds: 30000 becomes 30, and
		// anything under 1000 becomes 0. getCard_Info, getCipherText and getTrackText do the same,
		// but the IC and key methods pass time unchanged.
		cManager.write(bc.showInfo(time / 1000, msg));
	}
	
	@Override
	public void getICParams(String ICFlagStr, int time) throws Exception
	{
		super.getICParams(ICFlagStr, time);
		byte[] aid_data = bc.issueICParams(ICFlagStr, time);
		// A null result means the AID data could not be built; it is only logged, and nothing is
		// sent.
		if (aid_data != null)
		{
			cManager.write(aid_data);
		}
		else
		{
			AppLog.info("PosSDK", "LianDiBTController 解析IC卡AID数据失败");
		}
	}
	
	@Override
	public void getICPublicKey(String ICFlagStr, int time) throws Exception
	{
		super.getICPublicKey(ICFlagStr, time);
		byte[] flag_data = bc.issueICPublicKey(ICFlagStr, time);
		if (flag_data != null)
		{
			cManager.write(flag_data);
		}
		else
		{
			AppLog.info("PosSDK", "LianDiBTController 解析IC卡公钥数据失败");
		}
	}
	
	@Override
	public void issueKMSApproData(byte[] data) throws Exception
	{
		super.issueKMSApproData(data);
		cManager.write(bc.issueKMSApproData(data));
	}
	
	@Override
	public void getPosData(short flag) throws Exception
	{
		super.getPosData(flag);
		cManager.write(bc.getPosData(flag));
	}
	
	@Override
	public void print(String msg) throws Exception
	{
		super.print(msg);
		// The text is encoded as GBK so that Chinese characters reach the printer.
		cManager.write(bc.print(msg.getBytes("GBK")));
	}
	
	@Override
	public void inputMoney(String msg) throws Exception
	{
		super.inputMoney(msg);
		cManager.write(bc.inputMoney(msg));
	}
	
	@Override
	public void inputText(String title, String str, short min, short max) throws Exception
	{
		super.inputText(title, str, min, max);
		
		cManager.write(bc.inputText(title, str, min, max));
	}
	
	@Override
	public void checkMacAndPrint(String msg, String macKey) throws Exception
	{
		super.checkMacAndPrint(msg, macKey);
		
		byte[] msgByte = msg.getBytes("GBK");
		// Unlike the message, the key bytes use the platform default charset.
		byte[] macKeyByte = macKey.getBytes();
		
		// The frame data is the message followed directly by the key, with no separator. For
		// example, 10 message bytes and a 16-byte key give 26 bytes.
		byte[] data = new byte[msgByte.length + macKeyByte.length];
		
		System.arraycopy(msgByte, 0, data, 0, msgByte.length);
		System.arraycopy(macKeyByte, 0, data, msgByte.length, macKeyByte.length);
		
		cManager.write(bc.printChecked(data));
	}
	
	@Override
	public void getCard_Info(int time, String cardNum, String cvn) throws Exception
	{
		super.getCard_Info(time, cardNum, cvn);
		
		cManager.write(bc.getCard_Info(time / 1000, cardNum, cvn));
	}
	
	@Override
	public void getDeviceParams() throws Exception
	{
		super.getDeviceParams();
		
		cManager.write(bc.device_Initial());
	}
	
	@Override
	public void getPrinterStatus() throws Exception
	{
		super.getPrinterStatus();
		
		cManager.write(bc.query_Printer_State());
		
	}
	
	@Override
	public void getCipherText(int time, String cartTp, String cardNum, String amt) throws Exception
	{
		// Without menus, "元" and "：" are removed before the superclass sees the prompt:
		// "金额：12.00元" becomes "金额12.00".
		if (!isMenuSupport())
		{
			// 如果不是菜单版本，则去除金额中的汉字
			cartTp = cartTp.replace("元", "");
			cartTp = cartTp.replace("：", "");
		}
		super.getCipherText(time, cartTp, cardNum, amt);
		
		cManager.write(bc.getPwd_CipherText(time / 1000, cartTp, cardNum));
	}
	
	@Override
	public void getTrackText(int time, String inputAmount) throws Exception
	{
		if (!isMenuSupport())
		{
			// 如果不是菜单版本，则去除金额中的汉字当做金额输入框
			inputAmount = inputAmount.replace("元", "");
			inputAmount = inputAmount.replace("：", "");
		}
		super.getTrackText(time, inputAmount);
		
		cManager.write(bc.getTrack_Info(time / 1000, inputAmount));
	}
	
	@Override
	public void getTrackText(int time, String inputAmount, String electronCupon, String cardSegment)
		throws Exception
	{
		// The coupon and card segment arguments are dropped, and the two-argument version runs.
		this.getTrackText(time, inputAmount);
	}
	
	
	@Override
	public void updateTMK(byte[] tmk) throws Exception
	{
		super.updateTMK(tmk);
		
		cManager.write(bc.updateTMK(tmk));
		
	}
	
	@Override
	public void updateWorkingKeys(byte[] pinkey, byte[] mackey, byte[] trackKey, byte[] dataKey, int time, byte[] kcv,
		String keyModel) throws Exception
	{
		super.updateWorkingKeys(pinkey, mackey, trackKey, dataKey, time, kcv, keyModel);
		cManager.write(bc.issued_CipherText(pinkey, mackey, trackKey, dataKey, time));
	}
	
	@Override
	public void updateDeviceParams(String cartNO, String devicePhoneNumber, String otaStr, String repositoryName)
		throws Exception
	{
		super.updateDeviceParams(cartNO, devicePhoneNumber, otaStr, repositoryName);
		// Only digits are kept, so "6222-0000 1234" becomes "622200001234". The superclass call
		// above still received the unfiltered value.
		cartNO = Pattern.compile("[^0-9]").matcher(cartNO).replaceAll("").trim();
		
		cManager.write(bc.update_Params(cartNO, devicePhoneNumber, otaStr, repositoryName));
	}
	
	@Override
	public void getICTrackText(String ICFlagStr, String cardType, int time) throws Exception
	{
		super.getICTrackText(ICFlagStr, cardType, time);
		
		// A negative code comes only from a null or empty card type. Unknown types map to 0 and
		// are still sent.
		int type = getProcessCode(cardType);
		if (type >= 0)
		{
			cManager.write(bc.getICTrack_Info(ICFlagStr, type, time));
		}
		else
		{
			AppLog.info("PosSDK", "LianDiBTController 获取IC卡磁道信息失败");
		}
	}
	
	@Override
	public void processTC(String tcData) throws Exception
	{
		super.processTC(tcData);
		cManager.write(bc.getIC_TC(tcData));
	}
	
	@Override
	public void processDataSecurity(String key, byte[] block) throws Exception
	{
		super.processDataSecurity(key, block);
		cManager.write(bc.data_Encryption(key, block));
	}
	
	@Override
	public boolean cancelCurrentCmd() throws Exception
	{
		// On firmware without menus the device is not asked to cancel, and false is returned.
		if (isMenuSupport())
		{
			cManager.cancelCommand();
			return super.cancelCurrentCmd();
		}
		
		return false;
	}
	
	@Override
	public void start()
	{
		if (cManager != null)
		{
			cManager.start();
		}
	}
	
	@Override
	public void connect(String address)
	{
		try
		{
			// A failed connect is not thrown. It is reported to the current method's handler as
			// message 49, so that handler must not be null.
			cManager.connect(address);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Message msg = method.getHandler().obtainMessage();
			msg.what = 49;
			method.getHandler().sendMessage(msg);
		}
	}
	
	@Override
	public void disConnect(boolean m)
	{
		if (cManager != null)
			cManager.stop(m);
	}
	
	@Override
	public boolean isConnected()
	{
		// Connected means only the manager's state equals STATE_CONNECTED. The other states (none,
		// listen, connecting) all count as not connected.
		return cManager.getState() == LianDiBtGloable.STATE_CONNECTED;
	}
	
	@Override
	public boolean isMenuSupport()
	{
		// Needs a version that passes SDKTools.checkString. Once trimmed, it must sort at or after
		// menuVersion.
		return SDKTools.checkString(SDKBtGloable.getVersion())
				&& SDKBtGloable.getVersion().trim().compareTo(menuVersion) >= 0;
	}
	
	@Override
	public BaseMethod getBaseMethod()
	{
		return method;
	}
	
	@Override
	public void setBaseMethod(BaseMethod m)
	{
		method = m;
		// Rebinds the manager to the new method under the protocol type in force now.
		resetConnectionManagerMethod(m);
	}
	
	@Override
	public int getConnectedState()
	{
		return cManager.getState();
	}
	
	@Override
	public void queryKeyInfo() throws Exception
	{
		cManager.write(bc.queryKeyInfo());
	}
	
	@Override
	public void kmsSocket(final byte[] posData)
	{
		// A new queue is made on every call, so overlapping calls run their tasks on separate
		// queues. They coordinate only through the shared socket field.
		TaskQueue socketTask =new TaskQueue(5);
		socketTask.addTask(new TaskObject()
		{
			
			private OutputStream os;
			private InputStream is;
			byte[] data;
			byte[] buffer;
			boolean flag = true;
			
			// Closes this task's streams and the shared socket, then clears the field so the next
			// call opens a new one.
			public void closeSocket()
			{
				AppLog.debug("PosSDK", "kmsSocket closeSocket");
				if (socket != null)
				{
					synchronized (lock)
					{
						try
						{
							if (os != null)
							{
								os.close();
							}
							if (is != null)
							{
								is.close();
							}
							if (socket != null)
							{
								socket.close();
								socket = null;
							}
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			
			@Override
			public void onCancelTask()
			{
				// Clearing flag ends the read loop. Closing the socket makes a blocked read fail
				// with IOException, which runTask catches.
				flag = false;
				closeSocket();
			}
			
			@Override
			public void runTask() throws InterruptedException
			{
				// A task that finds the socket still open from an earlier run only writes; the
				// task that opened it reads every frame and closes it.
				boolean reader = socket == null;
				try
				{
					if (reader)
						socket = new Socket(KMS_HOST, kmsPort());
					
					AppLog.debug("PosSDK", "socket is create and connected: " + socket.isConnected());
					os = socket.getOutputStream();
					is = socket.getInputStream();
					// Both a reader and a writer send posData; only the reader waits for replies.
					os.write(posData);
					os.flush();
					if (!reader)
						return;
					
					while (flag)
					{
						// An interrupt here leaves runTask as InterruptedException, and the
						// finally block still closes the socket.
						Thread.sleep(1);
						
						// DataInputStream adds no buffer of its own, so wrapping the same stream
						// again for each frame loses no bytes.
						DataInputStream dis = new DataInputStream(is);
						buffer = new byte[1024];
						int i = 0;
						// Reads until byte 1 (the length) and the L bytes after it have come.
						while (i < 2 || i < buffer[1] + 2)
						{
							// Each read fills at most Constant.FrameLength bytes. If the length
							// byte is 20, reading goes on until at least 22 bytes are in.
							int tmp = dis.read(buffer, i, Constant.FrameLength - i);
							if (tmp < 0)
								throw new IOException("KMS stream ended before a full frame");
							i += tmp;
						}
						AppLog.debug("PosSDK", "KMS buffer = " + SDKTools.bytesToHexString(buffer));
						// The payload starts at offset 9 and is the length byte minus 7. With L =
						// 20, 13 bytes are copied from buffer[9] to buffer[21], the last byte of
						// the frame.
						int dataLen = buffer[1] - 5 - 2;
						// At least two payload bytes are needed for the status check below. The
						// range test also keeps the copy inside the 1024-byte buffer.
						if (dataLen < 2 || 9 + dataLen > buffer.length)
						{
							throw new IOException("KMS frame length out of range: " + buffer[1]);
						}
						data = new byte[dataLen];
						System.arraycopy(buffer, 9, data, 0, data.length);
						
						// The last two payload bytes are read as ASCII. "01" is forwarded and
						// reading goes on, "02" is forwarded and ends the loop, and any other
						// frame is dropped without a message.
						if (data[data.length - 2] == '0' && data[data.length - 1] == '1')
						{
							sendKMS_Message(data);
							data = null;
							buffer = null;
						}
						else if (data[data.length - 2] == '0' && data[data.length - 1] == '2')
						{
							sendKMS_Message(data);
							data = null;
							buffer = null;
							flag = false;
						}
						
					}
					// This runs only after an "02" frame or a cancel. Closing the socket is left
					// to the finally block.
					os.close();
					is.close();
					
				}
				catch (UnknownHostException e1)
				{
					e1.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Runs on every exit of the reading task, including after errors, so the next
					// call starts with a new socket.
					if (reader)
						closeSocket();
				}
			}
		});

	}
	
	protected void sendKMS_Message(byte[] kms_data)
	{
		// The whole payload, status bytes included, travels as msg.obj under STATE_KMS_RETURN_DATA
		// to the handler of the method current at send time.
		Message msg = new Message();
		msg.what = Constant.STATE_KMS_RETURN_DATA;
		msg.obj = kms_data;
		method.getHandler().sendMessage(msg);
	}
	
	protected void resetConnectionManagerMethod(BaseMethod method)
	{
		// Any unknown protocol type falls through to the local manager.
		switch (LianDiBtGloable.currentProtocolType)
		{
			case LianDiBtGloable.PROTOCOL_TYPE_USE_SDK:
				// the shared controller may hold the local-protocol manager of an earlier POS
				cManager = LianDiSdkConnectionManager.createConnectionManager(method);
				break;
			case LianDiBtGloable.PROTOCOL_TYPE_LOCAL:
			default:
				cManager = LianDiConnectionManager.createConnectionManager(method);
		}
	}
	
	protected void initConnectionManagerInstance(BaseMethod method)
	{
		// Same choice as resetConnectionManagerMethod; it is used only once, by the constructor.
		switch (LianDiBtGloable.currentProtocolType)
		{
			case LianDiBtGloable.PROTOCOL_TYPE_USE_SDK:
				cManager = LianDiSdkConnectionManager.createConnectionManager(method);
				break;
			case LianDiBtGloable.PROTOCOL_TYPE_LOCAL:
			default:
				cManager = LianDiConnectionManager.createConnectionManager(method);
		}
	}
	
	protected int getProcessCode(String cardType)
	{
		if (cardType == null || cardType.length() <= 0)
		{
			return -1;
		}
		else if (cardType.equals("PQ01"))
		{
			return 0x31;
		}
		else if (cardType.equals("CX02"))
		{
			return 0x20;
		}
		else if (cardType.equals("PT13"))
		{
			return 0x40;
		}
		return 0;
	}
}
