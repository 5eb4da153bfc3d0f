/*
 * Shows a welcome page addressed to the logged-in merchant by name. Its start button closes the
 * hosting apply activity and opens whatever activity answers the
 * "com.talvatia.wpb.action.VIRTUALCARD_MAIN" intent action. Views are found through the activity
 * in onActivityCreated, after onCreateView has inflated the layout.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardFunctionApplyActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;

public class FunctionApplyFirstUseFragment extends VirtualcardBaseFragment implements View.OnClickListener {

	private TextView merchantNameText;
	private Button startButton;

	private void initViews() {
		merchantNameText = (TextView) getActivity().findViewById(R.id.merchant_name);
		// The merchant name sits between a greeting prefix and suffix; a null name would be shown
		// as the text "null".
		merchantNameText.setText("尊敬的"+ApplicationData.getInstance().getMemberEntity().getMchntName()+"商户：");

		startButton = (Button) getActivity().findViewById(R.id.start_experience);
		startButton.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		VirtualCardFunctionApplyActivity activity = (VirtualCardFunctionApplyActivity) getActivity();
		activity.setTitleText("欢迎使用");
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_function_firstuse, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_experience://开始体验

			VirtualCardFunctionApplyActivity activity = (VirtualCardFunctionApplyActivity) getActivity();
			// The apply activity is popped and finished before the new screen starts, so Back from
			// that screen does not return here.
			activity.popFragment();
			activity.finish();

			// An implicit intent matched by action only; if no activity declares this action,
			// startActivity throws ActivityNotFoundException.
			Intent intent = new Intent("com.talvatia.wpb.action.VIRTUALCARD_MAIN");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
