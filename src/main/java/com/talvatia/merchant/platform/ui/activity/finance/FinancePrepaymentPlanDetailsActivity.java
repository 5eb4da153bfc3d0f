/*
 * Shows the early-repayment plan rows for one loan. onCreate inflates the layout, finds the list,
 * and reads the loan agreement number from the launching intent. It then starts the query:
 * loadPlans calls prepareQuery, which puts that number into a request entity, and queryPlans sends
 * it. The handler runs on the main looper. On success it binds the returned records to a
 * PrepaymentPlanAdapter and reveals the scroll container; otherwise it shows a toast. Title-bar
 * action 1 closes the screen.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.PrepaymentPlanAdapter;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.FinancePrepaymentPlanQueryRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.FinancePrepaymentPlanQueryEntity;
import com.talvatia.merchant.platform.entity.finance.FinancePrepaymentPlanQueryRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FinancePrepaymentPlanQueryResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FinancePrepaymentPlanDetailsActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener,ActionBarActivity.ActionItemListener {

	/**
	 * Set to this activity in onCreate, so the anonymous handler can pass it to the adapter it
	 * builds.
	 */
	private Context context;
	private ListView planListView;
	private PrepaymentPlanAdapter planAdapter;

	private final int pageType = 1;
	private ArrayList<FinancePrepaymentPlanQueryEntity> records = new ArrayList<FinancePrepaymentPlanQueryEntity>();

	/**
	 * Created on the first prepareQuery call and reused afterwards; only its loan id is refreshed
	 * before each query.
	 */
	private FinancePrepaymentPlanQueryRequestEntity request;

	/**
	 * Stays empty when the intent carries no "loanAgreementNo" extra, and in that case the empty
	 * string is sent as the loan id.
	 */
	private String loanAgreementNo = "";


	// 查询还款计划列表
	private void queryPlans() {
		// Every branch of dispatchMessage below dismisses this loading dialog, so each outcome
		// closes it.
		showLoading(true);
		new FinancePrepaymentPlanQueryRequest(
				new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {


					@Override
					public void dispatchMessage(Message msg) {
						// Runs before the switch so the dialog also closes for unlisted message
						// codes that fall to the default branch.
						dismissAllDialogs();
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS: {
							List<FinancePrepaymentPlanQueryEntity> records = ((FinancePrepaymentPlanQueryResponseEntity) msg.obj)
									.getRecords();
							// An empty list gets the same treatment as bad data: a toast is shown
							// and the scroll container is not made visible.
							if (records.size() > 0) {
								planAdapter = new PrepaymentPlanAdapter(context,
										records);
								planListView.setAdapter(planAdapter);
								// Runs after setAdapter, so the height is taken from the rows of
								// the adapter just set.
								CommonUtils
										.setListViewHeightByChildren(planListView);

								findViewById(R.id.scroll).setVisibility(View.VISIBLE);

							}
							else {
								showToast("数据异常！");
							}

							break;
						}
						case AppConstants.MSG_TIMEOUT:
							showToast("网络连接超时，请重试！");
							break;
						case AppConstants.MSG_CONN_ERROR:
							showToast("网络连接失败，请稍候再试！");
							break;
						case AppConstants.MSG_DATA_ERROR:
							// For -300, the text in msg.obj is shown as the message, with
							// load_lose used when that text is missing or blank.
							if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
								showToast(msg.obj + "");
							}
							else {
								showToast(getText(R.string.load_lose).toString());
							}
							break;
						default:
							showToast("网络连接异常，请稍候再试！");
							break;
						}
					}

					@Override
					public void onLoginTimeOut() {
						// handleLoginTimeout runs before the base handler's own login-timeout
						// handling.
						handleLoginTimeout();
						super.onLoginTimeOut();
					}

				}, request

		).start();
	}

	/**
	 * Only delegates to prepareQuery, which builds the request and starts the query.
	 */
	private void loadPlans() {
		prepareQuery();

	}

	private void initTitleBar() {
		setTitleText("提前还款计划");
		addLeftBackButton(this);
	}

	//事件绑定
	private void bindActionBarListener() {
		setActionItemListener(this);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("loanAgreementNo")) {
			loanAgreementNo = intent.getStringExtra("loanAgreementNo");
		}
	}

	private void findViews() {
		planListView = (ListView) findViewById(R.id.lv_outstand);
	}

	/**
	 * Needs loanAgreementNo already set, which is why onCreate calls readIntentExtras before
	 * loadPlans.
	 */
	private void prepareQuery() {
		if (request == null) {
			request = new FinancePrepaymentPlanQueryRequestEntity();
		}
		request.setLoanId(loanAgreementNo);
		queryPlans();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_prepayment_plan_all_details);
		context=this;
		initTitleBar();
		findViews();
		// Must come before loadPlans; otherwise the request would carry the empty default loan id.
		readIntentExtras();
		loadPlans();
		bindActionBarListener();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 处理标题栏按钮点击
	 */

	@Override public void onItemClick(View view, ActionItem item) {
		// Action id 1 finishes the activity; every other id is ignored.
		switch (item.getActionId()) {
			case 1 : {
				finish();
				break;
			}
			default : {
				break;
			}
		}
	}
}
