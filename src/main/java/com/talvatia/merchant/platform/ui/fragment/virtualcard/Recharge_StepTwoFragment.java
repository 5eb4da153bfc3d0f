/*
 * Second step of a virtual-card amount adjustment. The operator enters an amount and picks
 * recharge or chase in a radio group. A tap on the next button runs submitAmount, which checks the
 * text, adds the sign for chase and hands the amount to requestAdjust. The request's handler is
 * created once and reused; it stores the response and calls openStepThree with the current
 * payType. cardNo comes in through the constructor, is sent in the request and is passed on to
 * step three.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.virtualcard.AmountAdjustRequest;
import com.talvatia.merchant.platform.entity.virtualcard.AmountAdjustRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.AmountAdjustResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardRechargeActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

/**
 * 虚拟卡充值 第二步，输入金额
 * 
 * 
 */
public class Recharge_StepTwoFragment extends VirtualcardBaseFragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * 充值模式 - 充值/追款
	 */
	private static final int MODE_RECHARGE = 0, MODE_CHASE = 1;
	/**
	 * Cast from getActivity() in onCreate, so it is set before any click or response handler can
	 * use it.
	 */
	private VirtualCardRechargeActivity activity;
	/**
	 * Kept across onCreateView calls, so the inflated layout and the amount already typed are
	 * reused when the fragment's view is created again.
	 */
	private View rootView;
	private String cardNo = "";
	private AmountAdjustResponseEntity response;
	// views
	private Button nextButton;
	private EditText amountEdit;
	private RadioGroup typeGroup;

	// tasks
	private AmountAdjustRequest requestTask;
	private MessageCodeHandler responseHandler;

	/**
	 * MODE_RECHARGE/MODE_CHASE
	 */
	private int payType;

	/**
	 * @param cardNo
	 *            卡号
	 */
	public Recharge_StepTwoFragment(String cardNo) {
		// The field default of zero also equals MODE_RECHARGE, so both constructors start in
		// recharge mode, which matches the hint set in initViews.
		payType = MODE_RECHARGE;
		this.cardNo = cardNo;
	}

	/**
	 * The framework needs this constructor to recreate the fragment; it leaves cardNo and payType
	 * at their field defaults.
	 */
	public Recharge_StepTwoFragment() {
	}

	/**
	 * Recharge passes TYPE_RECHARGE and chase passes TYPE_ARREARS as the first argument to step
	 * three. Any other payType value pushes nothing.
	 */
	@SuppressWarnings("incomplete-switch")
	private void openStepThree(AmountAdjustResponseEntity response, int payType) {
		switch (payType) {
		case MODE_RECHARGE:
			activity.pushFragment(new Recharge_StepThreeFragment(Recharge_StepThreeFragment.TYPE_RECHARGE, response, cardNo));
			break;
		case MODE_CHASE:
			activity.pushFragment(new Recharge_StepThreeFragment(Recharge_StepThreeFragment.TYPE_ARREARS, response, cardNo));
			break;
		}
	}

	private void requestAdjust(String amount) {
		// Only the newest adjustment request is kept in requestTask; an earlier one is cancelled
		// before the new one starts.
		if (requestTask != null) {
			requestTask.cancel(true);
			requestTask = null;
		}
		// The handler is built on the first request and reused. It reads payType when a response
		// arrives, not when the request was sent.
		if (responseHandler == null) {
			responseHandler = new MessageCodeHandler() {

				/**
				 * 收到网络报文信息后，在此处理
				 * 
				 * @param msg
				 */
				@Override
				public void dispatchMessage(Message msg) {
					// Runs for every message that reaches this handler, so the dialog from
					// showConnecting is closed on success and on error alike.
					dismissLoading();
					switch (msg.what) {
					case AppConstants.MSG_DATA_ERROR:
						response = null;
						showNotice("" + msg.obj);
						break;
					case AppConstants.MSG_SUCCESS: // 成功
						// 记录数据
						response = (AmountAdjustResponseEntity) msg.obj;
						openStepThree(response, payType);
						break;
					default:
						response = null;
						showNotice("" + msg.obj);
						break;
					}
					super.dispatchMessage(msg);
				}

				/**
				 * 登录超时，在此处处理
				 */
				@Override
				public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		AmountAdjustRequestEntity entity = new AmountAdjustRequestEntity();
		entity.setVcTranCd("510106");
		entity.setVersion(CommonUtils.getVersionCode(getActivity()));
		entity.setOperator(ApplicationData.getInstance().getMember().getUserCd()); // 操作员号
		entity.setCardNo(cardNo);
		entity.setPayment("1");
		entity.setAmt(amount); // 充值传入正数，追款传入负数
		requestTask = new AmountAdjustRequest(responseHandler, entity);
		requestTask.start();
		showConnecting(true);
	}

	private void initViews() {
		amountEdit = (EditText) rootView.findViewById(R.id.recharge_money_edit);
		amountEdit.setHint("请输入充值金额");
		nextButton = (Button) rootView.findViewById(R.id.recharge_steptwo_next);
		nextButton.setOnClickListener(this);
		// Applied only once, because initViews runs only when rootView is first inflated.
		CommonUtils.limitDecimalInput(amountEdit);
		typeGroup = (RadioGroup) rootView.findViewById(R.id.operating_type_group);
		typeGroup.setOnCheckedChangeListener(this);
	}

	private void submitAmount() {
		String money = amountEdit.getText().toString().trim();
		if (!CommonUtils.isNotBlank(money)) {
			showNotice("金额不能为空");
			return;
		}
		// The check compares text after trimming, so it rejects only these four spellings of zero.
		if ("0".equals(money) || "0.00".equals(money) || "0.0".equals(money) || "0.".equals(money)) {
			showNotice("金额必须大于0");
			return;
		}
		// Chase sends a negative amount: typing 25.50 in chase mode sends -25.50 to requestAdjust.
		if (payType == MODE_CHASE) {
			// 如果为扣款，金额增加负号
			money = "-" + money;
		}
		requestAdjust(money);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than recharge_rb selects chase mode. The hint changes with it, so
		// the field shows which mode will be sent.
		if (checkedId == R.id.recharge_rb) { // 充值
			amountEdit.setHint("请输入充值金额");
			payType = MODE_RECHARGE;
		} else { // 追款
			amountEdit.setHint("请输入追款金额");
			payType = MODE_CHASE;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_steptwo_next:
			submitAmount();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (VirtualCardRechargeActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up and wired only on the first inflation; later calls return the cached
		// view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_virtualcard_recharge_steptwo, container, false);
			initViews();
		}
		// A View can have only one parent, so a cached rootView that is still attached to an
		// earlier container is removed before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			// 如果有父视图，将自己从父视图中脱离
			parent.removeView(rootView);
		}
		return rootView;
	}
}
