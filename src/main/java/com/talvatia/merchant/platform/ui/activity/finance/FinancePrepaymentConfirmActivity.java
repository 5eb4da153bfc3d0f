/*
 * Shows the confirmation screen for repaying a loan early. The loan agreement number read from the
 * launching intent is sent in a prepayment query, and a successful reply fills the amount, period,
 * rate, fee and refund-rate fields and then reveals the details container. A checkbox for the
 * factoring agreement enables the submit button, and submit, after checking the box again, opens
 * the loan-signing screen with the agreement number. Links open the agreement text and the
 * prepayment plan for the same number.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.PrepaymentQueryRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.FinanceQueryPrepaymentRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceQueryPrepaymentResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

public class FinancePrepaymentConfirmActivity extends 
		ActionBarBlueSlidingCancelActivity implements View.OnClickListener,
		ActionBarActivity.ActionItemListener {
	private final int initialValue = 1;
	/**
	 * Stays empty unless readIntentArgs finds a loanAgreementNo extra; in that case the query, the
	 * plan link and submit all send the empty string.
	 */
	private String loanAgreementNo = "";
	private TextView viewPlanLink;
	private CheckBox acceptProtocolBox;
	private TextView agreementLink;
	private TextView shopName;
	private TextView loanPeriod;
	private TextView loanAmount;
	private TextView shouldFeeView;
	private TextView managementFeesView;
	private TextView rateView;
	private TextView aheadRefundRateView;

	private void startPrepaymentQuery() {
		showLoading(true);
		FinanceQueryPrepaymentRequestEntity requestEntity = new FinanceQueryPrepaymentRequestEntity(
				loanAgreementNo);
		// Passes the application's main looper to the handler. Each reply first dismisses the
		// loading dialog, and only MSG_SUCCESS fills the screen; the other codes show a warning
		// and leave R.id.all untouched.
		new PrepaymentQueryRequest(new MessageCodeHandler(
				ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				int what = msg.what;
				dismissAllDialogs();
				
				switch (what) {
				case AppConstants.MSG_SUCCESS:
					FinanceQueryPrepaymentResponseEntity responseEntity = (FinanceQueryPrepaymentResponseEntity) msg.obj;
					showPrepaymentDetails(responseEntity);
					break;
				case AppConstants.MSG_CONN_ERROR:
					showWarning("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_TIMEOUT:
					showWarning("网络连接超时，请重试！");
					break;
				case AppConstants.MSG_DATA_ERROR:
					// Shows the server text when msg.obj is non-blank, otherwise the load_lose
					// string resource.
					if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
						showWarning(msg.obj + "");
					} else {
						showWarning(getText(R.string.load_lose).toString());
					}
					break;
				default:
					showWarning("网络异常，请检查网络！");
					break;
				}
			}

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}

		}, requestEntity).start();
	}

	private void setupTitle() {
		setTitleText("提前还款");
		addLeftBackButton(this);
	}

	private void bindListeners() {
		setActionItemListener(this);
		
		viewPlanLink.setOnClickListener(this);
		findViewById(R.id.but_submit_prepayment).setOnClickListener(this);
		
		acceptProtocolBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps the submit button's enabled state equal to the checkbox; before the first
				// change the state comes from the layout.
				if(isChecked){
					findViewById(R.id.but_submit_prepayment).setEnabled(true);
				}else{
					findViewById(R.id.but_submit_prepayment).setEnabled(false);
				}
			}
		});
		agreementLink.setOnClickListener(this);
	}

	private void initViews() {
		viewPlanLink = (TextView) findViewById(R.id.view_prepayment_plan);
		acceptProtocolBox = (CheckBox) findViewById(R.id.is_accept_protocol);
		agreementLink = (TextView) findViewById(R.id.agreement);
		shopName = (TextView) findViewById(R.id.shop_name);
		loanAmount = (TextView) findViewById(R.id.loan_amt);
		loanPeriod = (TextView) findViewById(R.id.loan_period);
		rateView = (TextView) findViewById(R.id.rate);
		managementFeesView = (TextView) findViewById(R.id.management_fees);
		shouldFeeView = (TextView) findViewById(R.id.should_fee);
		aheadRefundRateView = (TextView) findViewById(R.id.aheadRefundRate);
	}

	/**
	 * Each loan field is set only when its response value is non-blank, so blank values keep the
	 * layout's text. Amounts go through formatFenToYuan with a unit suffix, and rates go through
	 * FinanceLoanActivity.formatAmount with a percent suffix.
	 */
	private void showPrepaymentDetails(
			FinanceQueryPrepaymentResponseEntity responseEntity) {
		ApplicationData ad = (ApplicationData) getApplication();
		// Gray lead-in, blue italic underlined agreement title and gray tail; a click anywhere on
		// the TextView opens the agreement, not just on the title.
		agreementLink.setText(FinanceMainActivity.buildThreePartText("已阅读并同意","《保理业务协议》",",放款成功后我们将把生效的协议发送至您的邮箱"));
		viewPlanLink.setText("查看提前还款计划");

		shopName.setText(ad.member.getMchntName());
		shopName.setSelected(true);
		if (CommonUtils.isNotBlank(responseEntity.getLoanAmount())) {
			loanAmount.setText(CommonUtils.formatFenToYuan(responseEntity
					.getLoanAmount()) + "元");
		}
		if (CommonUtils.isNotBlank(responseEntity.getLoanPeriod())) {
			// Resolves the period code to display text through CommonUtils.getDescByCode with the
			// literal group "02".
			loanPeriod.setText(CommonUtils.getDescByCode("02",
					responseEntity.getLoanPeriod()));
		}
		if (CommonUtils.isNotBlank(responseEntity.getLoanRate())) {
			rateView.setText(FinanceLoanActivity.formatAmount(responseEntity.getLoanRate()) + "%/日");
		}
		if (CommonUtils.isNotBlank(responseEntity.getLoanMngRate())) {
			managementFeesView.setText(FinanceLoanActivity.formatAmount(responseEntity.getLoanMngRate()) + "%/日");
		}
		if (CommonUtils.isNotBlank(responseEntity.getRepayShouldFee())) {
			shouldFeeView.setText(CommonUtils.formatFenToYuan(responseEntity
					.getRepayShouldFee()) + "元");
		}
		if (CommonUtils.isNotBlank(responseEntity.getAheadRefundRate())) {
			aheadRefundRateView.setText(FinanceLoanActivity.formatAmount(responseEntity.getAheadRefundRate())+"%");
		}
		// The details container is made visible only here, that is, only after a successful reply.
		findViewById(R.id.all).setVisibility(View.VISIBLE);
	}

	private void initHooks() {

	}

	private void readIntentArgs() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("loanAgreementNo")) {
			loanAgreementNo = intent
					.getStringExtra("loanAgreementNo");
		}
	}

	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.agreement:
			Intent intent = new Intent("com.talvatia.wpb.action.FINANCE_SEE_AGREEMENT");
			startActivity(intent);
			break;
		case R.id.view_prepayment_plan:
			Intent prepaymentIntent = new Intent("com.talvatia.wpb.action.FINANCE_PREPAYMENT_PLAN_DETAILS");
			prepaymentIntent.putExtra("loanAgreementNo", loanAgreementNo);
			startActivity(prepaymentIntent);
			break;
		case R.id.but_submit_prepayment:
			// The box is checked again on submit, so the agreement rule holds even if the button
			// is enabled without it.
			if(!acceptProtocolBox.isChecked()){
				showInfo("请先阅读并同意《保理业务协议》");
				return;
			}
			Intent leConfirmIntent = new Intent("com.talvatia.wpb.action.FINANCE_LOAN_SIGN");
			// Sends flag=true and the agreement number under the "loanId" key, which differs from
			// the "loanAgreementNo" key read in readIntentArgs.
			leConfirmIntent.putExtra("flag", true);
			leConfirmIntent.putExtra("loanId",loanAgreementNo);
			startActivity(leConfirmIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// initViews must come before bindListeners, which dereferences the looked-up views, and
		// readIntentArgs must come before startPrepaymentQuery so the query carries the agreement
		// number.
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_finance_prepayment_confirm);
		this.initViews();
		this.setupTitle();
		this.readIntentArgs();
		this.initHooks();
		this.bindListeners();
		this.startPrepaymentQuery();
	}
}
