/*
 * Runs a card collection on a Bluetooth POS and reacts to each step the device reports. onCreate
 * binds the service and registers messageCallback. When the service connects, it fast-connects,
 * and onBtReady sends the first MAKE_COLLECTIONS command with no parameters. Device messages fill
 * the read-only money and mobile fields. A FLOW_SUCC result saves the flow's parameters into
 * sdkParams and the trade details into fields, then either resends the command at once or, when
 * currentState is 4, opens the signature screen first and resends from onActivityResult with the
 * signature attached. Later states report the outcome or the failed stage.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Also takes action-bar clicks through ActionItemListener; onItemClick acts only on
 * finishActionId.
 */
public class MakeCollectionsActivity extends BtBufferActivity implements ActionBarActivity.ActionItemListener {

	/**
	 * Action id that onItemClick maps to finish(); any other id is ignored.
	 */
	private final int finishActionId = 1;

	/**
	 * Request code for the signature screen; onActivityResult only resends the trade for this code
	 * with RESULT_OK.
	 */
	private final int signatureRequest = 38;

	private EditText moneyInput;
	private EditText mobileInput;
	private View mobileParentView;

	/**
	 * Read from the launching intent's "autoFinish" extra, default false; showFailure is the only
	 * place that checks it.
	 */
	private boolean autoFinish = false;

	/**
	 * Trade details captured from the FLOW_SUCC result and handed to the signature screen; txnSsn
	 * is also passed to the sales-slip screen.
	 */
	String transAmt;
	String txnSsn = "";
	String termId = "";
	String cardNo = "";
	String traceNo = "";
	String txnTm = "";
	String merchantCd = "";

	private void readAutoFinish() {
		Intent intent = getIntent();
		autoFinish = intent.getBooleanExtra("autoFinish", false);
	}

	private void initViews() {
		setTitleText(getString(R.string.make_collections));

		mobileParentView = findViewById(R.id.cardMobileParent);
		moneyInput = (EditText) findViewById(R.id.money);
		mobileInput = (EditText) findViewById(R.id.cardMobile);
		// The mobile row is forced visible so that setMobileFromMap's value can be seen.
		mobileParentView.setVisibility(View.VISIBLE);

		// Both inputs are unfocusable, so their text comes only from device messages, not from
		// typing.
		moneyInput.setFocusable(false);
		mobileInput.setFocusable(false);

		addLeftBackButton(this);
	}

	private void initData() {

	}

	private void registerActionListener() {
		setActionItemListener(this);
	}

	private void sendMakeCollections() {
		if (bluetoothService != null) {
			// Once the customer signed, the flow's results go out again with the signature, which
			// commits the trade.
			Map<String, Object> params = null;
			// An empty lastTitle means no signature yet, so the first call from onBtReady sends
			// null params; after the signature comes back, the saved sdkParams go out. lastTitle
			// is then cleared so that a later onBtReady does not resend the signed trade.
			if (lastTitle.length() > 0) {
				sdkParams.put("hand_sign", lastTitle);
				params = sdkParams;
				lastTitle = "";
			}
			bluetoothService.sendCommand(EnumBtCommand.MAKE_COLLECTIONS, params, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled signature screen or any other request code is ignored, which leaves the
		// trade unsent.
		if (requestCode == signatureRequest && resultCode == RESULT_OK) {
			lastTitle = data.getStringExtra("hand_sign");
			sendMakeCollections();
		}
	}

	@Override
	public void onBtReady() {
		super.onBtReady();

		// Runs once the POS is connected (see BtBufferActivity). Does nothing until the service is
		// bound.
		sendMakeCollections();
	}

	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
		case finishActionId:
			finish();
			break;
		}
	}

