/*
 * Turns messages posted to its Handler into calls on a BtAckListener, reshaping each payload
 * first: amount strings lose their dots, init results become a nine-element string array, track
 * bytes set the global IC-card flag, and EMV result lists are split into hex strings. Producers
 * such as BoaoConnectionManager reach this Handler through getHandler(). Replacing it with
 * setHandler() or replacing the listener with setCallbackListener() reroutes later messages. All
 * dispatch runs under one lock, one message at a time.
 */
package com.talvatia.bluetooth.boao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.Constant;
import com.zalratec.session.model.CardInfo2;
import com.talvatia.bluetooth.BtAckListener;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.List;

public class BoaoBtMethod implements BaseMethod {

	private BtAckListener listener;
	private Handler transferHandler;
	private Context mContext;
	/**
	 * Zero-length array used only as the monitor that serialises handleMessage; it holds no data.
	 */
	private final byte[] lock = new byte[0];

	/**
	 * 获取BoaoBtMethod对象
	 * 
	 * @param listener
	 *            回调接口对象
	 * @return BtMethod对象
	 */
	public static BoaoBtMethod newInstance(BtAckListener listener,Context context) {
		return new BoaoBtMethod(listener,context);
	}

	/**
	 * The Handler is built here, so construct this object on a thread that has a Looper. Handler's
	 * no-argument constructor binds to the current thread's Looper and throws if there is none.
	 */
	public BoaoBtMethod(BtAckListener listener,Context context) {
		this.listener = listener;
		transferHandler = initHanlder();
		mContext=context;
	}

	protected static final int INPUT_AMT_MINLENGTH = 0;
	protected static final int INPUT_AMT_MAXLENGTH = 9;
	public static boolean DEBUG = false;

	@Override
	public Context getApplicationContext() {
		return mContext;
	}
	
	@Override
	public BtAckListener getCallbackInstance() {
		return listener;
	}

	@Override
	public Handler getHandler() {
		return transferHandler;
	}

