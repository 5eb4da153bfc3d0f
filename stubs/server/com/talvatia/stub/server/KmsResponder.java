/*
 * Stand-in for the KMS master-key service (not the real service): a TCP responder for the
 * Bluetooth SDK's kmsSocket (LianDi controllers), part of the stand-in server.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the SDK's master-key exchange. The SDK writes the POS's data (one write per step) and
 * reads frames: byte 0 = 0x02, byte 1 = L (bytes after it), bytes 2..8 = header, bytes 9.. =
 * payload of L - 7 bytes ending in ASCII "01" (more follows) or "02" (last frame).
 * <ul>
 * <li>the POS's authentication data: the KMS answers an approval (16 hex digits from 8 random
 * bytes) + "01";</li>
 * <li>a TMK request quoting an approval it issued (on any connection, once): a new 16-byte
 * terminal master key, recorded in the "kmsKeys" table with its check value, answered as
 * hex(TMK) + hex(KCV, 3 bytes) + "02".</li>
 * </ul>
 */
final class KmsResponder {

	private final Store store;
	private final ServerSocket serverSocket;
	private final SecureRandom random = new SecureRandom();
	private volatile boolean running = true;
	/** Approvals issued and not yet used, with the authentication data they answered. */
	private final java.util.Map<String, String> approvals = new java.util.concurrent.ConcurrentHashMap<String, String>();

	KmsResponder(Store store, InetAddress address, int port) throws IOException {
		this.store = store;
		this.serverSocket = new ServerSocket(port, 10, address);
	}

	int port() {
		return serverSocket.getLocalPort();
	}

	void start() {
		Thread t = new Thread(this::acceptLoop, "stub-kms");
		t.setDaemon(true);
		t.start();
	}

	void stop() {
		running = false;
		try {
			serverSocket.close();
		} catch (IOException ignored) {
			// closing
		}
	}

	private void acceptLoop() {
		while (running) {
			try {
				final Socket s = serverSocket.accept();
				Thread t = new Thread(() -> serve(s), "stub-kms-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (running) {
					e.printStackTrace();
				}
			}
		}
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			byte[] buf = new byte[1024];
			int step = 0;
			int n;
			while ((n = in.read(buf)) > 0) {
				String request = new String(buf, 0, n, StandardCharsets.ISO_8859_1);
				step++;
				String approval = quotedApproval(request);
				if (approval == null) {
					byte[] a = new byte[8];
					random.nextBytes(a);
					approval = hex(a);
					approvals.put(approval, request);
					out.write(frame(step, approval + "01"));
				} else {
					approvals.remove(approval);
					byte[] tmk = new byte[16];
					random.nextBytes(tmk);
					String kcv = hex(checkValue(tmk)).substring(0, 6);
					JSONObject row = new JSONObject(true);
					row.put("posData", request.trim());
					row.put("approval", approval);
					row.put("tmk", hex(tmk));
					row.put("kcv", kcv);
					row.put("time", Store.now("yyyyMMddHHmmss"));
					store.insert("kmsKeys", row);
					out.write(frame(step, hex(tmk) + kcv + "02"));
				}
				out.flush();
			}
		} catch (Exception e) {
			// the SDK closes the socket after the last frame
		}
	}

	/** The approval this KMS issued that the request quotes, or null (then it is an authentication). */
	private String quotedApproval(String request) {
		String upper = request.toUpperCase();
		for (String a : approvals.keySet()) {
			if (upper.contains(a)) {
				return a;
			}
		}
		return null;
	}

	private static byte[] frame(int step, String payload) {
		byte[] p = payload.getBytes(StandardCharsets.US_ASCII);
		byte[] header = String.format("KMS%04d", step % 10000).getBytes(StandardCharsets.US_ASCII);
		byte[] f = new byte[2 + header.length + p.length];
		f[0] = 0x02;
		f[1] = (byte) (header.length + p.length);
		System.arraycopy(header, 0, f, 2, header.length);
		System.arraycopy(p, 0, f, 2 + header.length, p.length);
		return f;
	}

	/** 3DES (2-key) encryption of 8 zero bytes under the key. */
	private static byte[] checkValue(byte[] key16) throws Exception {
		byte[] k = new byte[24];
		System.arraycopy(key16, 0, k, 0, 16);
		System.arraycopy(key16, 0, k, 16, 8);
		Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
		return c.doFinal(new byte[8]);
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02X", x & 0xff));
		}
		return s.toString();
	}
}
