/*
 * Second step of a card payment: collects the amount, checks it, and hands it on to the third step
 * with the card number and secret received at construction. Views are wired in onActivityCreated,
 * and the next button drives submitPayment.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardCheckoutPaymentActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * 收款第二步 输入收款金额
 */
public class CheckoutPayment_StepTwoFragment extends VirtualcardBaseFragment implements View.OnClickListener{

	private EditText moneyEdit;
	private Button nextButton;
	/**
	 * Both default to empty when the no-argument constructor is used; they are never read here,
	 * only carried forward to the third step.
	 */
	private String cardNo = "";
	private String cardSecret = "";
	
	public CheckoutPayment_StepTwoFragment(String cardNo, String cardSecret) {
		this.cardNo = cardNo;
		this.cardSecret = cardSecret;
	}

	public CheckoutPayment_StepTwoFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_checkoutpayment_steptwo, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}
	
	/**
	 * Views are looked up through the activity, so they must already be attached when
	 * onActivityCreated runs; the amount field is then passed to CommonUtils.limitDecimalInput.
	 */
	private void initViews(){
		this.nextButton = (Button) this.getActivity().findViewById(R.id.virtualcard_checkoutpayment_next);
		this.nextButton.setOnClickListener(this);
		this.moneyEdit = (EditText)this.getActivity().findViewById(R.id.checkoutpayment_money_edit);
		CommonUtils.limitDecimalInput(this.moneyEdit);
	}

	private void submitPayment() {
		String money = this.moneyEdit.getText().toString().trim();
		
		//验证输入
		String errorNotice = "";
		if(!CommonUtils.isNotBlank(money)){
			errorNotice = "金额不能为空";
		} else if ("0".equals(money) || "0.00".equals(money) || "0.0".equals(money) || "0.".equals(money)) {
			errorNotice = "金额必须大于0";
		}
		
		if(CommonUtils.isNotBlank(errorNotice)){
			showNotice(errorNotice);
			return;
		}
		
		((VirtualCardCheckoutPaymentActivity)this.getActivity()).pushFragment(new CheckoutPayment_StepThreeFragment(money, this.cardNo, this.cardSecret));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.virtualcard_checkoutpayment_next:
			submitPayment();
			break;

		default:
			break;
		}
	}
}