	/**
	 * If the link is down, the connect-failed dialog is shown whatever the map holds; if the link
	 * is up and the map is null, nothing is shown. Otherwise the stage picks the message, and the
	 * generic retry text is kept for unknown stages.
	 */
	protected void showFailure(Map<String, Object> map, String stage) {
		AppLog.info("talvatiaSDK", "onFailed");
		if (!isBtConnected()) {
			showConnectFailedDialog();
		} else if (map != null) {
			String str = "交易失败,请重试";

			if (stage.equals("inputMoney")) {
				str = getString(R.string.get_input_money_failure);
			} else if (stage.equals("inputMobile")) {
				str = getString(R.string.get_input_mobile_failure);
			} else if (stage.equals("getTrackInfo")) {
				str = SDKTools.isICCardSupport() ? "刷卡或插IC卡失败" : "刷卡失败";
			} else if (stage.equals("getCipherText")) {
				str = getString(R.string.get_cipher_text_cancel);
			} else if (stage.equals("security")) {
				str = getString(R.string.get_security_text_error);
			} else if (stage.equals("transReverseTask")) {
				str = "冲正失败,请联系客服人员进行手动检查";
			} else if (stage.endsWith("Ssn")) {
				str = "获取凭证号失败";
			} else if (stage.equals("printTest")) {
				str = "获取打印机状态失败";
			} else if (stage.equals("ProcessTCTask")) {
				str = "获取IC卡TC认证失败";
			} else if (stage.equals("deviceInit")) {
				str = "初始化设备失败";
			}

			if (autoFinish) {
				showResultDialog(str, 5000, false);
			} else {
				showResultDialog(str, 5000, false);
			}
		}
	}

	/**
	 * Returns whether a mobile number was found. A missing or null "inputMobile" entry clears the
	 * field instead of keeping the old text.
	 */
	protected boolean setMobileFromMap(Map<String, Object> map) {
		String mobile = null;
		boolean ok = false;

		if (map != null && map.containsKey("inputMobile") && map.get("inputMobile") != null) {
			mobile = map.get("inputMobile").toString();

			mobileInput.setText(mobile);
			ok = true;
		} else {
			mobileInput.setText("");
		}

		return ok;
	}

	/**
	 * Unlike setMobileFromMap, this leaves the field unchanged and returns false when
	 * "result_inputMoney" is absent or null. An empty string shows the currency flag followed by
	 * "0.0".
	 */
	protected boolean fillMoney(Map<String, Object> map) {
		String money = null;
		boolean ok = false;

		if (map != null && map.containsKey("result_inputMoney") && map.get("result_inputMoney") != null) {
			money = map.get("result_inputMoney").toString();

			if (money != null && money.length() > 0) {
				moneyInput.setText(money);
			} else {
				moneyInput.setText(getString(R.string.rmb_flag) + "0.0");
			}
			ok = true;
		}
		return ok;
	}

