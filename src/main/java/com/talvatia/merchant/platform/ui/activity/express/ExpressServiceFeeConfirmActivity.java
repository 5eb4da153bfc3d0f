/*
 * Shows an express order received under the "CONFIRMINFO" extra: its service fee in yuan, its
 * order number and its payment method. When the submit button is tapped, it forwards the same
 * order to the send-success screen through an implicit action, then closes. onCreate sets the
 * layout first, then the title bar, then the views and the order, then the listener, because each
 * step uses what the one before it set up.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.express.ExprOrder;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.ScaleTextButton;

public class ExpressServiceFeeConfirmActivity extends ActionBarActivity
		implements View.OnClickListener 
{
	/**
	 * Key under which goToSuccess hands the order on to the success screen.
	 */
	public static final String EXTRA_ORDER_SUCCESS = "ORDERSUCCESS";
	/**
	 * Passes on the order read in initViews; it is null when the incoming extra was missing.
	 * finish() removes this screen, so pressing back on the success screen does not return here.
	 */
	private void goToSuccess()
	{
		Intent _intent = new Intent("com.talvatia.wpb.action.EXPRESSSENDSUCCESS");
		_intent.putExtra(EXTRA_ORDER_SUCCESS, order);
		startActivity(_intent);
		
		this.finish();
	}
	

	/**
	 * Runs only once, from onCreate; it sets the title and back button before
	 * the views are filled.
	 */
	private void initTitleBar() 
	{
		setTitleText(getString(R.string.express_servicefeeconfirm_title)); 
		addLeftBackButton(this);
	}
	

	ScaleTextButton submitButton;			//提交 
	TextView feeText;							//赔付费用
	TextView orderNoText;					//订单编号
	TextView expectTimeText;				//预计取货时间
	TextView payTypeText;					//支付方式 
	TextView payCardNumText;				//支付账户
	/**
	 * Read from the intent in initViews; when it is null, the text views keep whatever the layout
	 * gives them.
	 */
	ExprOrder order;
	
	private void initViews()
	{
		submitButton = (ScaleTextButton)findViewById(R.id.btn_subConfirm);
		
		feeText = (TextView)findViewById(R.id.expr_feeconfirm_fee);
		orderNoText = (TextView)findViewById(R.id.expr_feeconfirm_orderNum);  
		expectTimeText = (TextView)findViewById(R.id.expr_feeconfirm_expectTime);  
		payTypeText = (TextView)findViewById(R.id.expr_feeconfirm_paytype);
		payCardNumText = (TextView)findViewById(R.id.expr_feeconfirm_paycardNum); 
		
		order = (ExprOrder)getIntent().getSerializableExtra("CONFIRMINFO");
		
		if (order!=null) {
			// serviceAmt is in fen; formatFenToYuan turns it into yuan, and the 元 unit is appended
			// here.
			feeText.setText(CommonUtils.formatFenToYuan(order.serviceAmt)+"元");
			orderNoText.setText(order.orderNo); 
			
			// Payment code "1" reads as account virtual-card payment and "2" as bank-card payment;
			// any other code leaves the payment-type text untouched.
			if ("1".equals(order.payMethod)) {
				payTypeText.setText("账户虚拟卡支付");
			}
			else if ("2".equals(order.payMethod)) {
				payTypeText.setText("银行卡支付");
			}
			
		} 
	}
	
	private void setListeners()
	{
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		// Only the submit button's id leads anywhere; other views routed here are ignored.
		switch(v.getId())
		{
			case R.id.btn_subConfirm: 
				goToSuccess();
				break;
				
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_servicefeeconfirm);
		
		initTitleBar();
		// initViews must run after setContentView, since findViewById needs the layout, and before
		// setListeners, which uses the submitButton it assigns.
		initViews();
		setListeners();
	}
	
	
}
