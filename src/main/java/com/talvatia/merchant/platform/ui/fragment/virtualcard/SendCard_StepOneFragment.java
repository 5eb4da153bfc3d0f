/*
 * First step of issuing a virtual card: collects a mobile number and checks it with
 * CommonUtils.isChinaMobile. If it passes, SendCard_StepTwoFragment is pushed with the trimmed
 * number; if it fails, a notice is shown and the screen stays on this step.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardSendCardActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * 发卡，第一步，输入手机号
 * 
 * 
 */
public class SendCard_StepOneFragment extends VirtualcardBaseFragment implements View.OnClickListener {

	/**
	 * Cached so the same layout, including any typed text, is returned when the view is created
	 * again.
	 */
	private View rootView;
	private VirtualCardSendCardActivity activity;

	// views
	private Button nextButton;
	private EditText mobileEdit;

	/**
	 * Finds views through the activity, so it runs from onActivityCreated once the layout is
	 * attached. Each call sets the button listener again.
	 */
	private void initViews() {
		nextButton = (Button) getActivity().findViewById(R.id.sendcard_stepone_next);
		nextButton.setOnClickListener(this);
		mobileEdit = (EditText) getActivity().findViewById(R.id.sendcard_stepone_mobileedit);
	}

	private void submitMobile() {
		// Trimmed before both the check and the handoff, so leading and trailing spaces never
		// reach the next step.
		String mobile = mobileEdit.getText().toString().trim();
		if (!CommonUtils.isChinaMobile(mobile)) {
			showNotice("手机号输入有误请检查");
		} else {
			activity.pushFragment(new SendCard_StepTwoFragment(mobile));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendcard_stepone_next:
			submitMobile();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (VirtualCardSendCardActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Unlike the other cached fragments, this one does not call initViews here; it runs in
		// onActivityCreated instead.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_virtualcard_sendcard_stepone, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			// 如果有父视图，将自己从父视图中脱离
			parent.removeView(rootView);
		}
		return rootView;
	}
}
