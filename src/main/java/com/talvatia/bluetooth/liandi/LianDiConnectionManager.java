/*
 * Keeps at most one RFCOMM link to a POS over the Serial Port Profile; connect opens it on a
 * background thread, which then reads until the link fails or is replaced. mLinkThread identifies
 * the current link: closeLink clears it, and a thread that finds it is no longer current closes
 * its socket or returns silently. Replies are cut into whole frames and posted to the handler
 * taken from a BaseMethod. write sends raw command bytes on the current link's output stream.
 */
package com.talvatia.bluetooth.liandi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.merchant.platform.utils.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Bluetooth SPP link to a POS that speaks the local frame protocol (FULA... LianDi terminals; the
 * Start path uses it too). It reports to the bound BaseMethod's handler: 17 write without a link,
 * 19 connected (Bundle DEVICE_NAME), 22 connect failed, 27 one reply frame (obj, arg1 = length),
 * 28 state change (arg1 = LianDiBtGloable.STATE_*), 29 link lost.
 */
public class LianDiConnectionManager implements IConnectionManager {

	/** Serial Port Profile service id. */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Instance shared through createConnectionManager; objects built with the public constructor
	 * are separate.
	 */
	private static LianDiConnectionManager instance;

	private Handler mHandler;
	private int mState = LianDiBtGloable.STATE_NONE;
	private BluetoothSocket mSocket;
	private OutputStream mOut;
	private volatile Thread mLinkThread;
	private final LianDiBluetoothCommands commands = new LianDiBluetoothCommands();

	public LianDiConnectionManager(BaseMethod method) {
		if (method != null) {
			this.mHandler = method.getHandler();
		}
	}

	/**
	 * Built once; later calls keep the same link and state and only move its messages to the new
	 * method's handler.
	 */
	public static LianDiConnectionManager createConnectionManager(BaseMethod method) {
		if (instance == null) {
			instance = new LianDiConnectionManager(method);
		} else {
			instance.setMethod(method);
		}
		return instance;
	}

	public void setMethod(BaseMethod method) {
		this.mHandler = method.getHandler();
	}

	@Override
	public void resetHandler(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		// Each state change is also posted as MESSAGE_STATE_CHANGE, with the new state in arg1.
		mState = state;
		post(Constant.MESSAGE_STATE_CHANGE, state, null);
	}

	private void post(int what, int arg1, Object obj) {
		Handler h = mHandler;
		// With no handler bound, the message is dropped.
		if (h != null) {
			h.obtainMessage(what, arg1, -1, obj).sendToTarget();
		}
	}

	/** Ends any link and waits for a new connect. */
	@Override
	public synchronized void start() {
		// Only sets STATE_LISTEN; no link is opened until connect.
		closeLink();
		setState(LianDiBtGloable.STATE_LISTEN);
	}

