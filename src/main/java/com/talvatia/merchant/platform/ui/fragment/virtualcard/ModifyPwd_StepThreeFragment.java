/*
 * Shows the screen that confirms a password change succeeded. It inflates its layout once, keeps
 * it in rootView and binds the views to that view, not through the activity. onActivityCreated
 * then shows the banner and fills the card number, master and mobile fields, using the placeholder
 * for blank values. The confirm button pops three fragments and finishes the host activity.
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
import com.talvatia.merchant.platform.entity.virtualcard.ModifyPwdResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardBaseActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardModifyPwdActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class ModifyPwd_StepThreeFragment extends VirtualcardBaseFragment implements OnClickListener, EmptyMarker{
	/**
	 * Kept across view recreation so a second onCreateView returns the same, already bound view
	 * instead of inflating again.
	 */
	private View rootView;
	private Button enterButton;
	private ModifyPwdResponseEntity responseEntity;
	private TextView masterText, cardNoText, mobileText;
	private String cardNo;
	
	public ModifyPwd_StepThreeFragment(){
	}
	
	/**
	 * The response only decides, by being non-null, whether fillViews writes. Its contents are not
	 * read.
	 */
	public ModifyPwd_StepThreeFragment(ModifyPwdResponseEntity response, String cardNo){
		this.responseEntity = response;
		this.cardNo = cardNo;
	}
	
	private void initViews(){
		enterButton = (Button)rootView.findViewById(R.id.modifypwd_success_enter);
		enterButton.setOnClickListener(this);
		
		masterText = (TextView)rootView.findViewById(R.id.modifypwd_cardmaster);
		cardNoText = (TextView)rootView.findViewById(R.id.modifypwd_cardno);
		mobileText = (TextView)rootView.findViewById(R.id.modifypwd_mobile);
	}

	private void fillViews(){
		if(responseEntity!=null){
			VirtualCardBaseActivity activity = (VirtualCardBaseActivity)getActivity();
			if(CommonUtils.isNotBlank(cardNo)){
				cardNoText.setText(cardNo);
			} else {
				cardNoText.setText("未知");
			}
			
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
		// Only the first call inflates and binds, so the click listener is set once.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.activity_virtualcard_modifypwd_success, container, false);
			initViews();
		}
		//把rootView从父布局中移除
		ViewGroup parentView = (ViewGroup)rootView.getParent();
		// A view can have only one parent, and handing back a root still attached to an old
		// container would make the framework's addView throw IllegalStateException.
		if(parentView!=null){
			parentView.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((VirtualCardModifyPwdActivity)getActivity()).showInfo("恭喜 修改密码成功！");
		// Runs on every onActivityCreated, overwriting the same cached text views each time.
		fillViews();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.modifypwd_success_enter:
			VirtualCardModifyPwdActivity activity = (VirtualCardModifyPwdActivity)getActivity();
			// Three fragments are popped here, against two in the loss-report and card-return
			// screens.
			activity.popFragments(3);
			activity.finish();
			break;
		}
	}
}
