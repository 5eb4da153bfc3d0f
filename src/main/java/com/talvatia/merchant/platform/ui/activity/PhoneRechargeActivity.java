/*
 * Runs a phone recharge screen that is driven by a Bluetooth device. onCreate starts a location
 * service, registers messageCallback with the Bluetooth base activity and binds the service; once
 * it connects, checkBtAndFastConnect runs, and onBtReady sends the MOBILE_RECHARGE command.
 * Replies arrive as Handler messages whose what, arg1 and arg2 decode to command, message type and
 * extra state, and they fill the phone field, set the amount type, or show success, progress or
 * failure. The dropdown menu and device replies share selectedType, while resultEnabled mutes
 * failure dialogs while the help page opened from the progress dialog is up.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.widget.DropdownMenu;

import java.util.Map;

public class PhoneRechargeActivity extends BtBufferActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {
	/**
	 * Passed as the style argument to the one DropdownMenu this screen creates.
	 */
	private final int popupStyle = 1;
	private TextView readDocView;
	private Button rechargeTypeButton;
	private EditText phoneInput;
	private DropdownMenu typeMenu;
	private String[] typeNames;
	/**
	 * Index into typeNames; it starts at 0, so onCreate shows the first entry, and it must stay
	 * below typeNames.length.
	 */
	private int selectedType = 0;
	/**
	 * Cleared when the help page is opened from the progress dialog and set again when request 101
	 * returns; while false, a failure carrying a task index is logged but shows no dialog.
	 */
	boolean resultEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_recharge);

		// 启动定位服务
		Intent intent = new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE");
		startService(intent);

		setExternalCallback(messageCallback);
		bindBtService();

		// Order matters: typeNames must be loaded before showSelectedType indexes it, and views
		// must exist before listeners are bound to them.
		loadTypeNames();
		initViews();
		showSelectedType();
		bindListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 101 is the help page launched from showTipsCancelable; any result code
		// re-enables failure reporting.
		case 101:
			resultEnabled = true;
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 从输入结果获取手机号码
	 */
	private boolean loadMobileInput(Map<String, Object> o) {
		// Leaves the field unchanged and returns false when the map is null, lacks the key or
		// holds null; the caller ignores the result.
		boolean ret = false;
		if (o != null && o.containsKey("inputMobile")
				&& o.get("inputMobile") != null) {
			String mobile = o.get("inputMobile").toString();
			phoneInput.setText(mobile);
			ret = true;
		}
		return ret;
	}

	/**
	 * 充值类型
	 */
	private void loadTypeNames() {
		typeNames = getResources().getStringArray(R.array.phone_recharge_type);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		setTitleText(getString(R.string.phone_recharge));

		phoneInput = (EditText) findViewById(R.id.rechargePhone);
		// Not focusable, so the number cannot be typed; a tap runs checkBtAndFastConnect and the
		// number comes back from the device as GET_INPUT_TEXT.
		phoneInput.setFocusable(false);
		rechargeTypeButton = (Button) findViewById(R.id.rechargeMoney);
		readDocView = (TextView) findViewById(R.id.readDoc);

		addLeftBackButton(this);
	}

	private void showSelectedType() {
		rechargeTypeButton.setText(typeNames[selectedType]);
	}

	/**
	 * 设置监听
	 */
	private void bindListeners() {
		setActionItemListener(this);

		rechargeTypeButton.setOnClickListener(this);
		readDocView.setOnClickListener(this);
		phoneInput.setOnClickListener(this);
	}

	/**
	 * 金额选择
	 */
	private void showTypeMenu() {
		// Built once on first use and reused; picking an item updates both selectedType and the
		// button label.
		if (typeMenu == null) {
			typeMenu = new DropdownMenu(this, popupStyle);

			int len = typeNames.length;
			for (int i = 0; i < len; i++) {
				typeMenu.addItem(new MenuItem(0, typeNames[i], 0, null, null));
			}
			typeMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {

				@Override
				public void onItemSelected(MenuItem item, int index) {
					selectedType = index;
					rechargeTypeButton.setText(typeNames[selectedType]);
				}
			});
		}
		typeMenu.showAt(rechargeTypeButton, 0);
	}

	/**
	 * 获取金额选择
	 */
	private boolean applyUserSelection(Map<String, Object> o) {
		boolean ret = false;
		if (o != null && o.containsKey("result_getUserSelection")
				&& o.get("result_getUserSelection") != null) {
			String moneyType = o.get("result_getUserSelection").toString();

			// Accepts zero-padded and plain codes, e.g. "00002" or "2" gives index 1, the second
			// name; any other value keeps the old selection and returns false. typeNames needs at
			// least three entries.
			if (moneyType.equals("00001") || moneyType.equals("1")) {
				selectedType = 0;
				rechargeTypeButton.setText(typeNames[selectedType]);

				ret = true;
			} else if (moneyType.equals("00002") || moneyType.equals("2")) {
				selectedType = 1;
				rechargeTypeButton.setText(typeNames[selectedType]);

				ret = true;
			} else if (moneyType.equals("00003") || moneyType.equals("3")) {
				selectedType = 2;
				rechargeTypeButton.setText(typeNames[selectedType]);

				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 发送手机充值指令
	 */
	@Override
	public void onBtReady() {
		super.onBtReady();
		// The info flag is shown even when the service is null, in which case no command is sent.
		showInfoFlag(getString(R.string.clear_pos_data), true);
		if (bluetoothService != null) {
			bluetoothService.sendCommand(EnumBtCommand.MOBILE_RECHARGE, null, null);
		}
	}

	@Override
	public void onItemClick(View v, ActionItem item) {
		// Only action id 1 is handled, closing the screen.
		switch (item.getActionId()) {
		case 1:
			finish();
			break;
		}
	}

	@Override
	public void showTipsCancelable(String msg, DialogInterface.OnCancelListener l) {
		// The dialog is cancelable only when a listener is given. Its extra button mutes failures
		// and cancels the running command before opening the help page for result 101, so
		// onActivityResult can re-enable them.
		showTipsDialog(msg, null, "", "", 0, null, l != null, l,
				"手机充值业务说明", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						resultEnabled = false;
						bluetoothService.cancelCurrentCmd(false);
						Intent intent = new Intent(
								"com.talvatia.wpb.action.WEBVIEW");
						intent.putExtra("web_title",
								getString(R.string.phone_recharge_document));
						intent.putExtra("web_url", ApiUrls.explainB05Url);
						startActivityForResult(intent, 101);
					}
				});
	}

	/**
	 * 显示错误提示
	 */
	protected void showTaskFailure(Map<String, Object> o, String type) {
		// A lost connection shows the connect failure dialog whatever o holds; when connected and
		// o is null nothing is shown. type is the failing task name, matched exactly except any
		// name ending in "Ssn"; unknown names keep the generic text.
		if (!isBtConnected()) {
			showConnectFailedDialog();
		} else {
			if (o != null) {

				String eTip = "交易失败,请重试";
				// 错误调用函数
				if (type.equals("getUserSelection")) {
					eTip = "选择金额失败,请重试";
				} else if (type.equals("inputMobile")) {
					eTip = getString(R.string.get_input_mobile_failure);
				} else if (type.equals("getTrackInfo")) {
					eTip = SDKTools.isICCardSupport() ? "刷卡或插IC卡失败"
							: "刷卡失败";
				} else if (type.equals("getCipherText")) {
					eTip = getString(R.string.get_cipher_text_cancel);
				} else if (type.equals("security")) {
					eTip = getString(R.string.get_security_text_error);
				} else if (type.endsWith("Ssn")) {
					eTip = "获取凭证号失败";
				} else if (type.equals("printTest")) {
					eTip = "获取打印机状态失败";
				} else if (type.equals("ProcessTCTask")) {
					eTip = "获取IC卡TC认证失败";
				} else if (type.equals("deviceInit")) {
					eTip = "初始化设备失败";
				}

				showResultDialog(eTip, 4 * 1000, false);
			}
		}
	}

	@Override
	protected void disconnectBt() {
		// Losing the connection also closes this screen.
		super.disconnectBt();
		finish();
	}

	@Override
	public boolean canSkipLogin() {
		return true;
	}

	/**
	 * 异步消息
	 */
	private Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			boolean ret = false;
			try {
				// Any exception here, such as a failed cast, is printed and the message still
				// counts as handled.
				EnumBtCommand cmd = toBtCommand(msg.what);
				EnumCmdMsgType msgType = toCmdMsgType(msg.arg1);
				EnumExtraCmdState extraState = toExtraCmdState(msg.arg2);

				Map<String, Object> o;

				switch (cmd) {
				case GET_INPUT_TEXT:

					switch (msgType) {
					case SUCCESS:// 获取手机号

						loadMobileInput((Map<String, Object>) msg.obj);
						ret = true;
						break;
					case FAILURE:// 错误

						hideDialogs();
						showToast("手机号获取失败");
						ret = true;
						break;
					}
					break;
				case GET_USER_SELECTION:// 充值金额
					switch (msgType) {
					case SUCCESS:// 充值金额
						o = (Map<String, Object>) msg.obj;
						applyUserSelection(o);

						// After the amount is applied, the tips dialog is reset.
						resetTipsDialog();
						ret = true;
						break;
					case FAILURE:// 错误
						hideDialogs();

						// A failed amount choice ends the screen once the user confirms.
						showConfirmCallback(
								getString(R.string.get_money_fail_app_not_return),
								new Handler.Callback() {
									@Override
									public boolean handleMessage(Message msg) {
										finish();
										return false;
									}
								});
						ret = true;
						break;
					}
					break;

				case MOBILE_RECHARGE:
					switch (msgType) {
					case SUCCESS:// 充值请求成功

						// obj is used as a map only when it is one; otherwise o is null and each
						// branch below copes with that.
						if (msg.obj instanceof Map<?, ?>) {
							o = (Map<String, Object>) msg.obj;
						} else {
							o = null;
						}
						switch (extraState) {
						// NO_PRINT_DEVICE means success without printing: toast, cancel the
						// command with false, close. FLOW_SUCC is still in progress and shows a
						// cancelable dialog whose cancel calls cancelCurrentCmd(true). Other
						// states pass o, possibly null, to showTransactionTips.
						case NO_PRINT_DEVICE:
							if (o != null) {
								AppLog.info("talvatiaSDK", o.toString());
							}
							hideDialogs();
							showToastWithDuration(
									getString(R.string.phone_recharge_success),
									Toast.LENGTH_SHORT);
							bluetoothService.cancelCurrentCmd(false);
							finish();
							break;
						case FLOW_SUCC:
							// 提示充值
							showTipsCancelable("正在充值",
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											if (bluetoothService != null) {
												bluetoothService
														.cancelCurrentCmd(true);
											}
											AppLog.info("talvatiaSDK",
													"mService.cancelCurrentCmd");
										}
									});
							break;
						default:
							if (o != null) {
								AppLog.info("talvatiaSDK", o.toString());
							}
							showTransactionTips(o,
									getString(R.string.phone_recharge_success));
							break;
						}

						ret = true;
						break;
					case FAILURE:// 充值请求失败
						// A String payload goes to the fail page as is; a map's result_taskIndex
						// names the failing step and becomes showTaskFailure's type, while a map
						// without it shows nothing; anything else shows the generic fail page.
						if (msg.obj instanceof String) {
							showFailPage("" + msg.obj);
						} else if (msg.obj instanceof Map<?, ?>) {
							o = (Map<String, Object>) msg.obj;
							String taskIndex = null;
							if (o != null && o.containsKey("result_taskIndex")
									&& o.get("result_taskIndex") != null) {
								taskIndex = o.get("result_taskIndex")
										.toString();
							}
							if (taskIndex != null) {
								String str = "taskIndex = " + taskIndex;
								AppLog.info("talvatiaSDK", str);
								if (resultEnabled)
									showTaskFailure(o, taskIndex);
							}
						} else {
							showFailPage("充值失败,请重试");
						}

						ret = true;
						break;
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret = true;
			}
			return ret;
		}
	};

	@Override
	protected void onBtServiceConnected() {
		// Same path as tapping the phone field: check the link and connect quickly.
		checkBtAndFastConnect();
	}

	@Override
	public void onClick(View view) {
		// Opened without a request code, so unlike the dialog path this never touches
		// resultEnabled.
		if (view == readDocView) {
			Intent intent = new Intent("com.talvatia.wpb.action.WEBVIEW");
			intent.putExtra("web_title",
					getString(R.string.phone_recharge_document));
			intent.putExtra("web_url", ApiUrls.explainB05Url);
			startActivity(intent);
		} else if (view == rechargeTypeButton) {
			showTypeMenu();
		} else if (view == phoneInput) {
			checkBtAndFastConnect();
		}
	}
}
