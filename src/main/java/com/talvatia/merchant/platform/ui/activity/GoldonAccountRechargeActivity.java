/*
 * Lets the user enter a golden account id and, on confirmation, sends a GOLDEN_ACCOUNT_RECHARGE
 * command over the bluetooth service with that id under "golden_account_id". Progress and results
 * come back as Handler messages to messageCallback. It decodes what, arg1 and arg2 into a command,
 * a message type and an extra state, then routes each one. Money and mobile input fill the form
 * fields, key or IC data updates show a cancelable tip, recharge failures go to showFailure or a
 * generic dialog, and successes show a result dialog. The "autoFinish" extra, read in onCreate,
 * only changes the number that showFailure passes to showResultDialog.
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
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ApplicationData;

import java.util.HashMap;
import java.util.Map;

/**
 * 金账户充值：输入充值账号后通过蓝牙设备发起充值
 */
public class GoldonAccountRechargeActivity extends BtBufferActivity implements ActionBarActivity.ActionItemListener {

	/**
	 * A final field with a constant initializer is a compile-time constant, so it can be used as a
	 * case label in onItemClick.
	 */
	private final int finishActionId = 1;
	private View moneyParent;
	private EditText moneyEdit;
	private View mobileParent;
	private EditText mobileEdit;
	/**
	 * Defaults to false when the launching intent carries no "autoFinish" extra.
	 */
	private boolean finishOnSuccess;
	private EditText accountEdit;

	private void readAutoFinishExtra() {
		finishOnSuccess = getIntent().getBooleanExtra("autoFinish", false);

	}

