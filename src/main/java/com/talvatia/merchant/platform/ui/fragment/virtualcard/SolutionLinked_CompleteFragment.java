/*
 * Success screen shown after the loss report on a virtual card is lifted: it shows a notice, fills
 * in the holder, card number and mobile lines, and its confirm button closes the flow. The holder
 * and mobile come from the activity's page title and subtitle, and the card number comes from the
 * constructor. Views are found through the activity rather than the fragment's own view, so the
 * lookups wait until onActivityCreated.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.SolutionLinkedResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardBaseActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardSolutionLinkedActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class SolutionLinked_CompleteFragment extends VirtualcardBaseFragment implements View.OnClickListener, EmptyMarker {
	
	private Button enterButton;
	private TextView masterText;
	private TextView cardNoText;
	private TextView mobileText;
	
	private SolutionLinkedResponseEntity response;
	private String cardNo;
	
	public SolutionLinked_CompleteFragment(SolutionLinkedResponseEntity response, String cardNo) {
		this.response = response;
		this.cardNo = cardNo;
	}

	public SolutionLinked_CompleteFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_solutionlinked_success, container, false);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// These lookups need the fragment's layout to already be in the activity's view hierarchy,
		// which is why they run from onActivityCreated.
		enterButton = (Button) getActivity().findViewById(R.id.solutionlinked_success_enter);
		enterButton.setOnClickListener(this);
		masterText = (TextView) getActivity().findViewById(R.id.solutionlinked_master);
		cardNoText = (TextView) getActivity().findViewById(R.id.solutionlinked_cardno);
		mobileText = (TextView) getActivity().findViewById(R.id.solutionlinked_mobile);
	}
	
	/**
	 * 填充信息
	 */
	private void fillInfo() {
		// Nothing is filled when no response was given. The response's own fields are not read,
		// and each line falls back to "未知" when its source is blank.
		if (response != null) {
			VirtualCardBaseActivity activity = (VirtualCardBaseActivity) getActivity();
			
			if (CommonUtils.isNotBlank(activity.getPageTitle())) {
				masterText.setText(activity.getPageTitle());
			} else {
				masterText.setText("未知");
			}
			if (CommonUtils.isNotBlank(cardNo)) {
				cardNoText.setText(cardNo);
			} else {
				cardNoText.setText("未知");
			}
			if (CommonUtils.isNotBlank(activity.getSubtitle())) {
				mobileText.setText(activity.getSubtitle());
			} else {
				mobileText.setText("未知");
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((VirtualCardSolutionLinkedActivity) getActivity()).showNotice("恭喜 解挂成功！");
		// initViews must run before fillInfo, which writes into the views it finds.
		initViews();
		fillInfo();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.solutionlinked_success_enter:
			VirtualCardSolutionLinkedActivity activity = (VirtualCardSolutionLinkedActivity) getActivity();
			// Two fragments are popped from the activity's stack before the activity finishes.
			activity.popFragments(2);
			activity.finish();
			break;

		default:
			break;
		}
	}
	
}