	@Override
	public synchronized void connect(final String address) {
		// Closing first makes any older link thread see it is no longer mLinkThread, so it quits
		// without reporting.
		closeLink();
		setState(LianDiBtGloable.STATE_CONNECTING);
		final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		mLinkThread = new Thread("spp-" + address) {
			@Override
			public void run() {
				BluetoothSocket socket = null;
				InputStream in;
				try {
					socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					socket.connect();
					in = socket.getInputStream();
					synchronized (LianDiConnectionManager.this) {
						// A connect, start or stop called during the blocking connect has replaced
						// mLinkThread; the new socket is then closed unused.
						if (mLinkThread != this) {
							socket.close();
							return;
						}
						mSocket = socket;
						mOut = socket.getOutputStream();
					}
				} catch (Exception e) {
					AppLog.warn("talvatiaSDK", "SPP connect failed: " + e);
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException ignored) {
						}
					}
					// Only the current attempt reports a failure: CONNECTION_FAILED first, then
					// STATE_NONE.
					synchronized (LianDiConnectionManager.this) {
						if (mLinkThread != this) {
							return;
						}
						mLinkThread = null;
					}
					post(Constant.CONNECTION_FAILED, 0, null);
					setState(LianDiBtGloable.STATE_NONE);
					return;
				}
				// Success is reported with the device name before STATE_CONNECTED; this thread
				// then becomes the reader.
				Constant.ConnectedDeviceName = device.getName();
				Message msg = mHandler.obtainMessage(Constant.CONNECTION_SUCCESS);
				Bundle bundle = new Bundle();
				bundle.putString("DEVICE_NAME", device.getName());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				setState(LianDiBtGloable.STATE_CONNECTED);
				readFrames(in, this);
			}
		};
		// Daemon, so a blocked read does not keep the JVM alive.
		mLinkThread.setDaemon(true);
		mLinkThread.start();
	}

	/** Cuts the input into frames: STX, two serial bytes, a 2-byte length, then length + 2 bytes. */
	private void readFrames(InputStream in, Thread self) {
		// Bytes after the last whole frame stay in pending and are joined with the next read, so a
		// frame split across reads is still found.
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			while (true) {
				int n = in.read(buf);
				if (n < 0) {
					throw new IOException("link closed");
				}
				pending.write(buf, 0, n);
				byte[] data = pending.toByteArray();
				int p = 0;
				while (true) {
					// Bytes before an STX (0x02) are dropped.
					while (p < data.length && data[p] != 0x02) {
						p++;
					}
					if (data.length - p < 5) {
						break;
					}
					// The length field plus 5 header bytes and 2 trailing bytes; e.g. length 00 0A
					// gives 10 + 7 = 17 bytes from the STX.
					int total = (((data[p + 3] & 0xFF) << 8) | (data[p + 4] & 0xFF)) + 7;
					if (data.length - p < total) {
						break;
					}
					byte[] frame = new byte[total];
					System.arraycopy(data, p, frame, 0, total);
					// Checked before each post, so frames read after closeLink are not delivered.
					if (mLinkThread != self) {
						return; // ended on purpose
					}
					post(Constant.MESSAGE_READ, total, frame);
					p += total;
				}
				pending.reset();
				pending.write(data, p, data.length - p);
			}
		} catch (IOException e) {
			// A read error from a link that was closed on purpose is ignored; only the current
			// link reports CONNECTION_LOST and STATE_NONE.
			synchronized (this) {
				if (mLinkThread != self) {
					return; // ended on purpose
				}
				mLinkThread = null;
			}
			AppLog.warn("talvatiaSDK", "SPP link lost: " + e);
			post(Constant.CONNECTION_LOST, 0, null);
			setState(LianDiBtGloable.STATE_NONE);
		}
	}

	@Override
	public synchronized void stop(boolean sendMessage) {
		Constant.isUser = sendMessage;
		closeLink();
		setState(LianDiBtGloable.STATE_NONE);
	}

	private synchronized void closeLink() {
		// Clearing the thread reference is what tells the connect and read threads their link has
		// ended.
		mLinkThread = null;
		mOut = null;
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				AppLog.warn("talvatiaSDK", "SPP close: " + e);
			}
			mSocket = null;
		}
	}

	@Override
	public void write(byte[] out) throws Exception {
		OutputStream os;
		synchronized (this) {
			// The stream is taken under the lock but written outside it, so a slow write does not
			// hold up state changes.
			os = mState == LianDiBtGloable.STATE_CONNECTED ? mOut : null;
		}
		if (os == null) {
			// Writing with no connected link reports NEEDRECONNECTION and resets the state instead
			// of throwing.
			post(Constant.NEEDRECONNECTION, 0, null);
			setState(LianDiBtGloable.STATE_NONE);
			return;
		}
		// A null command is dropped only after the link check, so it still triggers the reconnect
		// report.
		if (out == null) {
			return;
		}
		os.write(out);
		os.flush();
	}

	@Override
	public void cancelCommand() throws Exception {
		// Goes through write, so with no link this reports a reconnect instead of sending.
		write(commands.cancelCurrentCmd());
	}
}
