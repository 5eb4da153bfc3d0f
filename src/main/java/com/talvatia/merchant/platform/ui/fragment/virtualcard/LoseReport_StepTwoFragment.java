/*
 * Shows the screen that confirms a card loss report succeeded. When the host activity is created,
 * it shows a success banner through the loss-report activity, binds the views and fills the card
 * number, master and mobile fields. The views are looked up with getActivity().findViewById, so
 * the layout inflated in onCreateView must be reachable from the activity's view hierarchy by
 * then. The confirm button pops two fragments and closes the host activity.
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
import com.talvatia.merchant.platform.entity.virtualcard.LossReportResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardBaseActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardLossReportActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class LoseReport_StepTwoFragment extends VirtualcardBaseFragment implements OnClickListener, EmptyMarker{
	private Button enterButton;
	private TextView masterText, cardNoText, mobileText;
	private LossReportResponseEntity reportEntity;
	private String cardNo;
	
	/**
	 * The response entity is never read. Whether it is null only decides if fillViews writes
	 * anything. The card number is shown as given.
	 */
	public LoseReport_StepTwoFragment(LossReportResponseEntity reportEntity, String cardNo){
		this.reportEntity = reportEntity;
		this.cardNo = cardNo;
	}

	/**
	 * The no-arg constructor leaves both fields null, so fillViews skips everything and the text
	 * views keep the text the layout gives them.
	 */
	public LoseReport_StepTwoFragment() {
	}
	
	/**
	 * Must run before fillViews, which writes to the three text fields assigned here.
	 */
	private void initViews(){
		enterButton = (Button)getActivity().findViewById(R.id.lossreport_success_enter);
		enterButton.setOnClickListener(this);
		
		masterText = (TextView)getActivity().findViewById(R.id.lossreport_master);
		cardNoText = (TextView)getActivity().findViewById(R.id.lossreport_cardno);
		mobileText = (TextView)getActivity().findViewById(R.id.lossreport_mobile);
		
	}
	
	private void fillViews(){
		if(reportEntity!=null){
			// The host must extend VirtualCardBaseActivity, which supplies the title and subtitle
			// strings shown below.
			VirtualCardBaseActivity activity = (VirtualCardBaseActivity)getActivity();
			// Each field falls back to the same placeholder text when its value is null or blank.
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
		return inflater.inflate(R.layout.activity_virtualcard_lossreport_success, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((VirtualCardLossReportActivity)getActivity()).showInfo("恭喜 挂失成功！");
		// Binding comes first because fillViews would dereference null text views otherwise.
		initViews();
		fillViews();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.lossreport_success_enter:
			VirtualCardLossReportActivity activity = (VirtualCardLossReportActivity)getActivity();
			// Two fragments are popped here, while the modify-password and recharge result screens
			// pop three before finishing.
			activity.popFragments(2);
			activity.finish();
			break;
		}
	}
}
