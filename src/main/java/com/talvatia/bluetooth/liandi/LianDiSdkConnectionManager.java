/*
 * Adapts the LianDi SDK's Bluetooth channel to IConnectionManager. connect, write and
 * cancelCommand run the blocking SDK calls on AsyncTasks, and connect and write handle the result
 * on the main thread. The inner callback turns SDK events into Handler messages. After
 * construction, every state change goes through setState, which records mState and posts
 * MESSAGE_STATE_CHANGE to whichever Handler setMethod or resetHandler installed last. Outgoing
 * frames lose a 5-byte head and a 2-byte tail before the exchange, and received data gets 5 zero
 * bytes in front and 2 behind, so callers see the same framing in both directions.
 */
package com.talvatia.bluetooth.liandi;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.util.ByteTools;
import com.talvatia.merchant.platform.utils.AppLog;
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;

import java.util.List;

/**
 * 连迪Pos机的连接，调用连迪SDK完成，SDK基于蓝牙连接完成
 */
public class LianDiSdkConnectionManager implements IConnectionManager {
	/**
	 * SDK核心管理器
	 */
    private CommunicationManagerBase sdkCoreManager;
    /**
     * 当前连接状态
     */
	private int mState;
	/**
	 * 报文处理Handler
	 */
	private Handler mHandler;

	/**
	 * sdk的回调
	 */
	private final LianDiSdkCallback callback = new LianDiSdkCallback();

	/**
	 * 构造
	 * @param method
	 */
	public LianDiSdkConnectionManager(BaseMethod method) {
		sdkCoreManager = CommunicationManagerBase.getInstance(
				CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH,
				method.getApplicationContext());
		// Set directly rather than through setState, so construction posts no state-change
		// message.
		this.mState = LianDiBtGloable.STATE_NONE;
		this.mHandler = method.getHandler();
	}

	/**
	 * 连接失败操作
	 */
	private void connectionFailed() {
		sendMsg2UI(Constant.CONNECTION_FAILED);
		setState(LianDiBtGloable.STATE_NONE);
	}

	/**
	 * 连接断开
	 */
	private void connectionLost() {
		sendMsg2UI(Constant.CONNECTION_LOST);
		setState(LianDiBtGloable.STATE_NONE);
	}

	private static LianDiSdkConnectionManager instance;

	/**
	 * 创建LianDiSdkConnectionManager
	 * @param method
	 * @return
	 */
	public static LianDiSdkConnectionManager createConnectionManager(
			BaseMethod method) {
		// Only the first call builds the SDK manager; later calls keep its state and only swap the
		// Handler that receives messages.
		if (instance == null) {
			instance = new LianDiSdkConnectionManager(method);
		} else {
			instance.setMethod(method);
		}
		return instance;
	}

