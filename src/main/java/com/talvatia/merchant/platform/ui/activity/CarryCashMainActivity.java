/*
 * Runs a merchant screen for same-day settlement: it loads the available balance, lets the user
 * type an amount on an on-screen keypad, and submits a withdrawal. Every server call takes two
 * steps: requestTxnSsn first fetches a transaction serial number, then its shared handler reads
 * requestType to fill and send either the balance query bean or the withdrawal bean. Keypad state
 * lives in inputText, which onClick edits and mirrors into amountInput. The balance query sets
 * balance and balanceState, and these decide whether confirm may open the confirmation dialog.
 * Agreeing in that dialog starts the withdrawal, and its success dialog starts a fresh balance
 * query.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.CashCarryAccountBalanceRequest;
import com.talvatia.merchant.platform.net.request.CashCarryWithDrawRequest;
import com.talvatia.merchant.platform.net.request.GetSrcSsnRequest;
import com.talvatia.merchant.platform.entity.CashCarryAccountBalanceRequestBean;
import com.talvatia.merchant.platform.entity.CashCarryAccountBalanceResponseEntity;
import com.talvatia.merchant.platform.entity.CashCarryWithDrawRequestBean;
import com.talvatia.merchant.platform.entity.CashCarryWithDrawResponseEntity;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.entity.GetSrcSSNBean;
import com.talvatia.merchant.platform.entity.GetSrcSSNResult;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.LocationHelper;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.NoticeDialog;

import java.math.BigDecimal;

/**
 * T+0入账主页面
 */
