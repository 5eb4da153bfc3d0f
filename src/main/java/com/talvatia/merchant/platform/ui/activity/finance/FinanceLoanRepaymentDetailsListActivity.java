/*
 * Shows one loan's repayment records and the total actually repaid. onCreate reads loanId from the
 * Intent, binds the views and issues a query. On success the handler replaces the records field
 * with the response list, and showRepaymentDetails sums it, fills the header texts, attaches a
 * RepaymentDetailsAdapter and reveals the scroll container. Every finish() call also sets a custom
 * exit animation.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.RepaymentDetailsAdapter;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.RepaymentDetailsQueryRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.RepaymentDetailsQuery;
import com.talvatia.merchant.platform.entity.finance.RepaymentDetailsQueryRequestEntity;
import com.talvatia.merchant.platform.entity.finance.RepaymentDetailsQueryResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.util.ArrayList;

/**
 * Activity-金融-借款-还款明细
 */
public class FinanceLoanRepaymentDetailsListActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener
{
	private final int actionBackId = 1;
	private ListView detailsListView;
	private TextView loanNoView, loanAmountView, totalView;// 借款编号、借款金额、还款总额
	private RepaymentDetailsAdapter detailsAdapter;
	private ScrollView scrollView;

	/**
	 * Starts empty and is replaced wholesale by the response list on success; the adapter is built
	 * over that same list object.
	 */
	private ArrayList<RepaymentDetailsQuery> records = new ArrayList<RepaymentDetailsQuery>();
	private String loanId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_repayment_details);

		// getStringExtra yields null when the extra is absent, which replaces the "" default and
		// is then set as the request's loan id.
		loanId = getIntent().getStringExtra("loanId");

		initViews();
		initTitle();
		loadRepaymentDetails();
		initActionBarListener();
	}

	@Override
	public void onClick(View v)
	{

	}

	/*********************************************************************
	 * 扩展方法
	 *********************************************************************/
	private void loadRepaymentDetails()
	{
		requestRepaymentDetails();
	}

	/** 请求服务器，获取还款明细列表 */
	private void requestRepaymentDetails()
	{
		RepaymentDetailsQueryRequestEntity requestEntity = new RepaymentDetailsQueryRequestEntity();
		requestEntity.setLoanId(loanId);

		showLoading(true);
		new RepaymentDetailsQueryRequest(new MessageCodeHandler()
		{
			@Override
			public void dispatchMessage(Message msg)
			{
				dismissAllDialogs();

				switch (msg.what)
				{
				case AppConstants.MSG_SUCCESS:// success
					RepaymentDetailsQueryResponseEntity resultResponseEntity = (RepaymentDetailsQueryResponseEntity) msg.obj;
					// records must be assigned before showRepaymentDetails, which iterates the
					// field rather than the response it is given.
					records = resultResponseEntity.getRecords();
					showRepaymentDetails(resultResponseEntity);
					break;
				case AppConstants.MSG_DATA_ERROR:// failure
					if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + ""))
					{
						showWarning(msg.obj + "");
					}
					else
					{
						showWarning(getText(R.string.load_lose).toString());
					}
					break;
				case AppConstants.MSG_CONN_ERROR:// connection failed
					showWarning("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_TIMEOUT:// connection timed out
					showWarning("网络连接超时，请重试！");
					break;
				default:
					showWarning("网络异常，请检查网络！");
					break;
				}

				dismissAllDialogs();

				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut()
			{
				showLoginTimeoutNow();

				super.onLoginTimeOut();
			};
		}, requestEntity).start();
	}

	private void initViews()
	{
		detailsListView = (ListView) findViewById(R.id.lv_details);
		loanNoView = (TextView) findViewById(R.id.loan_no);
		loanAmountView = (TextView) findViewById(R.id.loan_amount);
		totalView = (TextView) findViewById(R.id.total);
		scrollView = (ScrollView) findViewById(R.id.scroll);
	}

	private void showRepaymentDetails(RepaymentDetailsQueryResponseEntity result)
	{
		// The loop needs a non-null list whose every getRepayRealTotal parses as a long, or
		// Long.parseLong throws. For example, records "1500" and "2500" give a total of 4000,
		// which is passed as "4000" to formatFenToYuan with "元" appended; an empty list gives 0.
		long total = 0;
		for (RepaymentDetailsQuery repaymentDetailsQuery : records)
		{
			total += Long.parseLong(repaymentDetailsQuery.getRepayRealTotal());
		}

		loanNoView.setText(result.getLoanId());
		// The repaid total comes from the per-record sum, while the loan amount comes from the
		// response's getTotalPrice.
		totalView.setText(CommonUtils.formatFenToYuan(Long.toString(total)) + "元");
		loanAmountView.setText(CommonUtils.formatFenToYuan(result.getTotalPrice()) + "元");

		detailsAdapter = new RepaymentDetailsAdapter(this, records);
		detailsListView.setAdapter(detailsAdapter);
		// Height is set from the children after the adapter is attached, and only a successful
		// response reaches the following visibility change.
		CommonUtils.setListViewHeightByChildren(detailsListView);
		scrollView.setVisibility(View.VISIBLE);
	}

	private void initTitle()
	{
		setTitleText("还款明细");
		addLeftBackButton(this);
	}

	private void initActionBarListener()
	{
		setActionItemListener(this);
	}

	@Override
	public void onItemClick(View view, ActionItem actionItem)
	{
		switch (actionItem.getActionId())
		{
		case actionBackId:
			finish();
			// finish() has already set the absence/right-out pair; this call then sets the
			// left-in/right-out pair for the back action.
			overridePendingTransition(R.anim.activity_left_in_animation, R.anim.activity_right_out_animation);
			break;
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// Runs on every finish call, including ones not made from the action bar.
		overridePendingTransition(R.anim.absence, R.anim.activity_right_out_animation);
	}
}
