/*
 * Stand-in (not the real device): the card terminal (FUBA / FUDC) at the far end of the
 * card-reader session's Bluetooth serial link.
 */
package com.talvatia.stub.terminal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the card terminal of the card-reader session path (FUBA / FUDC terminals), which
 * can't be had here. It sits at the terminal's end of the Bluetooth serial link and answers the
 * framed requests the session's CardReader sends: 02 00 02, two length bytes, the header
 * 00 05 FF 00 00 01 31, two bytes body length, a body of items (two-byte tag, two-byte length,
 * value; the command in item 00 01), 03 and an XOR byte. Replies use the same envelope: item 00 01
 * the command answered, item 00 02 the status (empty when done; 1B cancelled or timed out, 01
 * refused), then the data items.
 * <p>
 * The answers come from what it is handed (the card that is swiped or inserted, the PIN typed,
 * text and amounts typed, the menu entry chosen, the printer's state) and what it holds
 * (parameters, working keys): tracks and PIN blocks are enciphered with the loaded track and PIN
 * keys, MACs are ANSI X9.9 with the MAC key, a MAC-checked print is printed only when its MAC
 * matches, the chip's cryptograms are MACs over the trade data with the card's own key.
 */
public class BoaoTerminalStandIn {

	private static final Charset GBK = Charset.forName("GBK");
	private static final byte[] HEADER = {0x00, 0x05, (byte) 0xFF, 0x00, 0x00, 0x01, 0x31};
	private static final byte[] CANCELLED = {0x1B};
	private static final byte[] REFUSED = {0x01};

	// what the terminal holds
	private final Map<Integer, String> params = new LinkedHashMap<Integer, String>();
	private byte[] pinKey;
	private byte[] macKey;
	private byte[] trackKey;
	private int atc;

	// what the card holder does; read by the command that waits for it
	private String track2;
	private boolean chip;
	private byte cardSequence;
	private String pin;
	private final List<String> typed = new ArrayList<String>();
	private int printerState;
	private boolean cancelRequested;

	// what it showed, printed and was asked
	private final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
	private final List<Integer> commands = Collections.synchronizedList(new ArrayList<Integer>());
	private final List<String> scriptsRun = Collections.synchronizedList(new ArrayList<String>());

	private volatile OutputStream toApp;
	private volatile boolean stopped;
	/** Replies go out from one long-lived thread (a pipe fails when its last writer thread has ended). */
	private final BlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<byte[]>();

	/**
	 * A terminal with its serial number (BF07) and trace number (BF06); merchant number (BF05),
	 * terminal id (BF0E) and POS serial (BF13) are empty until written, merchant name (BF0D) and
	 * display text (BF1C) stay empty; FF10 / FF11 are its IC key and IC parameter versions.
	 */
	public BoaoTerminalStandIn(String serial, String trace) {
		params.put(0xBF05, "");
		params.put(0xBF06, trace);
		params.put(0xBF07, serial);
		params.put(0xBF0D, "");
		params.put(0xBF0E, "");
		params.put(0xBF13, "");
		params.put(0xBF1C, "");
		params.put(0xFF10, "PK00");
		params.put(0xFF11, "PA00");
	}

	/** A magnetic card is swiped (for the next card read) with this track 2; pin is typed when asked. */
	public synchronized void swipeCard(String track2, String pin) {
		this.track2 = track2;
		this.chip = false;
		this.pin = pin;
		notifyAll();
	}

	/** A chip card is inserted; track2 is its track 2 equivalent data, pin is typed when asked. */
	public synchronized void insertCard(String track2, int sequence, String pin) {
		this.track2 = track2;
		this.chip = true;
		this.cardSequence = (byte) sequence;
		this.pin = pin;
		notifyAll();
	}

	/** Text typed on the keypad for the next input request (amount, text, menu entry number). */
	public synchronized void type(String text) {
		typed.add(text);
		notifyAll();
	}

	/** 0 ready; another value is the printer's fault (e.g. out of paper). */
	public synchronized void setPrinterState(int state) {
		this.printerState = state;
	}

	public synchronized String getParameter(int tag) {
		return params.get(tag);
	}

	public synchronized boolean hasWorkingKeys() {
		return pinKey != null && macKey != null && trackKey != null;
	}

	public List<String> getShown() {
		return new ArrayList<String>(shown);
	}

	public List<String> getPrinted() {
		return new ArrayList<String>(printed);
	}

	/** Commands received, in order. */
	public List<Integer> getCommands() {
		return new ArrayList<Integer>(commands);
	}

	/** Issuer scripts (templates 71 / 72) the chip ran in second issuance, as hex. */
	public List<String> getScriptsRun() {
		return new ArrayList<String>(scriptsRun);
	}

	/** Serves a link: reads request frames from the app and writes the replies back. */
	public void serve(final InputStream fromApp, OutputStream replies) {
		this.toApp = replies;
		Thread t = new Thread("boao-terminal") {
			@Override
			public void run() {
				ByteArrayOutputStream pending = new ByteArrayOutputStream();
				byte[] buf = new byte[2048];
				while (!stopped) {
					int n;
					try {
						if (fromApp.available() == 0) {
							Thread.sleep(5);
							continue;
						}
						n = fromApp.read(buf);
					} catch (IOException e) {
						return;
					} catch (InterruptedException e) {
						return;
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
						received(Arrays.copyOfRange(d, p, p + total));
						p += total;
					}
					pending.reset();
					pending.write(d, p, d.length - p);
				}
			}
		};
		t.setDaemon(true);
		t.start();
		Thread sender = new Thread("boao-terminal-out") {
			@Override
			public void run() {
				while (!stopped) {
					try {
						byte[] frame = outgoing.poll(100, TimeUnit.MILLISECONDS);
						if (frame != null) {
							write(frame);
						}
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		sender.setDaemon(true);
		sender.start();
	}

	public void stop() {
		stopped = true;
		synchronized (this) {
			notifyAll();
		}
	}

	private void received(final byte[] frame) {
		byte x = 0;
		for (int i = 0; i < frame.length - 1; i++) {
			x ^= frame[i];
		}
		if (frame[frame.length - 2] != 0x03 || x != frame[frame.length - 1]) {
			return; // a damaged frame is ignored
		}
		final Map<Integer, byte[]> in = items(frame);
		byte[] id = in.get(0x0001);
		if (id == null || id.length == 0) {
			return;
		}
		final int cmd = id[0] & 0xFF;
		commands.add(cmd);
		if (cmd == 0x19) { // cancel: the waiting command ends, the cancel itself is not answered
			synchronized (this) {
				cancelRequested = true;
				notifyAll();
			}
			return;
		}
		if (waits(cmd)) {
			synchronized (this) {
				cancelRequested = false;
			}
			Thread worker = new Thread("boao-terminal-input") {
				@Override
				public void run() {
					send(answer(cmd, in));
				}
			};
			worker.setDaemon(true);
			worker.start();
		} else {
			send(answer(cmd, in));
		}
	}

	private static boolean waits(int cmd) {
		return cmd == 0x10 || cmd == 0x11 || cmd == 0x17 || cmd == 0x18 || cmd == 0x1B || cmd == 0x20
				|| cmd == 0x52;
	}

	/** The reply frame to one request. */
	synchronized byte[] answer(int cmd, Map<Integer, byte[]> in) {
		Map<Integer, byte[]> out = new LinkedHashMap<Integer, byte[]>();
		byte[] status = new byte[0];
		long timeoutMs = in.containsKey(0x0004) ? (in.get(0x0004)[0] & 0xFF) * 1000L : 60000L;
		String prompt = in.containsKey(0x0005) ? new String(in.get(0x0005), GBK) : null;
		if (prompt != null) {
			shown.add(prompt);
		}
		try {
			switch (cmd) {
			case 0x01: // parameters
				for (Map.Entry<Integer, String> e : params.entrySet()) {
					out.put(e.getKey(), e.getValue() == null ? new byte[0] : e.getValue().getBytes(GBK));
				}
				break;
			case 0x02: // working keys: PIN, MAC, data, track
				byte[] pk = in.get(0xBF08), mk = in.get(0xBF09), tk = in.get(0xBF0B);
				if (!isKey(pk) || !isKey(mk) || !isKey(tk)) {
					status = REFUSED;
					break;
				}
				pinKey = pk;
				macKey = mk;
				trackKey = tk;
				break;
			case 0x03: // terminal id, merchant number, trace, POS serial; an empty value keeps the old one
				for (int tag : new int[] {0xBF0E, 0xBF05, 0xBF06, 0xBF13}) {
					byte[] v = in.get(tag);
					if (v != null && v.length > 0) {
						params.put(tag, new String(v, GBK));
					}
				}
				break;
			case 0x10: // PIN entry
				if (!awaitCard(timeoutMs) || pin == null) {
					status = CANCELLED;
				} else if (pinKey == null) {
					status = REFUSED;
				} else {
					out.put(0xBF04, pinBlock());
				}
				break;
			case 0x11: // swipe or insert
				if (!awaitCard(timeoutMs)) {
					status = CANCELLED;
				} else if (chip) {
					out.put(0xBF14, "02".getBytes(GBK));
				} else if (trackKey == null) {
					status = REFUSED;
				} else {
					out.put(0xBF14, hex(des(trackKey, pad8(track2.getBytes(GBK)), true)).getBytes(GBK));
				}
				break;
			case 0x20: // plain card number
				if (!awaitCard(timeoutMs)) {
					status = CANCELLED;
				} else {
					out.put(0xBF14, pan().getBytes(GBK));
				}
				break;
			case 0x17: // text entry
			case 0x18: // amount entry
				String text = awaitTyped(timeoutMs);
				if (text == null) {
					status = CANCELLED;
				} else {
					out.put(cmd == 0x17 ? 0xBF11 : 0xBF1B, text.getBytes(GBK));
				}
				break;
			case 0x1B: // menu: the entry number typed
				if (in.containsKey(0x0009)) {
					shown.add(new String(in.get(0x0009), GBK));
				}
				String choice = awaitTyped(timeoutMs);
				out.put(0xBF22, choice == null ? CANCELLED : choice.getBytes(GBK));
				break;
			case 0x13: // message shown, confirmed with the enter key
				out.put(0xBF22, new byte[] {0x0D});
				break;
			case 0x14: // MAC of the data
				byte[] type = in.get(0xBF0F), data = in.get(0xBF10);
				if (type == null || type[0] != '1' || data == null || macKey == null) {
					status = REFUSED;
				} else {
					out.put(0xBF11, mac(macKey, data));
				}
				break;
			case 0x15: // printer state
				out.put(0xBF15, new byte[] {(byte) printerState});
				break;
			case 0x16: // print; BF1A: text followed by its 8-byte MAC
				status = print(in);
				break;
			case 0x21: // back to the idle screen
				cancelRequested = true;
				notifyAll();
				break;
			case 0x52: // start the chip trade
				status = startChipTrade(in, timeoutMs, out);
				break;
			case 0x53: // second issuance
				status = secondIssuance(in, out);
				break;
			default:
				status = REFUSED;
				break;
			}
		} catch (Exception e) {
			status = REFUSED;
			out.clear();
		}
		return reply(cmd, status, out);
	}

	private byte[] print(Map<Integer, byte[]> in) throws Exception {
		if (printerState != 0) {
			return REFUSED;
		}
		byte[] plain = in.containsKey(0xBF12) ? in.get(0xBF12) : in.get(0xBF16);
		if (plain != null) {
			printed.add(new String(plain, GBK));
			return new byte[0];
		}
		byte[] checked = in.get(0xBF1A);
		if (checked == null || checked.length < 8 || macKey == null) {
			return REFUSED;
		}
		byte[] text = Arrays.copyOf(checked, checked.length - 8);
		byte[] macGiven = Arrays.copyOfRange(checked, checked.length - 8, checked.length);
		if (!Arrays.equals(mac(macKey, text), macGiven)) {
			return REFUSED;
		}
		printed.add(new String(text, GBK));
		return new byte[0];
	}

	/**
	 * Chip trade: FF04 trade type, FF05 forced online. Answers BF17 the enciphered track 2
	 * equivalent, BF04 the PIN block (empty without a PIN), FF0D the card sequence number, FF07
	 * the chip data (field 55) with its ARQC.
	 */
	private byte[] startChipTrade(Map<Integer, byte[]> in, long timeoutMs, Map<Integer, byte[]> out)
			throws Exception {
		if (!awaitCard(timeoutMs) || !chip) {
			return CANCELLED;
		}
		if (trackKey == null || pinKey == null) {
			return REFUSED;
		}
		atc++;
		byte[] type = in.containsKey(0xFF04) ? in.get(0xFF04) : new byte[] {0};
		byte[] unpredictable = Arrays.copyOf(mac(cardKey(), ("UN" + atc).getBytes(GBK)), 4);
		ByteArrayOutputStream cdol = new ByteArrayOutputStream();
		cdol.write(type);
		cdol.write(unpredictable);
		cdol.write(new byte[] {(byte) (atc >> 8), (byte) atc});
		ByteArrayOutputStream f55 = new ByteArrayOutputStream();
		tlv(f55, 0x9F26, mac(cardKey(), cdol.toByteArray()));
		tlv(f55, 0x9F27, new byte[] {(byte) 0x80});
		tlv(f55, 0x9F36, new byte[] {(byte) (atc >> 8), (byte) atc});
		tlv(f55, 0x9F37, unpredictable);
		tlv(f55, 0x9C, type);
		tlv(f55, 0x5F34, new byte[] {cardSequence});
		out.put(0xFF07, f55.toByteArray());
		out.put(0xBF04, pin == null || pin.isEmpty() ? new byte[0] : pinBlock());
		out.put(0xBF17, des(trackKey, pad8(track2.getBytes(GBK)), true));
		out.put(0xFF0D, new byte[] {cardSequence});
		return new byte[0];
	}

	/**
	 * Second issuance: FF08 the authorisation response code, FF09 the issuer's data (91 issuer
	 * authentication data, 71/72 scripts). Answers FF06 01 approved / 00 declined, FF0A the TC
	 * data, FF0E the script results (DF31).
	 */
	private byte[] secondIssuance(Map<Integer, byte[]> in, Map<Integer, byte[]> out) throws Exception {
		byte[] code = in.get(0xFF08);
		byte[] issuer = in.containsKey(0xFF09) ? in.get(0xFF09) : new byte[0];
		boolean approved = code != null && "00".equals(new String(code, GBK)) && atc > 0;
		ByteArrayOutputStream results = new ByteArrayOutputStream();
		int p = 0;
		int scripts = 0;
		while (p + 2 <= issuer.length) {
			int tag = issuer[p] & 0xFF;
			int len = issuer[p + 1] & 0xFF;
			if (p + 2 + len > issuer.length) {
				break;
			}
			if (tag == 0x71 || tag == 0x72) {
				scriptsRun.add(hex(Arrays.copyOfRange(issuer, p, p + 2 + len)));
				tlv(results, 0xDF31, new byte[] {0x20, 0, 0, 0, (byte) ++scripts});
			}
			p += 2 + len;
		}
		out.put(0xFF06, new byte[] {(byte) (approved ? 1 : 0)});
		if (approved) {
			ByteArrayOutputStream tc = new ByteArrayOutputStream();
			byte[] atcBytes = {(byte) (atc >> 8), (byte) atc};
			tlv(tc, 0x9F26, mac(cardKey(), concat(issuer, atcBytes)));
			tlv(tc, 0x9F27, new byte[] {0x40});
			tlv(tc, 0x9F36, atcBytes);
			out.put(0xFF0A, tc.toByteArray());
			out.put(0xFF0E, results.toByteArray());
		}
		return new byte[0];
	}

	/** Waits for a card (or the cancel command); false when none came. */
	private boolean awaitCard(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (track2 == null && !cancelRequested && !stopped) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return false;
			}
			wait(left);
		}
		return track2 != null && !cancelRequested;
	}

	private String awaitTyped(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (typed.isEmpty() && !cancelRequested && !stopped) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			wait(left);
		}
		return typed.isEmpty() || cancelRequested ? null : typed.remove(0);
	}

	private String pan() {
		return track2.split("[=D]")[0];
	}

	/** ISO 9564 format 0 PIN block, enciphered with the PIN key. */
	private byte[] pinBlock() throws Exception {
		String p = pan();
		byte[] pinPart = unhex(("0" + Integer.toHexString(pin.length()) + pin + "FFFFFFFFFFFFFFFF").substring(0, 16));
		byte[] panPart = unhex("0000" + p.substring(p.length() - 13, p.length() - 1));
		byte[] block = new byte[8];
		for (int i = 0; i < 8; i++) {
			block[i] = (byte) (pinPart[i] ^ panPart[i]);
		}
		return des(pinKey, block, true);
	}

	/** The card's own key, derived from its track data. */
	private byte[] cardKey() throws Exception {
		return Arrays.copyOf(mac(new byte[] {1, 35, 69, 103, -119, -85, -51, -17}, track2.getBytes(GBK)), 8);
	}

	private byte[] reply(int cmd, byte[] status, Map<Integer, byte[]> out) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		item(body, 0x0001, new byte[] {(byte) cmd});
		item(body, 0x0002, status);
		for (Map.Entry<Integer, byte[]> e : out.entrySet()) {
			item(body, e.getKey(), e.getValue());
		}
		byte[] b = body.toByteArray();
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		int len = HEADER.length + 2 + b.length;
		f.write(0x02);
		f.write(0x00);
		f.write(0x02);
		f.write(len >> 8);
		f.write(len);
		f.write(HEADER, 0, HEADER.length);
		f.write(b.length >> 8);
		f.write(b.length);
		f.write(b, 0, b.length);
		f.write(0x03);
		byte[] frame = f.toByteArray();
		byte x = 0;
		for (byte v : frame) {
			x ^= v;
		}
		byte[] all = Arrays.copyOf(frame, frame.length + 1);
		all[frame.length] = x;
		return all;
	}

	private void send(byte[] frame) {
		outgoing.add(frame);
	}

	private void write(byte[] frame) {
		OutputStream o = toApp;
		if (o == null || stopped) {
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

	private static Map<Integer, byte[]> items(byte[] frame) {
		Map<Integer, byte[]> m = new LinkedHashMap<Integer, byte[]>();
		int end = Math.min(14 + u16(frame, 12), frame.length - 2);
		int p = 14;
		while (p + 4 <= end) {
			int tag = u16(frame, p);
			int len = u16(frame, p + 2);
			if (p + 4 + len > end) {
				break;
			}
			m.put(tag, Arrays.copyOfRange(frame, p + 4, p + 4 + len));
			p += 4 + len;
		}
		return m;
	}

	private static void item(ByteArrayOutputStream o, int tag, byte[] v) {
		o.write(tag >> 8);
		o.write(tag);
		o.write(v.length >> 8);
		o.write(v.length);
		o.write(v, 0, v.length);
	}

	private static void tlv(ByteArrayOutputStream o, int tag, byte[] v) {
		if (tag > 0xFF) {
			o.write(tag >> 8);
		}
		o.write(tag);
		o.write(v.length);
		o.write(v, 0, v.length);
	}

	private static int u16(byte[] b, int p) {
		return ((b[p] & 0xFF) << 8) | (b[p + 1] & 0xFF);
	}

	private static boolean isKey(byte[] k) {
		return k != null && (k.length == 8 || k.length == 16);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static byte[] pad8(byte[] data) {
		return Arrays.copyOf(data, (data.length + 7) / 8 * 8);
	}

	/** ANSI X9.9 MAC (DES CBC, zero padding) with the first 8 bytes of the key. */
	public static byte[] mac(byte[] key, byte[] data) throws Exception {
		byte[] d = pad8(data);
		byte[] v = new byte[8];
		for (int p = 0; p < d.length; p += 8) {
			for (int i = 0; i < 8; i++) {
				v[i] ^= d[p + i];
			}
			v = des(Arrays.copyOf(key, 8), v, true);
		}
		return v;
	}

	/** DES for 8-byte keys, 3DES (two keys) for 16-byte keys; ECB, no padding. */
	static byte[] des(byte[] key, byte[] data, boolean encrypt) throws Exception {
		Cipher cipher;
		int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
		if (key.length == 8) {
			cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "DES"));
		} else {
			byte[] k = Arrays.copyOf(key, 24);
			System.arraycopy(key, 0, k, 16, 8);
			cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(k, "DESede"));
		}
		return cipher.doFinal(data);
	}

	public static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02X", x & 0xFF));
		}
		return s.toString();
	}

	static byte[] unhex(String s) {
		byte[] r = new byte[s.length() / 2];
		for (int i = 0; i < r.length; i++) {
			r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return r;
	}
}