public class CarryCashMainActivity extends ActionBarActivity implements
		View.OnClickListener {
	private static final String TAG = "CarryCashMainActivity";
	private TextView tipsText;
	private EditText amountInput;// 输入框
	private TextView feeText;// 费率文本框
	private TextView freeNumText;// 免费笔数文本框
	private TextView balanceText;
	private RelativeLayout applyLayout;
	private ImageView refreshImage;
	private Button digitButton0;
	private Button digitButton1;
	private Button digitButton2;
	private Button digitButton3;
	private Button digitButton4;
	private Button digitButton5;
	private Button digitButton6;
	private Button digitButton7;
	private Button digitButton8;
	private Button digitButton9;
	private Button clearButton;// C清零内容
	private Button confirmButton;// 入账按钮
	private ImageButton deleteButton;
	private Button dotButton;// 点按钮
	/**
	 * Keypad buffer; it is at least "0", holds at most one dot and two decimals, and is copied to
	 * amountInput after each click.
	 */
	private String inputText = "0";// 输入的内容
	/**
	 * Parsed from the same formatted string shown in balanceText; confirm rejects amounts above
	 * it.
	 */
	private BigDecimal balance;// 可入账金额
	private NoticeDialog dialog;// 弹出对话框
	private Context context;
	private GetSrcSsnRequest getSrcSsnTask;// 获取订单流水号请求
	private MessageCodeHandler resultHandler;
	private CashCarryAccountBalanceRequestBean balanceRequest;
	private CashCarryWithDrawRequestBean withDrawRequest;
	/**
	 * 0 means not loaded yet or a connection failure, 1 a successful query, 2 a data error
	 * reported by the server; only 1 lets confirm go on to the amount checks.
	 */
	private int balanceState = 0;
	/**
	 * Read by the shared serial-number handler when a reply arrives, so the most recent
	 * requestTxnSsn call decides which request follows.
	 */
	private String requestType = "0";// 0表示请求余额，1表示请求提现

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == refreshImage) {// 刷新
			requestTxnSsn("0");
		} else if (v == applyLayout) {// 开通操作
			Intent i = new Intent(
					"com.talvatia.wpb.action.CARRY_CASH_APPLY");
			Bundle b = new Bundle();
			b.putBoolean("opened", true);
			i.putExtras(b);
			startActivity(i);
		} else if (v == confirmButton) {// 入账申请。首先判断是否为试用状态
			// Checks run in order: trial login, then balance state, then amount bounds; with state
			// 1 and a balance of 100.00, typing 150 gives the illegal-amount message, 0 asks for
			// an amount, and 12.5 opens the confirmation dialog.
			if (ShareValueUtil.isTrivalLoginState(this)) {
				showWarningCode("现在是试用状态，无法入账", 0);
			} else if (balanceState == 1) {
				// inputText may end with a dot, such as "5.", which BigDecimal accepts as 5.
				BigDecimal currentAmt = new BigDecimal(inputText
						.trim());
				if (currentAmt.compareTo(new BigDecimal(0)) <= 0) {
					showInfo("请输入可入账金额！");
				} else if (currentAmt.compareTo(balance) == 1) {
					showInfo("请输入合法的入帐金额！");
				}else if (currentAmt.compareTo(new BigDecimal(10000000)) >= 0) {
					showInfo("入帐金额必须小于1000万！");
				} 
				
				else {
					// The dialog amount is read back from amountInput, which onClick keeps equal
					// to inputText.
					dialog = buildConfirmDialog(new BigDecimal(amountInput
							.getText().toString()));
					dialog.show();
				}
			} else if (balanceState == 2) {
				showInfo("当前状态不允许入帐，请联系示例支付客服！");
			} else {
				showInfo("当前状态不允许入帐，请在查询成功后再作入账操作！");
			}
		} else if (v == digitButton0) {
			// 当前内容为0时，用输入的数字替换
			if (inputText.equals("0")) {
				// Pressing 0 on a lone "0" keeps a single zero, so no leading zeros build up.
				inputText = "0";

			}

			// 否则把数字追加到后面
			else if (inputText.length() > 0) {
				inputText += "0";
			}
		} else if (v == digitButton1) {
			// 当前内容为0时，用输入的数字替换
			if (inputText.equals("0")) {
				// Each digit replaces a lone "0" and otherwise appends: "0" then 5 gives "5", then
				// 3 gives "53".
				inputText = "1";
			}

			// 否则把数字追加到后面
			else if (inputText.length() > 0) {
				inputText += "1";
			}
		} else if (v == digitButton2) {
			// 当前内容为0时，用输入的数字替换
			if (inputText.equals("0")) {
				inputText = "2";
			}

			// 否则把数字追加到后面
			else if (inputText.length() > 0) {
				inputText += "2";
			}
		} else if (v == digitButton3) {
			// 当前内容为0时，用输入的数字替换
			if (inputText.equals("0")) {
				inputText = "3";
			}

			// 否则把数字追加到后面
			else if (inputText.length() > 0) {
				inputText += "3";
			}
		} else if (v == digitButton4) {
			// 当前内容为0时，用输入的数字替换
			if (inputText.equals("0")) {
				inputText = "4";
			}

			// 否则把数字追加到后面
			else if (inputText.length() > 0) {
				inputText += "4";
			}
		} else if (v == digitButton5) {
			// 当前内容为0时，用输入的数字替换
			if (inputText.equals("0")) {
				inputText = "5";
			}

			// 否则把数字追加到后面
			else if (inputText.length() > 0) {
				inputText += "5";
			}
		} else if (v == digitButton6) {
			// 当前内容为0时，用输入的数字替换
			if (inputText.equals("0")) {
				inputText = "6";
			}

			// 否则把数字追加到后面
			else if (inputText.length() > 0) {
				inputText += "6";
			}
		} else if (v == digitButton7) {
			// 当前内容为0时，用输入的数字替换
			if (inputText.equals("0")) {
				inputText = "7";
			}

			// 否则把数字追加到后面
			else if (inputText.length() > 0) {
				inputText += "7";
			}
		} else if (v == digitButton8) {
			// 当前内容为0时，用输入的数字替换
			if (inputText.equals("0")) {
				inputText = "8";
			}

			// 否则把数字追加到后面
			else if (inputText.length() > 0) {
				inputText += "8";
			}
		} else if (v == digitButton9) {
			// 当前内容为0时，用输入的数字替换
			if (inputText.equals("0")) {
				inputText = "9";
			}

			// 否则把数字追加到后面
			else if (inputText.length() > 0) {
				inputText += "9";
			}
		} else if (v == clearButton) {// C
			inputText = "0";
		} else if (v == dotButton) {// 点

			// 是否包含小数点。
			if (!inputText.contains(".")) {
				// A second dot is ignored, so "53.7" stays "53.7".
				inputText += ".";
			}
		}

		else if (v == deleteButton) {
			// 删除最后一位
			if (inputText.length() > 0) {
				// One press removes a character, then also drops a dot left at the end, so "53.7"
				// becomes "53"; a buffer emptied this way resets to "0".
				inputText = inputText
						.substring(0, inputText.length() - 1);
			}

			// 消除末尾的小数点
			if (inputText.length() > 0
					&& inputText.indexOf(".") == inputText.length() - 1) {
				inputText = inputText.substring(0, inputText.length() - 1);
			}

			// 内容为空时显示0
			if (inputText.length() == 0) {
				inputText = "0";
			}
		}

		// 小数最多保留两位
		if (inputText.contains(".")
				&& inputText.indexOf(".") < inputText.length()
						- 3) {
			// Runs after every key: for "53.791" the dot is at index 2, below 6 - 3, so the text
			// is cut at index 5, giving "53.79".
			inputText = inputText.substring(0, inputText.indexOf(".")
					+ 3);
		}
		// 设置TXT文本框的内容
		amountInput.setText(inputText);
	}

	/**
	 * 余额查询
	 * 
	 * @param requestBean
	 */
	private void queryBalance(CashCarryAccountBalanceRequestBean requestBean) {
		// The handler runs on the main looper, so it may update views directly; each reply first
		// calls dismissAllDialogs, closing the loading message shown by requestTxnSsn.
		CashCarryAccountBalanceRequest request = new CashCarryAccountBalanceRequest(
				new MessageCodeHandler(ApplicationData.getInstance()
						.getMainLooper()) {
					@Override
					public void dispatchMessage(Message msg) {
						dismissAllDialogs();
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS: {
							CashCarryAccountBalanceResponseEntity resultBean = (CashCarryAccountBalanceResponseEntity) msg.obj;

							// balanceText and balance take the same formatted value, so the
							// confirm check compares against the figure the user sees.
							balanceText.setText(CommonUtils
									.formatFenToYuan(resultBean.getBalance()));
							feeText.setText(resultBean.getRate().trim());
							freeNumText.setText(resultBean.getFreeNum().trim());
							balance = new BigDecimal(CommonUtils
									.formatFenToYuan(resultBean.getBalance()));
							balanceState = 1;
							break;
						}
						case AppConstants.MSG_DATA_ERROR:
							// A server data error sets state 2, which makes confirm tell the user
							// to contact support instead of asking for a successful query.
							balance = new BigDecimal(0);
							balanceState = 2;
							balanceText.setText("查询失败，请稍后重试");
							showInfo("查询失败，请稍后重试");
							break;
						case AppConstants.MSG_CONN_ERROR:
							// Connection failures and unknown codes leave state 0; tapping
							// refreshImage starts a new query.
							balance = new BigDecimal(0);
							balanceState = 0;
							balanceText.setText("查询失败，请稍后重试");
							showInfo("" + msg.obj);
							break;
						default:
							balance = new BigDecimal(0);
							balanceState = 0;
							balanceText.setText("查询失败，请稍后重试");
							showInfo("查询失败，请稍后重试");
							break;
						}

					}

					@Override
					public void onLoginTimeOut() {
						// handleLoginTimeout runs before the base class handling.
						handleLoginTimeout();
						super.onLoginTimeOut();
					}

				}, requestBean);
		request.start();
	}

	/**
	 * 提交入账
	 * 
	 * @param requestBean
	 */
	private void submitWithdraw(CashCarryWithDrawRequestBean requestBean) {
		CashCarryWithDrawRequest request = new CashCarryWithDrawRequest(
				new MessageCodeHandler(ApplicationData.getInstance()
						.getMainLooper()) {
					@Override
					public void dispatchMessage(Message msg) {
						dismissAllDialogs();
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS: {
							CashCarryWithDrawResponseEntity resultBean = (CashCarryWithDrawResponseEntity) msg.obj;
							// Every reply, success or not, resets both the buffer and the field to
							// "0", so the next entry starts from zero.
							amountInput.setText("0");
							inputText = "0";
							// The success dialog's OK button queries the balance again.
							dialog = buildSuccessDialog(resultBean);
							dialog.show();
							break;
						}
						case AppConstants.MSG_DATA_ERROR:
							amountInput.setText("0");
							inputText = "0";
							showInfo("" + msg.obj);
							break;
						default:
							amountInput.setText("0");
							inputText = "0";
							showInfo("" + msg.obj);
							break;
						}

					}

					@Override
					public void onLoginTimeOut() {
						handleLoginTimeout();
						super.onLoginTimeOut();
					}

				}, requestBean);
		request.start();
	}

	/**
	 * 查询余额请求填写
	 * 
	 * @param resultBean
	 */
	private void fillBalanceRequest(GetSrcSSNResult resultBean) {
		// The bean is reused across refreshes: the business code is set only when it is first
		// built, while location, serial number and member codes are overwritten on every call.
		if (balanceRequest == null) {
			balanceRequest = new CashCarryAccountBalanceRequestBean();
			balanceRequest.setBusiCd("PQ27");// 固定代码PQ27
		}
		// Location comes from the saved value in LocationHelper; member codes come from the
		// application singleton.
		FyLocation location = LocationHelper.getSavedLocation(CarryCashMainActivity.this);
		balanceRequest.setCityCd(location.getCityCode());
		balanceRequest.setLatitude(location.getLatitude());
		balanceRequest.setLongitude(location.getLontitude());
		balanceRequest.setTxnSsn(resultBean.getTxnSsn());
		MemberEntity member = ApplicationData.getInstance().getMember();
		balanceRequest.setUserCd(member.getUserCd());
		balanceRequest.setMchntCd(member.getMchntCd());
		// fill completed
		queryBalance(balanceRequest);
	}

	/**
	 * T+0入账，金额字段处理
	 * @param resultBean
	 */
	private void fillWithdrawRequest(GetSrcSSNResult resultBean) {
		// Reused the same way as the balance bean, with its own business code.
		if (withDrawRequest == null) {
			withDrawRequest = new CashCarryWithDrawRequestBean();
			withDrawRequest.setBusiCd("TX10");
		}
		FyLocation location = LocationHelper.getSavedLocation(CarryCashMainActivity.this);
		withDrawRequest.setCityCd(location.getCityCode());
		withDrawRequest.setLatitude(location.getLatitude());
		withDrawRequest.setLongitude(location.getLontitude());
		withDrawRequest.setTxnSsn(resultBean.getTxnSsn());
		MemberEntity member = ApplicationData.getInstance().getMember();
		withDrawRequest.setUserCd(member.getUserCd());
		withDrawRequest.setMchntCd(member.getMchntCd());
		
		// Turns the typed amount into a whole-number string: a trailing dot is dropped, the value
		// is multiplied by 100, and anything from the dot on is cut; "12.34" gives 1234.00 then
		// "1234", "12.3" gives 1230.0 then "1230", "12." gives "1200". Because the keypad allows
		// at most two decimals, the part cut off is only zeros.
		String carry_cash_yuan=amountInput.getText().toString();
		
		if (carry_cash_yuan.endsWith(".")){

			carry_cash_yuan=carry_cash_yuan.substring(0, carry_cash_yuan.length() - 1);
		}
		BigDecimal carry_cash_fen = new BigDecimal(carry_cash_yuan);
		BigDecimal b2 = new BigDecimal(100);
		
		BigDecimal carry_cash = carry_cash_fen.multiply(b2);
		String carry_cash_pay = carry_cash.toString();
		
		AppLog.info(TAG, "carry_cash====="+carry_cash_pay);
		int num = carry_cash_pay.indexOf(".");
		if (num>=0){
			carry_cash_pay = carry_cash_pay.substring(0, num);
			withDrawRequest.setAmt(carry_cash_pay);
		}else{
			withDrawRequest.setAmt(carry_cash_pay);
		}
		AppLog.info(TAG, "requestBean.getAmt()====="+withDrawRequest.getAmt());
		submitWithdraw(withDrawRequest);
	}

	/**
	 * 取消上一次的流水号请求，重新获取订单流水号
	 * 
	 * @param type
	 */
	private void requestTxnSsn(String type) {
		// Stored first, because the handler created once below is reused and routes each serial
		// number by this latest type.
		this.requestType = type;
		try {
			// A pending serial-number task is cancelled before a new one starts.
			if (getSrcSsnTask != null) {
				getSrcSsnTask.cancel(true);
			}

			if (resultHandler == null) {
				resultHandler = new MessageCodeHandler() {
					@Override
					public void dispatchMessage(Message msg) {
						// Code 0 carries the serial number; any other code closes dialogs, shows
						// msg.obj as text and falls through to the base handling.
						switch (msg.what) {
						// 加载成功
						case 0: {
							GetSrcSSNResult resultBean = (GetSrcSSNResult) msg.obj;
							AppLog.debug(TAG + ":getTxnSsn", requestType);
							if ("1".equals(requestType)) {// 如果是1，说明是入账结果请求
								fillWithdrawRequest(resultBean);
							} else {
								fillBalanceRequest(resultBean);
							}
							break;
						}
						default:
							dismissAllDialogs();
							showInfo("" + msg.obj);
							super.dispatchMessage(msg);
						}
					}

					@Override
					public void onLoginTimeOut() {
						handleLoginTimeout();
						super.onLoginTimeOut();
					}

				};
			}
			// The serial-number request carries only the member's user and merchant codes.
			GetSrcSSNBean request = new GetSrcSSNBean();
			ApplicationData app = (ApplicationData) ApplicationData
					.getInstance().getApplicationContext();
			MemberEntity member = app.getMember();
			request.setUserCd(member.getUserCd());
			request.setMchntCd(member.getMchntCd());
			// The loading text depends on the type; it stays until a later handler calls
			// dismissAllDialogs.
			if ("1".equals(requestType)) {
				showMessageFlag("入账请求中，请稍后!", false);
			} else {
				showMessageFlag("加载可入账金额中，请稍后!", false);
			}
			getSrcSsnTask = new GetSrcSsnRequest(resultHandler,
					request);

			getSrcSsnTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTitleAndTips() {
		initActionBar();
		tipsText.setText(Html.fromHtml(getResources().getString(
				R.string.carry_cash_main_tips)));
		tipsText.setSelected(true);
	}

	// 绑定资源，
	private void bindViews() {
		amountInput = (EditText) findViewById(R.id.carry_cash_input);
		tipsText = (TextView) findViewById(R.id.carry_cash_tips);
		// The soft keyboard is hidden and the field accepts no typed input, so only the on-screen
		// keypad changes the amount.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
		amountInput.setInputType(InputType.TYPE_NULL);
		applyLayout = (RelativeLayout) findViewById(R.id.dos);
		balanceText = (TextView) findViewById(R.id.carry_cash_value);
		feeText = (TextView) findViewById(R.id.carry_cash_fee);
		freeNumText = (TextView) findViewById(R.id.carry_cash_feeNum);
		refreshImage = (ImageView) findViewById(R.id.carry_cash_refresh);
		
		// 键盘
		digitButton0 = (Button) findViewById(R.id.but_0);
		digitButton1 = (Button) findViewById(R.id.but_1);
		digitButton2 = (Button) findViewById(R.id.but_2);
		digitButton3 = (Button) findViewById(R.id.but_3);
		digitButton4 = (Button) findViewById(R.id.but_4);
		digitButton5 = (Button) findViewById(R.id.but_5);
		digitButton6 = (Button) findViewById(R.id.but_6);
		digitButton7 = (Button) findViewById(R.id.but_7);
		digitButton8 = (Button) findViewById(R.id.but_8);
		digitButton9 = (Button) findViewById(R.id.but_9);
		clearButton = (Button) findViewById(R.id.but_c);
		confirmButton = (Button) findViewById(R.id.but_ok);
		deleteButton = (ImageButton) findViewById(R.id.but_del);
		dotButton = (Button) findViewById(R.id.but_cirl);

		// 设置监听
		digitButton0.setOnClickListener(this);
		digitButton1.setOnClickListener(this);
		digitButton2.setOnClickListener(this);
		digitButton3.setOnClickListener(this);
		digitButton4.setOnClickListener(this);
		digitButton5.setOnClickListener(this);
		digitButton6.setOnClickListener(this);
		digitButton7.setOnClickListener(this);
		digitButton8.setOnClickListener(this);
		digitButton9.setOnClickListener(this);
		confirmButton.setOnClickListener(this);// 入账
		deleteButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);// c
		dotButton.setOnClickListener(this);
		applyLayout.setOnClickListener(this);
		refreshImage.setOnClickListener(this);
		
		// 长按删除时清零输入内容
		deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false lets the normal click follow the long press; that delete runs on
				// "0", resets it to "0" again and writes it to the field.
				inputText = "0";
				return false;
			}
		});
	}

	private void initActionBar() {
		addLeftBackButton(this);
		setTitleText("T+0入账");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carry_cash_main);
		context = this;
		bindViews();
		initTitleAndTips();
		// The result is set to OK up front, so the caller receives it however this screen is
		// closed.
		setResult(Activity.RESULT_OK);
		// Starts at zero before the first query reply; balanceState 0 still blocks confirm until a
		// reply arrives.
		balance = new BigDecimal(0);
		requestTxnSsn("0");
	}

	private NoticeDialog buildSuccessDialog(
			CashCarryWithDrawResponseEntity resultBean) {
		final NoticeDialog.NoticeDialogBuilder n = new NoticeDialog.NoticeDialogBuilder(
				context);
		n.setTitle("入账成功");

		// 将组件换成自定义的组件
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dlg_carry_cash_success_tips, null);
		TextView tv1 = (TextView) view.findViewById(R.id.amt_tv);// 交易金额
		TextView tv2 = (TextView) view.findViewById(R.id.fee_tv);// 交易费用
		TextView tv3 = (TextView) view.findViewById(R.id.desc_tv);// 交易结果描述
		// For a non-positive amount the amount and fee lines are hidden and only the server's
		// description shows.
		if(Double.parseDouble(CommonUtils.formatFenToYuan(resultBean.getAmt()))<=0){
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
		}else{
		tv1.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.VISIBLE);
		tv1.setText("入账金额："+"￥"+CommonUtils.formatFenToYuan(resultBean.getAmt()));
		tv2.setText("手续费："+"￥"+CommonUtils.formatFenToYuan(resultBean.getFee()));
		}
		tv3.setText(resultBean.getRspDesc());
		n.setCustomView(view);

		// 确定
		n.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CarryCashMainActivity.this.dialog.dismiss();
				// Reloads the balance so the next entry is checked against the new figure.
				requestTxnSsn("0");// 重新查询余额
			}
		});
		return n.create();
	}

	/**
	 * 确认框
	 * 
	 * @param amt
	 * @return
	 */
	private NoticeDialog buildConfirmDialog(BigDecimal amt) {
		final NoticeDialog.NoticeDialogBuilder n = new NoticeDialog.NoticeDialogBuilder(
				context);
		n.setTitle("确认");
		
		//将组件换成自定义的组件
		View view= ((LayoutInflater) CarryCashMainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dlg_carry_cash_success_tips, null);
		
		TextView tv1 = (TextView) view.findViewById(R.id.amt_tv);
		TextView tv2 = (TextView) view.findViewById(R.id.fee_tv);
		TextView tv3 = (TextView) view.findViewById(R.id.desc_tv);
		// Reuses the success layout, keeping only the first text view, which shows the rate text
		// from feeText.
		tv2.setVisibility(View.GONE);
		tv3.setVisibility(View.GONE);
		
		BigDecimal b = new BigDecimal(0.0015);
		BigDecimal b1 = new BigDecimal(100);
		BigDecimal b2 = b1.multiply(b);
		BigDecimal feeAmt=amt.multiply(b2);
		AppLog.info(TAG, "BigDecimal feeAmt==="+feeAmt.longValue()+"====Tools.formatAmt(feeAmt.longValue())==="+CommonUtils.formatFenToYuan(feeAmt.longValue()+""));
		tv1.setText("手续费率:"+feeText.getText().toString());
		n.setCustomView(view);
		n.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CarryCashMainActivity.this.dialog.dismiss();
				// Fetches a fresh serial number with type "1"; its handler then builds and sends
				// the withdrawal.
				requestTxnSsn("1");// 获取流水号后提交入账
			}
		});

		n.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CarryCashMainActivity.this.dialog.dismiss();
			}
		});
		return n.create();
	}
}
