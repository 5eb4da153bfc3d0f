package com.zalratec.session;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The serial-port (SPP) Bluetooth link to the terminal. A reader thread cuts the incoming bytes
 * into whole frames (02, 2 bytes, 2 length bytes, body, 03, XOR) and queues them for
 * readBlocking.
 */
public class BluetoothConnection {

	private static final String TAG = "BluetoothConnection";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** Longest wait for one reply; the terminal's own input time-outs are shorter. */
	private static final long REPLY_TIMEOUT_MS = 120000L;
	static final int STATUS_LINK_LOST = 88;

	private final String mac;
	private final StatusListener listener;
	private final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<byte[]>();
	private BluetoothSocket socket;
	private InputStream in;
	private OutputStream out;
	private volatile boolean connected;
	private volatile boolean closed;

	public BluetoothConnection() {
		this(null, (StatusListener) null);
	}

	public BluetoothConnection(String mac, Context context) {
		this(mac, (StatusListener) null);
	}

	public BluetoothConnection(String mac, StatusListener listener) {
		this.mac = mac;
		this.listener = listener;
	}

	public synchronized boolean connect() {
		if (mac == null) {
			return false;
		}
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();
			in = socket.getInputStream();
			out = socket.getOutputStream();
			connected = true;
			closed = false;
			Thread reader = new Thread(new Runnable() {
				@Override
				public void run() {
					readFrames();
				}
			}, "spp-reader-" + mac);
			reader.setDaemon(true);
			reader.start();
		} catch (Exception e) {
			Log.e(TAG, "connect " + mac + " failed: " + e);
			closeSocket();
			connected = false;
		}
		return connected;
	}

	public boolean isConnected() {
		return connected;
	}

	/** Sends one frame; the number of bytes sent, or -1 when the link is down. */
	public int write(byte[] data) {
		if (!connected || data == null) {
			return -1;
		}
		try {
			synchronized (this) {
				out.write(data);
				out.flush();
			}
			return data.length;
		} catch (IOException e) {
			Log.e(TAG, "write failed: " + e);
			lost();
			return -1;
		}
	}

	/** The next whole reply frame; null when the link is down or no reply came in time. */
	public byte[] readBlocking() {
		long deadline = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
		try {
			while (System.currentTimeMillis() < deadline) {
				byte[] frame = replies.poll(100, TimeUnit.MILLISECONDS);
				if (frame != null) {
					return frame;
				}
				if (!connected) {
					return null;
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	public int getBondState() throws Exception {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).getBondState();
	}

	public void close() {
		closed = true;
		connected = false;
		closeSocket();
	}

	private void readFrames() {
		try {
			while (connected) {
				int b = in.read();
				if (b < 0) {
					break;
				}
				if (b != 0x02) {
					continue;
				}
				byte[] head = new byte[5];
				head[0] = 0x02;
				readFully(head, 1, 4);
				int length = CardReader.readBigEndian(head, 3, 2);
				byte[] frame = new byte[5 + length + 2];
				System.arraycopy(head, 0, frame, 0, 5);
				readFully(frame, 5, length + 2);
				byte[] checked = new byte[frame.length - 1];
				System.arraycopy(frame, 0, checked, 0, checked.length);
				if (frame[frame.length - 2] == 0x03
						&& CardReader.xorChecksum(checked) == frame[frame.length - 1]) {
					replies.add(frame);
				} else {
					Log.e(TAG, "dropped a bad frame " + HexUtil.bytesToHex(frame));
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "read failed: " + e);
		}
		lost();
	}

	private void readFully(byte[] buffer, int offset, int count) throws IOException {
		while (count > 0) {
			int n = in.read(buffer, offset, count);
			if (n < 0) {
				throw new IOException("link closed");
			}
			offset += n;
			count -= n;
		}
	}

	private void lost() {
		boolean wasUp = connected;
		connected = false;
		closeSocket();
		if (wasUp && !closed && listener != null) {
			listener.setListener(STATUS_LINK_LOST);
		}
	}

	private void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "close failed: " + e);
		}
	}
}
