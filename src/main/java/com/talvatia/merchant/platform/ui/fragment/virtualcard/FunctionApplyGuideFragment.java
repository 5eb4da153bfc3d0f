/*
 * Introductory page of the function-application flow: it greets the merchant by name, and its
 * make-card button pushes the application form onto the hosting apply activity. The title is set
 * and views are wired in onActivityCreated, once the layout from onCreateView is attached.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardFunctionApplyActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;

public class FunctionApplyGuideFragment extends VirtualcardBaseFragment implements View.OnClickListener {

	private TextView merchantNameText;
	private Button makeCardButton;

	private void initViews() {

		merchantNameText = (TextView) getActivity().findViewById(R.id.merchant_name);
		// The greeting is built from the logged-in member's merchant name; a null name shows as
		// "null".
		merchantNameText.setText("尊敬的"+ApplicationData.getInstance().getMemberEntity().getMchntName()+"商户：");

		makeCardButton = (Button) getActivity().findViewById(R.id.tomakecard);
		makeCardButton.setOnClickListener(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		VirtualCardFunctionApplyActivity activity = (VirtualCardFunctionApplyActivity) getActivity();
		activity.setTitleText("功能开通申请");
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_function_applyguide, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tomakecard:
			VirtualCardFunctionApplyActivity activity = (VirtualCardFunctionApplyActivity) getActivity();
			// A new form instance is pushed on each press, leaving this page beneath it; the form
			// later removes two fragments when its application succeeds.
			activity.pushFragment(new FunctionApplyMakeCardFragment());
			break;
		default:
			break;
		}
	}

}
