/*
 * Looks up a card-payment order by a 12-character order number, shows its details, and then sends
 * the order number and amount to a Bluetooth POS device for payment. A query runs as a
 * QueryCardPayOrderRequest that reports to a shared MessageCodeHandler. On success,
 * showOrderResult fills the views and stores orderResult and orderAmount. The submit button and
 * exitActivity use orderResult to decide whether to call checkBtAndFastConnect. When the base
 * class then calls onBtReady, sendPaymentCommand issues ORDER_PAYMENT. Device replies arrive in
 * messageCallback, which opens tip screens or result dialogs and turns failure task names into
 * messages through handleFailure.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.enums.EnumOrderStatus;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.entity.order.QueryCardPayOrderResponseEntity;
import com.talvatia.merchant.platform.entity.order.QueryMchntOrdersRequestEntity;
import com.talvatia.merchant.platform.request.order.QueryCardPayOrderRequest;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.ChineseLengthFilter;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.util.HashMap;
import java.util.Map;

public class CardPayActivity extends BtBufferActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {
	/**
	 * 刷卡支付订单号key值
	 */
	public static final String EXTRA_ORDER_NO = "orderNo";
	/**
	 * Declared final with a constant initializer, so it is a compile-time constant and can serve
	 * as the case label in onItemClick.
	 */
	private final int closeActionId = 1;// 关闭按钮
	protected PopupWindow orderPopup;
	protected String inputMobile;// 输入的手机号码
	/**
	 * Stays empty until a query succeeds; showOrderResult then stores the trimmed order amount
	 * here.
	 */
	protected String orderAmount = "";
	/**
	 * Set when a query starts and cleared when its callback dispatches; while it is set,
	 * queryOrder ignores new requests.
	 */
	protected boolean requestBusy = false;
	protected Handler uiHandler;
	protected boolean resultPending;

	protected boolean queryStarted = false;// 查询是否开启
	// 输入的订单编号
	private EditText orderNumberInput;
	// 订单布局
	private RelativeLayout resultLayout;
	// 两个text
	private LinearLayout tipsLayout;
	// 写卡指令
	private Button submitButton;
	// 查询订单
	private Button queryButton;

	private QueryCardPayOrderRequest queryTask;
	protected String dateText;
	private MessageCodeHandler queryCallback;
	private QueryMchntOrdersRequestEntity queryRequest;
	private boolean tipsShown;
	private TextView amountView;
	private TextView timeView;
	private TextView orderNoView;
	private TextView statusView;
	private TextView busiCodeView;
	private TextView exCardNoView;
	private LinearLayout cardNoMsgLayout;// 支持的卡种
	private TextView tipsHtmlView;

	// 当前时间毫秒
	private long nowMillis;
	// 查询开始时间
	private long queryStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_pay);
		initView();
	}

	private void initView() {
		bindBtService();
		// Registers messageCallback so that device replies handled by the base class reach this
		// screen.
		setExternalCallback(messageCallback);
		initState();
		initActionBar();
		// findViews must run before the intent is read, because onQueryClicked reads
		// orderNumberInput.
		findViews();
		bindListeners();
		Intent intent = getIntent();
		if(intent.getExtras() != null) {
			// With extras present, the order number is prefilled and queried at once; if orderNo
			// is absent, the field stays empty and validation shows the hint error.
			String orderNo = intent.getExtras().getString(EXTRA_ORDER_NO);
			orderNumberInput.setText(orderNo);
			onQueryClicked();
		}
		if (ApplicationData.debugMode) {
			reLogin();
		}

	}

	/**
	 * Does nothing on connect; the payment command waits for onBtReady.
	 */
	@Override
	protected void onBtServiceConnected() {
	}

	private void initState() {
		dateText = AppConstants.DATE_FORMAT_COMPACT
				.format(CommonUtils.getServerTimeDate(this));
		// Bound to the main looper, so posted work runs on the UI thread.
		uiHandler = new Handler(getMainLooper());
	}

	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {
		addLeftBackButton(this);
		setTitleText(getString(R.string.card_pay));
	}

	/**
	 * 查询订单
	 */
	private void onQueryClicked() {
		// The progress dialog is shown only after validation passes, so rejected input leaves no
		// dialog open.
		if (validateOrderNumber()) {
			showProgress(getString(R.string.on_querying), true);
			startQuery();
		}
	}

	/**
	 * MessageCodeHandler查询订单处理
	 * 
	 */
	private void startQuery() {
		queryStarted = true;
		queryOrder(buildQueryRequest());
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			if (tipsShown) {
				submitButton.setVisibility(View.VISIBLE);
				tipsLayout.setVisibility(View.VISIBLE);
			} else {
				// Nothing happens while orderResult is null, that is, before any query has
				// succeeded.
				if (orderResult != null) {
					// Only SURPLUS_TREASURE orders go on to the Bluetooth connection; for other
					// types, status "00" or "05" gives the unsupported-type message and any other
					// status gives the wrong-state message.
					if (orderResult.getBusiCd().equals(
							EnumTrancationType.SURPLUS_TREASURE.getTypeCode())) {
						this.checkBtAndFastConnect();
					} else {
						if (orderResult.getOrderSt().equals("00")
								|| orderResult.getOrderSt().equals("05")) {
							showInfo("暂不支持此类型订单的支付");
						} else {
							showInfo("订单状态不正确，无法支付此订单");
						}
					}
				}
			}
		} else if (v == queryButton) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when the input method reports active.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			onQueryClicked();
		}
	}

	/**
	 * 找到控件
	 */
	private void findViews() {
		orderNumberInput = (EditText) findViewById(R.id.edittext_order_number);
		resultLayout = (RelativeLayout) findViewById(R.id.queryOrderResult);
		tipsLayout = (LinearLayout) findViewById(R.id.twoTips);
		submitButton = (Button) findViewById(R.id.card_info_submit);
		queryButton = (Button) findViewById(R.id.queryButton);
		amountView = (TextView) findViewById(R.id.order_amount);
		timeView = (TextView) findViewById(R.id.order_time);
		orderNoView = (TextView) findViewById(R.id.order_no);
		statusView = (TextView) findViewById(R.id.order_st);
		busiCodeView = (TextView) findViewById(R.id.order_busiCd);
		exCardNoView = (TextView) findViewById(R.id.exCardNo);
		cardNoMsgLayout = (LinearLayout) findViewById(R.id.cardNoMsg);
		tipsHtmlView = (TextView) findViewById(R.id.tipsOfHtml);
		tipsHtmlView.setText(Html
				.fromHtml(getString(R.string.card_pay_tips)));
		// The length 12 given to the filter matches the exact length that validateOrderNumber
		// requires.
		orderNumberInput.setFilters(new InputFilter[] { new ChineseLengthFilter(
				12) });
	}

	/**
	 * 绑定监听器
	 * 
	 */
	private void bindListeners() {
		setActionItemListener(this);
		submitButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
	}

	/**
	 * 校验订单编号，订单长度为12位
	 * 
	 * @return 订单编号是否有效
	 */
	private boolean validateOrderNumber() {
		// Empty text sets the hint error and returns false; a length of exactly 12 returns true;
		// any other length, e.g. "12345" (5), sets input_order_number_error and returns false.
		// Length is measured before trimming.
		if (orderNumberInput.getText().toString().equals("")
				|| orderNumberInput.getText().toString().length() == 12) {
			if (orderNumberInput.getText().toString().equals("")) {
				orderNumberInput.setError(getString(R.string.default_order_hint));
				return false;
			}
		} else {
			orderNumberInput
					.setError(getString(R.string.input_order_number_error));
			return false;
		}
		return true;
	}

	@Override
	public void onBtReady() {
		super.onBtReady();
		// Open dialogs are closed before the ORDER_PAYMENT command goes out.
		dismissAllDialogs();
		sendPaymentCommand();
	}

	@Override
	public void onItemClick(View v, ActionItem item) {
		switch (item.getActionId()) {
		case closeActionId:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 查询订单
	 * 
	 * @param request
	 *            查询订单实体类
	 */
	private void queryOrder(final QueryMchntOrdersRequestEntity request) {
		if (!requestBusy) {
			requestBusy = true;
			// Any earlier task is cancelled before a new one starts, so only the latest request
			// runs.
			if (queryTask != null) {
				queryTask.cancel(true);
			}
			// The handler is built once and reused for every later query.
			if (queryCallback == null) {
				queryCallback = new MessageCodeHandler() {

					@Override
					public void dispatchMessage(Message msg) {
						super.dispatchMessage(msg);
						// Cleared before the switch, so any message code, including unknown ones,
						// frees the next query.
						requestBusy = false;

						// Every code handled here dismisses dialogs; MSG_TIMEOUT and
						// MSG_CONN_ERROR only show a message and leave the result layout as it is.
						switch (msg.what) {
						// Every code here dismisses dialogs. -200 and -100 only show a message and
						// leave the result layout as it is.
						case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
							// A data error hides the result and both action areas, and the message
							// text is appended to the failure notice.
							resultLayout.setVisibility(View.GONE);
							showInfo("订单查询失败" + msg.obj);
							submitButton.setVisibility(View.GONE);
							tipsLayout.setVisibility(View.GONE);

							dismissAllDialogs();
							break;
						case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
							dismissAllDialogs();
							showInfo("网络连接异常，请稍候再试！");
							break;
						case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
							dismissAllDialogs();
							showInfo("网络连接失败，请稍候再试！");
							break;
						case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
							dismissAllDialogs();

							resultLayout.setVisibility(View.VISIBLE);
							showOrderResult(msg);
							break;

						default:
							break;
						}
					}

					@Override
					public void onLoginTimeOut() {
						// The screen's own timeout handling runs before the superclass handling.
						CardPayActivity.this.handleLoginTimeout();
						super.onLoginTimeOut();
					}
				};
			}
			// 连接网络
			queryTask = new QueryCardPayOrderRequest(queryCallback, request);
			// Recorded so that calcRemainingDelay can measure the time elapsed since this query
			// started.
			queryStartTime = System.currentTimeMillis();
			queryTask.start();
		}
	}

	/**
	 * 从返回数据中取出输入的手机号码
	 * 
	 * @param cardInfoMap
	 *            POS返回的数据
	 * @return 是否取到手机号码
	 */
	private boolean extractInputMobile(
			Map<String, Object> cardInfoMap) {
		boolean ok = true;
		// Returns false for a null map, a missing key or a null value; otherwise it stores the
		// value's string form in inputMobile.
		if (cardInfoMap == null || !cardInfoMap.containsKey("inputMobile")
				|| cardInfoMap.get("inputMobile") == null) {
			ok = false;
		} else {
			inputMobile = cardInfoMap.get("inputMobile").toString();
		}
		return ok;
	}

	// send stored data to pos
	private void sendPaymentCommand() {
		Map<String, Object> orderData = new HashMap<String, Object>();
		// The value stored is the object returned by getText(), not a String copy.
		orderData.put("order_no", orderNumberInput.getText());
		// The decimal point is removed, e.g. "12.50" becomes "1250"; an amount without a point,
		// such as "12", is sent unchanged.
		orderData.put("order_money", orderAmount.replace(".", ""));

		// The command is skipped when no Bluetooth service is bound.
		if (bluetoothService != null) {
			bluetoothService.sendCommand(EnumBtCommand.ORDER_PAYMENT, orderData,
					null);
		}
	}

	private final Handler.Callback messageCallback = new Handler.Callback() {
		@SuppressWarnings("unchecked")
		public boolean handleMessage(Message msg) {
			boolean retVal = false; // true indicates that the callback
									// handled the message and it doesn't need
									// to be sent any further.
			try {
				// The command, message type and extra state come from msg.what, arg1 and arg2
				// respectively.
				EnumBtCommand command = toBtCommand(msg.what);
				EnumCmdMsgType cmd = toCmdMsgType(msg.arg1);
				EnumExtraCmdState cmdState = toExtraCmdState(msg.arg2);
				Map<String, Object> receivedData;

				switch (command) {
				/*
				 * the following commands has to be handled
				 */

				// 取得输入的手机号码
				case GET_INPUT_TEXT:
					switch (cmd) {
					case SUCCESS:
						extractInputMobile((Map<String, Object>) msg.obj);
						retVal = true;
						break;

					default:
						break;
					}
					break;
				// show tips
				case FORCE_UPDATE_ICDATA:
				case UPDATE_INVALID_KEY:
					switch (cmd) {
					case FAILURE:
						break;

					default:
						showTipsCancelable(
								"正在更新IC卡数据，请稍后...",
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										if (bluetoothService != null) {
											bluetoothService
													.cancelCurrentCmd(true);
										}
									}
								});
						retVal = true;
						break;
					}
					break;
				case ORDER_PAYMENT:
					switch (cmd) {
					case FAILURE:
						// A String result opens TipsFailActivity with that text; a Map result is
						// decoded by result_taskIndex; a null result shows a generic retry dialog.
						// Any other type shows nothing, but the message is still marked handled.
						if (msg.obj instanceof String) {
							Intent failIntent = new Intent(
									"com.talvatia.wpb.action.TipsFailActivity");
							failIntent.putExtra("tipsMsg", "" + msg.obj);
							startActivity(failIntent);
							showResultDialog("", 5000, false);
						} else if (msg.obj instanceof Map) {
							Map<String, Object> errorInfo = (Map<String, Object>) msg.obj;
							// failCode is null when the map is null, lacks the key, or holds null
							// under it.
							String failCode = (errorInfo == null || !errorInfo
									.containsKey("result_taskIndex")) ? null
									: errorInfo
											.get("result_taskIndex") == null ? null
											: errorInfo.get(
													"result_taskIndex")
													.toString();
							if (failCode != null) {
								handleFailure(errorInfo, failCode);
							} else {
								showResultDialog(
										"刷卡支付失败,请重试",
										4000, false);
							}
						} else if (msg.obj == null) {
							showResultDialog(
									"刷卡支付失败,请重试",
									4000, false);
						}
						retVal = true;
						break;
					case SUCCESS:
						switch (cmdState) {
						// FLOW_SUCC is ignored. Any other SUCCESS state counts as a finished
						// payment and opens TipsActivity with the card number (empty if missing),
						// orderAmount and the ORDER_PAYMENT type code.
						case FLOW_SUCC:
							break;
						default:

							receivedData = msg.obj instanceof Map ? (Map<String, Object>) msg.obj
									: null;
							if (receivedData != null) {
								AppLog.info("talvatiaSDK", receivedData.toString());
							}

							dismissAllDialogs();

							Intent intent = new Intent(
									"com.talvatia.wpb.action.TipsActivity");
							Bundle bun = new Bundle();
							bun.putString("cardNo", receivedData != null && receivedData.get("card_No") != null
									? receivedData.get("card_No").toString() : "");
							bun.putString("consumAmt", orderAmount);
							bun.putString(
									"tradeType",
									EnumTrancationType.ORDER_PAYMENT
											.getTypeCode());
							intent.putExtras(bun);
							startActivity(intent);
							break;
						}
						retVal = true;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			} catch (Exception exception) {
				// Any exception, including one from the enum conversions, is printed and the
				// message is marked handled.
				exception.printStackTrace();
				retVal = true;
			}

			return retVal;
		} // eof handleMessage()

	};

	/**
	 * A lost connection shows the connect-failed dialog instead; a null msgData shows nothing.
	 * Otherwise the task name picks a message, which is shown for 4000 ms and sent to the POS with
	 * 2000.
	 */
	protected void handleFailure(Map<String, Object> msgData, String failCode) {
		AppLog.info("talvatiaSDK", "onFailed");
		if (!isBtConnected()) {
			this.showConnectFailedDialog();
		} else if (msgData != null) {
			String msg = "交易失败,请重试";
			if (failCode.equals("inputMoney")) {
				msg = "输入金额有误或与订单金额不符";
			} else if (failCode.equals("inputMobile")) {
				msg = getString(R.string.get_input_mobile_failure);
			} else if (failCode.equals("getTrackInfo")) {
				if (SDKTools.isICCardSupport()) {
					msg = "刷卡或插IC卡失败";
				} else {
					msg = "刷卡失败";
				}
			} else if (failCode.equals("getCipherText")) {
				msg = getString(R.string.get_cipher_text_cancel);
			} else if (failCode.equals("security")) {
				msg = getString(R.string.get_security_text_error);
			} else if (failCode.endsWith("Ssn")) {
				msg = "获取凭证号失败";
			} else if (failCode.equals("printTest")) {
				msg = "获取打印机状态失败";
			} else if (failCode.equals("ProcessTCTask")) {
				msg = "获取IC卡TC认证失败";
			} else if (failCode.equals("deviceInit")) {
				msg = "初始化设备失败";
			}
			this.showResultDialog(msg, 4000, false);
			this.sendMessageToPos(2000, msg);
		}
	}

	@Override
	protected void exitActivity() {
		// Acts only when the device is connected and an order has been loaded; only
		// SURPLUS_TREASURE orders reconnect.
		if (this.isBtConnected() && orderResult != null) {
			if (orderResult.getBusiCd().equals(EnumTrancationType.SURPLUS_TREASURE.getTypeCode())) {
				this.checkBtAndFastConnect();
			} else {
				showInfo("暂不支持此类型订单的支付");
			}
		}
	}

	/**
	 * Set only by showOrderResult, so it stays null until the first successful query.
	 */
	private QueryCardPayOrderResponseEntity orderResult = null;

	protected long calcRemainingDelay() {
		this.nowMillis = System.currentTimeMillis();
		// Returns the time left of a 600 ms minimum since the query started: 200 ms elapsed gives
		// 400, while 600 or more gives 0.
		long delaySpan = this.nowMillis - queryStartTime <= 600 ? 600
				- (this.nowMillis - queryStartTime) : 0;
		return delaySpan;
	}

	protected QueryMchntOrdersRequestEntity buildQueryRequest() {
		queryRequest = new QueryMchntOrdersRequestEntity();
		MemberEntity user = ((ApplicationData) getApplicationContext())
				.getMember();
		queryRequest.setUserCd(user.getUserCd());
		queryRequest.setMchntCd(user.getMchntCd());
		// The order number is added only when it is non-blank, and it is sent trimmed.
		if (!this.orderNumberInput.getText().toString().trim().equals("")) {
			queryRequest.setOrderNo(orderNumberInput.getText().toString()
					.trim());
		}

		return queryRequest;
	}

	protected void showOrderResult(Message msg) {
		submitButton.setVisibility(View.VISIBLE);
		tipsLayout.setVisibility(View.VISIBLE);
		// The success payload is expected to be the response entity; this cast fails for any other
		// type.
		orderResult = (QueryCardPayOrderResponseEntity) msg.obj;
		resultLayout.setVisibility(View.VISIBLE);

		EnumTrancationType orderType = EnumTrancationType.mapEnum(orderResult
				.getBusiCd());
		amountView.setText("￥" + orderResult.getOrderAmt());
		busiCodeView.setText(orderType.getTypeName());
		statusView.setText(EnumOrderStatus.mapStatus(orderResult.getOrderSt())
				.getName());
		orderNoView.setText(orderResult.getOrderNo());
		timeView.setText(orderResult.getOrderTxnDt() + "  "
				+ orderResult.getOrderTxnTm());
		// The supported-card row is shown only for a non-null, non-empty exCardNo.
		if(orderResult.getExCardNo() != null) {
			if(!orderResult.getExCardNo().equals("")) {
				cardNoMsgLayout.setVisibility(View.VISIBLE);
				exCardNoView.setText(orderResult.getExCardNo());
			} else {
				cardNoMsgLayout.setVisibility(View.GONE);// 不显示“支持的卡种”的布局
			}
		} else {
			cardNoMsgLayout.setVisibility(View.GONE);// 不显示“支持的卡种”的布局
		}

		// Stored trimmed for sendPaymentCommand and for the amount passed to TipsActivity.
		orderAmount = orderResult.getOrderAmt().trim();
	}
	
}
