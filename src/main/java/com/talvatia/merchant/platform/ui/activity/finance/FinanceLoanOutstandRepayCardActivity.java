/*
 * Runs a card-swipe loan repayment through a Bluetooth POS terminal. Intent extras supply the
 * repayment amount and number, which are shown on screen. When the base class reports the link
 * ready, onBtReady sends the FINANCE_REPAY command. The message callback then handles the results.
 * A successful GET_INPUT_MONEY reply stores the amount keyed on the terminal. A successful
 * repayment shows a dialog built from that stored amount, and a failure shows an error. Either
 * closing path of the success dialog sets the same result code and finishes the activity.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.widget.NoticeDialog;

import java.util.Map;

public class FinanceLoanOutstandRepayCardActivity extends
		BtBaseSlidingCancelActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener{
	
	private TextView repayAmountView, hintView;
	private TextView certView;
	private TextView feeView;
	private Button repayButton;
	private Context context;
	private String repaymentNo;
	private String repayAmount;
	private String inputMoney;
	NoticeDialog dialog4;
	private final int finishActionId = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_finance_loan_outstand_sign);
		context = this;
		bindBtService();
		// The callback is handed to the base class so Bluetooth command results reach
		// handleMessage below.
		setExternalCallback(callback);
		// Extras must be read before initViews, which renders repayAmount and repaymentNo.
		readIntentExtras();
		bindBluetoothService();
		initViews();
		registerActionListener();
	}
	
	private void readIntentExtras() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("repaymentAmt")) {
			// Strips thousands separators and the currency suffix, so "1,234.50元" becomes
			// "1234.50"; initViews appends the suffix again for display.
			repayAmount = bundle.getString("repaymentAmt").replace(",", "").replace("元", "");
		} else {
			// A missing extra falls back to a default so the views never show null.
			repayAmount = "0.00";
		}
		if (bundle != null && bundle.containsKey("repaymentNo")) {
			repaymentNo = bundle.getString("repaymentNo");
		} else {
			// An empty repayment number is still sent as finance_repaymentNo in onBtReady.
			repaymentNo = "";
		}
	}
	
	private void bindBluetoothService() {
		bindBtService();
	}
	
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			try {
				// what, arg1 and arg2 carry the command, the result type and an extra state,
				// converted by base-class helpers.
				EnumBtCommand command = toBtCommand(msg.what);
				EnumCmdMsgType type = toCmdMsgType(msg.arg1);
				EnumExtraCmdState state = toExtraCmdState(msg.arg2);
				switch (command) {
				case GET_INPUT_MONEY:
					switch (type) {
					case SUCCESS:
						// Unchecked cast; the stored amount is later read by buildSuccessDialog.
						saveInputMoney((Map<String, Object>) msg.obj);
						return true;

					default:
						break;
					}
					break;
				case FINANCE_REPAY:
					switch (type) {
					case SUCCESS:
						switch (state) {
						case FLOW_SUCC:
							// Returning false leaves this state unhandled here.
							return false;
						default:
							// Every other success state is treated as a finished repayment. The
							// result map is logged only when obj really is a map. Open dialogs are
							// closed, the success dialog is shown, and code 2000 with a text is
							// sent to the terminal.
							Map<String, String> resultMap = null;
							if (msg.obj instanceof Map<?, ?>) {
								resultMap = (Map<String, String>) msg.obj;
							}
							if (resultMap != null)
								AppLog.info("exampleSDK", resultMap.toString());
							dismissAllDialogs();
							dialog4 = buildSuccessDialog();
							dialog4.show();
							sendMessageToPos(2000, "贷款还款成功");
							return true;
						}
					case FAILURE:
						dismissAllDialogs();
						String failureStr = "还款失败，请重新尝试或联系示例公司客服";
						// Only a String payload replaces the default failure text.
						if (msg.obj != null && (msg.obj instanceof String)) {
							failureStr = "" + msg.obj;
						}
						showInfo(failureStr);
						return true;
					default:
						break;
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during handling is swallowed and the message reported as handled.
				return true;
			}
			// Unmatched commands and types fall through to false.
			return false;
		}

	};
	
	private void saveInputMoney(Map<String, Object> resultMap) {
		if (resultMap == null) {
			return;
		}
		// An absent key or a null value keeps the previous inputMoney, while an empty string sets
		// it to "0.0".
		if (resultMap.containsKey("result_inputMoney")) {
			if (resultMap.get("result_inputMoney") == null) {
				return;
			}
			String str = resultMap.get("result_inputMoney").toString();
			if (str != null && str.length() > 0) {
				inputMoney = str;
			} else {
				inputMoney = "0.0";
			}
		}
	}
	
	private void initViews() {
		repayAmountView = (TextView) findViewById(R.id.repay_amt);
		repayAmountView.setText(repayAmount + "元");
		certView = (TextView) findViewById(R.id.repay_cert);
		certView.setText(repaymentNo);
		repayButton = (Button) findViewById(R.id.repay_but);
		feeView = (TextView) findViewById(R.id.repay_fee);
		feeView.setText("2.00元");//手续费固定为2元
		repayButton.setOnClickListener(this);
		hintView = (TextView) findViewById(R.id.tv_hint);
		// The hint reuses the cleaned repayAmount as the upper limit for terminal input.
		hintView.setText("提示：您在POS机上最大可输入"+repayAmount + "元");
		repayButton.setEnabled(true);
		setTitleText("刷卡还款");
		getTitleView().setShadowLayer(0, 0, 0, getResources().getColor(R.color.white));
		findViewById(R.id.scroll).setVisibility(View.VISIBLE);
	}
	
	/** 注册上面左右按钮的监听器 **/
	private void registerActionListener(){
		setActionItemListener(this);
	}
	
	/**生成“还款成功”对话框*/
	final NoticeDialog buildSuccessDialog() {
		NoticeDialog.NoticeDialogBuilder builder = new NoticeDialog.NoticeDialogBuilder(context);
		builder.setTitle("还款成功");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dlg_carry_cash_success_tips, null);
		TextView amt_tv = (TextView) view.findViewById(R.id.amt_tv);
		TextView fee_tv = (TextView) view.findViewById(R.id.fee_tv);
		TextView desc_tv = (TextView) view.findViewById(R.id.desc_tv);
		amt_tv.setVisibility(View.VISIBLE);
        fee_tv.setVisibility(View.VISIBLE);
        // The rmb_flag string is removed from inputMoney before the ￥ prefix is added, which
        // avoids a doubled symbol. This relies on GET_INPUT_MONEY having arrived before the
        // repayment result.
        amt_tv.setText("还款金额："+"￥"+inputMoney.replace(getString(R.string.rmb_flag),""));
		fee_tv.setText("手续费：￥2.00");
		desc_tv.setVisibility(View.GONE);
		builder.setCustomView(view);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing does not fire the cancel listener, so OK sets the result
						// and finishes here, as cancelling does.
						dialog4.dismiss();
						FinanceLoanOutstandRepayCardActivity.this.setResult(FyGloable.ACTIVITY_RESULT_CODE_SKIP_REFRESH_DATA);
						FinanceLoanOutstandRepayCardActivity.this.finish();
					}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog returns the same result code as the OK button, so the
				// caller sees one outcome either way.
				FinanceLoanOutstandRepayCardActivity.this.setResult(FyGloable.ACTIVITY_RESULT_CODE_SKIP_REFRESH_DATA);
				FinanceLoanOutstandRepayCardActivity.this.finish();				
			}
		});
		return builder.create();
	}
	
	@Override
	public void onBtReady() {
		super.onBtReady();
		// commandParams is shared with the base class and is cleared so keys from earlier commands
		// are not sent along.
		commandParams.clear();
		commandParams.put("finance_repaymentNo", repaymentNo);
		bluetoothService.sendCommand(EnumBtCommand.FINANCE_REPAY, commandParams, null);
	}

	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
		// Only the action with id 1 is handled; other items are ignored.
		case finishActionId:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == repayButton) {
			// In debug mode the button calls reLogin instead of starting the Bluetooth check and
			// connect.
			if (ApplicationData.debugMode) {
				reLogin();
			} else {
				checkBtAndFastConnect();
			}
		}
	}
}
