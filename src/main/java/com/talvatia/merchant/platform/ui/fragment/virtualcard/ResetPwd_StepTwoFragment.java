/*
 * Shows the result screen after a virtual-card password reset. It sets the activity title, fills
 * in the card number it was given and offers one button that closes the flow. The layout is
 * inflated in onCreateView. Its views are found through the activity in onActivityCreated, once
 * the layout is attached.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.ResetPwdResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardResetPwdActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * 重置密码成功
 * 
 * 
 */
public class ResetPwd_StepTwoFragment extends VirtualcardBaseFragment implements View.OnClickListener, EmptyMarker {

	// views
	private Button enterButton;
	private TextView cardMasterView;
	private TextView cardNoView;
	private TextView cardBalanceView;

	private ResetPwdResponseEntity response;
	private String cardNo; // 卡号，用于显示

	/**
	 * response only decides whether fillData writes anything; none of its fields are read in this
	 * class.
	 */
	public ResetPwd_StepTwoFragment(ResetPwdResponseEntity response, String cardNo) {
		this.response = response;
		this.cardNo = cardNo;
	}

	public ResetPwd_StepTwoFragment() {
	}

	/**
	 * Looks views up through the activity, so it must run after the fragment's layout is attached.
	 * That is why onActivityCreated calls it and onCreateView does not.
	 */
	private void initViews() {
		enterButton = (Button) getActivity().findViewById(R.id.resetpwd_success_enter);
		enterButton.setOnClickListener(this);
		cardMasterView = (TextView) getActivity().findViewById(R.id.resetpwd_cardmaster);
		cardNoView = (TextView) getActivity().findViewById(R.id.resetpwd_cardno);
		cardBalanceView = (TextView) getActivity().findViewById(R.id.resetpwd_cardbalance);
	}

	private void fillData() {
		// With a null response, as after the no-arg constructor, the layout keeps its own text.
		// Otherwise the holder and balance views show 未知, and the card number shows 未知 when it is
		// blank.
		if (response != null) {
			if (CommonUtils.isNotBlank(cardNo)) {
				cardNoView.setText(cardNo);
			} else {
				cardNoView.setText("未知");
			}
			cardMasterView.setText("未知");
			cardBalanceView.setText("未知");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((VirtualCardResetPwdActivity) (getActivity())).setTitleText("恭喜 密码重置成功！");
		initViews();
		fillData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resetpwd_success_enter:
			VirtualCardResetPwdActivity activity = (VirtualCardResetPwdActivity) getActivity();
			// Passes 2 to popFragments and then finishes the activity, so this button ends the
			// whole reset flow.
			activity.popFragments(2);
			activity.finish();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_resetpwd_success, container, false);
	}
}
