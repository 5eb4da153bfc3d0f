/*
 * Relays Bluetooth device events, which arrive through the BtAckListener methods, to at most one
 * registered listener per event kind. Each event method first checks isActive, then takes the
 * shared lock, then calls the matching listener if one is set. The setters take the same lock, so
 * replacing a listener never overlaps a delivery. Several events are normalized on the way: null
 * arrays become empty arrays, menu results become BtMenuLeaf items, and error objects that are not
 * a Message become null. Init and track events also write into SDKBtGloable before the listener
 * runs, whether or not a listener is set.
 */
package com.talvatia.bluetooth.common;

import android.os.Message;

import com.talvatia.bluetooth.BtAckListener;
import com.talvatia.bluetooth.BtMenuLeaf;
import com.talvatia.bluetooth.IBtMenuItem;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.merchant.platform.utils.AppLog;
import com.newland.mtype.module.common.lcd.menu.Menu;

/**
 * 描述：SDK中回调基类。 <br>
 */
public class FyBaseBtCallback implements BtAckListener {

	/**
	 * Each field holds at most one listener for its event kind. Null, the starting value, means
	 * the event is dropped after any side effects have run. Every read and write of these fields
	 * happens while holding lock.
	 */
	private ConnectStateChangedListener onConnectStateChangedListener;
	private IntReceivedListener onQueryPrinterStateReceivedListener;
	private InitReceivedListener onQueryKeyInfoReceivedListener;
	private IntReceivedListener onPrintCompleteReceivedListener;
	private VoidReceivedListener onShowInfoReceivedListener;
	private VoidReceivedListener onMakeCollectionRequestReceivedListener;
	private StringReceivedListener onInputTextCompleteReceivedListener;
	private StringReceivedListener onInputMoneyCompleteReceivedListener;
	/**
	 * Read by OnErrorMessageReceived and written by setOnErrorMessageReceivedListener.
	 */
	private MessageReceivedListener OnErrorMessageReceivedListener;
	private GetMenuResultReceivedListener onGetMenuResultReceivedListener;
	private GetEMVTransInfoReceivedListener onEMVTransInfoReceivedListener;
	private BooleanReceivedListener onGetICDataReceivedListener;
	private BooleanReceivedListener onIssueReceivedListener;
	private ByteArrayReceivedListener2 onGetKMSReturnDataReceivedListener;
	private BooleanReceivedListener2 onGetPosRespReceivedListener;
	private ByteArrayReceivedListener onGetPwdReceivedListener;
	private ByteArrayReceivedListener onSecurityReceivedListener;
	private GetIC_TCReceivedListener onGetIC_TCReceivedListener;
	private GetTrackInfoReceivedListener onGetTrackInfoReceivedListener;
	private ByteArrayReceivedListener onUpdateTMKReceivedListener;
	private VoidReceivedListener onUpdateReceivedListener;
	private InitReceivedListener onInitReceivedListener;
	private StringReceivedListener onGetCardNumberReceivedListener;
	
	/**
	 * This zero-length array is used only as a monitor. Event methods hold it while the listener
	 * runs, so a slow listener also blocks every setter and every other event coming from other
	 * threads. Java monitors are reentrant, so a listener may call a setter on its own thread.
	 */
	private final byte[] lock = new byte[0];

	/**
	 * All three connection events go to the single ConnectStateChangedListener.
	 */
	@Override
	public void OnConnectAckFailed() {
		if (isActive()) {
			synchronized (lock) {
				if (onConnectStateChangedListener != null) {
					onConnectStateChangedListener.OnConnectAckFailed();
				}
			}
		}
	}

	@Override
	public void OnConnectAckLost() {
		if (isActive()) {
			synchronized (lock) {
				if (onConnectStateChangedListener != null) {
					onConnectStateChangedListener.OnConnectAckLost();
				}
			}
		}
	}

	/**
	 * Final, unlike the other event methods, so subclasses cannot change how a successful
	 * connection is delivered; they can still suppress it by overriding isActive.
	 */
	@Override
	public final void OnConnectAckSuccess() {
		if (isActive()) {
			synchronized (lock) {
				if (onConnectStateChangedListener != null) {
					onConnectStateChangedListener.OnConnectAckSuccess();
				}
			}
		}
	}

	/**
	 * The printer state code is passed through unchanged with no range check.
	 */
	@Override
	public void OnQueryPrinterStateReceived(int state) {
		if (isActive()) {
			synchronized (lock) {
				if (onQueryPrinterStateReceivedListener != null) {
					onQueryPrinterStateReceivedListener.onReceived(state);
				}
			}
		}
	}

