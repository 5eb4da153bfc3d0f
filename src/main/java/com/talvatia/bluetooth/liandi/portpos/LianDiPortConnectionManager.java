package com.talvatia.bluetooth.liandi.portpos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.liandi.LianDiBluetoothCommands;
import com.talvatia.bluetooth.liandi.LianDiBtGloable;
import com.talvatia.bluetooth.liandi.LianDiConnectionManager;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;
import com.meltera.src100lib.PrinterCallback;
import com.meltera.src100lib.Src100Printer;

import java.io.ByteArrayOutputStream;

/**
 * 连迪的串口连接管理器
 */
public class LianDiPortConnectionManager extends LianDiConnectionManager {

	private static LianDiPortConnectionManager connectManager;

	private int mState;
	private Handler mHandler;

	/**
	 * 发送数据的线程
	 */
	private ConnectedThread mConnectedThread;
	private LianDiBluetoothCommands bc;
	private Src100Printer mCradle;
	private Handler servHandler;
	/** Bytes from the POS not yet making a whole frame. */
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	/**
	 * The cradle's reports while the POS is joined: what the POS sends on the cradle's second port
	 * goes to the BaseMethod as reply frames (27) while connected; the cradle closing ends the link (29).
	 */
	private final PrinterCallback cradleCallback = new PrinterCallback() {
		@Override
		public void onReady() {
		}

		@Override
		public void onError(int errorCode) {
		}

		@Override
		public void onClosed() {
			if (getState() == LianDiBtGloable.STATE_CONNECTED) {
				connectionLost();
			}
		}

		@Override
		public void onData(int portId, byte[] data, int length) {
			if (portId == Src100Printer.PORT_ID_2 && getState() == LianDiBtGloable.STATE_CONNECTED) {
				received(data, length);
			}
		}
	};