	private void initViews() {
		setTitleText("金账户充值");
		moneyParent = findViewById(R.id.moneyParent);
		moneyEdit = (EditText) findViewById(R.id.money);
		mobileParent = findViewById(R.id.mobileParent);
		mobileEdit = (EditText) findViewById(R.id.mobile);
		accountEdit = (EditText) findViewById(R.id.acc);
		addLeftBackButton(this);
		addRightTextButton(this, getString(R.string.enter2), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prepending "" turns a null Editable into the text "null" instead of throwing,
				// and trim makes input of only spaces count as empty.
				if (accountEdit == null || ("" + accountEdit.getText()).trim().length() == 0) {
					showInfo("请先输入充值账号");
					return;
				}

				// If the service is not bound yet, the tap does nothing and shows no message.
				if (bluetoothService != null) {
					Map<String, Object> extras = new HashMap<String, Object>();
					extras.put("golden_account_id", String.valueOf(accountEdit.getText()));
					bluetoothService.sendCommand(EnumBtCommand.GOLDEN_ACCOUNT_RECHARGE, extras, null);
				}
			}
		});
	}

	private void initActionBarListener() {
		setActionItemListener(this);
	}

	@Override
	public void onItemClick(View view, ActionItem actionItem) {
		switch (actionItem.getActionId()) {
			case finishActionId:
				finish();
				break;
		}
	}

	/**
	 * Callers pass a non-null cancelTagName, because equals is called on it directly. A lost
	 * connection takes priority over any tag, and null extras produce no dialog at all.
	 */
	protected void showFailure(Map<String, Object> extras, String cancelTagName) {
		AppLog.info("talvatiaSDK", "onFailed");

		// 如果蓝牙连接断开了，
		if (!isBtConnected()) {
			showConnectFailedDialog();
			return;
		}
		if (extras == null) {
			return;
		}

		// Tags that match no branch keep this generic retry text.
		String resultText = "充值失败,请重试";
		if (cancelTagName.equals("inputMoney")) {
			resultText = getString(R.string.get_input_money_failure);
		} else if (cancelTagName.equals("inputMobile")) {
			resultText = getString(R.string.get_input_mobile_failure);
		} else if (cancelTagName.equals("getTrackInfo")) {
			if (SDKTools.isICCardSupport())
				resultText = "刷卡或插IC卡失败";
			else resultText = "刷卡失败";
		} else if (cancelTagName.equals("getCipherText")) {
			resultText = getString(R.string.get_cipher_text_cancel);
		} else if (cancelTagName.equals("security")) {
			resultText = getString(R.string.get_security_text_error);
		} else if (cancelTagName.equals("transReverseTask")) {
			resultText = "冲正失败,请联系客服人员进行手动检查";
		} else if (cancelTagName.endsWith("Ssn")) {
			resultText = "获取凭证号失败";
		} else if (cancelTagName.equals("printTest")) {
			resultText = "获取打印机状态失败";
		} else if (cancelTagName.equals("ProcessTCTask")) {
			resultText = "获取IC卡TC认证失败";
		} else if (cancelTagName.equals("deviceInit")) {
			resultText = "初始化设备失败";
		}

		// Only the numeric argument differs: 5000 when autoFinish was requested, otherwise 4000.
		if (finishOnSuccess) {
			showResultDialog(resultText, 5000, false);
		} else showResultDialog(resultText, 4000, false);
	}

	/**
	 * Always makes the mobile row visible. It returns true only when extras holds a non-null
	 * "inputMobile", and otherwise clears the field, so stale numbers are not kept.
	 */
	protected boolean fillMobile(Map<String, Object> extras) {
		boolean isMobEmpty = false;
		if (mobileParent != null) {
			mobileParent.setVisibility(View.VISIBLE);
		}
		if (extras != null && extras.containsKey("inputMobile") && extras.get("inputMobile") != null) {
			String mobile = extras.get("inputMobile").toString();
			mobileEdit.setText(mobile);
			isMobEmpty = true;
		} else mobileEdit.setText("");
		return isMobEmpty;
	}

	protected boolean fillMoney(Map<String, Object> extras) {
		boolean isMobEmpty = false;
		if (moneyParent != null) {
			moneyParent.setVisibility(View.VISIBLE);
		}
		// Unlike fillMobile, the field is left untouched when the key is absent. A present but
		// empty value is shown as the currency sign followed by "0.0".
		if (extras != null && extras.containsKey("result_inputMoney") && extras.get("result_inputMoney") != null) {
			String money = extras.get("result_inputMoney").toString();
			if (money != null && money.length() > 0)
				moneyEdit.setText(money);
			else
				moneyEdit.setText(getString(R.string.rmb_flag) + "0.0");
			isMobEmpty = true;
		}

		return isMobEmpty;
	}

	@Override
	protected void disconnectBt() {
		super.disconnectBt();
		finish();
	}

	@Override
	public boolean canSkipLogin() {
		return true;
	}

	@Override
	protected void onBtServiceConnected() {
		// Runs once the service bound in onCreate is available, so the connection check can use
		// bluetoothService.
		checkBtAndFastConnect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_golden_account_recharger);

		// 启动系统定位服务
		startService(new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE"));

		// 取得蓝牙服务代理
		bindBtService();

		// Registered here so that every command message from the service reaches messageCallback
		// for this screen.
		setExternalCallback(messageCallback);

		readAutoFinishExtra();

		initViews();
		initActionBarListener();

		if (ApplicationData.debugMode) {
			reLogin();
		}
	}

	private final Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				// msg.what, arg1 and arg2 encode the command, the message type and the extra
				// state. A bad code throws, and the exception is caught below.
				EnumBtCommand btCmd = toBtCommand(msg.what);
				EnumCmdMsgType expectedCmdMsgType = toCmdMsgType(msg.arg1);
				EnumExtraCmdState extraCmdState = toExtraCmdState(msg.arg2);
				Map<String, Object> dataMap;
				boolean isHandled = false;

				switch (btCmd) {
				//更新密钥
				case FORCE_UPDATE_ICDATA:
				// The two key and IC data update commands share one path. A FAILURE is left
				// unhandled by returning false, while any other type shows a tip whose cancel
				// aborts the running command.
				case UPDATE_INVALID_KEY:
					switch (expectedCmdMsgType) {
					case FAILURE:
						return isHandled;
					default:
						showTipsCancelable("正在更新IC卡数据，请稍后...", new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (bluetoothService != null)
									bluetoothService.cancelCurrentCmd(true);
							}
						});
						isHandled = true;
						return isHandled;
					}
				case GET_INPUT_MONEY:
					switch (expectedCmdMsgType) {
					case FAILURE:
						dismissAllDialogs();
						// The only way out of this dialog is its callback, which closes the whole
						// screen.
						showConfirmCallback(getString(R.string.get_money_fail_app_not_return), new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								GoldonAccountRechargeActivity.this.finish();
								return false;
							}
						});
						isHandled = true;
						break;
					case SUCCESS:
						dataMap = (Map<String, Object>) msg.obj;

						fillMoney(dataMap);

						isHandled = true;
						break;
					}

					break;
				case GET_INPUT_TEXT:
					switch (expectedCmdMsgType) {
					case FAILURE:
						dismissAllDialogs();
						showInfo("手机号获取失败");
						isHandled = true;
						break;
					case SUCCESS:
						dataMap = (Map<String, Object>) msg.obj;

						fillMobile(dataMap);

						isHandled = true;
						break;
					}
					break;
				case GOLDEN_ACCOUNT_RECHARGE:
					switch (expectedCmdMsgType) {
					case FAILURE:
						// Only FLOW_FAIL shows anything. A String payload is shown as is, and a
						// Map is routed by its "result_taskIndex" value.
						switch (extraCmdState) {
						case FLOW_FAIL:
							if (msg.obj instanceof String)
								showResultDialog("" + msg.obj, 4000, false);
							else if (msg.obj instanceof Map) {
								Map<String, Object> extras = (Map<String, Object>) msg.obj;
								String cancelTagName = null;
								if (extras != null && extras.containsKey("result_taskIndex") && extras.get("result_taskIndex") != null)
									cancelTagName = extras.get("result_taskIndex").toString();

								if (cancelTagName != null)
									showFailure(extras, cancelTagName);
								else showResultDialog("充值失败,请重试", 4000, false);
							} else if (msg.obj == null) {
								showResultDialog("充值失败,请重试", 4000, false);
							}
							break;
						default:
							break;
						}
						isHandled = true;
						break;
					case SUCCESS:
						switch (extraCmdState) {
						// Both states mean the recharge succeeded but no receipt was printed. The
						// true flag separates these outcomes from the failure dialogs, which pass
						// false.
						case PRINT_MAC_FAILURE:
						case NO_PRINT_BUT_CAN_LAST_PRINT:
							showResultDialog("充值成功，打印凭条失败，如有疑问请查询账户资金或联系示例支付客服", 4000, true);
							break;
						case NO_PRINT_DEVICE:
							dismissAllDialogs();
							showWarningCode(getString(R.string.make_collections_success), 0);
							// false is passed here, while the cancel from the update tip passes
							// true.
							if (bluetoothService != null)
								bluetoothService.cancelCurrentCmd(false);
							finish();
							break;
						default:
							showResultDialog("充值完成", 4000, true);
							break;
						}
						isHandled = true;
						break;
					}
					break;
				}
				// Commands not listed above, and message types with no matching case, return
				// false.
				return isHandled;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only after an exception, which reports the message as handled.
			return true;

		}
	};
}