	/**
	 * Shares InitReceivedListener with OnInitReceived. A null key list arrives as new String[0],
	 * and the error flag is passed unchanged.
	 */
	@Override
	public void OnQueryKeyInfoReceived(String[] KeyInfo,
			boolean isMainTerminal_KeyError) {
		if (isActive()) {
			synchronized (lock) {
				if (onQueryKeyInfoReceivedListener != null) {
					onQueryKeyInfoReceivedListener.onReceived(KeyInfo == null ? new String[0] : KeyInfo, isMainTerminal_KeyError);
				}
			}
		}

	}

	@Override
	public void OnPrintCompleteReceived(int state) {
		if (isActive()) {
			synchronized (lock) {
				if (onPrintCompleteReceivedListener != null) {
					onPrintCompleteReceivedListener.onReceived(state);
				}
			}
		}
	}

	@Override
	public void OnShowInfoReceived() {
		if (isActive()) {
			synchronized (lock) {
				if (onShowInfoReceivedListener != null) {
					onShowInfoReceivedListener.onReceived();
				}
			}
		}
	}

	@Override
	public void OnMakeCollectionRequestReceived() {
		if (isActive()) {
			synchronized (lock) {
				if (onMakeCollectionRequestReceivedListener != null) {
					onMakeCollectionRequestReceivedListener.onReceived();
				}
			}
		}
	}

	@Override
	public void OnInputTextCompleteReceived(String inputData) {
		if (isActive()) {
			synchronized (lock) {
				if (onInputTextCompleteReceivedListener != null) {
					onInputTextCompleteReceivedListener.onReceived(inputData);
				}
			}
		}
	}

	@Override
	public void OnInputMoneyCompleteReceived(String money) {
		if (isActive()) {
			synchronized (lock) {
				if (onInputMoneyCompleteReceivedListener != null) {
					onInputMoneyCompleteReceivedListener.onReceived(money);
				}
			}
		}
	}

	/**
	 * Only android.os.Message payloads are passed through. Any other object, such as a String,
	 * reaches the listener as null, so the listener cannot tell it apart from a null message.
	 */
	@Override
	public void OnErrorMessageReceived(Object message) {
		if (isActive()) {
			synchronized (lock) {
				if (OnErrorMessageReceivedListener != null) {
					OnErrorMessageReceivedListener
							.onReceived(message instanceof Message ? (Message) message : null);
				}
			}
		}
	}

	/**
	 * Accepts a Menu, a String or null. A Menu becomes a BtMenuLeaf built from its code and name.
	 * Null or an empty String becomes null. A String such as "A" becomes BtMenuLeaf("A", ""). For
	 * any other type the listener is not called.
	 */
	@Override
	public void OnGetMenuResultReceived(Object menuResult) {
		if (isActive()) {
			synchronized (lock) {
				if (onGetMenuResultReceivedListener != null && (menuResult instanceof Menu || menuResult == null)) {
					Menu menu = (Menu) menuResult;
					if (menu == null) {
						onGetMenuResultReceivedListener.onReceived(null);
					} else {
						onGetMenuResultReceivedListener
								.onReceived(new BtMenuLeaf(menu.getECode(), menu
										.getMenuName()));
					}
				}

				if (onGetMenuResultReceivedListener != null && menuResult instanceof String) {
					if (menuResult == null || "".equals(menuResult)) {
						onGetMenuResultReceivedListener.onReceived(null);
					} else {
						onGetMenuResultReceivedListener
								.onReceived(new BtMenuLeaf(menuResult.toString(), ""));
					}
				}
			}
		}
	}

	/**
	 * Logs before the listener check, so the log line appears even when no listener is set.
	 * getSimpleName reports the runtime subclass, not this base class.
	 */
	@Override
	public void OnEMVTransInfoReceived(String cardNumber, byte[] filed55,
			String filed38, String filed35, String cardValidUntil, String extraInfo) {
		if (isActive()) {
			synchronized (lock) {
				AppLog.info("talvatiaSDK", "Callback from <" + this.getClass().getSimpleName() + ">, OnStartEMVReceived...");
				if (onEMVTransInfoReceivedListener != null) {
					onEMVTransInfoReceivedListener.onReceived(cardNumber, filed55, filed38, filed35, cardValidUntil, extraInfo);
				}
			}
		}
	}