	/**
	 * 构造
	 * 
	 * @param method
	 * @param cradle
	 * @param servHandler
	 */
	public LianDiPortConnectionManager(BaseMethod method, Src100Printer cradle, Handler servHandler) {
		super(method);
		mState = LianDiBtGloable.STATE_NONE;
		mHandler = method.getHandler();
		bc = new LianDiBluetoothCommands();
		mCradle = cradle;
		this.servHandler = servHandler;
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

	/**
	 * 创建LianDiPortConnectionManager；已存在时换上这次的BaseMethod、转接设备和Handler
	 * 
	 * @param method
	 * @return
	 */
	public static LianDiPortConnectionManager createConnectionManager(
			BaseMethod method, Src100Printer mCradle, Handler servHandler) {
		if (connectManager == null) {
			connectManager = new LianDiPortConnectionManager(method, mCradle, servHandler);
		} else {
			connectManager.mCradle = mCradle;
			connectManager.servHandler = servHandler;
			connectManager.setMethod(method);
		}
		return connectManager;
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
		mHandler.obtainMessage(Constant.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/**
	 * 取消当前命令
	 */
	@Override
	public void cancelCommand() throws Exception {
		byte[] cmd = bc.cancelCurrentCmd();
		// Goes through write(), so it is dropped unless the state is 3.
		write(cmd);
	}

	/**
	 * 建立串口连接，并通知UI
	 * 
	 * @param macAddress
	 *            连接标识
	 */
	public synchronized void connect(String macAddress) {
		// A null address throws here; any value other than "liandi_port" fails the connect.
		if (macAddress.equals("liandi_port")) {
			// 结束旧的线程
			if (mConnectedThread != null) {
				mConnectedThread.interrupt();
				mConnectedThread = null;
			}
			// The cradle the app opened now reports to this manager (getInstance on an open cradle only
			// swaps its listener); a released cradle (no context to open one) fails the connect.
			try {
				if (Src100Printer.getInstance(null, 0, 0, cradleCallback) != mCradle) {
					throw new IllegalStateException("cradle released");
				}
			} catch (Exception e) {
				connectionFailed();
				return;
			}
			pending.reset();
			// 创建发送数据的线程
			mConnectedThread = new ConnectedThread();
			mConnectedThread.start();
		} else {
			connectionFailed();
			return;
		}

		// 向UI提示与相关信息
		Message msg = mHandler.obtainMessage();
		msg.what = Constant.CONNECTION_SUCCESS;
		Bundle bundle = new Bundle();
		bundle.putString("DEVICE_NAME", "liandi_port");
		Constant.ConnectedDeviceName = "liandi_port";
		msg.setData(bundle);
		// Delayed 3 s while setState(3) posts at once, so the state message reaches the handler
		// first.
		mHandler.sendMessageDelayed(msg, 3000);
		setState(LianDiBtGloable.STATE_CONNECTED);
	}

	/**
	 * Return the current connection state.
	 */
	public synchronized int getState() {
		return mState;
	}

	@Override
	public void setMethod(BaseMethod method) {
		mHandler = method.getHandler();
	}

	/**
	 * 结束当前线程并进入监听状态
	 */
	public synchronized void start() {
		// 通知线程退出
		if (mConnectedThread != null) {
			// The flag ends the loop at its next check; the interrupt wakes it from sleep.
			mConnectedThread.willInterruptable(true);
		}
		// 结束当前线程
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread.interrupt();
			mConnectedThread = null;
		}
		setState(LianDiBtGloable.STATE_LISTEN);
	}

	/**
	 * 结束当前线程并断开
	 */
	@Override
	public synchronized void stop(boolean isUser) {
		Constant.isUser = isUser;
		if (mConnectedThread != null) {
			mConnectedThread.willInterruptable(true);
		}

		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread.interrupt();
			mConnectedThread = null;
		}
		setState(LianDiBtGloable.STATE_NONE);
	}

	@Override
	public void write(byte[] out) {
		// Checked without the lock, then rechecked under it; the thread reference is copied so the
		// write runs outside the lock.
		if (getState() >= 3) {
			// Synchronize a copy of the ConnectedThread
			ConnectedThread r;
			synchronized (this) {
				if (mState != LianDiBtGloable.STATE_CONNECTED)
					return;
				r = mConnectedThread;
			}
			if (out == null) {
				return;
			}
			r.write(out);
		} else {
			sendMsg2UI(Constant.NEEDRECONNECTION);
			setState(LianDiBtGloable.STATE_NONE);
		}
	}

	/**
	 * Cuts what the POS sends into frames (STX, two serial bytes, a 2-byte length, then length + 2
	 * bytes) and hands each one to the BaseMethod as message 27.
	 */
	private synchronized void received(byte[] data, int length) {
		pending.write(data, 0, length);
		byte[] buf = pending.toByteArray();
		int p = 0;
		while (true) {
			while (p < buf.length && buf[p] != 0x02) {
				p++;
			}
			if (buf.length - p < 5) {
				break;
			}
			int total = (((buf[p + 3] & 0xFF) << 8) | (buf[p + 4] & 0xFF)) + 7;
			if (buf.length - p < total) {
				break;
			}
			byte[] frame = new byte[total];
			System.arraycopy(buf, p, frame, 0, total);
			mHandler.obtainMessage(Constant.MESSAGE_READ, total, -1, frame).sendToTarget();
			p += total;
		}
		pending.reset();
		pending.write(buf, p, buf.length - p);
	}

	/**
	 * 连接期间运行的线程，负责发送数据
	 */
	private class ConnectedThread extends Thread {

		private boolean interruptable = false;

		public ConnectedThread() {
		}

		public void run() {
			while (true) {
				try{
					if(interruptable){
						break;
					}else{
						// This thread only idles until told to stop; writes run on the caller's
						// thread.
						sleep(200);
					}
				}catch (Exception e) {
					break;
				}
			}
		}

		public void willInterruptable(boolean interruptable) {
			synchronized (this) {
				this.interruptable = interruptable;
			}
		}

		/**
		 * 写入数据
		 * 
		 * @param buffer
		 *            The bytes to write
		 */
		public void write(byte[] buffer) {
			// Driver failures are printed and end the link, so the caller is told (29) that a
			// write failed.
			try {
				// 更新一行UI的提示
				SDKTools.pubShowMessage(servHandler, buffer);
				AppLog.info("talvatiaSDK", "下行:\n" + SDKTools.byteToHex(buffer.length, buffer));
				// 驱动写
				mCradle.writeToSecondPort(buffer, buffer.length);
			} catch (Exception e) {
				e.printStackTrace();
				connectionLost();
			}
		}

		public void cancel() {
			
		}
	}
}
