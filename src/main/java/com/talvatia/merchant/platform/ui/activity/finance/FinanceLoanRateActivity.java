/*
 * Loads a loan's fee and rate breakdown from the server and writes it into fixed text rows.
 * onCreate binds the views first, then reads three codes from the launching Intent. Only when all
 * three are present does requestFeeDetail start an asynchronous request, whose handler passes the
 * response entity to showFeeDetail on success. Any failure, or a missing extra, ends in a warning
 * and leaves the rows as the layout defines them.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.FeeDetailInfoSecondaryRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.FeeDetailInfoRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FeeDetailInfoResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * Activity-金融-借款-费率信息
 */
public class FinanceLoanRateActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener
{
	/**
	 * Action id matched in onItemClick; any other id reaches no case and is ignored.
	 */
	private final int actionBackId = 1;

	private TextView loanRateView;
	private TextView loanMngRateView;
	private TextView evaluateFeeView;
	private TextView lateRateView;
	private TextView aheadRefundRateView;
	private TextView registrationFeeView;
	private RelativeLayout showRegistrationFeeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_loan_rate);

		// initViews must run before loadIntentParams, since the request that call may start later
		// writes into the bound views through showFeeDetail.
		initTitle();
		initViews();
		loadIntentParams();
		initActionBarListener();
	}

	@Override
	public void onClick(View v)
	{
	}

	/*********************************************************************
	 * 扩展方法
	 *********************************************************************/
	private void initActionBarListener()
	{
		setActionItemListener(this);
	}

	private void initTitle()
	{
		setTitleText("费率信息");

		addLeftBackButton(this);
	}

	/**
	 * 显示费率明细
	 * 
	 * @param responseEntity
	 */
	private void showFeeDetail(FeeDetailInfoResponseEntity responseEntity)
	{
		// 借款利率
		if (CommonUtils.isNotBlank(responseEntity.getLoanRate()))
		{
			// Each rate row is written only when its field is non-blank; a blank field leaves the
			// layout's text in place. For a loan rate value r the text is formatAmount(r) followed
			// by "%/日".
			loanRateView.setText(new StringBuilder().append(FinanceLoanActivity.formatAmount(responseEntity.getLoanRate())).append("%/日").toString());
		}

		// 借款管理费率
		if (CommonUtils.isNotBlank(responseEntity.getLoanMngRate()))
		{
			loanMngRateView.setText(new StringBuilder().append(FinanceLoanActivity.formatAmount(responseEntity.getLoanMngRate())).append("%/日").toString());
		}

		// 滞纳罚息利率
		if (CommonUtils.isNotBlank(responseEntity.getLateRate()))
		{
			lateRateView.setText(new StringBuilder().append(FinanceLoanActivity.formatAmount(responseEntity.getLateRate())).append("%/日").toString());
		}

		// 提前还款利率
		if (CommonUtils.isNotBlank(responseEntity.getAheadRefundRate()))
		{
			// Unlike the three daily rates above, the prepayment rate gets a bare "%" with no
			// per-day unit.
			aheadRefundRateView.setText(new StringBuilder().append(FinanceLoanActivity.formatAmount(responseEntity.getAheadRefundRate())).append("%").toString());
		}

		// 登记费，为0时隐藏
		if (CommonUtils.isNotBlank(responseEntity.getRegistrationFee()))
		{
			// This is an exact string match, so only the literal "0" hides the row and any other
			// non-blank value is formatted and shown; a blank fee neither fills nor hides the row.
			if (!responseEntity.getRegistrationFee().equals("0"))
			{
				registrationFeeView.setText(new StringBuilder().append(CommonUtils.formatFenToYuan(responseEntity.getRegistrationFee())).append("元/年").toString());
			}
			else
			{
				showRegistrationFeeLayout.setVisibility(View.GONE);
			}
		}
	}

	/** 请求服务器，获取费率明细 */
	private void requestFeeDetail(String loanRefundMethod, String loanRefundFrom, String loanTime)
	{
		// dismissAllDialogs in the handler clears this indicator whichever result code arrives.
		showLoading(true);

		FeeDetailInfoRequestEntity requestEntity = new FeeDetailInfoRequestEntity();

		requestEntity.setRefundMethod(loanRefundMethod);
		requestEntity.setRefundSource(loanRefundFrom);
		requestEntity.setLoanPeriod(loanTime);

		new FeeDetailInfoSecondaryRequest(new MessageCodeHandler()
		{
			@Override
			public void dispatchMessage(Message msg)
			{
				dismissAllDialogs();

				switch (msg.what)
				{
				case AppConstants.MSG_SUCCESS:// 成功
					// The cast relies on the request delivering a FeeDetailInfoResponseEntity with
					// the success code.
					FeeDetailInfoResponseEntity responseEntity = (FeeDetailInfoResponseEntity) msg.obj;
					showFeeDetail(responseEntity);
					break;
				case AppConstants.MSG_DATA_ERROR:// 公共失败
					// A server-supplied message is shown when msg.obj is non-null and its string
					// form is non-blank; otherwise the generic load_lose string is used.
					if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + ""))
					{
						showWarning(msg.obj + "");
					}
					else
					{
						showWarning(getText(R.string.load_lose).toString());
					}
					break;
				case AppConstants.MSG_CONN_ERROR:// 网络连接失败
					showWarning("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_TIMEOUT:// 网络连接超时
					showWarning("网络连接超时，请重试！");
					break;
				default:// 其他
					showWarning("网络连接异常，请稍候再试！");
					break;
				}

				dismissAllDialogs();

				// Base handling runs after the warning has been shown.
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut()
			{
				// The login-timeout prompt is shown before the base class handles the timeout.
				showLoginTimeoutNow();

				super.onLoginTimeOut();
			};
		}, requestEntity).start();
	}

	private void initViews()
	{
		loanRateView = (TextView) findViewById(R.id.loan_rate);
		loanMngRateView = (TextView) findViewById(R.id.loan_mng_rate);
		evaluateFeeView = (TextView) findViewById(R.id.evaluate_fee);
		lateRateView = (TextView) findViewById(R.id.late_rate);
		aheadRefundRateView = (TextView) findViewById(R.id.ahead_refund_rate);
		registrationFeeView = (TextView) findViewById(R.id.registration_fee);
		showRegistrationFeeLayout = (RelativeLayout) findViewById(R.id.show_registration_fee);
	}

	private void loadIntentParams()
	{
		Intent intent = getIntent();

		// All three extras are required, and they arrive as refund method, refund source and loan
		// period in that order; if any is absent no request is made.
		if (intent.hasExtra("HKFS_Code") && intent.hasExtra("ZZLY_Code") && intent.hasExtra("JKQX_Code"))
		{
			requestFeeDetail(intent.getStringExtra("HKFS_Code"), intent.getStringExtra("ZZLY_Code"), intent.getStringExtra("JKQX_Code"));
		}
		else
		{
			showWarning("数据异常！");
		}
	}

	@Override
	public void onItemClick(View view, ActionItem actionItem)
	{
		switch (actionItem.getActionId())
		{
		case actionBackId:
			finish();
			break;
		}
	}
}
