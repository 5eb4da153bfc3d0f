/* Stand-in (own code, not the vendor's) for one ME-series Bluetooth card terminal, as the app's
 * newland/NewlandConnectionManager drives it through MESeriesDriver. It keeps its parameters (TLV by
 * tag), its clock, working keys and serial number; reads the card it is given (magnetic
 * tracks, or a chip card through the EMV calls); takes a PIN; computes MACs; prints to a log.
 *
 * How a test or a run works it (all static state, one terminal per process):
 *   MESeriesTerminal t = MESeriesTerminal.get();     // or reset() for a factory-fresh terminal
 *   t.getName() / t.getAddress()                      // "FUXA..." and its Bluetooth address
 *   t.swipe(track2)                                   // a card swiped ("PAN=YYMMSSS...")
 *   t.insert(track2Equivalent, "01")                  // a chip card inserted (card sequence number)
 *   t.insertFailingChip(track2)                       // a chip card whose chip can't be read (fallback)
 *   t.setCardAid("A000000999010101")                  // the chip application of cards inserted next
 *   t.enter("123456")                                 // one keypad entry ended with OK: PIN, amount in
 *                                                     // cents, number, text, menu item number (1..n)
 *   t.enter(MESeriesTerminal.CANCEL) / (TIMEOUT)      // user presses Cancel / lets the input time out
 *   t.pressF2()                                       // the F2 function key outside any input
 *   t.getShown(), t.getPrinted(), t.getParamText(tag), t.isConnected()   // texts shown, slips printed
 *   t.setSerialNumber(..), setPoweredOn(false), setPaperOut(true), dropLink()
 * Cards and entries queue up and are taken in order as the terminal asks for them; a wait with
 * nothing queued ends when its own timeout runs out. Key and data formats: TerminalCrypto. */
package com.newland.me;