	@Override
	public void cancelCommand() throws Exception {
		new AsyncTask<Integer, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Integer... params) {
				// The return code is not checked, and onPostExecute does nothing.
				return sdkCoreManager.cancelExchange();
			}
			protected void onPostExecute(Integer result) {
			};
		}.execute(0);
	}

	@Override
	public void connect(final String macAddress) {
		// CONNECTING is posted before openDevice blocks on the background thread, so the UI sees
		// the attempt begin.
		setState(LianDiBtGloable.STATE_CONNECTING);
		
		new AsyncTask<Integer, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Integer... params) {
				int ret = sdkCoreManager.openDevice(macAddress, callback);
				return ret;
			}
			protected void onPostExecute(Integer result) {
				// Only 0 counts as success; any other code posts CONNECTION_FAILED and returns the
				// state to NONE.
				switch (result) {
				case 0:
					connected(macAddress);
					break;
				default:
					connectionFailed();
					break;
				}
			};
		}.execute(0);
	}

	@SuppressLint("NewApi")
	protected void connected(String macAddress) {
		Message message = mHandler.obtainMessage();
		// Runs in onPostExecute on the main thread; the device name is looked up by the same MAC
		// address that was opened.
		BluetoothDevice conectedDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
		message.what = Constant.CONNECTION_SUCCESS;
		Bundle bundle = new Bundle();
		bundle.putString("DEVICE_NAME", conectedDevice.getName());
		Constant.ConnectedDeviceName = conectedDevice.getName();
		message.setData(bundle);
		mHandler.sendMessage(message);
		// Set after the success message is queued, so the Handler gets CONNECTION_SUCCESS before
		// the CONNECTED state change.
		setState(LianDiBtGloable.STATE_CONNECTED);
	}

	@Override
	public synchronized int getState() {
		return mState;
	}

	@Override
	public void resetHandler(Handler mHandlerConnentManager) {
		this.mHandler = mHandlerConnentManager;
	}

	/**
	 * 设置需要通知的BaseMethod
	 * @param method
	 */
	public void setMethod(BaseMethod method){
		this.mHandler = method.getHandler();
	}
	
	@Override
	public void start() {
	}

	@Override
	public void stop(boolean isUser) {
		Constant.isUser = isUser;
		sdkCoreManager.closeDevice();
		setState(LianDiBtGloable.STATE_NONE);
	}

	@Override
	public void write(final byte[] data) throws Exception {
		// A first unlocked check; when not connected, the UI is asked to reconnect and the state
		// is forced back to NONE.
		if (mState != LianDiBtGloable.STATE_CONNECTED) {
			sendMsg2UI(Constant.NEEDRECONNECTION);
			setState(LianDiBtGloable.STATE_NONE);
			return;
		}
		
		synchronized (this) {
			// A second check under the lock; a state that changed in between returns silently.
			if (mState != LianDiBtGloable.STATE_CONNECTED) return;
			new AsyncTask<Integer, Integer, Integer>() {
				@Override
				protected Integer doInBackground(Integer... params) {
					// 去掉前5个字节和后2个字节
					byte[] out = new byte[data.length - 7];
					// data must hold at least 7 bytes. For example, a 20-byte frame yields 13
					// bytes, copied from indexes 5 through 17.
					System.arraycopy(data, 5, out, 0, data.length - 7);
					
					AppLog.info("talvatiaSDK", "向POS机发送指令 write pos = " + ByteTools.bytesToHexString(out));
					List<Byte> list = ByteTools.byteArrayToList(out);
					return sdkCoreManager.exchangeData(
							list,
							10000L // 获取结果的等待时长为10s
							);
				}
				protected void onPostExecute(Integer result) {
					// The codes -1 and 0 are ignored; any other result is treated as a lost
					// connection.
					switch (result) {
					case -1:
					case 0:
						break;
					default:
						connectionLost();
						break;
					}
				};
			}.execute(0);
		}
	}

	/**
	 * SDK回调类，实现CommunicationCallBack接口
	 *
	 */
	public class LianDiSdkCallback implements CommunicationCallBack {
		/**
		 * 连接，断开提示
		 */
		@Override
		public void onError(int errorCode, String errorMsg) {
			// Both cancel codes are ignored, a disconnect ends the link, and any other code goes
			// to the Handler unchanged.
			switch (errorCode) {
			case LianDiBtError.CODE_CANCEL_SUCCESS:
			case LianDiBtError.CODE_CANCEL_FAILED:
				// 不处理
				break;

			case LianDiBtError.CODE_DISCONNECTED://连接断开
				connectionLost();
				break;
			default:
				Message msg = new Message();
				msg.what = errorCode;
				msg.obj = errorMsg;
				// Posted to the handler's looper, with the raw SDK code in what.
				mHandler.sendMessage(msg);
				break;
			}
		}

		/**
		 * 连接状态提示
		 */
		@Override
		public void onProgress(byte[] result) {
			AppLog.info("talvatiaSDK","onProgress");
		}

		/**
		 * 接受信息
		 */
		@Override
		public void onReceive(byte[] data) {
			AppLog.info("talvatiaSDK","onreceive");
			parseReceived(data);
		}

		/**
		 * 发送成功，只记录日志
		 */
		@Override
		public void onSendOK() {
			AppLog.info("talvatiaSDK","onSendOK");
		}

		/**
		 * 接收超时提示
		 */
		@Override
		public void onTimeout() {
			AppLog.info("talvatiaSDK","onTimeout");
			Message msg = new Message();
			// A timeout reaches the Handler as the OPERATION_TIMEOUT code, with its text in obj.
			msg.what = LianDiBtError.OPERATION_TIMEOUT.getCode();
			msg.obj = LianDiBtError.OPERATION_TIMEOUT.getErrorInfo();
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 解析接收到的报文数据
	 * 在数据前补5个字节0x00，后补2个字节0x00
	 */
	private void parseReceived(byte[] data) {
		byte[] templetData = new byte[]{0x00,0x00,0x00,0x00,0x00};
		// Restores the framing that write strips. For example, 4 received bytes become an 11-byte
		// array with the data at indexes 5 through 8.
		byte[] respData = ByteTools.appendBytes(templetData, data, new byte[]{0x00,0x00});
		
		// arg1 carries the padded length and arg2 is fixed at 1.
		mHandler.obtainMessage(Constant.MESSAGE_READ, respData.length, 1, respData).sendToTarget();
	}

	/**
	 * 提示用户 UI上的显示
	 * 
	 * @param megType
	 */
	private void sendMsg2UI(int megType) {
		Message message = mHandler.obtainMessage();
		message.what = megType;
		mHandler.sendMessage(message);
	}

	/**
	 * 设置状态
	 * 
	 * @param state
	 */
	private synchronized void setState(int state) {
		this.mState = state;
		// arg1 carries the new state and arg2 is fixed at -1.
		mHandler.obtainMessage(Constant.MESSAGE_STATE_CHANGE, state, -1)
				.sendToTarget();
	}

}