	/**
	 * Each call makes a new Handler tied to the calling thread's Looper. The constructor keeps the
	 * first one; a Handler from a later public call is not stored by this object.
	 */
	public Handler initHanlder() {
		return new Handler() {
			public void handleMessage(Message msg) {
				synchronized (lock) {
					switch (msg.what) {

					case Constant.CONNECTION_SUCCESS:
						listener.OnConnectAckSuccess();
						break;

					case Constant.CONNECTION_FAILED:
						listener.OnConnectAckFailed();
						break;

					// 连接断开
					case Constant.CONNECTION_LOST:
						listener.OnConnectAckLost();
						break;

					case Constant.STATE_MONEY:

						if (msg.obj != null) {
							String temp = (String) msg.obj;
							// Strips every dot, so "12.50" becomes "1250" and "100" stays "100"; a
							// null payload is reported as an empty string.
							temp = temp.replace(".", "");
							listener.OnInputMoneyCompleteReceived(temp);
						} else {
							listener.OnInputMoneyCompleteReceived("");
						}
						break;

					case Constant.STATE_TEXT:
						listener.OnInputTextCompleteReceived(String
								.valueOf(msg.obj));
						break;

					// 初始化
					case Constant.STATE_INIT:

						// The payload is an Object array: element 0 is a Boolean success flag, and
						// element 1 is a CardInfo2 that is read only when that flag is true.
						Object[] parms = (Object[]) msg.obj;
						boolean isOk = (Boolean) parms[0];
						if (isOk) {

							CardInfo2 obj = (CardInfo2) parms[1];
							// Slots: 0 mid, 1 trace, 2 batch, 3 merchant name, 4 tid, 5 POS
							// serial, 6 display text, 7 and 8 the first and second numbers in
							// lower case.
							String[] cardInfo = new String[9];

							cardInfo[0] = obj.getMid();

							cardInfo[1] = obj.getTrace();

							cardInfo[2] = obj.getBatch();

							// Merchant name and tid fall back to an empty string; the other slots
							// keep whatever the CardInfo2 returns.
							if (obj.getMerchantName() == null) {
								cardInfo[3] = "";
							} else {
								cardInfo[3] = obj.getMerchantName();
							}
							if (obj.getTid() == null) {
								cardInfo[4] = "";
							} else {
								cardInfo[4] = obj.getTid();
							}

							cardInfo[5] = obj.getPosSerial();

							String temp = obj.getDisplayText();
							// Slot 6 stays null when the display text is null or empty; otherwise
							// it is trimmed.
							if (temp != null && temp.length() > 0) {
								cardInfo[6] = temp.trim();
							}

							String num_1 = obj.getFirstNum()
									.toLowerCase();
							cardInfo[7] = num_1;

							String num_2 = obj.getSecondNum()
									.toLowerCase();
							cardInfo[8] = num_2;

							listener.OnInitReceived(cardInfo, isOk);
						} else {
							listener.OnInitReceived(null, isOk);
						}
						break;

					case Constant.STATE_ISSUE:
						boolean result = (Boolean) msg.obj;
						listener.OnIssueReceived(result);
						break;

					case Constant.STATE_UPDATE:
						listener.OnUpdateReceived();
						break;

					case Constant.STATE_SHOW:
						listener.OnShowInfoReceived();
						break;

					// 获取磁道
					case Constant.STATE_TRACK:
						byte[] track = (byte[]) msg.obj;
						// The hex form of the payload picks the card kind: "02" marks an IC card,
						// "04" an RF card, and any other value a non-IC card. This is recorded in
						// SDKBtGloable before the listener gets the raw bytes.
						String trackStr = SDKTools.bytesToHexString(track);
						if (track != null) {
							if (trackStr.equals("02")) {
								SDKBtGloable.setICCard(true);
							} else if (trackStr.equals("04")) {
								SDKBtGloable.setICCard(false);
								AppLog.info("talvatiaSDK", "当期使用的是RF卡");
							} else {
								SDKBtGloable.setICCard(false);
							}
							listener.OnGetTrackInfoReceived(track, null);
						} else {
							listener.OnGetTrackInfoReceived(null, null);
						}
						break;

					// 获取pin
					case Constant.STATE_PWD:
						listener.OnGetPwdReceived((byte[]) msg.obj);
						break;

					case Constant.STATE_SECURITY:
						listener.OnSecurityReceived((byte[]) msg.obj);
						break;

					case Constant.STATE_GET_CARD_NUMBER:
						listener.OnGetCardNumberReceived(String
								.valueOf(msg.obj));
						break;

					case Constant.STATE_MENU_RESULT:
						listener.OnGetMenuResultReceived(msg.obj);
						break;

					// 打印机状态
					case Constant.STATE_QUERY:
						// Unboxing needs an Integer payload; a null or other type fails here.
						int mPrinterState = (Integer) msg.obj;
						listener.OnQueryPrinterStateReceived(mPrinterState);
						break;

					case Constant.STATE_QUICK_FUNCTION:
						listener.OnMakeCollectionRequestReceived();
						break;

					case Constant.STATE_PRINT:
						// Going through String.valueOf lets the payload be an Integer or a numeric
						// String; anything else throws NumberFormatException.
						int printState = Integer.parseInt(String
								.valueOf(msg.obj));
						listener.OnPrintCompleteReceived(printState);
						break;

					case Constant.STATE_ICPUBLICKEY_UPDATE:
						// Both IC update cases report through the same callback, so the listener
						// cannot tell a public-key update from a parameter update.
						listener.OnGetICDataReceived((Boolean) msg.obj);
						break;

					case Constant.STATE_ICPARAMS_UPDATE:
						listener.OnGetICDataReceived((Boolean) msg.obj);
						break;

					case Constant.STATE_IC_EMV_BEGIN_TRADE:
						// The list needs at least four entries: entries 0, 2 and 3 reach the
						// listener as hex strings, and entry 1 as raw bytes.
						List<byte[]> onlineResultList = (List<byte[]>) msg.obj;
						String isHas = SDKTools.bytesToHexString(onlineResultList.get(0));
						listener.OnEMVTransInfoReceived(isHas,
								onlineResultList.get(1),
								SDKTools.bytesToHexString(onlineResultList.get(2)),
								SDKTools.bytesToHexString(onlineResultList.get(3)),
								null, null);

						break;

					case Constant.STATE_IC_EMV_ONLINE_DATA_RESULT:
						List<byte[]> isHasList = (List<byte[]>) msg.obj;

						String isHasNextTransfer = SDKTools.bytesToHexString(isHasList.get(0));
						AppLog.info("talvatiaSDK", "DC second isApprove = "
								+ isHasNextTransfer);

						// Only a first entry of "01" reads the TC and script. Any other value
						// reports no TC, script or print data.
						if ("01".equals(isHasNextTransfer)) {
							String ic_tc = SDKTools.bytesToHexString(isHasList.get(1));
							String script = null;
							// An empty script entry is reported as "" rather than null, so the
							// listener sees a null script only when the first entry is not "01".
							if (isHasList.get(2).length > 0) {
								script = SDKTools.bytesToHexString(isHasList.get(2));
							} else {
								script = "";
							}

							AppLog.info("talvatiaSDK", "DC second ic_tc = " + ic_tc);
							AppLog.info("talvatiaSDK", "DC second script = " + script);

							// The terminal's TC data is what the TC task uploads; it gives no
							// separate reversal data.
							String print4PQ25 = ic_tc;

							AppLog.info("talvatiaSDK", "DC second print4PQ25 = "
									+ print4PQ25);
							listener.OnGetIC_TCReceived(ic_tc, script, print4PQ25,
									"");
						} else {
							listener.OnGetIC_TCReceived(null, null, null, "");
						}

						break;

					default:
						break;
					}
					// Called inside the lock after dispatch, so the base Handler still sees every
					// message, including unmatched ones.
					super.handleMessage(msg);
				}
			}
		};
	}

	/**
	 * 设置接口类
	 * 
	 * @param listener
	 */
	@Override
	public void setCallbackListener(BtAckListener listener) {
		// The handler reads this field at dispatch time, so the new listener also receives
		// messages that are already queued.
		this.listener = listener;
	}

	/**
	 * 设置handler
	 * 
	 * @param handler
	 */
	@Override
	public void setHandler(Handler handler) {
		// Callers of getHandler() afterwards post to the new handler; messages already queued on
		// the old one are still dispatched by it.
		this.transferHandler = handler;
	}

}
