/*
 * Shows the last screen of a funds-freeze flow. It fills four labels from the freeze response and
 * card number passed to its constructor, plus the holder name and mobile number read from the
 * hosting activity's title and subtitle. onCreateView inflates the layout, and onActivityCreated
 * then sets the title, finds views through the activity and fills them, so views must exist before
 * fillData runs. The confirm button clears the activity's fragment stack by three and closes it.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.FundsFreezeResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardBaseActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardFreezeActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class Freeze_StepThreeFragment extends VirtualcardBaseFragment implements View.OnClickListener, EmptyMarker {

	private Button enterButton;
	private TextView cardMasterText;
	private TextView cardNoText;
	private TextView moneyText;
	private TextView mobileText;

	private FundsFreezeResponseEntity response;
	private String cardNo;

	/**
	 * Used by the system when it re-creates this fragment. No entity is set, so fillData skips
	 * every label.
	 */
	public Freeze_StepThreeFragment() {
	}

	/**
	 * Keeps the server's freeze response and the card number entered earlier; both are only read
	 * later in fillData.
	 */
	public Freeze_StepThreeFragment(FundsFreezeResponseEntity entity,String cardNo) {
		this.response = entity;
		this.cardNo = cardNo;
	}

	private void initViews() {
		// Views are looked up through the activity, not the fragment's own view, so this works
		// only once the inflated layout is attached; that is why it is called from
		// onActivityCreated.
		enterButton = (Button) getActivity().findViewById(R.id.freeze_success_enter);
		enterButton.setOnClickListener(this);

		cardMasterText = (TextView) getActivity().findViewById(R.id.freeze_cardmaster);
		cardNoText = (TextView) getActivity().findViewById(R.id.freeze_cardno);
		moneyText = (TextView) getActivity().findViewById(R.id.freeze_money);
		mobileText = (TextView) getActivity().findViewById(R.id.freeze_mobile);
	}

	/**
	 * Each label falls back to "未知" when its source is empty. The holder name comes from
	 * base.getPageTitle() and the mobile number from base.getSubtitle().
	 */
	private void fillData() {
		// With a null response nothing is written, and the labels keep whatever text the layout
		// gives them.
		if (response != null) {
			// The cast assumes the host extends VirtualCardBaseActivity; any other host throws
			// ClassCastException here.
			VirtualCardBaseActivity base = (VirtualCardBaseActivity) getActivity();

			if (CommonUtils.isNotEmpty(base.getPageTitle())) {
				cardMasterText.setText(base.getPageTitle());//持卡人
			}else {
				cardMasterText.setText("未知");
			}

			if (CommonUtils.isNotEmpty(cardNo)) {
				cardNoText.setText(cardNo);//卡号
			}else {
				cardNoText.setText("未知");
			}

			if (CommonUtils.isNotEmpty(base.getSubtitle())) {
				mobileText.setText(base.getSubtitle());//手机号
			}else {
				mobileText.setText("未知");
			}

			if (CommonUtils.isNotEmpty(response.getFrozenAmt())) {
				moneyText.setText(response.getFrozenAmt());//---冻结金额
			}else {
				moneyText.setText("未知");
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Title and views are set before fillData, because fillData writes into the fields
		// initViews assigns.
		VirtualCardFreezeActivity activity = (VirtualCardFreezeActivity) getActivity();
		activity.setTitleText("恭喜 冻结成功！");
		initViews();
		fillData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_freeze_success, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.freeze_success_enter:
			VirtualCardFreezeActivity activity = (VirtualCardFreezeActivity) getActivity();
			// Removes three fragments from the activity's stack before closing the activity
			// itself.
			activity.popFragments(3);
			activity.finish();
			break;
		default:
			break;
		}
	}

}
