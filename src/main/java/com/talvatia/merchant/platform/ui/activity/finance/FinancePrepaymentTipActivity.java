/*
 * Shows the early-repayment notice and forwards the user to the confirmation screen. onCreate sets
 * up the views first, because initContent and bindListeners both use them, then reads the loan
 * agreement number from the intent. Pressing confirm passes that number on through an implicit
 * intent and closes this screen.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;

public class FinancePrepaymentTipActivity extends ActionBarActivity implements View.OnClickListener,ActionBarActivity.ActionItemListener {
	private final int pageType = 1;
	private TextView contentView;
	/**
	 * getStringExtra gives null when the extra is missing, and that null would be forwarded
	 * unchanged to the confirmation screen.
	 */
	private String loanAgreementNo;
	private Button confirmButton;

	private void bindListeners(){
		setActionItemListener(this);
		confirmButton.setOnClickListener(this);
	}
	private void initViews(){
		contentView = (TextView) findViewById(R.id.content);
		confirmButton = (Button) findViewById(R.id.but_confirm);
		confirmButton.setEnabled(true);
	}
	private void initOptionalViews(){
	}
	private void initContent(){
		setTitleText("提前还款");

		addLeftBackButton(this);
		//设置提示内容
		String content = getString(R.string.prepayment_tips);
		// Html.fromHtml renders markup in the string resource as formatted text instead of literal
		// tags.
		contentView.setText(Html.fromHtml(content));
	}
	@Override protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_prepayment_tip);
		initViews();
		initContent();
		initOptionalViews();
		bindListeners();

		//获得参数
		Intent intent =getIntent();
		// Read last in onCreate; the value is only used when confirm is clicked.
		loanAgreementNo=intent.getStringExtra("loanAgreementNo");
	}

	//点击事件响应
	@Override public void onClick(View v) {
		switch (v.getId()){
			case R.id.but_confirm:
				//跳到提前还款计确认画面
				Intent intent=new Intent("com.talvatia.wpb.action.FINANCE_PREPAYMENT_CONFIRM");
				//把参数放到intent中
				intent.putExtra("loanAgreementNo",loanAgreementNo);
				startActivity(intent);
				// Finishing here removes the tip from the back stack, so going back from the
				// confirmation screen skips it.
				finish();

				break;
		}
	}
	@Override public void onItemClick(View view, ActionItem item) {
		// Action id 1 closes the screen; other ids do nothing.
		switch (item.getActionId()){
			case 1:{
				finish();
				break;
			}
			default:{
				break;
			}
		}
	}
}