	/**
	 * Both buttons dismiss the dialog and finish the activity. The first button opens the
	 * sales-slip screen with the current txnSsn first, using CLEAR_TOP.
	 */
	protected void showSalesSlipDialog(String msg) {
		showConfirmSimple("为了避免大额交易凭条遗失导致以后可能的调单风险，请用凭证拍照上传功能将本凭条拍摄后上传。", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				Intent intent = new Intent("com.talvatia.wpb.action.SALES_SLIP");
				intent.putExtra("txnSsn", txnSsn);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				finish();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}, false, false);
	}

	/**
	 * Translates each service message from its what/arg1/arg2 into command, message type and extra
	 * state, then dispatches on them. Any exception is printed and the message is reported as
	 * handled. Commands and type/state pairs not matched below leave handled false.
	 */
	private final Handler.Callback messageCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// 返回消息是否已被处理
			boolean handled = false;
			try {
				EnumBtCommand cmd = toBtCommand(msg.what);
				EnumCmdMsgType msgType = toCmdMsgType(msg.arg1);
				EnumExtraCmdState state = toExtraCmdState(msg.arg2);

				switch (cmd) {
				case GET_INPUT_TEXT:

					switch (msgType) {
					case SUCCESS:
						setMobileFromMap((Map<String, Object>) msg.obj);
						handled = true;
						break;
					case FAILURE:

						dismissAllDialogs();
						showInfo("手机号获取失败");
						handled = true;
						break;
					}
					break;
				case GET_INPUT_MONEY:

					switch (msgType) {
					case SUCCESS:
						fillMoney((Map<String, Object>) msg.obj);
						handled = true;
						break;
					case FAILURE:

						dismissAllDialogs();

						showConfirmCallback(getString(R.string.get_money_fail_app_not_return), new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								finish();
								return false;
							}
						});
						handled = true;
						break;
					}

					break;
				case MAKE_COLLECTIONS:

					switch (msgType) {
					case SUCCESS:
						// Null when msg.obj is not a Map; the result states below guard on this
						// before reading or writing it.
						@SuppressWarnings("unchecked")
						Map<String, Object> mapMakeColDis = (msg.obj != null && msg.obj instanceof Map) ? (Map<String, Object>) msg.obj : null;

						switch (state) {
						case FLUSHES_SUCC:
							showResultDialog("冲正成功", 4000, true);
							break;
						case FLOW_SUCC:
							// 流程成功
							Map<String, Object> paramers = (Map<String, Object>) msg.obj;

							if (paramers != null && paramers.containsKey("result_printTest") && paramers.get("result_printTest") != null) {
								// currentState keeps its earlier value when the flow result
								// carries no "result_printTest" entry.
								currentState = (Integer) paramers.get("result_printTest");
							}

							// sdkParams is rebuilt as a copy of the flow result, so the resend
							// carries every step's results. Here hand_sign holds the current
							// lastTitle; sendMakeCollections later overwrites it with the returned
							// signature.
							sdkParams = new HashMap<String, Object>();
							sdkParams.putAll(paramers);
							sdkParams.put("hand_sign", lastTitle);

							merchantCd = ShareValueUtil.getMerchantCd(MakeCollectionsActivity.this);
							if (mapMakeColDis != null && mapMakeColDis.get("card_No") != null)
								cardNo = mapMakeColDis.get("card_No").toString();
							if (mapMakeColDis != null && mapMakeColDis.get("traceNo") != null)
								traceNo = mapMakeColDis.get("traceNo").toString();
							if (mapMakeColDis != null && mapMakeColDis.get("txnTm") != null)
								txnTm = mapMakeColDis.get("txnTm").toString();
							if (mapMakeColDis != null && mapMakeColDis.get("result_getSSN") != null)
								txnSsn = ((GetSrcSSNResult) mapMakeColDis.get("result_getSSN")).getTxnSsn();
							if (mapMakeColDis != null && mapMakeColDis.get("termId") != null)
								termId = mapMakeColDis.get("termId").toString();

							if (paramers != null && paramers.containsKey("result_inputMoney")
									&& paramers.get("result_inputMoney") != null) {
								transAmt = (String) paramers.get("result_inputMoney");
							}
							// When currentState is 4 (no printer), the customer signs first; the trade is
							// sent with the signature when the signature screen returns it.
							if (currentState == 4) {
								// On the signature path, termId and txnTm are replaced by the
								// logged-in member's terminal id and the server time in
								// "yyyy-MM-dd HH:mm:ss" form, whatever the flow result held.
								termId = ApplicationData.getInstance().getMember().getTermId();
								txnTm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(CommonUtils.getServerTimeDate(MakeCollectionsActivity.this));
								// The POS is told about the signature only when the service
								// reports message-clear support.
								if (bluetoothService != null && bluetoothService.isMessageClearSupport())
									sendMessageToPos(50000, "正在手写签名...");

								String action = "com.talvatia.wpb.action.SIGNATURE";
								Intent signatureIntent = new Intent(action);
								Bundle extraBundle = new Bundle();
								
								extraBundle.putString("merchantCd", merchantCd);
								extraBundle.putString("txnSsn", txnSsn);
								extraBundle.putString("termId", termId);
								extraBundle.putString("txnTm", txnTm);
								extraBundle.putString("transAmt", transAmt);
								extraBundle.putString("cardNo", cardNo);
								
								signatureIntent.putExtras(extraBundle);
								signatureIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivityForResult(signatureIntent, signatureRequest);
								// This break leaves the state switch and skips the immediate
								// resend below, so the trade waits for onActivityResult; handled
								// is still set to true after the switch.
								break;
							}

							if (bluetoothService != null) {
								showMessageFlag(getString(R.string.on_making_collections), false);
								// With a printer, the trade is resent at once with sdkParams and a
								// progress message shown, without waiting for a signature.
								bluetoothService.sendCommand(EnumBtCommand.MAKE_COLLECTIONS, sdkParams, null);
							}

							break;
						case NO_PRINT_BUT_CAN_LAST_PRINT:

							if (mapMakeColDis != null) {
								
								// The amount from the flow result is added to the map so that
								// showTransactionTips can display it; the same is done for
								// NO_PRINT_DEVICE, PRINT_MAC_FAILURE and MONEY_LESS_1000.
								mapMakeColDis.put("transAmt", transAmt);
							
								AppLog.info("talvatiaSDK", mapMakeColDis.toString());
							}

							showTransactionTips(mapMakeColDis, "收款成功,请用末笔交易查询重打印凭条");
							break;
						case NO_PRINT_DEVICE:

							if (mapMakeColDis != null) {
								mapMakeColDis.put("transAmt", transAmt);
								AppLog.info("talvatiaSDK", mapMakeColDis.toString());
							}

							showTransactionTips(mapMakeColDis, getString(R.string.make_collections_success));
							if (bluetoothService != null) {
								// The pending command is cancelled with false and the activity
								// closes right after the tips are shown.
								bluetoothService.cancelCurrentCmd(false);
							}
							finish();
							break;
						case PRINT_MAC_FAILURE:

							if (mapMakeColDis != null) {
								mapMakeColDis.put("transAmt", transAmt);
								AppLog.info("talvatiaSDK", mapMakeColDis.toString());
							}

							showTransactionTips(mapMakeColDis, "打印出错,请用末笔交易查询重打印凭条");
							break;
						case MONEY_LESS_1000:

							if (mapMakeColDis != null) {
								mapMakeColDis.put("transAmt", transAmt);
								AppLog.info("talvatiaSDK", mapMakeColDis.toString());
							}

							showTransactionTips(mapMakeColDis, getString(R.string.make_collections_success));

							break;
						case MONEY_MORE_1000:

							if (mapMakeColDis != null) {
								AppLog.info("talvatiaSDK", mapMakeColDis.toString());
							}

							// This branch adds no transAmt. The dialog either opens the sales-slip
							// screen with the trade's SSN or just closes.
							showSalesSlipDialog(getString(R.string.make_collections_success));

							break;
						}
						handled = true;
						break;
					case FAILURE:
						switch (state) {
						case FLOW_FAIL:
							// A String result is shown as is. For a Map result, "result_taskIndex"
							// names the failed stage for showFailure, and the generic retry page
							// is shown when that entry is missing. Any other type shows nothing
							// but is still marked handled.
							if (msg.obj instanceof String) {
								showFailPage("" + msg.obj);
							} else if (msg.obj instanceof Map) {
								String errStage = null;
								@SuppressWarnings("unchecked")
								Map<String, Object> map = (Map<String, Object>) msg.obj;

								if (map != null && map.containsKey("result_taskIndex") && map.get("result_taskIndex") != null) {
									errStage = map.get("result_taskIndex").toString();
								}
								if (errStage != null) {
									showFailure(map, errStage);
								} else {
									showFailPage("收款失败,请重试");
								}
							} else if (msg.obj == null) {
								showFailPage("收款失败,请重试");
							}
							break;
						case FLUSHES_FAIL:
							showResultDialog("冲正失败,请联系客服人员处理", 4000, false);
							break;
						}
						handled = true;
						break;
					}
					break;
				case UPDATE_INVALID_KEY:
				case FORCE_UPDATE_ICDATA:
					switch (msgType) {
					// A FAILURE for these two commands shows nothing and stays unhandled. Any
					// other type shows a cancellable tip whose cancel calls
					// cancelCurrentCmd(true).
					case FAILURE:
						break;
					default:
						showTipsCancelable("正在更新IC卡数据，请稍后...", new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (bluetoothService != null) {
									bluetoothService.cancelCurrentCmd(true);
								}
							}
						});
						handled = true;
						break;
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				handled = true;
			}
			return handled;
		}

	};

	@Override
	protected void disconnectBt() {
		// The activity closes whenever the Bluetooth link is torn down through this method.
		super.disconnectBt();

		finish();
	};

	@Override
	public boolean canSkipLogin() {
		return true;
	}

	@Override
	protected void onBtServiceConnected() {
		// Connecting starts only once the service is bound; the flow then continues in onBtReady.
		checkBtAndFastConnect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_collections);

		// The service named by this action is started before the Bluetooth service is bound.
		Intent intent = new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE");
		startService(intent);

		bindBtService();
		// The callback must be registered right after binding, before any device message can
		// arrive; the messageCallback field is initialised before onCreate runs, so it is not null
		// here.
		setExternalCallback(messageCallback);

		readAutoFinish();
		initViews();
		initData();
		registerActionListener();

		// In debug mode, reLogin is called after setup.
		if (ApplicationData.debugMode) {
			reLogin();
		}
	}

}