import android.os.Handler;
import android.util.Log;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceKeyboardAwareEvent;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.keyboard.KeyBoard;
import com.newland.mtype.module.common.keyboard.KeyBoardReadingEvent;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TrackSecurityPaddingType;
import com.newland.mtype.module.external.fuiou.FuiouME31External;
import com.newland.mtype.tlv.TLVPackage;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class MESeriesTerminal implements Device {
	public static final String CANCEL = "\u0018CANCEL";
	public static final String TIMEOUT = "\u0018TIMEOUT";
	public static final int KEY_F2 = 2;
	static final String EXTERNAL_MODULE = "TALVATIA_ME31_EXTERNAL";
	private static final int ERR_TIMEOUT = 1006;
	private static final long CHIP_READ_MS = 300;
	private static final String TAG = "MESeriesTerminal";

	private static MESeriesTerminal instance = new MESeriesTerminal();

	public static synchronized MESeriesTerminal get() {
		return instance;
	}

	/** A new terminal in factory state; the old one's link is closed. */
	public static synchronized MESeriesTerminal reset() {
		instance.dropLink();
		instance = new MESeriesTerminal();
		return instance;
	}

	private String serialNumber = "ME31B0070001";
	private String appVersion = "FY_ME31_FZG2.10";
	private String address = "8C:DE:52:70:00:01";
	private boolean poweredOn = true;
	private boolean paperOut;
	/** The chip application of cards presented next. */
	private String nextAid = "A000000333010101";
	private final Map<Integer, byte[]> workingKeys = new ConcurrentHashMap<Integer, byte[]>();
	private final Map<Integer, byte[]> params = new LinkedHashMap<Integer, byte[]>();
	private final Map<Integer, String> kept = new HashMap<Integer, String>();
	private final Map<String, String> hashToPan = new ConcurrentHashMap<String, String>();
	private final List<AIDConfig> aids = new ArrayList<AIDConfig>();
	private final Map<String, CAPublicKey> caKeys = new ConcurrentHashMap<String, CAPublicKey>();
	private final List<String> shown = new ArrayList<String>();
	private final List<String> printed = new ArrayList<String>();
	private long clockOffset;
	private int transactionCounter;
	private volatile boolean connected;
	private DeviceEventListener<ConnectionCloseEvent> closeListener;
	private DeviceEventListener<DeviceKeyboardAwareEvent> keyListener;

	private final Object lock = new Object();
	private final Deque<Card> cards = new ArrayDeque<Card>();
	private final Deque<String> keys = new ArrayDeque<String>();
	private boolean[] waiting;
	private Card cardInReader;

	private final Printer printer = new PrinterModule();
	private final LCD lcd = new LcdModule();
	private final KeyBoard keyboard = new KeyBoardModule();
	private final PinInput pinInput = new PinModule();
	private final CardReader cardReader = new CardReaderModule();
	private final EmvModule emv = new EmvKernel();
	private final FuiouME31External external = new SecureModule();

	/** A card: magnetic tracks, and for a chip card its chip data. */
	private static final class Card {
		final String track2;
		final boolean inserted;
		final boolean chipFails;
		final String sequence;
		final byte[] chipKey = new byte[16];
		String aid;
		int atc;

		Card(String track2, boolean inserted, boolean chipFails, String sequence) {
			this.track2 = track2;
			this.inserted = inserted;
			this.chipFails = chipFails;
			this.sequence = sequence;
			new SecureRandom().nextBytes(chipKey);
		}

		String pan() {
			int sep = track2.indexOf('=') >= 0 ? track2.indexOf('=') : track2.indexOf('D');
			return sep < 0 ? track2 : track2.substring(0, sep);
		}

		String afterPan(int from, int len) {
			String rest = track2.substring(pan().length() + 1);
			return rest.length() >= from + len ? rest.substring(from, from + len) : null;
		}
	}

	// ---------------------------------------------------------------- test / run API

	public String getName() {
		return "FUXA" + serialNumber.substring(serialNumber.length() - 6);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setPoweredOn(boolean on) {
		poweredOn = on;
		if (!on) {
			dropLink();
		}
	}

	public void setPaperOut(boolean out) {
		paperOut = out;
	}

	public void setCardAid(String aidHex) {
		nextAid = aidHex;
	}

	public void swipe(String track2) {
		present(new Card(track2, false, false, null));
	}

	public void insert(String track2Equivalent, String cardSequence) {
		present(new Card(track2Equivalent, true, false, cardSequence));
	}

	public void insertFailingChip(String track2) {
		present(new Card(track2, true, true, null));
	}

	public void enter(String... entries) {
		synchronized (lock) {
			keys.addAll(Arrays.asList(entries));
			lock.notifyAll();
		}
	}

	public void pressF2() {
		DeviceEventListener<DeviceKeyboardAwareEvent> l = keyListener;
		if (connected && l != null) {
			log("key F2");
			deliver(l, new DeviceKeyboardAwareEvent(KEY_F2));
		}
	}

	/** The link drops (terminal switched off or out of range). */
	public void dropLink() {
		if (connected) {
			connected = false;
			log("link closed");
			deliver(closeListener, new ConnectionCloseEvent());
		}
	}

	public boolean isConnected() {
		return connected;
	}

	/** Every text the screen showed since the terminal was made (a cleared screen stays in this log). */
	public List<String> getShown() {
		synchronized (shown) {
			return new ArrayList<String>(shown);
		}
	}

	public List<String> getPrinted() {
		synchronized (printed) {
			return new ArrayList<String>(printed);
		}
	}

	/** A parameter's value as text (e.g. 0xFF9F11 merchant number), null when not set. */
	public String getParamText(int tag) {
		byte[] v = params.get(tag);
		return v == null ? null : new String(v, Charset.forName("UTF-8"));
	}

	/** Whether the input queue is empty (every card and entry given has been used). */
	public boolean allInputUsed() {
		synchronized (lock) {
			return cards.isEmpty() && keys.isEmpty();
		}
	}

	private void present(Card card) {
		card.aid = nextAid;
		synchronized (lock) {
			cards.add(card);
			lock.notifyAll();
		}
	}

	// ---------------------------------------------------------------- link (MESeriesDriver)

	Device open(String mac, DeviceEventListener<ConnectionCloseEvent> onClose,
			DeviceEventListener<DeviceKeyboardAwareEvent> onKey) {
		if (!poweredOn || mac == null || !mac.equalsIgnoreCase(address)) {
			throw new DeviceRTException(-2, "no answer from " + mac);
		}
		closeListener = onClose;
		keyListener = onKey;
		connected = true;
		log("connected to " + mac);
		return this;
	}

	// ---------------------------------------------------------------- Device

	@Override
	public void cancelCurrentExecute() {
		log("cancel");
		synchronized (lock) {
			if (waiting != null) {
				waiting[0] = true;
			}
			lock.notifyAll();
		}
	}

	@Override
	public void destroy() {
		dropLink();
	}

	@Override
	public Date getDeviceDate() {
		return new Date(System.currentTimeMillis() + clockOffset);
	}

	@Override
	public void setDeviceDate(Date date) {
		clockOffset = date.getTime() - System.currentTimeMillis();
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		return new DeviceInfo(serialNumber, appVersion);
	}

	@Override
	public synchronized TLVPackage getDeviceParams() {
		TLVPackage p = new TLVPackage();
		for (Map.Entry<Integer, byte[]> e : params.entrySet()) {
			p.append(e.getKey(), e.getValue());
		}
		return p;
	}

	@Override
	public synchronized TLVPackage getDeviceParams(int tag) {
		TLVPackage p = new TLVPackage();
		if (params.containsKey(tag)) {
			p.append(tag, params.get(tag));
		}
		return p;
	}

	@Override
	public synchronized void setDeviceParams(TLVPackage p) {
		for (Integer tag : p.getTags()) {
			params.put(tag, p.getValue(tag));
		}
	}

	@Override
	public Object getExModule(String name) {
		return EXTERNAL_MODULE.equals(name) ? external : null;
	}

	@Override
	public Object getStandardModule(ModuleType type) {
		switch (type) {
		case COMMON_PRINTER:
			return printer;
		case COMMON_LCD:
			return lcd;
		case COMMON_KEYBOARD:
			return keyboard;
		case COMMON_PININPUT:
			return pinInput;
		case COMMON_CARDREADER:
			return cardReader;
		case COMMON_EMV:
			return emv;
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- waiting for the user

	/**
	 * The next keypad entry, or CANCEL / TIMEOUT. A prompt that takes no characters (a message
	 * waiting for OK) takes only an empty entry, else ends by its timeout or the app's cancel;
	 * other entries wait for the prompt they fit.
	 */
	private String awaitEntry(long timeoutMs, boolean takesText) {
		return (String) await(timeoutMs, false, takesText, false);
	}

	/**
	 * Waits for what the user does: for a card read a
	 * card the open readers take (a chip card with only the swiper open is swiped), else a keypad
	 * entry; with none of these, a Cancel or timeout entry counts for a card read or a text input
	 * (for a card read, swiperOpen/chipOpen name the open readers; for a keypad entry, swiperOpen
	 * tells whether the prompt takes text).
	 */
	private Object await(long timeoutMs, boolean forCard, boolean swiperOpen, boolean chipOpen) {
		synchronized (lock) {
			boolean[] cancelled = new boolean[1];
			waiting = cancelled;
			long deadline = System.currentTimeMillis() + timeoutMs;
			try {
				while (true) {
					if (cancelled[0]) {
						return CANCEL;
					}
					String k = keys.peek();
					if (forCard && !cards.isEmpty() && (swiperOpen || cards.peek().inserted && chipOpen)) {
						return cards.poll();
					}
					if ((CANCEL.equals(k) || TIMEOUT.equals(k)) && (forCard || swiperOpen)) {
						return keys.poll();
					}
					if (!forCard && k != null && (swiperOpen || k.length() == 0)) {
						return keys.poll();
					}
					long left = deadline - System.currentTimeMillis();
					if (left <= 0) {
						return TIMEOUT;
					}
					lock.wait(left);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return CANCEL;
			} finally {
				if (waiting == cancelled) {
					waiting = null;
				}
			}
		}
	}

	private static boolean[] outcome(Object answer) {
		return new boolean[] { !CANCEL.equals(answer) && !TIMEOUT.equals(answer), CANCEL.equals(answer) };
	}

	private static DeviceRTException timeoutOf(Object answer) {
		return TIMEOUT.equals(answer) ? new DeviceRTException(ERR_TIMEOUT, "input timeout") : null;
	}

	private static <T extends DeviceEvent> void deliver(final DeviceEventListener<T> l, final T event) {
		if (l == null) {
			return;
		}
		final Handler h = l.getUIHandler();
		if (h != null) {
			h.post(new Runnable() {
				public void run() {
					l.onEvent(event, h);
				}
			});
		} else {
			l.onEvent(event, null);
		}
	}

	private static void async(Runnable r) {
		Thread t = new Thread(r, TAG);
		t.setDaemon(true);
		t.start();
	}

	private void show(String text) {
		if (text != null && text.length() > 0) {
			synchronized (shown) {
				shown.add(text);
			}
			log("screen: " + text.replace('\n', ' '));
		}
	}

	private static void log(String msg) {
		Log.i(TAG, msg);
	}

	private byte[] key(int index, String what) {
		byte[] k = workingKeys.get(index);
		if (k == null) {
			throw new DeviceRTException(1007, "no " + what + " key at index " + index);
		}
		return k;
	}

	// ---------------------------------------------------------------- modules

	private final class LcdModule implements LCD {
		@Override
		public void clearScreen() {
			log("screen cleared");
		}

		@Override
		public void draw(String text) {
			show(text);
		}

		@Override
		public Menu showMenu(MenuRoot root, long timeout, TimeUnit unit) {
			Menu level = root;
			while (true) {
				List<Menu> items = level.getSubMenus();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < items.size(); i++) {
					sb.append(i + 1).append('.').append(items.get(i).getMenuName()).append('\n');
				}
				clearScreen();
				show(sb.toString().trim());
				String entry = awaitEntry(unit.toMillis(timeout), true);
				if (CANCEL.equals(entry)) {
					return null;
				}
				if (TIMEOUT.equals(entry)) {
					throw new DeviceRTException(ERR_TIMEOUT, "menu timeout");
				}
				int n;
				try {
					n = Integer.parseInt(entry.trim());
				} catch (NumberFormatException e) {
					continue;
				}
				if (n < 1 || n > items.size()) {
					continue;
				}
				Menu chosen = items.get(n - 1);
				if (chosen.getSubMenus().isEmpty()) {
					clearScreen();
					return chosen;
				}
				level = chosen;
			}
		}
	}

	private final class KeyBoardModule implements KeyBoard {
		@Override
		public void readString(DispType type, String title, String msg, int minLength, int maxLength, int timeout,
				TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent> listener) {
			read(title, msg, maxLength > 0, timeout, unit, listener, false);
		}

		@Override
		public void readNumber(DispType type, String title, String msg, int minLength, int maxLength, int timeout,
				TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent> listener) {
			read(title, msg, true, timeout, unit, listener, true);
		}

		private void read(final String title, final String msg, final boolean takesText, final int timeout,
				final TimeUnit unit,
				final DeviceEventListener<KeyBoardReadingEvent> listener, final boolean number) {
			show(title);
			show(msg);
			async(new Runnable() {
				public void run() {
					String entry = awaitEntry(unit.toMillis(timeout), takesText);
					boolean[] o = outcome(entry);
					Object rslt = null;
					Exception ex = timeoutOf(entry);
					if (o[0]) {
						try {
							rslt = !number ? entry : entry.length() == 0 ? null : new BigDecimal(entry);
						} catch (NumberFormatException e) {
							o[0] = false;
							ex = new DeviceRTException(1005, "not a number: " + entry);
						}
					}
					deliver(listener, new KeyBoardReadingEvent(o[0], o[1], ex, rslt));
				}
			});
		}

		@Override
		public void cancelLastReading() {
			cancelCurrentExecute();
		}
	}

	private final class PinModule implements PinInput {
		@Override
		public byte[] loadWorkingKey(WorkingKeyType type, int mkIndex, int wkIndex, byte[] key) {
			if (mkIndex != 1) {
				throw new DeviceRTException(1007, "no key set at index " + mkIndex);
			}
			if (key == null || (key.length != 8 && key.length != 16)) {
				throw new DeviceRTException(1007, "bad key length");
			}
			workingKeys.put(wkIndex, key.clone());
			log("working key " + type + " loaded at " + wkIndex);
			return TerminalCrypto.checkValue(key);
		}

		@Override
		public void startStandardPinInput(final WorkingKey wk, PinManageType manageType,
				final AccountInputType acctType, final String acct, final int maxLength, byte[] padding,
				boolean english, String msg, final int timeout, final TimeUnit unit,
				final DeviceEventListener<PinInputEvent> listener) {
			show(msg);
			async(new Runnable() {
				public void run() {
					String entry = awaitEntry(unit.toMillis(timeout), true);
					boolean[] o = outcome(entry);
					Exception ex = timeoutOf(entry);
					byte[] block = null;
					if (o[0]) {
						try {
							if (entry.length() == 0) {
								block = new byte[8];
							} else {
								String pan = acctType == AccountInputType.USE_ACCT_HASH ? hashToPan.get(acct) : acct;
								if (pan == null) {
									throw new DeviceRTException(1004, "unknown account " + acct);
								}
								if (entry.length() < 4 || entry.length() > Math.min(maxLength, 12)
										|| !entry.matches("[0-9]+")) {
									throw new DeviceRTException(1004, "PIN must have 4 to " + maxLength + " digits");
								}
								block = TerminalCrypto.pinBlock(key(wk.getIndex(), "PIN"), entry, pan);
							}
						} catch (RuntimeException e) {
							o[0] = false;
							ex = e;
						}
					}
					deliver(listener, new PinInputEvent(o[0], o[1], ex, block));
				}
			});
		}

		@Override
		public void cancelPinInput() {
			cancelCurrentExecute();
		}
	}

	private final class CardReaderModule implements CardReader {
		@Override
		public void openCardReader(ModuleType[] readers, final long timeout, final TimeUnit unit,
				final DeviceEventListener<OpenCardReaderEvent> listener) {
			final List<ModuleType> open = Arrays.asList(readers);
			async(new Runnable() {
				public void run() {
					Object answer = await(unit.toMillis(timeout), true, open.contains(ModuleType.COMMON_SWIPER),
							open.contains(ModuleType.COMMON_ICCARD));
					boolean[] o = outcome(answer);
					ModuleType[] taken = null;
					if (o[0]) {
						Card card = (Card) answer;
						cardInReader = card;
						boolean chip = card.inserted && open.contains(ModuleType.COMMON_ICCARD);
						taken = new ModuleType[] { chip ? ModuleType.COMMON_ICCARD : ModuleType.COMMON_SWIPER };
						log("card read by " + taken[0]);
					}
					deliver(listener, new OpenCardReaderEvent(o[0], o[1], timeoutOf(answer), taken));
				}
			});
		}

		@Override
		public void cancelCardRead() {
			cancelCurrentExecute();
		}

		@Override
		public void closeCardReader() {
			log("card reader closed");
		}
	}

	private final class PrinterModule implements Printer {
		@Override
		public void init() {
			log("printer init");
		}

		@Override
		public void setFontType(LiteralType literal, FontSettingScope scope, FontType type) {
			log("printer font " + literal + " " + scope + " " + type);
		}

		@Override
		public PrinterResult checkThenPrint(PrintContext ctx, byte[] data, long timeout, TimeUnit unit) {
			if (paperOut) {
				return PrinterResult.OUTOF_PAPER;
			}
			byte[] macKey = workingKeys.get(ctx.getKey().getIndex());
			if (macKey == null) {
				return PrinterResult.KEY_ERROR;
			}
			if (data == null || ctx.getMac() == null || ctx.getMac().length != 8) {
				return PrinterResult.DATA_ERROR;
			}
			if (!Arrays.equals(TerminalCrypto.mac(macKey, data), ctx.getMac())) {
				log("print refused: MAC does not match");
				return PrinterResult.MAC_ERROR;
			}
			String text = new String(data, Charset.forName("GBK"));
			synchronized (printed) {
				printed.add(text);
			}
			log("printed:\n" + text);
			return PrinterResult.SUCCESS;
		}

		@Override
		public PrinterStatus getStatus() {
			return paperOut ? PrinterStatus.OUTOF_PAPER : PrinterStatus.NORMAL;
		}
	}

	private final class SecureModule implements FuiouME31External {
		@Override
		public byte[] calcMac(MacAlgorithm algorithm, WorkingKey wk, byte[] data, Map<Integer, Integer[]> injections) {
			byte[] buf = data.clone();
			synchronized (kept) {
				for (Map.Entry<Integer, Integer[]> e : injections.entrySet()) {
					String v = kept.get(e.getKey());
					if (v != null) {
						byte[] b = v.getBytes(Charset.forName("GBK"));
						System.arraycopy(b, 0, buf, e.getValue()[0], Math.min(b.length, e.getValue()[1]));
					}
				}
				kept.clear();
			}
			return TerminalCrypto.mac(key(wk.getIndex(), "MAC"), buf);
		}

		@Override
		public SwipResult readTrack(SwiperReadModel[] models, byte[] acctMask, TrackSecurityPaddingType padding,
				WorkingKey wk, String model, Object reserved1, Object reserved2, int acctTag, int reserved3,
				int trackTag, int reserved4) {
			Card card = cardInReader;
			if (card == null) {
				throw new DeviceRTException(1003, "no card in the reader");
			}
			byte[] tracks = TerminalCrypto.encryptTrack(key(wk.getIndex(), "data"), card.track2);
			String pan = card.pan();
			String hash = TerminalCrypto.accountHash(pan);
			hashToPan.put(hash, pan);
			synchronized (kept) {
				if (acctTag != -1) {
					kept.put(acctTag, pan);
				}
				if (trackTag != -1) {
					kept.put(trackTag, TerminalCrypto.toHex(tracks));
				}
			}
			return new SwipResult(SwipResultType.SUCCESS, card.afterPan(4, 3), tracks,
					new SwipResult.Account(pan, hash));
		}

		@Override
		public void readAmt(DispType type, String title, String msg, int minLength, int maxLength, int timeout,
				TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent> listener, int tag) {
			readKept(title, msg, maxLength, timeout, unit, listener, tag, true);
		}

		@Override
		public void readNumber(DispType type, String title, String msg, int minLength, int maxLength, int timeout,
				TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent> listener, int tag) {
			readKept(title, msg, maxLength, timeout, unit, listener, tag, false);
		}

		private void readKept(String title, String msg, final int maxLength, final int timeout, final TimeUnit unit,
				final DeviceEventListener<KeyBoardReadingEvent> listener, final int tag, final boolean amount) {
			show(title);
			show(msg);
			async(new Runnable() {
				public void run() {
					String entry = awaitEntry(unit.toMillis(timeout), true);
					boolean[] o = outcome(entry);
					Exception ex = timeoutOf(entry);
					Object rslt = null;
					if (o[0]) {
						if (!entry.matches("[0-9]{1," + Math.max(maxLength, 1) + "}")) {
							o[0] = false;
							ex = new DeviceRTException(1005, "bad entry: " + entry);
						} else {
							rslt = amount ? new BigDecimal(entry).movePointLeft(2) : entry;
							String keep = amount ? String.format("%012d", Long.parseLong(entry)) : entry;
							if (tag != -1) {
								synchronized (kept) {
									kept.put(tag, keep);
								}
							}
						}
					}
					deliver(listener, new KeyBoardReadingEvent(o[0], o[1], ex, rslt));
				}
			});
		}

		@Override
		public void cancelLastInput() {
			cancelCurrentExecute();
		}
	}

	// ---------------------------------------------------------------- EMV kernel and chip card

	private final class EmvKernel implements EmvModule {
		@Override
		public void addAID(AIDConfig aid) {
			synchronized (aids) {
				for (int i = 0; i < aids.size(); i++) {
					if (Arrays.equals(aids.get(i).getAid(), aid.getAid())) {
						aids.remove(i);
						break;
					}
				}
				aids.add(aid);
			}
			log("AID added " + TerminalCrypto.toHex(aid.getAid()));
		}

		@Override
		public void addCAPublicKey(byte[] rid, CAPublicKey key) {
			caKeys.put(TerminalCrypto.toHex(rid) + String.format("%02X", key.getIndex()), key);
			log("CA key added " + TerminalCrypto.toHex(rid) + " " + key.getIndex());
		}

		@Override
		public EmvTransInfo getAccountInfo(List<Integer> tags) {
			Card card = cardInReader;
			if (card == null || !card.inserted || card.chipFails) {
				throw new DeviceRTException(1003, "no readable chip card");
			}
			Map<Integer, byte[]> data = new LinkedHashMap<Integer, byte[]>();
			cardData(card, data);
			return new EmvTransInfo(data);
		}

		@Override
		public EmvTransController getEmvTransController(EmvControllerListener listener) {
			return new Transaction(listener);
		}
	}

	private static void cardData(Card card, Map<Integer, byte[]> data) {
		String pan = card.pan();
		data.put(0x5A, TerminalCrypto.hex(pan.length() % 2 == 0 ? pan : pan + "F"));
		String t2 = card.track2.replace('=', 'D');
		data.put(0x57, TerminalCrypto.hex(t2.length() % 2 == 0 ? t2 : t2 + "F"));
		data.put(0x5F34, TerminalCrypto.hex(card.sequence == null ? "00" : card.sequence));
		if (card.afterPan(0, 4) != null) {
			data.put(0x5F24, TerminalCrypto.hex(card.afterPan(0, 4) + "31"));
		}
	}

	private final class Transaction implements EmvTransController {
		private final EmvControllerListener listener;
		private final Map<Integer, byte[]> data = new LinkedHashMap<Integer, byte[]>();
		private final EmvTransInfo info = new EmvTransInfo(data);
		private Card card;
		private boolean online;

		Transaction(EmvControllerListener listener) {
			this.listener = listener;
		}

		private void fail(Exception e) {
			online = false;
			listener.onError(this, e);
		}

		@Override
		public void startEmv(int processCode, int transType, BigDecimal amount, boolean forceOnline) {
			card = cardInReader;
			try {
				Thread.sleep(CHIP_READ_MS); // powering the chip and selecting its application take a moment
				if (card == null || !card.inserted) {
					fail(new DeviceRTException(1003, "no chip card inserted"));
					return;
				}
				AIDConfig app = null;
				synchronized (aids) {
					for (AIDConfig a : aids) {
						if (card.aid.startsWith(TerminalCrypto.toHex(a.getAid()))) {
							app = a;
						}
					}
				}
				if (card.chipFails || app == null) {
					log(card.chipFails ? "chip unreadable: fallback" : "no common application: fallback");
					listener.onFallback(info);
					return;
				}
				cardData(card, data);
				data.put(0x84, TerminalCrypto.hex(card.aid));
				data.put(0x82, TerminalCrypto.hex("7C00"));
				data.put(0x50, "DEBIT".getBytes(Charset.forName("US-ASCII")));
				data.put(0x9F12, "DEBIT".getBytes(Charset.forName("US-ASCII")));
				data.put(0x9F09, app.getAppVersionNumberTerminal() != null ? app.getAppVersionNumberTerminal()
						: TerminalCrypto.hex("0030"));
				long cents = amount == null ? 0 : amount.movePointRight(2).longValue();
				data.put(0x9F02, TerminalCrypto.hex(String.format("%012d", cents)));
				data.put(0x9F03, new byte[6]);
				data.put(0x9F1A, TerminalCrypto.hex("0156"));
				data.put(0x5F2A, TerminalCrypto.hex("0156"));
				Date now = getDeviceDate();
				data.put(0x9A, TerminalCrypto.hex(new SimpleDateFormat("yyMMdd").format(now)));
				data.put(0x9F21, TerminalCrypto.hex(new SimpleDateFormat("HHmmss").format(now)));
				data.put(0x9C, new byte[] { (byte) processCode });
				data.put(0x9F33, TerminalCrypto.hex("E0E1C8"));
				data.put(0x9F35, TerminalCrypto.hex("22"));
				String sn = serialNumber.length() > 8 ? serialNumber.substring(serialNumber.length() - 8) : serialNumber;
				data.put(0x9F1E, sn.getBytes(Charset.forName("US-ASCII")));
				synchronized (MESeriesTerminal.this) {
					transactionCounter++;
					data.put(0x9F41, TerminalCrypto.hex(String.format("%08d", transactionCounter)));
				}
				byte[] un = new byte[4];
				new SecureRandom().nextBytes(un);
				data.put(0x9F37, un);
				card.atc++;
				data.put(0x9F36, new byte[] { (byte) (card.atc >> 8), (byte) card.atc });
				byte[] tvr = new byte[5];
				tvr[0] = (byte) 0x80; // no offline data authentication in this terminal
				if (forceOnline) {
					tvr[3] |= 0x08;
				}
				data.put(0x95, tvr);
				data.put(0x9F34, TerminalCrypto.hex("420300"));
				data.put(0x9F27, new byte[] { (byte) 0x80 });
				data.put(0x9F10, TerminalCrypto.hex("07010103A00000010A0100000000" + String.format("%04X", card.atc)));
				data.put(0x9F26, cryptogram());
				online = true;
				log("ARQC " + TerminalCrypto.toHex(data.get(0x9F26)) + ", going online");
				listener.onRequestOnline(this, info);
			} catch (Exception e) {
				fail(e);
			}
		}

		private byte[] cryptogram() {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (int tag : new int[] { 0x9F02, 0x9F03, 0x9F1A, 0x95, 0x5F2A, 0x9A, 0x9C, 0x9F37, 0x82, 0x9F36, 0x8A }) {
				byte[] v = data.get(tag);
				if (v != null) {
					b.write(v, 0, v.length);
				}
			}
			return TerminalCrypto.mac(card.chipKey, b.toByteArray());
		}

		@Override
		public void secondIssuance(SecondIssuanceRequest request) {
			if (!online) {
				fail(new DeviceRTException(1003, "no transaction waiting for the issuer"));
				return;
			}
			online = false;
			String arc = request.getAuthorisationResponseCode() == null ? "" : request.getAuthorisationResponseCode();
			data.put(0x8A, arc.getBytes(Charset.forName("US-ASCII")));
			int tsi = 0x68;
			if (request.getIssuerAuthenticationData() != null) {
				data.put(0x91, request.getIssuerAuthenticationData());
				tsi |= 0x10;
			}
			ByteArrayOutputStream results = new ByteArrayOutputStream();
			byte[][] scripts = { request.getIssuerScriptTemplate1(), request.getIssuerScriptTemplate2() };
			for (int i = 0; i < 2; i++) {
				if (scripts[i] != null) {
					data.put(i == 0 ? 0x71 : 0x72, scripts[i]);
					results.write(0x20);
					byte[] id = scriptId(scripts[i]);
					results.write(id, 0, 4);
					tsi |= 0x04;
				}
			}
			if (results.size() > 0) {
				data.put(0xDF31, results.toByteArray());
			}
			data.put(0x9B, new byte[] { (byte) tsi, 0 });
			boolean approved = "00".equals(arc);
			data.put(0x9F27, new byte[] { (byte) (approved ? 0x40 : 0x00) });
			data.put(0x9F26, cryptogram());
			log((approved ? "TC " : "AAC ") + TerminalCrypto.toHex(data.get(0x9F26)));
			try {
				listener.onEmvFinished(approved, info);
			} catch (Exception e) {
				fail(e);
			}
		}

		/** The script identifier (9F18) inside a 71/72 value, zeros when it has none. */
		private byte[] scriptId(byte[] script) {
			for (int i = 0; i + 7 <= script.length; i++) {
				if ((script[i] & 0xFF) == 0x9F && script[i + 1] == 0x18 && script[i + 2] == 4) {
					return Arrays.copyOfRange(script, i + 3, i + 7);
				}
			}
			return new byte[4];
		}

		@Override
		public void doEmvFinish(boolean success) {
			if (online) {
				online = false;
				data.put(0x9F27, new byte[] { (byte) (success ? 0x40 : 0x00) });
				log("EMV finished by the app, " + (success ? "approved" : "declined"));
			}
		}

		@Override
		public void cancelEmv() {
			fail(new DeviceRTException(1003, "EMV transaction cancelled"));
		}
	}
}
