/*
 * Runs bank-card verification for a merchant. On creation it asks the server for the card already
 * bound to the merchant code and prefills the card number, holder name and bank. When onBtReady
 * runs, it asks the POS for a swiped or inserted card. messageCallback then shows that card, sends
 * a balance command and, on a balance result, uploads the number, holder name and a bank code
 * looked up from the number. The three text views are the shared state: both the server reply and
 * the POS read write into them, and the upload reads them back.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.AddCardInfoRequest;
import com.talvatia.merchant.platform.request.finance.BindCardInfoRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.CardBinBean;
import com.talvatia.merchant.platform.entity.finance.AddCardInfoRequestEntity;
import com.talvatia.merchant.platform.entity.finance.BindCardInfoRequestEntity;
import com.talvatia.merchant.platform.entity.finance.BindCardInfoResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CardBinLookup;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.util.Map;

/**
 * 银行卡信息认证界面
 */
public class FinanceBankCardActivity extends BtBaseSlidingCancelActivity
	implements OnClickListener, ActionBarActivity.ActionItemListener {
	private Button submitButton;
	/**
	 * Holds the card number to submit. buildAddCardRequest reads it back, so whichever value was
	 * written last, the server's or the POS read, is the one uploaded.
	 */
	private TextView cardIdText;
	private TextView userNameText;
	private TextView bankNameText;

	/**
	 * Matched against ActionItem.getActionId() in onItemClick; these must stay distinct.
	 */
	private final int actionBackId = 1;// 返回
	private final int actionUploadId = 2;// 上传
	ActionItem actionItem;

	/** 初始化左右按钮 */
	private void initSubmitButton() {
		setTitleText("银行卡认证");
		addLeftBackButton(this);
		submitButton = (Button) findViewById(R.id.but_submit);
		submitButton.setEnabled(true);
	}

	/** 初始化View */
	private void bindViews() {
		cardIdText = (TextView) findViewById(R.id.band_card_ID);
		userNameText = (TextView) findViewById(R.id.user_name);
		bankNameText = (TextView) findViewById(R.id.bank_name);
	}
	 
	/**
	 * Sends the merchant code and fills only the fields whose returned value is not blank, so a
	 * blank value leaves that view's current text unchanged.
	 */
	private void queryBindCardInfo() {
		showLoading(true);
		new BindCardInfoRequest(new MessageCodeHandler() {

			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						BindCardInfoResponseEntity responseEntity = (BindCardInfoResponseEntity) msg.obj;
						// The skip button appears only when a card number is already bound and the
						// intent has no CreditAuthStatusTabActivity extra. Without a bound card
						// the user cannot bypass verification.
						if (!getIntent().hasExtra("CreditAuthStatusTabActivity") && CommonUtils.isNotBlank(responseEntity.getCardNo())) {
							addRightTextButton(FinanceBankCardActivity.this, "跳过", new OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivity(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD"));
								}
							});
						}
						if (CommonUtils.isNotBlank(responseEntity.getBankCd())) {
							bankNameText.setText(responseEntity.getBankCd());
						}
						if (CommonUtils.isNotBlank(responseEntity.getUserName())) {
							userNameText.setText(responseEntity.getUserName());
						}
						if (CommonUtils.isNotBlank(responseEntity.getCardNo())) {
							cardIdText.setText(responseEntity.getCardNo());
						}
						break;
					case AppConstants.MSG_DATA_ERROR:
						// A non-blank server message is shown as is. A null or blank obj falls
						// back to the load_lose string, for example when obj is null.
						if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
							showInfo(msg.obj + "");
							break;
						}
						showInfo(getText(R.string.load_lose).toString());
						break;
					case AppConstants.MSG_TIMEOUT:
						showInfo("网络连接超时，请重试！");
						break;
					case AppConstants.MSG_CONN_ERROR:
						showInfo("网络连接失败，请稍候再试！");
						break;
					default:
						showInfo("网络连接异常，请稍候再试！");
						break;
				}
				dismissAllDialogs();
				// The base handler runs only after this screen has updated its views and shown any
				// error.
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}
		}, buildBindCardRequest()).start();
	}

	private BindCardInfoRequestEntity buildBindCardRequest() {
		BindCardInfoRequestEntity entity = new BindCardInfoRequestEntity();
		// Reads the merchant code from the member held by the ApplicationData singleton.
		entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		return entity;
	}

	private void initPlaceholder() {
		// nothing
	}

	private void setListeners() {
		setActionItemListener(this);
		submitButton.setOnClickListener(this);
	}

	/** 银行卡信息认证 */
	final void uploadBankCardInfo() {
		// The false flag is passed to showInfoFlag with the progress text while the upload request
		// runs.
		showInfoFlag("银行卡信息认证中，请稍候...", false);
		new AddCardInfoRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				dismissAllDialogs();
				switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						// With no CreditAuthStatusTabActivity string extra (absent or blank), the
						// flow moves on to the finance upload screen. Otherwise the card is being
						// changed, so the screen just closes.
						if (!CommonUtils.isNotBlank(getIntent().getStringExtra("CreditAuthStatusTabActivity"))) {
							showToastWithDuration("银行卡信息认证成功！", Toast.LENGTH_SHORT);
							startActivity(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD"));
						} else {
							showToastWithDuration("银行卡信息修改成功！", Toast.LENGTH_SHORT);
							finish();
						}
						break;
					case AppConstants.MSG_DATA_ERROR:
						if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
							showInfo(msg.obj + "");
							break;
						}
						showInfo(getText(R.string.upload_lose).toString());
						break;
					case AppConstants.MSG_TIMEOUT:
						showInfo("链接超时，请检查网络！");
						break;
					case AppConstants.MSG_CONN_ERROR:
						showInfo("链接失败，请检查网络！");
						break;
					default:
						showInfo("链接失败，请检查网络！");
						break;
				}
			}

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}
		}, buildAddCardRequest()).start();
	}

	private AddCardInfoRequestEntity buildAddCardRequest() {
		AddCardInfoRequestEntity entity = new AddCardInfoRequestEntity();
		// The bank code comes from a BIN lookup on the card number, not from the bank name shown
		// on screen.
		entity.setBankCd(new CardBinLookup(getApplication()).getIssuerCode(cardIdText.getText().toString()));
		entity.setCardNm(userNameText.getText().toString());
		entity.setCardNo(cardIdText.getText().toString());
		return entity;
	}
 
	/** 显示卡号 */
	final boolean showCardInfo(String cardNo) {
		// Shows the card number before the BIN lookup. If no BIN entry matches, the bank name
		// keeps its previous text, such as the server-supplied value.
		cardIdText.setText(cardNo);
		CardBinBean cardBinBean = new CardBinLookup(getApplication()).findCardBin(cardNo);
		if (cardBinBean != null) {
			bankNameText.setText(cardBinBean.getIss_ins_nm());
		}
		return false;
	}

	/** 请求POS获取认证卡信息 */
	@Override
	public void onBtReady() {
		super.onBtReady();

		// 显示 精简提示
		showTipsCancelable("请在pos端刷卡/插卡获取认证卡信息", new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Cancelling the tip also cancels the pending POS command, so the POS is not left
				// waiting for a card.
				bluetoothService.cancelCurrentCmd(true);
			}
		});

		// commandParams is inherited and reused, so clearing it stops keys from an earlier command
		// leaking into this one.
		commandParams.clear();
		commandParams.put("param_timeout", 30 * 1000);// timeout 30s
		commandParams.put("param_posmsg", "请刷卡/插卡获取认证卡信息");
		// Card type is sent as the string "2", together with the 30-second timeout and the prompt
		// text for the POS display.
		commandParams.put("param_cardtype", "2");
		bluetoothService.sendCommand(EnumBtCommand.GET_CARD_INFO, commandParams, null);
	}

	@Override
	public void onItemClick(View v, ActionItem item) {
		switch (item.getActionId()) {
			case actionBackId:
				finish();
				break;
			case actionUploadId:
				// Opens the same finance upload action that a successful first-time upload starts.
				startActivity(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD"));
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// In debug mode the submit button calls reLogin instead of checkBtAndFastConnect.
			if (ApplicationData.debugMode) {
				reLogin();
			} else {
				checkBtAndFastConnect();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_bank_card);

		bindBtService();
		// Routes Bluetooth replies to messageCallback, which drives the read-card, balance and
		// upload chain.
		setExternalCallback(messageCallback);

		bindViews();
		initSubmitButton();
		initPlaceholder();
		setListeners();

		// Queried at startup so the fields are prefilled before any card is read.
		queryBindCardInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/** 蓝牙返回处理 */
	private Callback messageCallback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			try {
				// msg.what, arg1 and arg2 carry the command, the result type and the extra state,
				// each converted to its enum.
				final EnumBtCommand command = toBtCommand(msg.what);
				final EnumCmdMsgType type = toCmdMsgType(msg.arg1);
				final EnumExtraCmdState mType = toExtraCmdState(msg.arg2);

				switch (command) {
					case GET_CARD_INFO:// 获取卡相关信息
						switch (type) {
							case FAILURE:
								dismissAllDialogs();
								showInfo("获取卡号失败，请重新尝试");
								return true;
							case SUCCESS:
								showCardInfo(msg.obj + "");
								// A successful read immediately starts the balance step. Its reply
								// is handled in the CARD_BALANCE branch below.
								bluetoothService.sendCommand(EnumBtCommand.FINANCE_CARD_BANLANCE, null, null);
								return true;
						}
						break;
					case CARD_BALANCE:// 获取卡金额
						switch (type) {
							case SUCCESS:
								switch (mType) {
									// FLOW_SUCC is treated as an intermediate state: it only shows
									// the "querying" notice, and the upload waits for another
									// state.
									case FLOW_SUCC:
										showInfoFlag("正在查询", true);
										break;
									default:
										// The result is logged only when obj is a Map. The upload
										// runs whether or not a map was returned.
										@SuppressWarnings("unchecked") final Map<String, Object> resultMap = msg.obj instanceof Map<?, ?> ? (Map<String, Object>) msg.obj : null;
										if (resultMap != null) {
											AppLog.info("talvatiaSDK", resultMap.toString());
										}
										uploadBankCardInfo();
										return true;
								}
								break;
							case FAILURE:
								dismissAllDialogs();
								// A String from the POS is used as the message; any other obj gets
								// the default text.
								final String iMsg = msg.obj instanceof String ? msg.obj + "" : "查询失败，请重新尝试";
								showConfirmCallback(iMsg, new Callback() {

									@Override
									public boolean handleMessage(Message msg) {
										// Confirming the failure dialog closes this screen.
										finish();// 查询金额失败关闭页面
										return false;
									}
								});
								// The same failure text is also sent to the POS along with the
								// value 5000.
								sendMessageToPos(5000, iMsg);
								return true;
						}
						break;

				}
			} catch (Exception e) {
				// Any exception in handling is printed, and the message is still reported as
				// handled.
				e.printStackTrace();
				return true;
			}
			// Returning false marks commands and result types that none of the branches above
			// handled.
			return false;
		}
	};

}
