/*
 * Shows the balance of a card read through a Bluetooth reader. On creation the activity starts a
 * location service intent, installs handlerCallback, binds the Bluetooth service and builds its
 * views; when the service connects it calls checkBtAndFastConnect, and once the link is ready it
 * sends a card-balance command. Replies arrive as Handler messages whose what, arg1 and arg2 carry
 * the command, the message type and the flow state. Success fills in the amount, the masked card
 * number and today's date; failure shows a message chosen by the failing task. The brush button
 * and the refresh action resend the same command.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 
 * 卡余额查询
 */
public class CardBalanceActivity extends BtBufferActivity implements OnClickListener,
		ActionBarActivity.ActionItemListener {

	LinearLayout allAmtLayout;
	TextView emptyView;
	TextView amtResultView;
	TextView queryCardView;
	TextView queryTimeView;
	
	/**
	 * These ids are compile-time constants, so onItemClick can use them as case labels.
	 */
	private final int backActionId = 1;
	private final int refreshActionId = 2;
	
	private void initState() {
		
	}
	
	private void initViews() {
		setTitleText(getString(R.string.card_balance));
		allAmtLayout = (LinearLayout) this.findViewById(R.id.all_amt);
		emptyView = (TextView) this.findViewById(R.id.empty);
		amtResultView = (TextView) this.findViewById(R.id.amt_result);
		queryCardView = (TextView) this.findViewById(R.id.query_card);
		queryTimeView = (TextView) this.findViewById(R.id.query_time);
		
		addLeftBackButton(this);
		addRightTextButton(this, getString(R.string.brush), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resends the balance query; its result comes back through handlerCallback like
				// the automatic one.
				bluetoothService.sendCommand(EnumBtCommand.CARD_BALANCE, null, null);

			}
		});
	}
	
	private void initListeners() {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public boolean canSkipLogin() {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_balance);
		Intent itnLcoation = new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE");
		this.startService(itnLcoation);
		// The callback is installed before the service is bound and before any command is sent.
		setExternalCallback(handlerCallback);
		bindBtService();
		initState();
		initViews();
		initListeners();
		registerActionListener();
	}
	
	private void registerActionListener() {
		
		setActionItemListener(this);
		
	}

	/**
	 * Converts fen to yuan, then treats the last three characters as the decimal part and groups
	 * only the integer part with the default locale. For example, if formatFenToYuan returns
	 * "123456.78", the integer part "123456" becomes "123,456" under an English locale, giving
	 * "￥123,456.78". Input whose integer part is not a plain number throws; handlerCallback
	 * catches the exception.
	 */
	final String formatAmount(String amt) {
		String input = CommonUtils.formatFenToYuan(amt);
		String yuanStr = input.substring(0, input.length() - 3);
		String angelStr = input.substring(input.length() - 3, input.length());
		Long yuan = Long.parseLong(yuanStr);
		return "￥" + NumberFormat.getInstance().format(yuan) + angelStr;
	}

	@Override
	public void onBtReady() {
		super.onBtReady();
		// The query runs without user action as soon as the link is ready.
		bluetoothService.sendCommand(EnumBtCommand.CARD_BALANCE, null, null);
	}
	
	@Override
	protected void onBtServiceConnected() {
		checkBtAndFastConnect();
	}
	
	private Callback handlerCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Stays false for commands other than CARD_BALANCE, so those messages count as
			// unhandled.
			boolean ret = false;
			try {
				EnumBtCommand btCommand = toBtCommand(msg.what);
				EnumCmdMsgType type = toCmdMsgType(msg.arg1);
				EnumExtraCmdState state = toExtraCmdState(msg.arg2);
				switch (btCommand)
				{
				case CARD_BALANCE:
					switch (type)
					{
					case SUCCESS:
						switch (state) {
						case FLOW_SUCC:
							// FLOW_SUCC is an intermediate step, so only a progress notice is
							// shown.
							showInfoFlag("正在查询", true);
							break;
						// Every other success state is treated as the final result.
						default:
							dismissAllDialogs();
							Map<String, Object> result = null;
							if (msg.obj instanceof Map<?, ?>) {
								result = (Map<String, Object>) msg.obj;
							}
							if (result != null) {
								AppLog.info("talvatiaSDK", result.toString());
							}
							{
								emptyView.setVisibility(View.INVISIBLE);
								allAmtLayout.setVisibility(View.VISIBLE);
								
								// A missing key leaves an empty string, so the amount shows blank
								// and the card number is masked from "".
								String amt = "";

								if (result != null && result.get("card_Banlance") != null) {
									amt = result.get("card_Banlance").toString();
									amt = formatAmount(amt);
								}
								String card_No = "";
								if (result != null && result.get("card_No") != null) {
									card_No = result.get("card_No").toString();
								}
								// The date shown is the device's own date when the reply arrives,
								// not a value from the reader.
								String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
								queryCardView.setText(CommonUtils.maskBankCard(card_No));
								amtResultView.setText(amt);
								queryTimeView.setText(dateStr);
							}
							break;
						}
						ret = true;
						break;
					case FAILURE:
					{
						// A String payload is shown as is. A Map gives a message only when it
						// holds result_taskIndex. Anything else gets a generic retry message.
						String taskIndex = null;
						if (msg.obj instanceof String){
							showResultDialog("" + msg.obj, 4000, false);
						}else if (msg.obj instanceof Map) {
							Map<String, Object> result = (Map<String, Object>) msg.obj;
							if (result.containsKey("result_taskIndex") && result.get("result_taskIndex") != null) {
								taskIndex = result.get("result_taskIndex").toString();
							}
							if (taskIndex != null) {
								AppLog.info("talvatiaSDK", "taskIndex = " + taskIndex);
								onCommandError(result, taskIndex);
							}
						} else {
							showResultDialog("查询失败,请重试", 4000, false);
						}
						// In every failure case the pending command is cancelled and the empty
						// view is shown.
						bluetoothService.cancelCurrentCmd(false);
						emptyView.setVisibility(View.VISIBLE);
						ret = true;
					}
						break;
					}
					
					break;
				}

				} catch (Exception e) {
				e.printStackTrace();
				// Exceptions, such as a parse failure in formatAmount, are logged and the message
				// is still reported as handled.
				ret = true;
			}
			return ret;
		}
		
	};
	
	/**
	 * A dropped link takes priority over the task-specific text. A null result with a live link
	 * shows nothing. Any task name ending in "Ssn" gets the same voucher-number message.
	 */
	protected void onCommandError(Map<String, Object> result, String taskIndex) {
		String resultMsg = "";
		if (!isBtConnected()) {
			showConnectFailedDialog();
		} else if (result != null) {
			resultMsg = "交易失败,请重试";
			if (taskIndex.equals("getUserSelection")) {
				resultMsg = "选择金额失败,请重试";
			} else if (taskIndex.equals("inputQQ")) {
				resultMsg = getString(R.string.get_input_qq_failure);
			} else if (taskIndex.equals("getTrackInfo")) {
				resultMsg = SDKTools.isICCardSupport() ? "刷卡或插IC卡失败" : "刷卡失败";
			} else if (taskIndex.equals("getCipherText")) {
				resultMsg = getString(R.string.get_cipher_text_cancel);
			}
			else if (taskIndex.equals("security")) {
				resultMsg = getString(R.string.get_security_text_error);
			} else if (taskIndex.endsWith("Ssn")) {
				resultMsg = "获取凭证号失败";
			}  else if (taskIndex.equals("printTest")) {
				resultMsg = "获取打印机状态失败";
			} else if (taskIndex.equals("ProcessTCTask")) {
				resultMsg = "获取IC卡TC认证失败";
			} else if (taskIndex.equals("deviceInit")) {
				resultMsg = "初始化设备失败";
			}
			showResultDialog(resultMsg, 4000, false);
		}
	}
	@Override
	protected void disconnectBt() {
		// The screen closes whenever the link is disconnected.
		super.disconnectBt();
		finish();
	}
	
	@Override
	public void onItemClick(View view, ActionItem item) {
		// Ids other than back and refresh are ignored.
		int actionId = item.getActionId();
		switch (actionId) {
		case backActionId:
			finish();
			break;
		case refreshActionId:
			bluetoothService.sendCommand(EnumBtCommand.CARD_BALANCE, null, null);
			break;
		}
	}
}