	/**
	 * Logs the same way as OnEMVTransInfoReceived, then passes isMultCards through unchanged.
	 */
	@Override
	public void OnGetICDataReceived(boolean isMultCards) {
		if (isActive()) {
			synchronized (lock) {
				AppLog.info("talvatiaSDK", "Callback from <" + this.getClass().getSimpleName() + ">, OnGetICDataReceived...");
				if (onGetICDataReceivedListener != null) {
					onGetICDataReceivedListener.onReceived(isMultCards);
				}
			}
		}
	}

	@Override
	public void OnIssueReceived(boolean status) {
		if (isActive()) {
			synchronized (lock) {
				if (onIssueReceivedListener != null) {
					onIssueReceivedListener.onReceived(status);
				}
			}
		}
	}

	/**
	 * Both the data array and the type byte are passed as is, so the listener can receive a null
	 * array.
	 */
	@Override
	public void OnGetKMSReturnDataReceived(byte[] KMS_SREVER_BACK,
			byte KMS_SERVER_TYPE) {
		if (isActive()) {
			synchronized (lock) {
				AppLog.info("talvatiaSDK", "Callback from <" + this.getClass().getSimpleName() + ">, OnGetKMSReturnDataReceived...");
				if (onGetKMSReturnDataReceivedListener != null) {
					onGetKMSReturnDataReceivedListener.onReceived(KMS_SREVER_BACK, KMS_SERVER_TYPE);
				}
			}
		}
	}

	/**
	 * posDataLength is a signed Java byte, so a length above 127 arrives as a negative number.
	 */
	@Override
	public void OnGetPosRespReceived(boolean isSuccess, byte posDataLength) {
		if (isActive()) {
			synchronized (lock) {
				if (onGetPosRespReceivedListener != null) {
					onGetPosRespReceivedListener.onReceived(isSuccess, posDataLength);
				}
			}
		}
	}

	/**
	 * Null PIN data becomes an empty array, so this listener never receives null.
	 */
	@Override
	public void OnGetPwdReceived(byte[] pwd) {
		if (isActive()) {
			synchronized (lock) {
				if (onGetPwdReceivedListener != null) {
					onGetPwdReceivedListener.onReceived(pwd == null ? new byte[0] : pwd);
				}
			}
		}
	}

	/**
	 * Follows the same null-to-empty-array rule as OnGetPwdReceived.
	 */
	@Override
	public void OnSecurityReceived(byte[] secureData) {
		if (isActive()) {
			synchronized (lock) {
				if (onSecurityReceivedListener != null) {
					onSecurityReceivedListener.onReceived(secureData == null ? new byte[0] : secureData);
				}
			}
		}
	}

	@Override
	public void OnGetIC_TCReceived(String filed55, String filed2,
			String filed4, String filed23) {
		if (isActive()) {
			synchronized (lock) {
				if (onGetIC_TCReceivedListener != null) {
					onGetIC_TCReceivedListener.onReceived(filed55, filed2, filed4, filed23);
				}
			}
		}

	}

	/**
	 * Stores filed58 as the account hash in SDKBtGloable first, even when no listener is set and
	 * even when filed58 is null. A null filed55 becomes an empty array for the listener.
	 */
	@Override
	public void OnGetTrackInfoReceived(byte[] filed55, String filed58) {
		if (isActive()) {
			synchronized (lock) {
				SDKBtGloable.setAccHash(filed58);
				if (onGetTrackInfoReceivedListener != null) {
					onGetTrackInfoReceivedListener.onReceived(filed55 == null ? new byte[0] : filed55, filed58);
				}
			}
		}
	}

	/**
	 * tmkKey is passed as is, so unlike the PIN and security callbacks, this listener can receive
	 * null.
	 */
	@Override
	public void OnUpdateTMKReceived(byte[] tmkKey) {
		if (isActive()) {
			synchronized (lock) {
				if (onUpdateTMKReceivedListener != null) {
					onUpdateTMKReceivedListener.onReceived(tmkKey);
				}
			}
		}
	}

	@Override
	public void OnUpdateReceived() {
		if (isActive()) {
			synchronized (lock) {
				if (onUpdateReceivedListener != null) {
					onUpdateReceivedListener.onReceived();
				}
			}
		}
	}

