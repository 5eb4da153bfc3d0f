/*
 * Final step of unfreezing funds on a virtual card: a success screen that shows a notice, fills in
 * the holder, card number, mobile and thawed amount, and closes the flow from its confirm button.
 * The card number comes from the constructor, the amount from the response entity, and the holder
 * and mobile from the activity's page title and subtitle. Views are found through the activity, so
 * the lookups wait until onActivityCreated, when the fragment's layout is attached.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.FundsThawResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardBaseActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardThawActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class Thaw_StepThreeFragment extends VirtualcardBaseFragment implements View.OnClickListener, EmptyMarker {
	
	private Button enterButton;
	private TextView masterText;
	private TextView cardNoText;
	private TextView moneyText;
	private TextView mobileText;
	
	private FundsThawResponseEntity response;
	/**
	 * 卡号
	 */
	private String cardNo;
	
	/**
	 * 实例化
	 * @param response
	 */
	public Thaw_StepThreeFragment(FundsThawResponseEntity response, String cardNo) {
		this.response = response;
		this.cardNo = cardNo;
	}

	public Thaw_StepThreeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_thaw_success, container, false);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		enterButton = (Button) getActivity().findViewById(R.id.thaw_success_enter);
		enterButton.setOnClickListener(this);
		masterText = (TextView) getActivity().findViewById(R.id.thaw_cardmaster);
		cardNoText = (TextView) getActivity().findViewById(R.id.thaw_cardno);
		moneyText = (TextView) getActivity().findViewById(R.id.thaw_money);
		mobileText = (TextView) getActivity().findViewById(R.id.thaw_mobile);
	}
	
	/**
	 * 填充信息
	 */
	private void fillInfo() {
		// Without a response, every line keeps its layout text; otherwise each blank source is
		// shown as "未知".
		if (response != null) {
			VirtualCardBaseActivity activity = (VirtualCardBaseActivity) getActivity();
			
			if (CommonUtils.isNotBlank(activity.getSubtitle())) {
				mobileText.setText(activity.getSubtitle());
			} else {
				mobileText.setText("未知");
			}
			if (CommonUtils.isNotBlank(cardNo)) {
				cardNoText.setText(cardNo);
			} else {
				cardNoText.setText("未知");
			}
			if (CommonUtils.isNotBlank(activity.getPageTitle())) {
				masterText.setText(activity.getPageTitle());
			} else {
				masterText.setText("未知");
			}
			// The amount is shown exactly as the response gives it, with no formatting.
			if (CommonUtils.isNotBlank(response.getThawedAmt())) {
				moneyText.setText(response.getThawedAmt());
			} else {
				moneyText.setText("未知");
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((VirtualCardThawActivity) getActivity()).showNotice("恭喜 解冻成功！");
		// initViews must run before fillInfo, which fills the views it finds.
		initViews();
		fillInfo();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.thaw_success_enter:
			VirtualCardThawActivity activity = (VirtualCardThawActivity) getActivity();
			// Three fragments are popped from the activity's stack before the activity finishes.
			activity.popFragments(3);
			activity.finish();
			break;

		default:
			break;
		}
	}
	
}
