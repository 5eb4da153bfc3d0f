package com.talvatia.stub.terminal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a frame-protocol POS terminal (Start-protocol and LianDi terminals), which can't be
 * had here. It sits where the Bluetooth link meets the terminal: it reads the command frames the
 * app builds (STX 00 02 length, head, body of tag/length/value fields, ETX LRC; the command id in
 * field 00 01) and writes reply frames in the same envelope: field 00 01 the command id answered,
 * 00 02 the answer ("00" done, "01" refused, "FF" cancelled or nothing offered), then the data.
 * The answers come from what it is given (card, PIN, typed text, amount, menu choice, printer
 * state) and what it holds (parameters, keys): PIN blocks and tracks are enciphered with the
 * loaded working keys, MACs are computed with the MAC key, the master key (TMK) comes from the KMS
 * exchange (authentication data, the KMS's approval, TMK request, TMK checked by its check value).
 */
public class PosTerminalStandIn {

	// configuration / what the user does on the terminal
	private String firmware;
	private String serial;
	private String pan;
	private String track2;
	private String pin;
	private String textInput;
	private String moneyInput;
	private String menuChoice;
	private final java.util.ArrayDeque<String> laterTexts = new java.util.ArrayDeque<String>();
	private int printerState;

	// what the terminal holds
	private String mid = "";
	private String tid = "";
	private String shopName = "";
	private String paramsVersion = "PA00";
	private String publicKeyVersion = "PK00";
	private String keyDate = "";
	private byte[] tmk;
	private byte[] pinKey;
	private byte[] macKey;
	private byte[] trackKey;
	private byte[] authRandom;
	private String kmsApproval;

	// what it showed / printed / was asked
	private final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
	private final List<Integer> commands = Collections.synchronizedList(new ArrayList<Integer>());

	private volatile OutputStream toApp;
	private volatile boolean stopped;
	private final SecureRandom random = new SecureRandom();

	public PosTerminalStandIn(String serial, String firmware) {
		this.serial = serial;
		this.firmware = firmware;
	}

	/** A magnetic-stripe card is swiped (or presented for reading) with this track 2 and PIN. */
	public synchronized void presentCard(String track2, String pin) {
		this.track2 = track2;
		this.pan = track2 == null ? null : track2.split("[=D]")[0];
		this.pin = pin;
	}

	public synchronized void setTextInput(String text) {
		this.textInput = text;
	}

	/** Several entries keyed one after another, each at the next text prompt (a menu shown as text, then a mobile...). */
	public synchronized void setTextInputs(String... texts) {
		laterTexts.clear();
		laterTexts.addAll(Arrays.asList(texts).subList(1, texts.length));
		this.textInput = texts[0];
	}

	public synchronized void setMoneyInput(String money) {
		this.moneyInput = money;
	}

	public synchronized void setMenuChoice(String code) {
		this.menuChoice = code;
	}

	/** 0 ready; any other value is the printer's error (e.g. out of paper). */
	public synchronized void setPrinterState(int state) {
		this.printerState = state;
	}

	public synchronized boolean hasMasterKey() {
		return tmk != null;
	}

	public synchronized byte[] getMasterKey() {
		return tmk == null ? null : tmk.clone();
	}

	public synchronized String getMerchantNumber() {
		return mid;
	}

	public synchronized String getTerminalId() {
		return tid;
	}

	public synchronized boolean hasWorkingKeys() {
		return pinKey != null && macKey != null;
	}

	public List<String> getPrinted() {
		return new ArrayList<String>(printed);
	}

	public List<String> getShown() {
		return new ArrayList<String>(shown);
	}

	/** Command ids received, in order. */
	public List<Integer> getCommands() {
		return new ArrayList<Integer>(commands);
	}

	/** Answers on a link: reads command frames from the app, writes the replies back. */
	public void serve(final InputStream fromApp, OutputStream replies) {
		this.toApp = replies;
		Thread t = new Thread("pos-terminal-" + serial) {
			@Override
			public void run() {
				ByteArrayOutputStream pending = new ByteArrayOutputStream();
				byte[] buf = new byte[2048];
				while (!stopped) {
					int n;
					try {
						n = fromApp.read(buf);
					} catch (IOException e) {
						// a pipe reports a finished writer thread until the next write revives it
						if (stopped || String.valueOf(e.getMessage()).contains("closed")) {
							return;
						}
						try {
							Thread.sleep(20);
						} catch (InterruptedException ie) {
							return;
						}
						continue;
					}
					if (n < 0) {
						return;
					}
					pending.write(buf, 0, n);
					byte[] d = pending.toByteArray();
					int p = 0;
					while (d.length - p >= 5) {
						int total = u16(d, p + 3) + 7;
						if (d.length - p < total) {
							break;
						}
						byte[] reply = answer(Arrays.copyOfRange(d, p, p + total));
						p += total;
						if (reply != null) {
							send(reply);
						}
					}
					pending.reset();
					pending.write(d, p, d.length - p);
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		stopped = true;
	}

	/** The terminal's F2 key: asks the app for its collection menu. */
	public void pressF2() {
		send(reply(0x19, "00", new LinkedHashMap<Integer, byte[]>()));
	}

	private void send(byte[] frame) {
		OutputStream o = toApp;
		if (o == null) {
			return;
		}
		try {
			synchronized (o) {
				o.write(frame);
				o.flush();
			}
		} catch (IOException e) {
			stopped = true;
		}
	}

	/** Handles one command frame and returns the reply frame. */
	public synchronized byte[] answer(byte[] frame) {
		Map<Integer, byte[]> in = fields(frame);
		byte[] idField = in.get(0x0001);
		if (idField == null || idField.length == 0) {
			return null;
		}
		int cmd = idField[0] & 0xFF;
		commands.add(cmd);
		Map<Integer, byte[]> out = new LinkedHashMap<Integer, byte[]>();
		String code = "00";
		try {
			switch (cmd) {
			case 0x01: // device parameters
				out.put(0xBF05, ascii(mid));
				out.put(0xBF06, ascii(tid));
				out.put(0xBF07, ascii(serial));
				out.put(0xBF0D, ascii(keyDate));
				out.put(0xBF0E, ascii(now()));
				out.put(0xBF13, gbk(shopName));
				out.put(0xBF1C, ascii(firmware));
				out.put(0xFF11, ascii(publicKeyVersion));
				out.put(0xFF10, ascii(paramsVersion));
				break;
			case 0x02: // working keys
				byte[] pk = in.get(0xBF08), mk = in.get(0xBF09), tk = in.get(0xBF0B);
				if (!isKey(pk) || !isKey(mk) || !isKey(tk)) {
					code = "01";
					break;
				}
				pinKey = pk;
				macKey = mk;
				trackKey = tk;
				keyDate = now().substring(0, 8);
				break;
			case 0x03: // merchant parameters
				if (in.containsKey(0xBF05)) mid = text(in.get(0xBF05));
				if (in.containsKey(0xBF06)) tid = text(in.get(0xBF06));
				if (in.containsKey(0xBF13)) shopName = new String(in.get(0xBF13)); // the SDK writes it in the platform's charset
				break;
			case 0x10: // PIN entry
				if (pin == null || pan == null) {
					code = "FF";
				} else if (pinKey == null) {
					code = "01";
				} else {
					out.put(0xBF08, des(pinKey, pinBlock(pin, pan), true));
				}
				break;
			case 0x11: // swipe
				if (track2 == null) {
					code = "FF";
				} else if (trackKey == null) {
					code = "01";
				} else {
					out.put(0xBF0B, des(trackKey, pad8(ascii(track2)), true));
					out.put(0xBF1D, new byte[] { 0 });
					out.put(0xBF14, ascii(pan));
				}
				break;
			case 0x13: // show a message
				shown.add(text(in.get(0x0005)));
				break;
			case 0x14: // MAC over data
				if (macKey == null || in.get(0xBF10) == null) {
					code = "01";
				} else {
					out.put(0xBF10, mac(macKey, in.get(0xBF10)));
				}
				break;
			case 0x15: // printer state
				out.put(0xBF12, new byte[] { (byte) printerState });
				break;
			case 0x16: // print (BF12 plain; BF1A the slip followed by its MAC in 16 hex digits)
				byte[] slip = in.containsKey(0xBF1A) ? checkedSlip(in.get(0xBF1A)) : in.get(0xBF12);
				if (printerState != 0 || slip == null) {
					code = "01";
					out.put(0xBF12, new byte[] { (byte) (printerState != 0 ? printerState : -1) });
				} else {
					printed.add(text(slip));
				}
				break;
			case 0x17: // text input (also a menu shown as text)
				shown.add(text(in.get(0x0005)));
				String typed = textInput != null ? textInput : menuChoice;
				if (typed == null) {
					code = "FF";
				} else {
					out.put(0x0005, gbk(typed));
					textInput = laterTexts.poll();
				}
				break;
			case 0x18: // amount input
				if (moneyInput == null) {
					code = "FF";
				} else {
					out.put(0x0005, ascii(moneyInput));
				}
				break;
			case 0x20: // card number
				if (pan == null) {
					code = "FF";
				} else {
					out.put(0xBF14, ascii(pan));
				}
				break;
			case 0x21: // menu
				List<String> codes = menuCodes(in.get(0xBF20));
				if (menuChoice == null || !codes.contains(menuChoice)) {
					code = "FF";
				} else {
					out.put(0xBF20, ascii(menuChoice));
				}
				break;
			case 0x22: // cancel the running command
				break;
			case 0x30: // key state
				out.put(0xFF10, ascii(paramsVersion));
				out.put(0xFF11, ascii(publicKeyVersion));
				out.put(0xDFE0, new byte[] { (byte) (tmk != null ? 1 : 0) });
				break;
			case 0x31: // authentication data for the KMS
				authRandom = new byte[8];
				random.nextBytes(authRandom);
				kmsApproval = null;
				out.put(0xDFE1, ascii("AUTH:" + serial + ":" + hex(authRandom)));
				break;
			case 0x32: // the KMS's approval (16 hex digits) of this authentication
				String approval = text(in.get(0xDFE2));
				boolean fits = authRandom != null && approval.matches("[0-9A-Fa-f]{16}");
				kmsApproval = fits ? approval : null;
				code = fits ? "00" : "01";
				break;
			case 0x33: // TMK request for the KMS, quoting its approval
				if (kmsApproval == null) {
					code = "01";
				} else {
					out.put(0xDFE3, ascii("TMK:" + serial + ":" + kmsApproval));
				}
				break;
			case 0x34: // TMK from the KMS: key (32 hex digits) then its check value (6 hex digits)
				code = loadTmk(in.get(0xDFE4)) ? "00" : "01";
				break;
			case 0x50: // IC parameters
				if (in.containsKey(0xFF10)) paramsVersion = text(in.get(0xFF10));
				code = in.get(0xFF02) != null ? "00" : "01";
				break;
			case 0x51: // IC public keys
				if (in.containsKey(0xFF11)) publicKeyVersion = text(in.get(0xFF11));
				code = in.get(0xFF03) != null ? "00" : "01";
				break;
			default: // chip reading is not offered by this terminal
				code = "01";
				break;
			}
		} catch (Exception e) {
			code = "01";
		}
		return reply(cmd, code, out);
	}

	/** The slip when its MAC (X9.9 with the MAC key) matches, else null. */
	private byte[] checkedSlip(byte[] data) throws Exception {
		if (macKey == null || data == null || data.length < 16) {
			return null;
		}
		byte[] slip = Arrays.copyOf(data, data.length - 16);
		String mac = new String(data, data.length - 16, 16, "US-ASCII");
		return mac.equalsIgnoreCase(hex(mac(macKey, slip))) ? slip : null;
	}

	private boolean loadTmk(byte[] data) throws Exception {
		if (data == null || kmsApproval == null) {
			return false;
		}
		String s = new String(data, "US-ASCII");
		if (!s.matches("[0-9A-Fa-f]{38}")) {
			return false;
		}
		byte[] key = hexBytes(s.substring(0, 32));
		String kcv = hex(des(key, new byte[8], true)).substring(0, 6);
		if (!kcv.equalsIgnoreCase(s.substring(32))) {
			return false;
		}
		tmk = key;
		kmsApproval = null;
		return true;
	}

	private static byte[] reply(int cmd, String code, Map<Integer, byte[]> data) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		field(body, 0x0000, new byte[] { 0 });
		field(body, 0x0001, new byte[] { (byte) cmd });
		field(body, 0x0002, ascii(code));
		for (Map.Entry<Integer, byte[]> e : data.entrySet()) {
			if (e.getValue() != null) {
				field(body, e.getKey(), e.getValue());
			}
		}
		byte[] head = { (byte) 0xFF, 0x00, 0x00, 0x01, 0x31 };
		byte[] b = body.toByteArray();
		int len = 4 + head.length + b.length;
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write(0x02);
		f.write(0x00);
		f.write(0x02);
		f.write(len >> 8);
		f.write(len);
		f.write(0);
		f.write(head.length);
		f.write(head, 0, head.length);
		f.write(b.length >> 8);
		f.write(b.length);
		f.write(b, 0, b.length);
		f.write(0x03);
		byte[] frame = f.toByteArray();
		byte lrc = 0;
		for (byte x : frame) {
			lrc ^= x;
		}
		byte[] out = Arrays.copyOf(frame, frame.length + 1);
		out[frame.length] = lrc;
		return out;
	}

	private static void field(ByteArrayOutputStream o, int tag, byte[] v) {
		o.write(tag >> 8);
		o.write(tag);
		o.write(v.length >> 8);
		o.write(v.length);
		o.write(v, 0, v.length);
	}

	/** Body fields of a command frame by tag. */
	static Map<Integer, byte[]> fields(byte[] f) {
		Map<Integer, byte[]> m = new LinkedHashMap<Integer, byte[]>();
		if (f.length < 9) {
			return m;
		}
		int body = 7 + u16(f, 5);
		if (body + 2 > f.length) {
			return m;
		}
		int end = Math.min(f.length, body + 2 + u16(f, body));
		int p = body + 2;
		while (p + 4 <= end) {
			int tag = u16(f, p), len = u16(f, p + 2);
			if (p + 4 + len > end) {
				break;
			}
			if (!m.containsKey(tag)) {
				m.put(tag, Arrays.copyOfRange(f, p + 4, p + 4 + len));
			}
			p += 4 + len;
		}
		return m;
	}

	/** Codes of the menu records: timeout byte, record count, then 28-byte records ending in a 5-byte code. */
	private static List<String> menuCodes(byte[] v) {
		List<String> codes = new ArrayList<String>();
		if (v == null || v.length < 2) {
			return codes;
		}
		for (int p = 2; p + 28 <= v.length; p += 28) {
			codes.add(new String(v, p + 23, 5).trim());
		}
		return codes;
	}

	/** ISO 9564 format 0 PIN block. */
	private static byte[] pinBlock(String pin, String pan) {
		String p = String.format("0%d%s", pin.length(), pin);
		while (p.length() < 16) {
			p += "F";
		}
		String digits = pan.length() > 12 ? pan.substring(pan.length() - 13, pan.length() - 1) : pan;
		while (digits.length() < 12) {
			digits = "0" + digits;
		}
		byte[] a = hexBytes(p), b = hexBytes("0000" + digits);
		byte[] r = new byte[8];
		for (int i = 0; i < 8; i++) {
			r[i] = (byte) (a[i] ^ b[i]);
		}
		return r;
	}

	/** ANSI X9.9 MAC (DES CBC over the zero-padded data) with the key's first 8 bytes. */
	private static byte[] mac(byte[] key, byte[] data) throws Exception {
		byte[] k = Arrays.copyOf(key, 8);
		byte[] d = pad8(data);
		byte[] c = new byte[8];
		for (int p = 0; p < d.length; p += 8) {
			for (int i = 0; i < 8; i++) {
				c[i] ^= d[p + i];
			}
			c = des(k, c, true);
		}
		return c;
	}

	private static byte[] pad8(byte[] d) {
		return Arrays.copyOf(d, (d.length + 7) / 8 * 8);
	}

	private static boolean isKey(byte[] k) {
		return k != null && (k.length == 8 || k.length == 16 || k.length == 24);
	}

	/** DES for 8-byte keys, 3DES (ECB, no padding) for 16/24-byte keys. */
	static byte[] des(byte[] key, byte[] data, boolean encrypt) throws Exception {
		Cipher c;
		if (key.length == 8) {
			c = Cipher.getInstance("DES/ECB/NoPadding");
			c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
		} else {
			byte[] k = key.length == 16 ? concat(key, Arrays.copyOf(key, 8)) : key;
			c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
		}
		return c.doFinal(data);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static int u16(byte[] b, int p) {
		return ((b[p] & 0xFF) << 8) | (b[p + 1] & 0xFF);
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	private static byte[] ascii(String s) {
		try {
			return (s == null ? "" : s).getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] gbk(String s) {
		try {
			return (s == null ? "" : s).getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(byte[] v) {
		try {
			return v == null ? "" : new String(v, "GBK");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}

	public static byte[] hexBytes(String s) {
		byte[] r = new byte[s.length() / 2];
		for (int i = 0; i < r.length; i++) {
			r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return r;
	}
}