	/**
	 * With seven or more codes, regionCodes[6] is stored as the SDK version before the listener
	 * runs. For example, a 7-element array stores its last entry, while a 6-element or null array
	 * leaves the stored version unchanged. Null reaches the listener as an empty array.
	 */
	@Override
	public void OnInitReceived(String[] regionCodes, boolean isRoot) {
		if (isActive()) {
			synchronized (lock) {
				if (regionCodes != null && regionCodes.length >= 7) {
					SDKBtGloable.setVersion(regionCodes[6]);
				}
				if (onInitReceivedListener != null) {
					onInitReceivedListener.onReceived(regionCodes == null ? new String[0] : regionCodes, isRoot);
				}
			}
		}
	}

	@Override
	public void OnGetCardNumberReceived(String cardNumber) {
		if (isActive()) {
			synchronized (lock) {
				if (onGetCardNumberReceivedListener != null) {
					onGetCardNumberReceivedListener.onReceived(cardNumber);
				}
			}
		}
	}
	
	/**
	 * Every event method checks this gate before locking. It returns true here, so all events are
	 * delivered unless a subclass overrides it to return false.
	 */
	public boolean isActive() {
		return true;
	}
	
	/**
	 * Setters may be called from any thread, and passing null unregisters the listener. A setter
	 * waits while a delivery on another thread holds lock.
	 */
	public void setOnConnectStateChangedListener(
			ConnectStateChangedListener onConnectStateChangedListener) {
		synchronized (lock) {
			this.onConnectStateChangedListener = onConnectStateChangedListener;
		}
	}

	public void setOnQueryPrinterStateReceivedListener(
			IntReceivedListener onQueryPrinterStateReceivedListener) {
		synchronized (lock) {
			this.onQueryPrinterStateReceivedListener = onQueryPrinterStateReceivedListener;
		}
	}

	public void setOnQueryKeyInfoReceivedListener(
			InitReceivedListener onQueryKeyInfoReceivedListener) {
		synchronized (lock) {
			this.onQueryKeyInfoReceivedListener = onQueryKeyInfoReceivedListener;
		}
	}

	public void setOnPrintCompleteReceivedListener(
			IntReceivedListener onPrintCompleteReceivedListener) {
		synchronized (lock) {
			this.onPrintCompleteReceivedListener = onPrintCompleteReceivedListener;
		}
	}

	public void setOnShowInfoReceivedListener(
			VoidReceivedListener onShowInfoReceivedListener) {
		synchronized (lock) {
			this.onShowInfoReceivedListener = onShowInfoReceivedListener;
		}
	}

	public void setOnMakeCollectionRequestReceivedListener(
			VoidReceivedListener onMakeCollectionRequestReceivedListener) {
		synchronized (lock) {
			this.onMakeCollectionRequestReceivedListener = onMakeCollectionRequestReceivedListener;
		}
	}

	public void setOnInputTextCompleteReceivedListener(
			StringReceivedListener onInputTextCompleteReceivedListener) {
		synchronized (lock) {
			this.onInputTextCompleteReceivedListener = onInputTextCompleteReceivedListener;
		}
	}

	public void setOnInputMoneyCompleteReceivedListener(
			StringReceivedListener onInputMoneyCompleteReceivedListener) {
		synchronized (lock) {
			this.onInputMoneyCompleteReceivedListener = onInputMoneyCompleteReceivedListener;
		}
	}

	public void setOnErrorMessageReceivedListener(
			MessageReceivedListener onErrorMessageReceivedListener) {
		synchronized (lock) {
			OnErrorMessageReceivedListener = onErrorMessageReceivedListener;
		}
	}

	public void setOnGetMenuResultReceivedListener(
			GetMenuResultReceivedListener onGetMenuResultReceivedListener) {
		synchronized (lock) {
			this.onGetMenuResultReceivedListener = onGetMenuResultReceivedListener;
		}
	}

	public void setOnEMVTransInfoReceivedListener(
			GetEMVTransInfoReceivedListener emvTransInfoReceivedListener) {
		synchronized (lock) {
			this.onEMVTransInfoReceivedListener = emvTransInfoReceivedListener;
		}
	}

	public void setOnGetICDataReceivedListener(
			BooleanReceivedListener onGetICDataReceivedListener) {
		synchronized (lock) {
			this.onGetICDataReceivedListener = onGetICDataReceivedListener;
		}
	}

	public void setOnIssueReceivedListener(
			BooleanReceivedListener onIssueReceivedListener) {
		synchronized (lock) {
			this.onIssueReceivedListener = onIssueReceivedListener;
		}
	}

