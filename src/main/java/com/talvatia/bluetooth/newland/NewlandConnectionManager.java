/*
 * Manages one card-terminal connection over Bluetooth and exposes its screen, keyboard, printer,
 * PIN pad, card reader and EMV chip flow as blocking calls. The public static accessor hands back
 * a single shared instance and swaps in the caller's BaseMethod, whose Handler receives all
 * asynchronous results as Message codes from Constant. Every device call first passes
 * checkInvalid, so connect must succeed before anything else works. Each input call starts a
 * device read with an EventHolder listener, then blocks in startWait until the event arrives,
 * clears the screen and passes the event through preEvent. Chip reads start EMV on a background
 * thread, and SimpleTransferListener reports each stage back through the Handler.
 */
package com.talvatia.bluetooth.newland;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.newland.TalvatiaMTypeConst.DataEncryptWKIndexConst;
import com.talvatia.bluetooth.newland.TalvatiaMTypeConst.DeviceParamsPattern;
import com.talvatia.bluetooth.newland.TalvatiaMTypeConst.DeviceParamsTag;
import com.talvatia.bluetooth.newland.TalvatiaMTypeConst.MKIndexConst;
import com.talvatia.bluetooth.newland.TalvatiaMTypeConst.MacCalcParamsConfig;
import com.talvatia.bluetooth.newland.TalvatiaMTypeConst.MacWKIndexConst;
import com.talvatia.bluetooth.newland.TalvatiaMTypeConst.PinWKIndexConst;
import com.talvatia.bluetooth.util.ByteTools;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceKeyboardAwareEvent;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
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
import com.newland.mtype.module.common.printer.PrintMacCheckType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TrackSecurityPaddingType;
import com.newland.mtype.module.external.fuiou.FuiouME31External;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Holds the live Device, the EMV controller of the current chip transaction and the prompt text
 * shared with the EMV listener, so state set by one call is read by later ones.
 */
public class NewlandConnectionManager {

	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(NewlandConnectionManager.class);

	// 设备连接对象驱动
	public static final String DRIVER_NAME = "com.newland.me.MESeriesDriver";

	/**
	 * Timeouts in milliseconds: 30 000 and 90 000.
	 */
	protected static final long SET_TIMEOUT = 30 * 1000;
	protected static final long SET_LONG_TIMEOUT = 90 * 1000;

	/**
	 * Length bounds for keyboard entry; confirmMessage passes the amount minimum as both bounds of
	 * its read.
	 */
	protected static final int INPUT_AMT_MINLENGTH = 0;
	protected static final int INPUT_AMT_MAXLENGTH = 9;
	protected static final int INPUT_MOBILE_MINLENGTH = 0;
	protected static final int INPUT_MOBILE_MAXLENGTH = 11;

	/**
	 * Value of DeviceKeyboardAwareEvent.getLastInput that makes the keyboard listener post
	 * STATE_QUICK_FUNCTION.
	 */
	protected static final int KEY_F2_RETURN = 2;

	/**
	 * Connection state, static so it is shared across instances: 0 means disconnected and 3
	 * connected, the only value isConnected accepts.
	 */
	private static int mState = 0;

	private Device device;

	private EmvModule emv;
	private EmvTransController emvController;

	/**
	 * Prompt shown during online PIN entry; getTrackText sets it for chip cards and
	 * onRequestOnline falls back to a no-amount prompt if it is still null.
	 */
	private String cipherMsg;

	private BaseMethod method;

	/**
	 * Single shared instance returned by getConnectionManager.
	 */
	private static NewlandConnectionManager connectManager;

	private DeviceDriver driver;

	/**
	 * Set true before a deliberate destroy so the close listener does not report a lost
	 * connection; volatile because the listener runs on a driver thread.
	 */
	private volatile boolean isUserCanceled = false;

	/**
	 * Lazily builds the shared instance on first call; later calls return the same object with its
	 * BaseMethod replaced, so results always go to the most recent caller's Handler.
	 */
	public static NewlandConnectionManager getConnectionManager(
			BaseMethod method) {
		if (connectManager == null) {
			connectManager = new NewlandConnectionManager(method);
			return connectManager;
		} else {
			connectManager.setMethod(method);
			return connectManager;
		}
	}

	/**
	 * Loads the device driver by reflection from DRIVER_NAME; a missing class raises
	 * DRIVER_NOT_FOUND and a failing no-arg construction raises INIT_DRIVER_FAIED, both as
	 * unchecked DeviceRTException.
	 */
	public NewlandConnectionManager(BaseMethod method) {

		this.method = method;
		Class<?> driverClz;
		try {
			driverClz = Class.forName(DRIVER_NAME);
		} catch (ClassNotFoundException e) {
			throw new DeviceRTException(TalvatiaMTypeExCode.DRIVER_NOT_FOUND,
					DRIVER_NAME + " not found!");
		}
		try {
			this.driver = (DeviceDriver) driverClz.newInstance();
		} catch (Exception e) {
			throw new DeviceRTException(TalvatiaMTypeExCode.INIT_DRIVER_FAIED,
					"failed to init driver:" + driverClz.getName(), e);
		}
	}

	/**
	 * Forces the shared state back to disconnected without destroying the device.
	 */
	public void resetState() {
		mState = 0;
	}

	public void start() {

	}

	/**
	 * Destroys the current device, if any, under the shared lock; userCancel is stored first so
	 * the close event that destroy may fire can tell a deliberate close from a dropped link.
	 */
	public void disConnect(boolean userCancel) {
		// The lock is the interned string constant, so every instance and every method that uses
		// it shares one monitor; connect re-enters it through disConnect, which Java monitors
		// allow.
		synchronized (DRIVER_NAME) {
			if (this.device != null) {
				mState = 0;
				isUserCanceled = userCancel;
				this.device.destroy();
				this.device = null;
			}
		}
	}

	/**
	 * True only while mState is 3, which connect sets after a successful driver connect and the
	 * close listener or disConnect reset to 0.
	 */
	public boolean isConnected() {
		synchronized (DRIVER_NAME) {
			return mState == 3;
		}
	}

	/**
	 * Replaces any existing connection with a new one to the given Bluetooth address and reports
	 * the outcome asynchronously: CONNECTION_SUCCESS two seconds later, or CONNECTION_FAILED at
	 * once.
	 */
	public void connect(String address, Context context) {
		synchronized (DRIVER_NAME) {
			// 创建连接参数对象
			BlueToothV100ConnParams connectParam = new BlueToothV100ConnParams(
					address);

			try {

				// Closing the old device with userCancel true keeps its close event from posting
				// CONNECTION_LOST for a disconnect this method asked for.
				disConnect(true);
				// Registers two listeners: one for the connection closing and one for keys pressed
				// outside any read.
				device = driver.connect(context, connectParam,
						new DeviceEventListener<ConnectionCloseEvent>() {

							@Override
							public Handler getUIHandler() {
								return null;
							}

							@Override
							public void onEvent(ConnectionCloseEvent event,
									Handler handler) {
								// Any close, deliberate or not, marks the connection down so
								// checkInvalid rejects later calls.
								mState = 0;

								// Only an unexpected close is reported; disConnect(true) sets the
								// flag beforehand.
								if (!isUserCanceled) {
									method.getHandler().sendEmptyMessage(Constant.CONNECTION_LOST);
								}
							}

						}, new DeviceEventListener<DeviceKeyboardAwareEvent>() {

							@Override
							public Handler getUIHandler() {
								return null;
							}

							@Override
							public void onEvent(
									DeviceKeyboardAwareEvent event,
									Handler handler) {
								// Only the F2 key value is turned into a UI message; other keys
								// are ignored.
								if (event.getLastInput() == KEY_F2_RETURN) {
									method.getHandler().sendEmptyMessage(Constant.STATE_QUICK_FUNCTION);
								}
							}

						});

				// Cleared after connecting so a later unexpected drop is reported again.
				isUserCanceled = false;
				mState = 3;

				// mState must already be 3 here, because init calls checkInvalid before touching
				// the printer.
				init();

				// The success message is delayed by 2000 ms, so the UI hears of it after printer
				// setup has finished.
				method.getHandler().sendEmptyMessageDelayed(Constant.CONNECTION_SUCCESS, 2000);
			} catch (Exception e) {
				// A failure at any step, including printer init, resets the state, reports
				// CONNECTION_FAILED and destroys the half-opened device, ignoring errors from
				// destroy itself.
				e.printStackTrace();
				mState = 0;
				method.getHandler().sendEmptyMessage(Constant.CONNECTION_FAILED);

				synchronized (DRIVER_NAME) {
					if (this.device != null) {
						try {
							device.destroy();
						} catch (Exception e_destroy) {
						} finally {
							this.device = null;
						}
					}
				}

			}
		}
	}

