/*
 * Shows the screen that confirms an amount adjustment succeeded, serving both arrears collection
 * and recharge. The type given at construction chooses both the banner text and the type label.
 * The layout is inflated once into rootView, where the views are bound. onActivityCreated then
 * shows the banner and fills the master, card number, amount, mobile and type fields. The confirm
 * button pops three fragments and finishes the host.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.AmountAdjustResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardBaseActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardRechargeActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class Recharge_StepThreeFragment extends VirtualcardBaseFragment implements OnClickListener, EmptyMarker{
	private View rootView;
	private Button enterButton;
	/**
	 * These are the only two types handled. Any other value leaves both the type label and the
	 * banner message as empty strings.
	 */
	public static final int TYPE_ARREARS = 1;
	public static final int TYPE_RECHARGE = 2;
	/**
	 * Defaults to arrears when the no-arg constructor is used.
	 */
	private int adjustType = TYPE_ARREARS;
	private TextView cardMasterText,cardNoText,adjustMoneyText,mobileText;
	private TextView adjustTypeText;
	/**
	 * Supplies the displayed amount. If it is null, fillData writes nothing at all.
	 */
	private AmountAdjustResponseEntity adjustResponse;
	private String cardNo;
	
	public Recharge_StepThreeFragment(int type, AmountAdjustResponseEntity adjustResponse, String cardNo){
		this.adjustType = type;
		this.adjustResponse = adjustResponse;
		this.cardNo = cardNo;
	}

	public Recharge_StepThreeFragment() {
	}
	
	/**
	 * Runs once, from the first onCreateView, because rootView is cached.
	 */
	private void initViews(){
		enterButton = (Button)rootView.findViewById(R.id.recharge_success_enter);
		enterButton.setOnClickListener(this);
		adjustTypeText = (TextView)rootView.findViewById(R.id.recharge_adjust_type);
		cardMasterText = (TextView)rootView.findViewById(R.id.recharge_cardmaster);
		cardNoText = (TextView)rootView.findViewById(R.id.recharge_cardno);
		adjustMoneyText = (TextView)rootView.findViewById(R.id.recharge_adjust_money);
		mobileText = (TextView)rootView.findViewById(R.id.recharge_card_mobile);
	}

	private void fillData(){
		if(adjustResponse!=null){
			VirtualCardBaseActivity activity = (VirtualCardBaseActivity)getActivity();
			if(CommonUtils.isNotBlank(activity.getPageTitle())){
				cardMasterText.setText(activity.getPageTitle());
			} else {
				cardMasterText.setText("未知");
			}
			
			if(CommonUtils.isNotBlank(cardNo)){
				cardNoText.setText(cardNo);
			} else {
				cardNoText.setText("未知");
			}
			
			if(CommonUtils.isNotBlank(adjustResponse.getTranAmt())){
				// replace strips every minus sign, so "-100.00" shows as "100.00" and the
				// direction is conveyed only by the type label.
				adjustMoneyText.setText(adjustResponse.getTranAmt().replace("-", ""));
			} else {
				adjustMoneyText.setText("未知");
			}
			
			if(CommonUtils.isNotBlank(activity.getSubtitle())){
				mobileText.setText(activity.getSubtitle());
			} else {
				mobileText.setText("未知");
			}
			
			// Starts empty so an unmatched type still sets a defined, empty label.
			String adjustTypeStr = "";
			switch(adjustType){
			case TYPE_ARREARS :
				adjustTypeStr = "追款";
				break;
			case TYPE_RECHARGE :
				adjustTypeStr = "充值";
				break;
			}
			adjustTypeText.setText(adjustTypeStr);
		}
	}
	
	private void showSuccessMessage(){
		// An unmatched type passes an empty message to showInfo.
		String message = "";
		switch(adjustType){
		case TYPE_ARREARS :
			message = "恭喜 追款成功";
			break;
		case TYPE_RECHARGE :
			message = "恭喜 充值成功";
			break;
		}
		((VirtualCardRechargeActivity)getActivity()).showInfo(message);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls reuse the bound view, and the parent check below detaches it because a view
		// can have only one parent.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.activity_virtualcard_recharge_success, container, false);
			initViews();
		}
		//把rootView从父布局中移除
		ViewGroup parentView = (ViewGroup)rootView.getParent();
		if(parentView!=null){
			parentView.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The banner is shown even when adjustResponse is null, while fillData then leaves the
		// fields untouched.
		showSuccessMessage();
		fillData();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.recharge_success_enter:
			VirtualCardRechargeActivity activity = (VirtualCardRechargeActivity)getActivity();
			// Three fragments are popped before finishing, matching the modify-password result
			// screen.
			activity.popFragments(3);
			activity.finish();
			break;
		}
	}
}
