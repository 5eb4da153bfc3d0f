/*
 * Shows the screen that confirms a card return succeeded. In onActivityCreated it shows a success
 * banner through the card-return activity, finds its views through getActivity().findViewById, and
 * then fills the card number, master and mobile fields, using the placeholder for blank values.
 * Because lookup goes through the activity, the layout inflated in onCreateView must already sit
 * in the activity's hierarchy at that point. The confirm button pops two fragments and finishes
 * the activity.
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
import com.talvatia.merchant.platform.entity.virtualcard.RecedeCardResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardBaseActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardRecedeCardActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class RecedeCard_CompleteFragment extends VirtualcardBaseFragment implements OnClickListener, EmptyMarker{
	private Button enterButton;
	private TextView masterText, cardNoText, mobileText;
	private RecedeCardResponseEntity recedeResponse;
	private String cardNo;
	
	/**
	 * The response is only checked for null to decide whether fillViews writes. None of its values
	 * are shown.
	 */
	public RecedeCard_CompleteFragment(RecedeCardResponseEntity recedeResponse, String cardNo){
		this.recedeResponse = recedeResponse;
		this.cardNo = cardNo;
	}

	/**
	 * The no-arg constructor leaves the response null, so fillViews changes nothing and the
	 * layout's own text stays.
	 */
	public RecedeCard_CompleteFragment() {
	}
	
	/**
	 * Must precede fillViews, which writes to the text views assigned here.
	 */
	private void initViews(){
		enterButton = (Button)getActivity().findViewById(R.id.recedecard_success_enter);
		enterButton.setOnClickListener(this);
		
		masterText = (TextView)getActivity().findViewById(R.id.recedecard_master);
		cardNoText = (TextView)getActivity().findViewById(R.id.recedecard_no);
		mobileText = (TextView)getActivity().findViewById(R.id.recedecard_mobile);
		
	}
	
	private void fillViews(){
		if(recedeResponse!=null){
			// Assumes the host extends VirtualCardBaseActivity, the source of the title and
			// subtitle shown below.
			VirtualCardBaseActivity activity = (VirtualCardBaseActivity)getActivity();
			// A null or blank card number shows the placeholder instead.
			if(CommonUtils.isNotBlank(cardNo)){
				cardNoText.setText(cardNo);
			} else {
				cardNoText.setText("未知");
			}
			
			// The getPageTitle() result goes into the master field and getSubtitle() into the
			// mobile field.
			if(CommonUtils.isNotBlank(activity.getPageTitle())){
				masterText.setText(activity.getPageTitle());
			} else {
				masterText.setText("未知");
			}
			
			if(CommonUtils.isNotBlank(activity.getSubtitle())){
				mobileText.setText(activity.getSubtitle());
			} else {
				mobileText.setText("未知");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_recedecard_success, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((VirtualCardRecedeCardActivity)getActivity()).showInfo("恭喜 退卡成功！");
		// Views are bound before fillViews runs, since fillViews dereferences them.
		initViews();
		fillViews();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.recedecard_success_enter:
			VirtualCardRecedeCardActivity activity = (VirtualCardRecedeCardActivity)getActivity();
			// Pops two fragments, like the loss-report screen, before closing the host.
			activity.popFragments(2);
			activity.finish();
			break;
		}
	}
}
