/*
 * Shows the repayment plan of one loan. The loan id comes from the starting intent, one request
 * fetches the plan, and the response fills the summary fields and the list of instalments.
 * onCreate sets context, the title and the views before readIntent and loadPlan, because the
 * request is built from loanId and its handler writes to those views and passes context to the
 * adapter. The details button opens a repayment details list for the same loan. The overridden
 * finish plays the exit animation on every close.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FinanceRepaymentPlanAdapter;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.RepaymentPlanRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.FinanceRepaymentPlanEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceRepaymentPlanRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceRepaymentPlanResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FinanceLoanOutstandPlanAllActivity extends ActionBarBlueSlidingCancelActivity implements
		View.OnClickListener,ActionBarActivity.ActionItemListener {

	private FinanceRepaymentPlanAdapter adapter;

	private final int dataType = 1;
	private ListView listView;
	private TextView nowDayView;
	private TextView paymentDateView;
	private TextView repaymentTotalView;
	private TextView currentRepaymentView;
	private Context context;
	private Button detailsButton;
	private ScrollView scrollView;
	private ArrayList<FinanceRepaymentPlanEntity> planEntities = new ArrayList<FinanceRepaymentPlanEntity>();
	/**
	 * Stays empty unless the intent carries loanAgreementNo; the request is then sent with that
	 * value.
	 */
	private String loanId = "";

	public FinanceLoanOutstandPlanAllActivity() {
		super();
	}

	private void loadPlan() {
		requestPlan(buildRequest());
	}

	private void setupTitle() {
		setTitleText("还款计划");
		this.addLeftBackButton(this);
	}
	
	private void setupListeners() {
	    this.setActionItemListener(this);
		this.detailsButton.setOnClickListener(this);	
	}
	
	
	private void initViews() {	
		listView      = (ListView) findViewById(R.id.lv_outstand);
		detailsButton = (Button) findViewById(R.id.details_but);
        detailsButton.setEnabled(true);
        nowDayView    = (TextView) findViewById(R.id.now_day);
        paymentDateView    = (TextView) findViewById(R.id.payment_date);
        repaymentTotalView    = (TextView) findViewById(R.id.repayment_total);
        currentRepaymentView    = (TextView) findViewById(R.id.current_repayment);
        scrollView = (ScrollView) findViewById(R.id.scroll);
	}

	/**
	 * The handler is bound to the looper that ApplicationData returns from getMainLooper, so the
	 * view updates below run on that looper's thread.
	 */
	private void requestPlan(FinanceRepaymentPlanRequestEntity requestEntity) {
		showLoading(true);
		new RepaymentPlanRequest(new MessageCodeHandler(
				ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				final int msgCode = msg.what;
				dismissAllDialogs();
				switch (msgCode) {
				case AppConstants.MSG_SUCCESS:
					FinanceRepaymentPlanResponseEntity entities = (FinanceRepaymentPlanResponseEntity) msg.obj;
					nowDayView.setText(entities.getNowDate());
					paymentDateView.setText(entities.getLatelyExpireDt());
					// Amounts arrive in fen and are shown in yuan with the 元 suffix, using
					// formatFenToYuan.
					repaymentTotalView.setText(CommonUtils.formatFenToYuan(entities.getRepayTotalAmt()) +"元");
					currentRepaymentView.setText(CommonUtils.formatFenToYuan(entities.getRepayCurrentAmt()) +"元");
					List<FinanceRepaymentPlanEntity> records = entities.getRecords();
					
					// A new adapter is built for each successful response, and the list's height
					// is then set from its children by CommonUtils.
					adapter = new FinanceRepaymentPlanAdapter(
							FinanceLoanOutstandPlanAllActivity.this.context, records);
					listView.setAdapter(adapter);
					CommonUtils.setListViewHeightByChildren(listView);
					// The all container is made visible only here, on success.
					findViewById(R.id.all).setVisibility(View.VISIBLE);					
					break;
				case AppConstants.MSG_CONN_ERROR:
					showWarning("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_DATA_ERROR:
					if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
						showWarning(msg.obj+"");
					} else {
						showWarning(getText(R.string.load_lose)
								.toString());
					}
					break;

				case AppConstants.MSG_TIMEOUT:
					showWarning("网络连接超时，请重试！");
					break;
				default:
					showWarning("网络连接异常，请稍候再试！");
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

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("loanAgreementNo")) {
			loanId = intent.getStringExtra("loanAgreementNo");
		}
	}

	private FinanceRepaymentPlanRequestEntity buildRequest() {
		FinanceRepaymentPlanRequestEntity entity = new FinanceRepaymentPlanRequestEntity();
		entity.setLoanId(loanId);
		return entity;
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
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.absence,R.anim.activity_right_out_animation);
		
	}
	@Override
	public void onClick(View v) {
		if (v == detailsButton) {
			Intent intent = new Intent(
					"com.talvatia.wpb.action.FINANCE_LOAN_REPAYMENT_DETAILSLIST");
			// The loan id is passed under the key loanId, unlike the loanAgreementNo key this
			// screen reads.
			intent.putExtra("loanId", loanId);  
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in_animation, R.anim.absence);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_repayment_plan_all_details);
		// context is set before loadPlan because the success handler hands it to the adapter.
		context = this;
		setupTitle();
		initViews();
		readIntent();
		loadPlan();
		setupListeners();
        new DisplayMetrics();
	}
}