	/**
	 * Initialises the printer and sets Chinese text to double height for all later prints.
	 */
	private void init() {

		checkInvalid();
		Printer printer = (Printer) this.device
				.getStandardModule(ModuleType.COMMON_PRINTER);
		printer.init();
		printer.setFontType(LiteralType.CHINESE, FontSettingScope.HEIGHT,
				FontType.DOUBLE);
	}

	/**
	 * Asks the device to stop whatever command it is running; fails with a NullPointerException if
	 * no device is held.
	 */
	public void cancelCurrentCmd() {
		this.device.cancelCurrentExecute();
	}

	/**
	 * Draws msg with DefaultDrawer, which clears the screen and shows only the first string.
	 */
	public void showMessage(long timeout, final String msg) throws Exception {
		draw(new DefaultDrawer(), msg);
	}

	public void showMessage(final String msg) {
		draw(new DefaultDrawer(), msg);
	}

	/**
	 * Draws with a caller-supplied Drawer; the drawer receives every string and decides the
	 * layout.
	 */
	public void showMessage(Drawer drawer, long timeout, String... msgs) {
		checkInvalid();
		draw(drawer, msgs);
	}

	/**
	 * Shows title and msg as a string read and blocks until a key confirms, the read times out or
	 * it is cancelled. Returns false only when the user cancelled; other failures are rethrown by
	 * preEvent.
	 */
	public boolean confirmMessage(String title, String msg,long timeout) throws InterruptedException {
		checkInvalid();
		final KeyBoard keyboard = (KeyBoard) device
				.getStandardModule(ModuleType.COMMON_KEYBOARD);

		EventHolder<KeyBoardReadingEvent> holder = new EventHolder<KeyBoardReadingEvent>();
		keyboard.readString(DispType.NORMAL, title, msg, INPUT_AMT_MINLENGTH, INPUT_AMT_MINLENGTH,
				(int)timeout, TimeUnit.MILLISECONDS, holder);
		try {
			// If the waiting thread is interrupted, the device read is cancelled before rethrowing
			// so the keyboard is not left waiting; the screen is cleared in every case.
			holder.startWait();
		} catch (InterruptedException e) {
			keyboard.cancelLastReading();
			throw e;
		} finally {
			clearScreen();
		}

		KeyBoardReadingEvent event = holder.getEvent();
		event = preEvent(event, TalvatiaMTypeExCode.GET_KEYBOARD_VALUE_FAILED);
		// preEvent returns null only for a user cancel, so any event that reaches here is a
		// confirmation.
		if (event == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Writes parameters to the device; only contexts made by newDeviceParamsContext or
	 * getDeviceParams are accepted, anything else raises IllegalArgumentException.
	 */
	public void updateDeviceParams(DeviceParamsContext paramContext) {
		checkInvalid();
		if (paramContext instanceof SimpleDeviceParamsContext) {
			((SimpleDeviceParamsContext) paramContext).store(this.device);
		} else {
			throw new IllegalArgumentException(
					"paramContext should be create by method of newDeviceParams!");
		}
	}

	/**
	 * Returns a context loaded from the connected device.
	 */
	public DeviceParamsContext getDeviceParams() {
		checkInvalid();
		return new SimpleDeviceParamsContext(this.device);
	}

	/**
	 * Returns an empty context for the caller to fill and pass to updateDeviceParams; it needs no
	 * connection.
	 */
	public DeviceParamsContext newDeviceParamsContext() {
		return new SimpleDeviceParamsContext();
	}

	/**
	 * Stamps the device's own current date, formatted with the default pattern, into the
	 * working-key update-date parameter.
	 */
	private void updateWorkingkeyUpdateDate() {
		checkInvalid();
		Date date = this.device.getDeviceDate();
		TLVPackage workingkeyUpdateDateParam = ISOUtils.newTlvPackage();
		// The date is taken from the device clock, not the phone's, so it matches the terminal's
		// time.
		workingkeyUpdateDateParam.append(DeviceParamsTag.WK_UPDATEDATE,
				new SimpleDateFormat(DeviceParamsPattern.DEFAULT_DATEPATTERN).format(date).getBytes());
		this.device.setDeviceParams(workingkeyUpdateDateParam);
	}

	/**
	 * Loads the PIN, MAC and track working keys, each only if present, under the default master
	 * key index. Returns true only when a PIN key was loaded and its check value matched; the MAC
	 * and track keys are loaded without a check, and the update date is written even when nothing
	 * was loaded.
	 */
	public boolean updateWorkingKeys(UpdateWorkingKeyContext context) {
		checkInvalid();
		final PinInput pininput = (PinInput) device
				.getStandardModule(ModuleType.COMMON_PININPUT);
		// 更新pin
		boolean updatePinKeyResult = false;
		if (context.getPinWk() != null) {
			byte[] checkValue = pininput.loadWorkingKey(WorkingKeyType.PININPUT,
					MKIndexConst.DEFAULT_MK_INDEX, PinWKIndexConst.DEFAULT_PIN_WK_INDEX, context.getPinWk());
			String expectCheckValue = ByteTools
					.bytesToHexString(context.getCheckValue());
			String pinKeyCheckValue = ByteTools.bytesToHexString(checkValue);
			// Prefix match: the expected value may be shorter than the device's. For example
			// expected bytes 1A2B3C4D match a device result of 1A2B3C4D00000000.
			if (pinKeyCheckValue.startsWith(expectCheckValue)) {
				updatePinKeyResult = true;
			}
		}
		// The MAC key index loaded here is the one checkMacAndPrint and processDataSecurity use.
		if (context.getMacWk() != null) {
			pininput.loadWorkingKey(WorkingKeyType.MAC, MKIndexConst.DEFAULT_MK_INDEX, MacWKIndexConst.DEFAULT_MAC_WK_INDEX,
					context.getMacWk());
		}
		if (context.getTrackWk() != null) {
			pininput.loadWorkingKey(WorkingKeyType.DATAENCRYPT, MKIndexConst.DEFAULT_MK_INDEX, DataEncryptWKIndexConst.DEFAULT_TRACK_WK_INDEX,
					context.getTrackWk());
		}
		// Runs even when the PIN check failed, so the date records the attempt, not success.
		updateWorkingkeyUpdateDate();
		return updatePinKeyResult;
	}

	/**
	 * Reads the device-type parameter and extracts its value by the tag's low 16 bits, as
	 * toOriginTag gives; null when the device returns no package.
	 */
	public byte[] getDeviceType() {
		checkInvalid();
		TLVPackage deviceTypeParam = this.device
				.getDeviceParams(DeviceParamsTag.DEVICE_TYPE);
		return deviceTypeParam == null ? null : deviceTypeParam
				.getValue(toOriginTag(DeviceParamsTag.DEVICE_TYPE));
	}

	/**
	 * Writes devType under the device-type tag.
	 */
	public void setDeviceType(byte[] devType) {
		checkInvalid();
		TLVPackage devTlvParam = ISOUtils.newTlvPackage();
		devTlvParam.append(DeviceParamsTag.DEVICE_TYPE, devType);
		this.device.setDeviceParams(devTlvParam);
	}

	/**
	 * Has the printer verify mac over data with the X99 algorithm and the default MAC working key
	 * before printing, waiting up to timeOut ms; the printer's result is returned unchanged.
	 */
	public PrinterResult checkMacAndPrint(byte[] data, byte[] mac, long timeOut) {
		checkInvalid();
		AppLog.info("talvatiaSDK", "print data length  = " + data.length);
		Printer printer = (Printer) this.device.getStandardModule(ModuleType.COMMON_PRINTER);
		PrintContext printCtx = new PrintContext(PrintMacCheckType.MAC_X99, new WorkingKey(MacWKIndexConst.DEFAULT_MAC_WK_INDEX), mac);
		return printer.checkThenPrint(printCtx, data, timeOut, TimeUnit.MILLISECONDS);

	}

	/**
	 * Returns the printer's current status as reported by the device.
	 */
	public PrinterStatus getPrinterStatus() {
		checkInvalid();
		Printer printer = (Printer) this.device
				.getStandardModule(ModuleType.COMMON_PRINTER);
		return printer.getStatus();
	}

	/**
	 * Clears the LCD if the device has one; called in the finally block of every blocking read.
	 */
	public void clearScreen() {
		checkInvalid();
		LCD lcd = (LCD) this.device.getStandardModule(ModuleType.COMMON_LCD);
		if (lcd != null) {
			lcd.clearScreen();
		}
	}

	/**
	 * Builds a fixed-layout buffer from src and has the external module compute an X99 MAC over it
	 * with the default MAC working key. Fields after src are overwritten at fixed offsets: a
	 * 12-byte amount at 125 filled with '0', 25 bytes at 137, 200 at 162 and 25 at 362, all filled
	 * with spaces.
	 */
	public byte[] processDataSecurity(byte[] src) {
		checkInvalid();
		FuiouME31External external = (FuiouME31External) this.device
				.getExModule("TALVATIA_ME31_EXTERNAL");

		// Size is src.length plus 262. The last field ends at byte 387, so the copies fit only
		// when src is at least 125 bytes long; shorter input makes arraycopy throw
		// IndexOutOfBoundsException.
		byte[] sendBuf = new byte[src.length + 12 + 25 + 25 + 200];

		System.arraycopy(src, 0, sendBuf, 0, src.length);

		byte[] mac = new byte[12];
		Arrays.fill(mac, (byte) '0');
		// The amount field starts at 12 + 113 = 125, inside the region src was copied to for
		// inputs longer than 125 bytes.
		System.arraycopy(mac, 0, sendBuf, 12 + 113, mac.length);

		// 已定长25字节
		byte[] fesv_spec_preserved_txt = new byte[25];
		Arrays.fill(fesv_spec_preserved_txt, (byte) ' ');

		byte[] txIdAndEncryData = new byte[200];
		Arrays.fill(txIdAndEncryData, (byte) ' ');

		// 已定长25字节
		byte[] for_further_use = new byte[25];
		Arrays.fill(for_further_use, (byte) ' ');

		// Each later field starts where the one before ends: 125 + 12 = 137, 137 + 25 = 162, 162 +
		// 200 = 362.
		System.arraycopy(fesv_spec_preserved_txt, 0, sendBuf, 12 + 113 + 12,
				fesv_spec_preserved_txt.length);
		System.arraycopy(txIdAndEncryData, 0, sendBuf, 12 + 113 + 12 + 25,
				txIdAndEncryData.length);
		System.arraycopy(for_further_use, 0, sendBuf, 12 + 113 + 12 + 25 + 200,
				for_further_use.length);

		logger.debug("send to security data:" + Dump.getHexDump(sendBuf));
		// tag -> {offset, length} within sendBuf
		TreeMap<Integer, Integer[]> meta = new TreeMap<Integer, Integer[]>();
		// The map tells the device where each tagged value sits, using the same offsets as the
		// copies above; the MAC tags match the ones inputAmt, inputTransInAcct and the track reads
		// store under.
		meta.put(MacCalcParamsConfig.TAG_AMOUNT, new Integer[] { 12 + 113, 12 });
		meta.put(MacCalcParamsConfig.TAG_TRANSOUT_ACCT, new Integer[] { 12 + 113 + 12,
				25 });
		meta.put(MacCalcParamsConfig.TAG_TRANSOUT_ACCT_TRACK, new Integer[] { 12 + 113 + 12
				+ 25, 200 });
		meta.put(MacCalcParamsConfig.TAG_TRANSIN_ACCT, new Integer[] { 12 + 113 + 12
				+ 25 + 200, 25 });

		// The MAC is computed by the device with the default MAC working key, not by this code.
		return external.calcMac(MacAlgorithm.MAC_X99, new WorkingKey(MacWKIndexConst.DEFAULT_MAC_WK_INDEX),
				sendBuf, meta);
	}

	/**
	 * Reads tracks 2 and 3 from the external module, encrypted with the track working key and
	 * stored under the transfer-out track tag. Returns the result on success, null for a swiped
	 * chip card when no fallback or chip read is in progress, and throws GET_TRACKTEXT_FAILED
	 * otherwise.
	 */
	private SwipResult getTrackText() throws InterruptedException {
		FuiouME31External external = (FuiouME31External) this.device
				.getExModule("TALVATIA_ME31_EXTERNAL");

		// 配置读取的磁道序号要读取第2磁道、第3磁道
		SwiperReadModel[] meta = new SwiperReadModel[] {
				SwiperReadModel.READ_SECOND_TRACK,
				SwiperReadModel.READ_THIRD_TRACK };

		// The -1 arguments leave those options unset; only the track MAC tag is given.
		SwipResult swipResult = external.readTrack(meta, (byte[]) null,
				TrackSecurityPaddingType.NONE, new WorkingKey(DataEncryptWKIndexConst.DEFAULT_TRACK_WK_INDEX),
				"BY_TALVATIA_MODEL", null, null,
				-1, -1, MacCalcParamsConfig.TAG_TRANSOUT_ACCT_TRACK, -1);

		String swipServCode = swipResult.getServiceCode();
		AppLog.info("talvatiaSDK", "swipServCode = " + swipServCode);
		// The service-code check applies only to a plain swipe; in fallback or after a chip read
		// any successful swipe is accepted.
		if (!SDKBtGloable.isFallback() && !SDKBtGloable.isICCard()) {
			if (swipServCode != null) {
				// A service code starting with 2 or 6 marks a chip card, so null is returned and
				// the caller asks for the card to be inserted. For example code 201 returns null
				// and 101 continues.
				if ("2".equals(swipServCode.substring(0, 1))
						|| "6".equals(swipServCode.substring(0, 1))) {
					return null;
				}
				if (swipResult.getRsltType() == SwipResultType.SUCCESS) {
					return swipResult;
				}
			} else {
				if (swipResult.getRsltType() == SwipResultType.SUCCESS) {
					return swipResult;
				}
			}

		} else {
			// A failed read falls through to the exception below in every branch.
			if (swipResult.getRsltType() == SwipResultType.SUCCESS) {
				return swipResult;
			}
		}

		// Reached for any result that is not SUCCESS, including a chip-card code check that passed
		// but a read that failed.
		throw new DeviceRTException(TalvatiaMTypeExCode.GET_TRACKTEXT_FAILED,
				"swip failed:" + swipResult.getRsltType());
	}
	
	/**
	 * Maps the trade type to the process code passed to startEmv: null or empty gives 100, "PQ01"
	 * gives 49, "CX02" gives 32 and any other value gives 0.
	 */
	private int getProcessCode(String tradeType) {
		if (tradeType == null || tradeType.length() <= 0)  {
			return 100;
		} else {
			if (tradeType.equals("PQ01")) {
				return 49;
			} else if (tradeType.equals("CX02")) {
				return 32;
			}
			return 0;
		}
	}

	/**
	 * Shows msg, opens the card reader and handles the first card presented. A swipe returns the
	 * track result; a swiped chip card redraws with the amount and waits for the card again; a
	 * chip card starts EMV on a new thread and returns null, with the outcome arriving later
	 * through Handler messages. Null is also returned when the user cancels or no reader opened.
	 */
	public SwipResult getTrackText(Drawer drawer, String msg, long timeout,
			final String tradeType, final String inputMoney)
			throws InterruptedException {
		checkInvalid();
		draw(drawer, msg);
		CardReader cr = (CardReader) this.device
				.getStandardModule(ModuleType.COMMON_CARDREADER);
		if (cr == null) {
			throw new DeviceRTException(TalvatiaMTypeExCode.GET_TRACKTEXT_FAILED,
					"not support read card!");
		}
		try {
			EventHolder<OpenCardReaderEvent> holder = new EventHolder<OpenCardReaderEvent>();
			ModuleType[] moduleTypes;

			// In fallback only the swiper is opened, so a chip card cannot be read again after a
			// failed chip attempt.
			if (SDKBtGloable.isFallback()) {
				moduleTypes = new ModuleType[] { ModuleType.COMMON_SWIPER };
			} else {
				moduleTypes = new ModuleType[] { ModuleType.COMMON_SWIPER,
						ModuleType.COMMON_ICCARD };
			}

			// Waits up to timeout ms for a card; the result comes through the holder's event.
			cr.openCardReader(moduleTypes, timeout, TimeUnit.MILLISECONDS,
					holder);
			try {
				// Interruption cancels the card read before rethrowing, and the screen is cleared
				// in every case.
				holder.startWait();
			} catch (InterruptedException e) {
				cr.cancelCardRead();
				throw e;
			} finally {
				clearScreen();
			}
			OpenCardReaderEvent openCardReaderEvent = holder.getEvent();
			openCardReaderEvent = preEvent(openCardReaderEvent,
					TalvatiaMTypeExCode.GET_TRACKTEXT_FAILED);
			// preEvent turns a user cancel into null and any other failure into an exception.
			if (openCardReaderEvent == null) {
				return null;
			} else {
				moduleTypes = openCardReaderEvent.getOpenedCardReaders();
				// An empty list is only logged; control reaches the final return null.
				if (moduleTypes == null || moduleTypes.length <= 0) {
					this.logger
							.info("start cardreader,but return is none!may user canceled?");
				} else if (moduleTypes.length > 1) {
					this.logger
							.warn("should return only one type of cardread action!but is "
									+ moduleTypes.length);
					throw new DeviceRTException(TalvatiaMTypeExCode.GET_TRACKTEXT_FAILED,
							"should return only one type of cardread action!but is "
									+ moduleTypes.length);
				} else {
					// Exactly one opened reader remains at this point; more than one is rejected
					// above.
					switch (moduleTypes[0]) {
					case COMMON_SWIPER:
						SDKBtGloable.setICCard(false);
						SwipResult swipResult = getTrackText();
						AppLog.info("talvatiaSDK", "swipResult = " + swipResult);
						// Null here means a swiped chip card; getTrackText (no-arg) throws for
						// other failures, so they never reach the retry.
						if (swipResult != null) {
							return swipResult;
						}
						final String moneyPrompt = "金额: " + inputMoney
								+ "元\n请插IC卡";

						// Calls itself with a drawer that shows the amount and the insert prompt;
						// the second msg is an empty string drawn under them. Each swiped chip
						// card adds one nested call with the full timeout, and this call's finally
						// closes the reader after the nested call returns.
						return getTrackText(new Drawer() {

							@Override
							public void draw(LCD lcd, String... str) {
								lcd.clearScreen();
								lcd.draw(moneyPrompt);
								lcd.draw(str[0]);
							}
						}, "", timeout, tradeType, inputMoney);

					// Marks the chip path so later PIN entry and track reads use the chip
					// behaviour.
					case COMMON_ICCARD:
						AppLog.info("TASK", "COMMON_ICCARD");
						SDKBtGloable.setICCard(true);
						emv = getEmvModule();
						// Builds the prompt that onRequestOnline shows during PIN entry;
						// inputMoney must not be null here or length() throws.
						if (inputMoney.length() > 0) {
							cipherMsg = "金额: " + inputMoney + "元\n请输密(无密码按确认)";
						} else {
							cipherMsg = "请输密(无密码按确认)";
						}
						emvController = emv
								.getEmvTransController(new SimpleTransferListener());

						// EMV runs on its own thread so this call can return at once; callbacks
						// arrive on SimpleTransferListener.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// Amount is parsed only when given; an empty amount passes
									// null. A value that is not a decimal number makes BigDecimal
									// throw, which the catch reports as STATE_IC_PBOC_FAIL.
									BigDecimal cashbackAmount = null;
									if (inputMoney != null
											&& inputMoney.length() > 0) {
										cashbackAmount = new BigDecimal(
												inputMoney);
									}
									// The second argument is fixed at 1 and the last at true for
									// every chip transaction.
									emvController
											.startEmv(
													getProcessCode(tradeType),
													1,
													cashbackAmount, true);
								} catch (Exception e) {
									e.printStackTrace();
									AppLog.info("talvatiaSDK", "执行pboc交易失败，"
											+ e.getMessage());
									// A failure to start EMV is sent to the UI as
									// STATE_IC_PBOC_FAIL with an empty string, the same code the
									// listener uses for a failed transaction.
									Message message = Message.obtain();
									message.what = Constant.STATE_IC_PBOC_FAIL;
									message.obj = "";
									method.getHandler().sendMessage(message);
								}
							}
						}).start();
						break;

					default:
						throw new DeviceRTException(TalvatiaMTypeExCode.GET_TRACKTEXT_FAILED,
								"not support cardreader module:"
										+ moduleTypes[0]);
					}// switch
				}// else
			}// else;
		} finally {
			// The reader is closed on every exit, including exceptions and the chip path after the
			// EMV thread starts.
			cr.closeCardReader();
		}
		// Reached by the chip path, which delivers its result through the Handler, and by an empty
		// opened-reader list.
		return null;

	}

	/**
	 * Shorthand with the default drawer and empty trade type and amount, so a chip card gets
	 * process code 100 and no amount.
	 */
	public SwipResult getTrackText(String msg, long timeout)
			throws InterruptedException {
		return getTrackText(new DefaultDrawer(), msg, timeout, "", "");
	}

	/**
	 * Like getTrackText but returns only the plain card number. A swipe reads tracks 2 and 3 and
	 * stores the number under the MAC tag chosen by acctType; a chip card asks the EMV module for
	 * its account info. Returns null on user cancel or when no reader opened.
	 */
	public String getPlainAcctNo(Drawer drawer, String msg, long timeout,
			CardnoInjectMacType acctType) throws InterruptedException {
		checkInvalid();
		draw(drawer, msg);
		CardReader cr = (CardReader) this.device
				.getStandardModule(ModuleType.COMMON_CARDREADER);
		if (cr == null) {
			throw new DeviceRTException(TalvatiaMTypeExCode.GET_TRACKTEXT_FAILED,
					"not support read card!");
		}
		try {
			EventHolder<OpenCardReaderEvent> holder = new EventHolder<OpenCardReaderEvent>();
			// Both readers are always opened here, with no fallback check.
			ModuleType[] moduleTypes = new ModuleType[] {
					ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARD };
			cr.openCardReader(moduleTypes, timeout, TimeUnit.MILLISECONDS,
					holder);
			try {
				holder.startWait();
			} catch (InterruptedException e) {
				cr.cancelCardRead();
				throw e;
			} finally {
				clearScreen();
			}
			OpenCardReaderEvent openCardReaderEvent = holder.getEvent();
			openCardReaderEvent = preEvent(openCardReaderEvent,
					TalvatiaMTypeExCode.GET_TRACKTEXT_FAILED);
			if (openCardReaderEvent == null) {
				return null;
			} else {
				moduleTypes = openCardReaderEvent.getOpenedCardReaders();
				// Unlike the track read, an empty list returns null at once.
				if (moduleTypes == null || moduleTypes.length <= 0) {
					this.logger
							.info("start cardreader,but return is none!may user canceled?");
					return null;
				} else if (moduleTypes.length > 1) {
					this.logger
							.warn("should return only one type of cardread action!but is "
									+ moduleTypes.length);
					throw new DeviceRTException(TalvatiaMTypeExCode.GET_TRACKTEXT_FAILED,
							"should return only one type of cardread action!but is "
									+ moduleTypes.length);
				} else {
					String plainAcctNo;
					switch (moduleTypes[0]) {
					case COMMON_SWIPER:
						FuiouME31External external = (FuiouME31External) this.device
								.getExModule("TALVATIA_ME31_EXTERNAL");

						// 配置读取的磁道序号要读取第2磁道、第3磁道
						SwiperReadModel[] meta = new SwiperReadModel[] {
								SwiperReadModel.READ_SECOND_TRACK,
								SwiperReadModel.READ_THIRD_TRACK };
						// The card number is stored under the tag getCardnoSaveType picks, so a
						// later MAC calculation can include it; the ten-byte buffer is passed
						// zero-filled.
						SwipResult swipResult = external
								.readTrack(
										meta,
										new byte[10],
										TrackSecurityPaddingType.NONE,
										new WorkingKey(DataEncryptWKIndexConst.DEFAULT_TRACK_WK_INDEX),
										"BY_TALVATIA_MODEL",
										null,
										null,
										this.getCardnoSaveType(acctType),
										-1,
										-1,-1);
						if (swipResult.getRsltType() == SwipResultType.SUCCESS) {
							plainAcctNo = swipResult.getAccount().getAcctNo();
						} else {
							throw new DeviceRTException(TalvatiaMTypeExCode.GET_TRACKTEXT_FAILED,
									"get acct failed!:"
											+ swipResult.getRsltType());
						}
						break;
					case COMMON_ICCARD:
						AppLog.info("TASK", "COMMON_ICCARD");
						SDKBtGloable.setICCard(true);
						emv = getEmvModule();
						// Reads the card number from the EMV module without running a transaction;
						// it also marks the chip path for later PIN entry.
						plainAcctNo = emv.getAccountInfo(null).getCardNo();
						break;
					default:
						throw new DeviceRTException(TalvatiaMTypeExCode.GET_TRACKTEXT_FAILED,
								"not support cardreader module:"
										+ moduleTypes[0]);
					}
					return plainAcctNo;
				}
			}
		} finally {
			cr.closeCardReader();
		}
	}

	/**
	 * Same as above with the default drawer.
	 */
	public String getPlainAcctNo(String msg, long timeout,
			CardnoInjectMacType acctType) throws InterruptedException {
		return getPlainAcctNo(new DefaultDrawer(), msg, timeout, acctType);
	}

	/**
	 * Runs PIN entry on the device with the default PIN working key under master/session
	 * management and returns the encrypted PIN block, or null if the user cancelled. On the chip
	 * path the account is passed as given; for swiped cards the account-hash mode is used instead.
	 */
	public byte[] getCipherText(String plainAcctNo, int maxPinLength,
			boolean english, String msg, long timeout)
			throws InterruptedException {
		checkInvalid();
		PinInput pinInput = (PinInput) this.device
				.getStandardModule(ModuleType.COMMON_PININPUT);
		EventHolder<PinInputEvent> holder = new EventHolder<PinInputEvent>();
		// Set by the card read that ran before; the PIN block format follows whichever card path
		// was last taken.
		if (SDKBtGloable.isICCard()) {
			pinInput.startStandardPinInput(new WorkingKey(PinWKIndexConst.DEFAULT_PIN_WK_INDEX),
					PinManageType.MKSK,
					AccountInputType.USE_ACCOUNT,
					plainAcctNo,
					maxPinLength,
					new byte[] { 70, 70, 70, 70, 70, 70, 70, 70, 70, 70 },
					english, msg, (int) timeout, TimeUnit.MILLISECONDS, holder);
		} else {
			pinInput.startStandardPinInput(new WorkingKey(PinWKIndexConst.DEFAULT_PIN_WK_INDEX),
					PinManageType.MKSK,
					AccountInputType.USE_ACCT_HASH,
					plainAcctNo,
					maxPinLength,
					new byte[] { 70, 70, 70, 70, 70, 70, 70, 70, 70, 70 },
					english, msg, (int) timeout, TimeUnit.MILLISECONDS, holder);
		}

		try {
			holder.startWait();
		} catch (InterruptedException e) {
			pinInput.cancelPinInput();
			throw e;
		} finally {
			clearScreen();
		}
		// Only user cancel yields null; other failures are thrown by preEvent.
		PinInputEvent pinInputEvent = preEvent(holder.getEvent(),
				TalvatiaMTypeExCode.GET_PININPUT_FAILED);
		if (pinInputEvent == null) {
			this.logger
					.info("start getChipherText,but return is none!may user canceled?");
			return null;
		}
		// The block comes from the device already encrypted under the working key.
		return pinInputEvent.getEncrypPin();
	}

	/**
	 * Reads an amount through the external module, which also stores it under the amount MAC tag;
	 * returns the amount or null on cancel.
	 */
	public BigDecimal inputAmt( String title, String msg, int minLength, int maxLength,long timeout)
			throws InterruptedException {

		checkInvalid();

		FuiouME31External external = (FuiouME31External) this.device
				.getExModule("TALVATIA_ME31_EXTERNAL");

		EventHolder<KeyBoardReadingEvent> holder = new EventHolder<KeyBoardReadingEvent>();
		// The tag links the typed amount to the amount field processDataSecurity reports to the
		// device.
		external.readAmt(DispType.NORMAL,
				title, msg, minLength, maxLength, (int)timeout,
				TimeUnit.MILLISECONDS, holder, MacCalcParamsConfig.TAG_AMOUNT);
		try {
			holder.startWait();
		} catch (InterruptedException e) {
			external.cancelLastInput();
			throw e;
		} finally {
			clearScreen();
		}
		KeyBoardReadingEvent evt = holder.getEvent();
		evt = preEvent(evt, TalvatiaMTypeExCode.GET_KEYBOARD_VALUE_FAILED);
		// The cast assumes the device returns the amount as BigDecimal.
		return evt == null ? null : (BigDecimal) evt.getRslt();
	}

	/**
	 * Reads a number from the standard keyboard. Returns null on cancel and -1 when the read
	 * succeeded with no value.
	 */
	public BigDecimal inputDecimal( String title, String msg,
			int minLength, int maxLength, long timeout) throws InterruptedException {
		checkInvalid();
		KeyBoard keyboard = (KeyBoard) this.device
				.getStandardModule(ModuleType.COMMON_KEYBOARD);

		EventHolder<KeyBoardReadingEvent> holder = new EventHolder<KeyBoardReadingEvent>();
		keyboard.readNumber(DispType.NORMAL, title, msg, minLength,
				maxLength, (int)timeout, TimeUnit.MILLISECONDS, holder);
		try {
			holder.startWait();
		} catch (InterruptedException e) {
			keyboard.cancelLastReading();
			throw e;
		} finally {
			clearScreen();
		}
		KeyBoardReadingEvent evt = holder.getEvent();
		evt = preEvent(evt, TalvatiaMTypeExCode.GET_KEYBOARD_VALUE_FAILED);
		AppLog.info("talvatiaSDK", "event  = " + evt);
		// An empty successful read becomes -1, so callers can tell it from a cancel.
		return evt == null ? null : evt.getRslt() == null ? new BigDecimal(
				-1) : (BigDecimal) evt.getRslt();
	}

	/**
	 * Reads free text from the keyboard; null on cancel.
	 */
	public String inputText( String title, String msg, int minLength,
			int maxLength, long timeout) throws InterruptedException {
		checkInvalid();
		KeyBoard keyboard = (KeyBoard) this.device
				.getStandardModule(ModuleType.COMMON_KEYBOARD);

		EventHolder<KeyBoardReadingEvent> holder = new EventHolder<KeyBoardReadingEvent>();
		keyboard.readString(DispType.NORMAL, title, msg, minLength,
				maxLength, (int)timeout, TimeUnit.MILLISECONDS, holder);
		try {
			holder.startWait();
		} catch (InterruptedException e) {
			keyboard.cancelLastReading();
			throw e;
		} finally {
			clearScreen();
		}
		KeyBoardReadingEvent evt = holder.getEvent();
		evt = preEvent(evt, TalvatiaMTypeExCode.GET_KEYBOARD_VALUE_FAILED);
		return evt == null ? null : (String) evt.getRslt();
	}

	/**
	 * Reads the transfer-in account number through the external module, storing it under the MAC
	 * tag chosen by acctType.
	 */
	public String inputTransInAcct( String title, String msg,
			int minLength, int maxLength, long timeout, CardnoInjectMacType acctType)
			throws InterruptedException {
		checkInvalid();
		FuiouME31External external = (FuiouME31External) this.device
				.getExModule("TALVATIA_ME31_EXTERNAL");

		EventHolder<KeyBoardReadingEvent> holder = new EventHolder<KeyBoardReadingEvent>();
		// Digits are captured by the device so they can take part in later MAC calculations.
		external.readNumber(DispType.NORMAL, title, msg, minLength,
				maxLength, (int)timeout, TimeUnit.MILLISECONDS, holder,
				this.getCardnoSaveType(acctType));
		try {
			holder.startWait();
		} catch (InterruptedException e) {
			external.cancelLastInput();
			throw e;
		} finally {
			clearScreen();
		}
		KeyBoardReadingEvent evt = holder.getEvent();
		evt = preEvent(evt, TalvatiaMTypeExCode.GET_KEYBOARD_VALUE_FAILED);
		AppLog.info("talvatiaSDK", "event = " + evt);
		// Concatenation turns a null result into the string "null"; a cancel returns real null.
		return evt == null ? null : evt.getRslt() + "";
	}

	/**
	 * Shows the menu tree and blocks until the LCD returns the chosen item.
	 */
	public Menu showMenuList(MenuRoot menuRoot, long timeout) {

		checkInvalid();
		LCD lcd = (LCD) this.device.getStandardModule(ModuleType.COMMON_LCD);
		return lcd.showMenu(menuRoot, timeout, TimeUnit.MILLISECONDS);
	}

	/**
	 * Reads a version parameter by tag and decodes it as GBK text; returns "0" when the device has
	 * no value or decoding fails.
	 */
	public String getICVer(int versionTag) {

		checkInvalid();
		TLVPackage versionParam = this.device.getDeviceParams(versionTag);

		if (versionParam != null) {
			byte[] versionData = versionParam.getValue(toOriginTag(versionTag));

			if (versionData != null) {
				try {
					return new String(versionData, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		// "0" stands for an absent version to callers comparing versions.
		return "0";
	}

	/**
	 * Writes ver as GBK bytes under versionTag; if encoding fails, the empty package is still
	 * sent.
	 */
	public void setICVer(int versionTag, String ver) {

		checkInvalid();
		TLVPackage versionParam = ISOUtils.newTlvPackage();

		try {
			versionParam.append(versionTag, ver.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The package holds only this tag, so no other parameter is touched.
		this.device.setDeviceParams(versionParam);
	}

	/**
	 * Changes which Handler receives all later messages, including those from a running EMV
	 * thread.
	 */
	public void setMethod(BaseMethod method) {
		this.method = method;
	}

	/**
	 * Raw state value with no lock: 0 for disconnected, 3 for connected.
	 */
	public int getConnectedState() {
		return mState;
	}

	/**
	 * Parses the first entry of aidList as a pipe-separated AID record of 16 fields and adds it to
	 * the EMV module. The second entry is a version number that, when above zero, is stored as a
	 * device parameter.
	 */
	public void getICParams(List<String> aidList) {

		checkInvalid();
		String postEvent = aidList.get(0);

		emv = getEmvModule();

		AIDConfig newAid = new AIDConfig();

		// Fields 0 to 15 are read by position, so a record with fewer fields throws
		// ArrayIndexOutOfBoundsException; hex fields are trimmed, while fields 1 and 11 are parsed
		// as decimal without trimming.
		String[] resultString = postEvent.split("\\|");
		newAid.setAid(SDKTools.hexStringToBytes(resultString[0].trim()));
		newAid.setAppSelectIndicator(Integer.parseInt(resultString[1]));
		newAid.setAppVersionNumberTerminal(SDKTools
				.hexStringToBytes(resultString[2].trim()));
		newAid.setTacDefault(SDKTools.hexStringToBytes(resultString[3].trim()));
		newAid.setTacOnLine(SDKTools.hexStringToBytes(resultString[4].trim()));
		newAid.setTacDenial(SDKTools.hexStringToBytes(resultString[5].trim()));
		newAid.setTerminalFloorLimit(SDKTools.hexStringToBytes(resultString[6]
				.trim()));
		newAid.setThresholdValueForBiasedRandomSelection(SDKTools
				.hexStringToBytes(resultString[7].trim()));
		// The byte cast wraps values above 127: 200 becomes -56, while 50 stays 50.
		newAid.setMaxTargetPercentageForBiasedRandomSelection((int) (byte) Integer
								.parseInt(resultString[8].trim()));
		newAid.setTargetPercentageForRandomSelection((int) (byte) Integer
				.parseInt(resultString[9].trim()));
		newAid.setDefaultDDOL(SDKTools.hexStringToBytes(resultString[10].trim()));
		newAid.setOnLinePinCapability(Integer.parseInt(resultString[11]));

		newAid.setEcTransLimit(SDKTools.hexStringToBytes(resultString[12].trim()));
		newAid.setNciccOffLineFloorLimit(SDKTools.hexStringToBytes(resultString[13].trim()));
		newAid.setNciccTransLimit(SDKTools.hexStringToBytes(resultString[14].trim()));
		newAid.setNciccCVMLimit(SDKTools.hexStringToBytes(resultString[15].trim()));
		// Electronic-cash capability and the core configuration type are fixed at 1 for every AID
		// added.
		newAid.setEcCapability(1);

		newAid.setCoreConfigType(1);

		emv.addAID(newAid);

		// Version 7 is written as "PA07" and 12 as "PA12", both converted to hex text by
		// asciiToHex before storage.
		int Rid_DF67_Ver = Integer.parseInt(aidList.get(1));
		if (Rid_DF67_Ver > 0) {
			setICVer(16752487,
					Rid_DF67_Ver < 10 ? SDKTools.asciiToHex("PA" + "0"
							+ Rid_DF67_Ver) : SDKTools.asciiToHex("PA"
							+ Rid_DF67_Ver));
		}

	}

	/**
	 * Parses the first entry of ridList as a pipe-separated CA public key record with 8 fields and
	 * adds it under its RID. A positive second entry is stored as the key version, in the same way
	 * as getICParams.
	 */
	public void getICPublicKey(List<String> ridList) {

		checkInvalid();
		String postEvent = ridList.get(0);

		emv = getEmvModule();

		String[] resultString = postEvent.split("\\|");
		byte[] rid = SDKTools.hexStringToBytes(resultString[0].trim());
		// The key index is parsed as hex, so "0A" gives 10; fields 3 and 4 are decimal.
		int idx = Integer.valueOf(resultString[1], 16);
		String caPublicKeyExponent = resultString[2];

		// The exponent, field 2, is passed as the raw string, not converted to bytes or trimmed.
		CAPublicKey key = new CAPublicKey(idx, Integer.parseInt(resultString[3]),
				Integer.parseInt(resultString[4]),
				SDKTools.hexStringToBytes(resultString[5].trim()),
				SDKTools.hexStringToBytes(resultString[6].trim()),
				SDKTools.hexStringToBytes(resultString[7].trim()), caPublicKeyExponent);
		emv.addCAPublicKey(rid, key);

		// Version 5 becomes "PK05" and 15 becomes "PK15" before hex conversion.
		int RID_DF68_Ver = Integer.parseInt(ridList.get(1));
		if (RID_DF68_Ver > 0) {
			setICVer(16752486,
					RID_DF68_Ver < 10 ? SDKTools.asciiToHex("PK" + "0"
							+ RID_DF68_Ver) : SDKTools.asciiToHex("PK"
							+ RID_DF68_Ver));
		}

	}

	/**
	 * Sends the issuer's reply to the card as a second issuance with response code "00". Entries 0
	 * to 2 are the authentication data and the two script templates, each skipped when null; the
	 * list needs at least three entries, and emvController must come from an earlier chip read.
	 */
	public void getIC_TC(ArrayList<byte[]> data) {

		SecondIssuanceRequest request = new SecondIssuanceRequest();

		// The response code is always "00", whatever the host answered.
		request.setAuthorisationResponseCode("00");

		if (data.get(0) != null) {
			request.setIssuerAuthenticationData(data.get(0));
		}

		if (data.get(1) != null) {
			request.setIssuerScriptTemplate1(data.get(1));
		}

		if (data.get(2) != null) {
			request.setIssuerScriptTemplate2(data.get(2));
		}

		// The card's final answer comes back through onEmvFinished or onError.
		emvController.secondIssuance(request);
	}

	/**
	 * Maps the account role to the MAC tag its number is stored under; any other value gives -1,
	 * and a null acctType makes the switch throw NullPointerException.
	 */
	private int getCardnoSaveType(CardnoInjectMacType acctType) {
		int cardnoSaveType = -1;
		switch (acctType) {
		case TO_OUTCOME_ACCT:
			cardnoSaveType = MacCalcParamsConfig.TAG_TRANSOUT_ACCT;
			break;
		case TO_INCOME_ACCT:
			cardnoSaveType = MacCalcParamsConfig.TAG_TRANSIN_ACCT;
			break;
		}
		return cardnoSaveType;
	}

	/**
	 * Guard called by almost every device method; throws DeviceOutofLineException unless mState is
	 * 3.
	 */
	public void checkInvalid() {
		if (!isConnected()) {
			throw new DeviceOutofLineException("device not connect!");
		}
	}

	/**
	 * Keeps the low 16 bits of a tag, the form the TLV package uses for lookups. For example
	 * 0x1F0A9F06 becomes 0x9F06.
	 */
	private static final int toOriginTag(int tag) {
		return tag & 0x0000FFFF;
	}

	/**
	 * Turns a finished device event into a result. Success returns the event, a user cancel
	 * returns null, an unknown failure throws code -100 carrying the default code in its message,
	 * a runtime exception is rethrown as is, and any other exception is wrapped as
	 * GET_TRACKTEXT_FAILED whatever default code was passed.
	 */
	private <T extends AbstractProcessDeviceEvent> T preEvent(T event,
			int defualtErrorCode) {
		// event must not be null; startWait returns only after onEvent stored it.
		if (!event.isSuccess()) {
			if (event.isUserCanceled()) {
				return null;
			} else {
				if (event.getException() == null) {
					throw new DeviceRTException(-100,
							"unknown exception!defaultExCode:" + defualtErrorCode);
				} else {
					if (event.getException() instanceof RuntimeException) {
						throw (RuntimeException) event.getException();
					} else {
						throw new DeviceRTException(TalvatiaMTypeExCode.GET_TRACKTEXT_FAILED,
								"open card reader meet error!", event.getException());
					}
				}
			}
		}
		return event;
	}

	/**
	 * Collects the online-request data and posts it to the Handler under msgId. The list holds the
	 * track-2 hex when one was read, then the PIN block, both 55-field hex strings and the card
	 * sequence number, so positions shift by one when no track is present.
	 */
	private void sendICMsg(EmvTransInfo transInfo, TLVPackage transInfoIC55,
			TLVPackage transInfoIC55_2, int msgId) throws InterruptedException {

		List<Object> list = new ArrayList<Object>();

		// The track read runs with the chip flag set, so only a failed read throws; its exception
		// ends this method before any message is sent.
		SwipResult swipResult = getTrackText();
		if (swipResult != null) {
			byte[] data = swipResult.getTrackDatas();
			String track2Data = SDKTools.bytesToHexString(data);
			list.add(track2Data);
		}
		// The PIN may be null after an error, empty for an all-zero block, or a zero-filled array
		// on cancel, as onRequestOnline sets it.
		list.add(transInfo.getOnLinePin());
		list.add(SDKTools.bytesToHexString(transInfoIC55.pack()));
		list.add(SDKTools.bytesToHexString(transInfoIC55_2.pack()));
		list.add(transInfo.getCardSequenceNumber());

		// 向ui发消息交易信息
		Message message = Message.obtain();
		message.what = msgId;
		message.obj = list;
		method.getHandler().sendMessage(message);
	}

	/**
	 * Selects a fixed list of tags by customType (1 to 4) and asks the transaction info to pack
	 * those values into a TLV package. Any other customType passes an empty list.
	 */
	protected TLVPackage getIC55(EmvTransInfo transInfo, int customType) {

		List<Integer> tlvTags = new ArrayList<Integer>();
		Integer[] icParam = null;

		// Type 1 is sent with the online request, 2 and 3 after completion, and 4 is kept for the
		// reversal data in both stages.
		switch (customType) {
		case 1:
			icParam = new Integer[] { 0x9F26, 0x9F27, 0x9F10, 0x9F37, 0x9F36,
					0x95, 0x9A, 0x9C, 0x9F02, 0x5F2A, 0x82,
					0x9F1A, 0x9F03, 0x9F33, 0x9F34, 0x9F35, 0x9F1E, 0x84, 0x9F09,
					0x9F41, 0x9F63, 0xDF32, 0xDF33, 0xDF34 };

			break;

		case 2:
			icParam = new Integer[] { 0x9F33, 0x9F37, 0x9F1E, 0x95, 0x9F26, 0x9F10,
					0x9F36, 0x82, 0x9F1A, 0xDF31, 0x9A };
			break;
		case 3:
			icParam = new Integer[] { 0x9F33, 0x9F37, 0x9F1E, 0x95, 0x9F26, 0x9F10,
					0x9F36, 0x82, 0x9F1A, 0xDF31, 0x9A, 0x50,
					0x84, 0x9B, 0x9F12 };
			break;

		case 4:
			icParam = new Integer[] { 0x95, 0x9F1E, 0x9F10, 0x9F36, 0xDF31 };
			break;
		}

		if (icParam != null) {
			for (int i = 0; i < icParam.length; i++) {
				tlvTags.add(icParam[i]);
			}
		}

		// Packs the listed tags from the transaction data; the result is also logged as hex.
		TLVPackage ic55 = transInfo.setExternalInfoPackage(tlvTags);
		AppLog.info("talvatiaSDK", "ictype " + customType + " 截取需求的IC卡55域  = "
				+ SDKTools.bytesToHexString(ic55.pack()));

		return ic55;
	}

	/**
	 * Type-4 data of the most recently finished chip transaction; onError sends it, and it is
	 * static so it persists across transactions and instances until the next completion replaces
	 * it.
	 */
	public static TLVPackage lastTlvPackage4Flushes = null;

	/**
	 * Receives EMV callbacks from the background thread and turns them into Handler messages.
	 * Application selection, confirmation and PIN entry requests cancel the transaction, since PIN
	 * entry happens during the online request instead.
	 */
	private class SimpleTransferListener implements TransferListener {

		@Override
		public void onRequestSelectApplication(
				EmvTransController emvTransController, EmvTransInfo emvTransInfo)
				throws Exception {
			AppLog.info("talvatiaSDK", "错误的事件返回，不可能要求应用选择！");
			emvTransController.cancelEmv();
		}

		@Override
		public void onRequestTransferConfirm(
				EmvTransController emvTransController, EmvTransInfo emvTransInfo)
				throws Exception {
			AppLog.info("talvatiaSDK", "错误的事件返回，不可能要求交易确认！");
			emvTransController.cancelEmv();
		}

		@Override
		public void onRequestPinEntry(EmvTransController emvTransController,
				EmvTransInfo emvTransInfo) throws Exception {
			AppLog.info("talvatiaSDK", "错误的事件返回，不可能要求密码输入！");
			emvTransController.cancelEmv();
		}

		@Override
		public void onSwipMagneticCard(SwipResult swipResult) {
			AppLog.info("talvatiaSDK", "刷磁条卡");
		}

		/**
		 * Logs the key online data with the card number masked, builds the type 1 and type 4
		 * packages, then runs PIN entry on the device. Whatever happens, the finally block stores
		 * the PIN result and posts STATE_TRACK_IC through sendICMsg.
		 */
		@Override
		public void onRequestOnline(EmvTransController emvTransController,
				EmvTransInfo emvTransInfo) throws Exception {

			AppLog.info("talvatiaSDK", "开启联机交易：" + emvTransInfo.externalToString());
			AppLog.info("talvatiaSDK", ">>>>请求在线交易处理");
			AppLog.info(
					"talvatiaSDK",
					"\t\t95："
							+ ((emvTransInfo.getTerminalVerificationResults() == null) ? "无返回"
									: Dump.getHexDump(emvTransInfo
											.getTerminalVerificationResults())));
			AppLog.info(
					"talvatiaSDK",
					"\t\t9f26:"
							+ ((emvTransInfo.getAppCryptogram() == null) ? "无返回"
									: Dump.getHexDump(emvTransInfo.getAppCryptogram())));
			AppLog.info("talvatiaSDK",
					"\t\t9f34:"
							+ ((emvTransInfo.getCvmRslt() == null) ? "无返回"
									: Dump.getHexDump(emvTransInfo.getCvmRslt())));
			AppLog.info(
					"talvatiaSDK",
					">>>>卡号:" + (emvTransInfo.getCardNo() == null ? "null" : "******") + ",卡序列号:"
							+ emvTransInfo.getCardSequenceNumber());

			// Packages are built before PIN entry so they exist even if PIN entry fails.
			TLVPackage transInfoIC55 = getIC55(emvTransInfo, 1);
			TLVPackage transInfoIC55_2 = getIC55(emvTransInfo, 4);
			// Covers the case where getTrackText never set the prompt.
			if (cipherMsg == null) {
				cipherMsg = "请输密(无密码按确认)";
			}
			byte[] onLinePin = null;
			try {
				onLinePin = getCipherText(emvTransInfo.getCardNo(), 8, true,cipherMsg, SET_TIMEOUT);
				// A cancel becomes a zero-filled array of length Constant.PRESS_CANCEL, so the UI
				// can tell it apart by length, and the EMV run is ended as failed.
				if (onLinePin == null) {
					onLinePin = new byte[Constant.PRESS_CANCEL];
					emvTransController.doEmvFinish(false);
				} else if (onLinePin != null
						&& ByteTools.bytesToHexString(onLinePin).equals("0000000000000000")) {
					// A block whose hex is sixteen zero characters is sent as an empty array.
					onLinePin = new byte[0];
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any error is reported as a null PIN.
				onLinePin = null;
			}finally{
				// Runs after every outcome, so the UI always receives STATE_TRACK_IC from this
				// callback unless sendICMsg itself throws.
				emvTransInfo.setOnLinePin(onLinePin);
				sendICMsg(emvTransInfo, transInfoIC55, transInfoIC55_2, Constant.STATE_TRACK_IC);
			}
		}

		/**
		 * Tells the UI to fall back to swiping by posting STATE_IC_FALLBACK with true.
		 */
		@Override
		public void onFallback(EmvTransInfo emvTransInfo) throws Exception {

			
			AppLog.info("talvatiaSDK", "交易降级");
			Message msgCancel = Message.obtain();
			msgCancel.what = Constant.STATE_IC_FALLBACK;
			msgCancel.obj = true;
			method.getHandler().sendMessage(msgCancel);
		}

		/**
		 * Logs the final transaction data, builds the type 2, 3 and 4 packages and posts them.
		 * Success sends STATE_IC_TC_UPDATE with the list [info, type-2 hex, type-3 hex, type-4
		 * hex]; failure sends STATE_IC_PBOC_FAIL with the type-4 hex alone.
		 */
		@Override
		public void onEmvFinished(boolean success, EmvTransInfo emvTransInfo)
				throws Exception {
			AppLog.info("talvatiaSDK", "emv交易完成:" + emvTransInfo.externalToString());
			AppLog.info("talvatiaSDK", ">>>>交易完成，卡号:" + (emvTransInfo.getCardNo() == null ? "null" : "******") + ",卡序列号:"
					+ emvTransInfo.getCardSequenceNumber());
			AppLog.info("talvatiaSDK", ">>>>交易完成，KSN:"
					+ SDKTools.bytesToHexString(emvTransInfo.getKsn()));
			AppLog.info("talvatiaSDK", ">>>>交易完成，密码:"
					+ (emvTransInfo.getOnLinePin() == null ? "null" : "******"));
			AppLog.info("talvatiaSDK", "emv交易完成:" + emvTransInfo.externalToString());
			AppLog.info("talvatiaSDK", ">>>>交易完成，卡号:" + (emvTransInfo.getCardNo() == null ? "null" : "******") + ",卡序列号:"
					+ emvTransInfo.getCardSequenceNumber());
			AppLog.info("talvatiaSDK", ">>>>交易完成，密码:" + emvTransInfo.getOnLinePin());

			AppLog.info("talvatiaSDK", "----8583 IC卡55域数据---表16　基本信息子域列表----");
			AppLog.info("talvatiaSDK", ">>>>应用密文(9f26):" + emvTransInfo.getAppCryptogram());
			AppLog.info("talvatiaSDK", ">>>>密文信息数据(9F27):"
					+ (int) emvTransInfo.getCryptogramInformationData());
			AppLog.info("talvatiaSDK",
					">>>>发卡行应用数据(9F10):" + emvTransInfo.getIssuerApplicationData());
			AppLog.info("talvatiaSDK", ">>>>不可预知数(9F37):" + emvTransInfo.getUnpredictableNumber());
			AppLog.info("talvatiaSDK",
					">>>>应用交易计数器(9F36):" + emvTransInfo.getAppTransactionCounter());
			AppLog.info("talvatiaSDK",
					">>>>终端验证结果(95):" + emvTransInfo.getTerminalVerificationResults());
			AppLog.info("talvatiaSDK", ">>>>交易日期(9A):" + emvTransInfo.getTransactionDate());
			AppLog.info("talvatiaSDK", ">>>>交易类型(9C):" + emvTransInfo.getTransactionType());
			AppLog.info("talvatiaSDK", ">>>>授权金额(9F02):" + emvTransInfo.getAmountAuthorisedNumeric());
			AppLog.info("talvatiaSDK",
					">>>>交易货币代码(5F2A):" + emvTransInfo.getTransactionCurrencyCode());
			AppLog.info("talvatiaSDK",
					">>>>应用交互特征(82):" + emvTransInfo.getApplicationInterchangeProfile());
			AppLog.info("talvatiaSDK", ">>>>终端国家代码(9F1A):" + emvTransInfo.getTerminalCountryCode());
			AppLog.info("talvatiaSDK",
					">>>>其它金额(9F03):" + emvTransInfo.getAmountOtherNumeric());
			AppLog.info("talvatiaSDK",
					">>>>终端性能(9F33):" + emvTransInfo.getTerminal_capabilities());
			AppLog.info("talvatiaSDK", ">>>>电子现金发卡行授权码(9F74):"
					+ emvTransInfo.getEcIssuerAuthorizationCode());

			AppLog.info("talvatiaSDK", "----8583 IC卡55域数据---可选信息子域列表----");
			AppLog.info("talvatiaSDK", ">>>>持卡人验证方法结果(9F34):" + emvTransInfo.getCvmRslt());
			AppLog.info("talvatiaSDK", ">>>>终端类型(9F35):" + emvTransInfo.getTerminalType());
			AppLog.info("talvatiaSDK",
					">>>>接口设备序列号(9F1E):" + emvTransInfo.getInterface_device_serial_number());
			AppLog.info("talvatiaSDK", ">>>>专用文件名称(84):" + emvTransInfo.getDedicatedFileName());
			AppLog.info("talvatiaSDK",
					">>>>软件版本号(9F09):" + emvTransInfo.getAppVersionNumberTerminal());
			AppLog.info("talvatiaSDK",
					">>>>交易序列计数器(9F41):" + emvTransInfo.getTransactionSequenceCounter());
			AppLog.info("talvatiaSDK",
					">>>>发卡行认证数据(91):" + emvTransInfo.getIssuerAuthenticationData());
			AppLog.info("talvatiaSDK", ">>>>发卡行脚本1(71):"
					+ emvTransInfo.getIssuerScriptTemplate1());
			AppLog.info("talvatiaSDK", ">>>>发卡行脚本2(72):"
					+ emvTransInfo.getIssuerScriptTemplate2());
			AppLog.info("talvatiaSDK",
					">>>>发卡方脚本结果(DF31):" + emvTransInfo.getScriptExecuteRslt());
			AppLog.info("talvatiaSDK",
					">>>>卡产品标识信息(9F63):" + emvTransInfo.getCardProductIdatification());

			AppLog.info("talvatiaSDK", "isSuccess:" + success);

			// Types 2 and 3 include the script result tag, so they are built only after the
			// transaction has finished.
			TLVPackage transInfoIC55 = getIC55(emvTransInfo, 2);
			TLVPackage transInfoIC55_2 = getIC55(emvTransInfo, 3);
			// Saved in the static field so a later onError can still send reversal data.
			lastTlvPackage4Flushes = getIC55(emvTransInfo, 4);

			List<Object> list = new ArrayList<Object>();
			list.add(emvTransInfo);
			list.add(SDKTools.bytesToHexString(transInfoIC55.pack()));
			list.add(SDKTools.bytesToHexString(transInfoIC55_2.pack()));
			list.add(SDKTools.bytesToHexString(lastTlvPackage4Flushes.pack()));

			// Both outcomes are posted; the UI tells them apart by the what code.
			if (success) {
				// 向ui发消息交易信息
				Message message = Message.obtain();
				message.what = Constant.STATE_IC_TC_UPDATE;
				message.obj = list;
				method.getHandler().sendMessage(message);
			} else {
				// 向ui发消息交易信息
				Message message = Message.obtain();
				message.what = Constant.STATE_IC_PBOC_FAIL;
				message.obj = SDKTools.bytesToHexString(lastTlvPackage4Flushes
						.pack());
				method.getHandler().sendMessage(message);
			}

		}

		@Override
		public void onOpenCardreaderCanceled() {
			AppLog.info("talvatiaSDK", "用户撤销刷卡操作！");
		}

		/**
		 * Posts STATE_IC_PBOC_FAIL with the last saved type-4 hex, or an empty string if no
		 * transaction has finished since the class loaded. The value can belong to an earlier
		 * transaction, because onError does not rebuild it.
		 */
		@Override
		public void onError(EmvTransController emvTransController,
				Exception exception) {

			String errorInfo = "";

			// Null until the first onEmvFinished of the process.
			if (lastTlvPackage4Flushes != null) {
				errorInfo = SDKTools
						.bytesToHexString(lastTlvPackage4Flushes.pack());
			}
			AppLog.info("talvatiaSDK", "emv交易失败, 冲正icdata:" + errorInfo);
			// 向ui发消息交易信息
			Message message = Message.obtain();
			message.what = Constant.STATE_IC_PBOC_FAIL;
			message.obj = errorInfo;
			method.getHandler().sendMessage(message);
		}
	}

	/**
	 * Clears the screen and draws only the first string; calling it with no strings throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private class DefaultDrawer implements Drawer {

		@Override
		public void draw(LCD lcd, String... str) {
			lcd.clearScreen();
			lcd.draw(str[0]);
		}
	}

	/**
	 * One-shot listener that lets a calling thread block until the device delivers a single event.
	 * Each read creates a new holder, because isClosed is never reset.
	 */
	private class EventHolder<T extends DeviceEvent> implements
			DeviceEventListener<T> {

		private T event;
		private final Object syncObj = new Object();
		/**
		 * Set under the lock when the event arrives, so startWait does not wait if the event came
		 * first.
		 */
		private boolean isClosed = false;

		public T getEvent() {
			return this.event;
		}

		@Override
		public Handler getUIHandler() {
			return null;
		}

		/**
		 * Stores the event before notifying, so getEvent has a value once startWait returns.
		 */
		@Override
		public void onEvent(T event, Handler handler) {
			this.event = event;
			synchronized (this.syncObj) {
				this.isClosed = true;
				this.syncObj.notify();
			}
		}

		/**
		 * Blocks until onEvent runs, or returns at once if it already ran; an interrupt throws
		 * InterruptedException, which callers use to cancel the device read.
		 */
		void startWait() throws InterruptedException {
			synchronized (this.syncObj) {
				// Checking the flag under the same lock as onEvent stops a notify that comes
				// before the wait from being lost.
				if (!this.isClosed) {
					this.syncObj.wait();
				}
			}
		}
	}

	/**
	 * Shared drawing path: requires a connection and silently does nothing when the device reports
	 * no LCD.
	 */
	private void draw(Drawer drawer, String... str) {
		checkInvalid();
		LCD lcd = (LCD) this.device.getStandardModule(ModuleType.COMMON_LCD);
		if (lcd != null) {
			drawer.draw(lcd, str);
		}
	}

	/**
	 * Returns the device's EMV module; callers use it to add AIDs and keys, read card numbers and
	 * start transactions.
	 */
	public EmvModule getEmvModule() {
		checkInvalid();
		return (EmvModule) this.device
				.getStandardModule(ModuleType.COMMON_EMV);
	}
}
