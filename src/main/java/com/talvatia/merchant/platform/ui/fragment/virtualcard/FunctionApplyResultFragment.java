/*
 * Shows the review-status page after an application is made: it greets the merchant by name and
 * offers a hotline button that opens the phone dialer. The number dialed is cut from the button's
 * own text, so changing the button label changes the number dialed.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardFunctionApplyActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;

public class FunctionApplyResultFragment extends VirtualcardBaseFragment implements View.OnClickListener {

	private TextView merchantNameText;
	private Button hotlineButton;

	private void initViews() {
		// Found through the activity, so this must run after the layout from onCreateView is
		// attached.
		merchantNameText = (TextView) getActivity().findViewById(R.id.merchant_name);
		merchantNameText.setText("尊敬的"+ApplicationData.getInstance().getMemberEntity().getMchntName()+"商户：");

		hotlineButton = (Button) getActivity().findViewById(R.id.call_hotline);
		hotlineButton.setOnClickListener(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		VirtualCardFunctionApplyActivity activity = (VirtualCardFunctionApplyActivity) getActivity();
		activity.setTitleText("审核状态");
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_function_applyresult, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_hotline:
			// For a label "热线：12345", indexOf returns 2 and the substring from 3 gives "12345", so
			// the URI is "tel:12345". Without a full-width colon indexOf returns -1, the substring
			// starts at 0 and the whole label is dialed.
			String hotline = hotlineButton.getText().toString();
			Intent intent = new Intent();  
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			intent.setAction(Intent.ACTION_DIAL);  
			// number follows the full-width colon in the button text
			intent.setData(Uri.parse("tel:" + hotline.substring(hotline.indexOf("：") + 1, hotline.length())));  
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