	public void setOnGetKMSReturnDataReceivedListener(
			ByteArrayReceivedListener2 onGetKMSReturnDataReceivedListener) {
		synchronized (lock) {
			this.onGetKMSReturnDataReceivedListener = onGetKMSReturnDataReceivedListener;
		}
	}

	public void setOnGetPosRespReceivedListener(
			BooleanReceivedListener2 onGetPosRespReceivedListener) {
		synchronized (lock) {
			this.onGetPosRespReceivedListener = onGetPosRespReceivedListener;
		}
	}

	public void setOnGetPwdReceivedListener(
			ByteArrayReceivedListener onGetPwdReceivedListener) {
		synchronized (lock) {
			this.onGetPwdReceivedListener = onGetPwdReceivedListener;
		}
	}

	public void setOnSecurityReceivedListener(
			ByteArrayReceivedListener onSecurityReceivedListener) {
		synchronized (lock) {
			this.onSecurityReceivedListener = onSecurityReceivedListener;
		}
	}

	public void setOnGetIC_TCReceivedListener(
			GetIC_TCReceivedListener onGetIC_TCReceivedListener) {
		synchronized (lock) {
			this.onGetIC_TCReceivedListener = onGetIC_TCReceivedListener;
		}
	}

	public void setOnGetTrackInfoReceivedListener(
			GetTrackInfoReceivedListener onGetTrackInfoReceivedListener) {
		synchronized (lock) {
			this.onGetTrackInfoReceivedListener = onGetTrackInfoReceivedListener;
		}
	}

	public void setOnUpdateTMKReceivedListener(
			ByteArrayReceivedListener onUpdateTMKReceivedListener) {
		synchronized (lock) {
			this.onUpdateTMKReceivedListener = onUpdateTMKReceivedListener;
		}
	}

	public void setOnUpdateReceivedListener(
			VoidReceivedListener onUpdateReceivedListener) {
		synchronized (lock) {
			this.onUpdateReceivedListener = onUpdateReceivedListener;
		}
	}

	public void setOnInitReceivedListener(
			InitReceivedListener onInitReceivedListener) {
		synchronized (lock) {
			this.onInitReceivedListener = onInitReceivedListener;
		}
	}
	
	public void setOnGetCardNumberReceivedListener(StringReceivedListener onGetCardNumberReceivedListener) {
		synchronized (lock) {
			this.onGetCardNumberReceivedListener = onGetCardNumberReceivedListener;
		}
	}
	

	/**
	 * Receives the three connection results; one instance handles all of them.
	 */
	public interface ConnectStateChangedListener {
		void OnConnectAckFailed();
		void OnConnectAckLost();
		void OnConnectAckSuccess();
	}

	public interface IntReceivedListener {
		void onReceived(int state);
	}
	
	public interface StringReceivedListener {
		void onReceived(String inputData);
	}

	public interface VoidReceivedListener {
		void onReceived();
	}

	public interface BooleanReceivedListener {
		void onReceived(boolean isSuccess);
	}

	public interface BooleanReceivedListener2 {
		void onReceived(boolean isSuccess, byte posDataLength);
	}
	
	public interface MessageReceivedListener {
		void onReceived(Message message);
	}

	public interface ByteArrayReceivedListener {
		void onReceived(byte[] data);
	}

	public interface ByteArrayReceivedListener2 {
		void onReceived(byte[] data, byte dataType);
	}

	/**
	 * menuItem is null when the device returns null or an empty String code.
	 */
	public interface GetMenuResultReceivedListener {
		void onReceived(IBtMenuItem menuItem);
	}

	/**
	 * tlvData carries the filed55 bytes from OnEMVTransInfoReceived unchanged, possibly null.
	 */
	public interface GetEMVTransInfoReceivedListener {
		void onReceived(String cardNumber, byte[] tlvData, String filed38, String filed35, String cardValidUntil, String extraInfo);
	}

	public interface GetIC_TCReceivedListener {
		void onReceived(String tc, String filed2, String filed4, String filed23);
	}

	/**
	 * accHash is the same value already stored through SDKBtGloable.setAccHash before this call.
	 */
	public interface GetTrackInfoReceivedListener {
		void onReceived(byte[] data, String accHash);
	}

	/**
	 * Serves both OnInitReceived and OnQueryKeyInfoReceived. When called from this class,
	 * regionCodes is never null.
	 */
	public interface InitReceivedListener {
		void onReceived(String[] regionCodes, boolean isRoot);
	}
}
