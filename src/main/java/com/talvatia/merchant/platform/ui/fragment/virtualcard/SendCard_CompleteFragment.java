/*
 * Shows the outcome of issuing a virtual card from a SendCardResponseEntity. It displays the
 * holder name, card number, ID type and number, amount and mobile number, and shows 未知 for any
 * that is blank. Views are found through the activity in onActivityCreated, after the layout from
 * onCreateView is attached, and fillData then writes them. The enter button passes 4 to the
 * activity's popFragments and then finishes the activity.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.SendCardResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardSendCardActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * 开卡成功
 * 
 * 
 */
public class SendCard_CompleteFragment extends VirtualcardBaseFragment implements View.OnClickListener, EmptyMarker {

	/**
	 * Set in onCreate and used by onClick; onActivityCreated casts getActivity() again to set the
	 * title.
	 */
	private VirtualCardSendCardActivity activity;

	// views
	private Button enterButton;
	private TextView nameView;
	private TextView paperworkTypeView;
	private TextView paperworkView;
	private TextView mobileView;
	private TextView moneyView;
	private TextView cardNoView;

	private SendCardResponseEntity response;

	public SendCard_CompleteFragment() {
	}

	/**
	 * The response is read only in fillData. With the no-arg constructor it stays null, and
	 * fillData leaves the layout's own text.
	 */
	public SendCard_CompleteFragment(SendCardResponseEntity response) {
		this.response = response;
	}

	private void initViews() {
		enterButton = (Button) getActivity().findViewById(R.id.sendcard_success_enter);
		enterButton.setOnClickListener(this);
		nameView = (TextView) getActivity().findViewById(R.id.sendcard_success_name);
		cardNoView = (TextView) getActivity().findViewById(R.id.sendcard_success_cardno);
		paperworkTypeView = (TextView) getActivity().findViewById(R.id.sendcard_success_paperworktype);
		paperworkView = (TextView) getActivity().findViewById(R.id.sendcard_success_paperwork);
		mobileView = (TextView) getActivity().findViewById(R.id.sendcard_success_mobile);
		moneyView = (TextView) getActivity().findViewById(R.id.sendcard_success_money);
	}

	/**
	 * Every field follows the same rule: its value is shown if isNotBlank accepts it, and 未知 is
	 * shown otherwise.
	 */
	private void fillData() {
		if (response != null) {
			if (CommonUtils.isNotBlank(response.getRealName())) {
				nameView.setText(response.getRealName());
			} else {
				nameView.setText("未知");
			}
			if (CommonUtils.isNotBlank(response.getCardNo())) {
				cardNoView.setText(response.getCardNo());
			} else {
				cardNoView.setText("未知");
			}
			/**
			 * 证件类型IdTp 0:身份证；3:士兵证；-1:证件号码
			 */
			if (CommonUtils.isNotBlank(response.getIdTp())) {
				// IdTp must be an integer string, because parseInt throws on anything else. Any
				// code other than 0, 3 or -1 keeps type as 未知; for example, 2 shows 未知.
				int code = Integer.parseInt(response.getIdTp());
				String type = "未知";
				switch (code) {
				case 0:
					type = "身份证";
					break;
				case 3:
					type = "士兵证";
					break;
				case -1:
					type = "证件号码";
					break;
				}
				paperworkTypeView.setText(type);
			} else {
				paperworkTypeView.setText("未知");
			}
			if (CommonUtils.isNotBlank(response.getIdNo())) {
				paperworkView.setText(response.getIdNo());
			} else {
				paperworkView.setText("未知");
			}
			if (CommonUtils.isNotBlank(response.getAmt())) {
				moneyView.setText(response.getAmt());
			} else {
				moneyView.setText("未知");
			}
			if (CommonUtils.isNotBlank(response.getMobile())) {
				mobileView.setText(response.getMobile());
			} else {
				mobileView.setText("未知");
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((VirtualCardSendCardActivity) (getActivity())).setTitleText("恭喜 开卡成功！");
		initViews();
		fillData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendcard_success_enter:
			// end activity
			activity.popFragments(4);
			activity.finish();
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
		return inflater.inflate(R.layout.activity_virtualcard_sendcard_success, container, false);
	}
}
