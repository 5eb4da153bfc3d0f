/*
 * Shows a fixed layout titled "还款明细" with a back action item that finishes the screen; initData
 * and onClick do nothing, so all content comes from the layout.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.os.Bundle;
import android.view.View;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;

/**
 * Activity-金融-借款-还款计划-全部明细
 */
public class FinanceLoanRepaymentPlanAllActivity extends ActionBarActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener
{
	/**
	 * Only this action id reaches finish() in onItemClick; other ids fall through the switch.
	 */
	private final int actionBackId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_repayment_plan_all_details);

		initTitle();
		initData();
		initActionBarListener();
	}

	@Override
	public void onClick(View v)
	{

	}

	/*********************************************************************
	 * 扩充功能方法
	 *********************************************************************/
	private void initData()
	{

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
			break;
		}
	}
}
