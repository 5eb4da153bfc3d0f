/*
 * Final screen of a consumer revocation. Once the activity exists, it shows a success banner
 * through the hosting activity, looks up five text views and fills them from the two response
 * entities passed in. Card number, holder and mobile come from the single-card query, and amount
 * and time come from the revocation response. The confirm button ends the flow by popping
 * fragments and finishing the activity.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.ConsumerRevokedResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySingleCardResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardConsumerRevokedActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 *	消费撤销完成
 */
public class ConsumerRevoked_CompleteFragment extends VirtualcardBaseFragment implements View.OnClickListener, EmptyMarker{
	private TextView cardMasterView;
	private TextView mobileView;
	private TextView cardNoView;
	private TextView amountView;
	private TextView timeView;
	private Button enterButton;
	
	private ConsumerRevokedResponseEntity revokedResponse;
	private QuerySingleCardResponseEntity singleCardResponse;
	
	public ConsumerRevoked_CompleteFragment(){
	}
	
	/**
	 * Both entities come from the previous step; the no-argument constructor leaves them null, and
	 * then fillDetails writes nothing.
	 */
	public ConsumerRevoked_CompleteFragment(ConsumerRevokedResponseEntity res,
			QuerySingleCardResponseEntity resEntity){
		this.revokedResponse = res;
		this.singleCardResponse = resEntity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_consumerrevoked_success, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// showSuccess runs before the views are filled, and initViews must come before fillDetails
		// because fillDetails writes into the fields that initViews assigns.
		super.onActivityCreated(savedInstanceState);
		((VirtualCardConsumerRevokedActivity)getActivity()).showSuccess("恭喜 撤销成功！");
		initViews();
		fillDetails();
	}

	private void initViews(){
		this.enterButton = (Button) getActivity().findViewById(R.id.consumerrevoked_success_enter);
		this.enterButton.setOnClickListener(this);
		this.cardMasterView = (TextView) getActivity().findViewById(R.id.consumerrevoked_cardmaster);
		this.mobileView = (TextView) getActivity().findViewById(R.id.consumerrevoked_mobile);
		this.cardNoView = (TextView) getActivity().findViewById(R.id.consumerrevoked_cardno);
		this.amountView = (TextView) getActivity().findViewById(R.id.consumerrevoked_amt);
		this.timeView = (TextView) getActivity().findViewById(R.id.consumerrevoked_time);
	}
	
	private void fillDetails(){
		// Only revokedResponse gates the fill; if it is null, every view keeps its layout text.
		// Each field below falls back to the same placeholder string when its source value is
		// blank.
		if(this.revokedResponse != null){
			if (CommonUtils.isNotBlank(this.singleCardResponse.getCardNo())) {
				this.cardNoView.setText(this.singleCardResponse.getCardNo());
			} else {
				this.cardNoView.setText("未知");
			}
			
			if (CommonUtils.isNotBlank(this.singleCardResponse.getRealName())) {
				this.cardMasterView.setText(this.singleCardResponse.getRealName());
			} else {
				this.cardMasterView.setText("未知");
			}
			
			if (CommonUtils.isNotBlank(this.singleCardResponse.getMobile())) {
				this.mobileView.setText(this.singleCardResponse.getMobile());
			} else {
				this.mobileView.setText("未知");
			}
			
			if (CommonUtils.isNotBlank(this.revokedResponse.getCancelAmt())) {
				// Only the amount is reformatted, through CommonUtils.formatToTwoDecimals; time
				// and card data are shown exactly as returned.
				this.amountView.setText(CommonUtils.formatToTwoDecimals(this.revokedResponse.getCancelAmt()));
			} else {
				this.amountView.setText("未知");
			}
			
			if (CommonUtils.isNotBlank(this.revokedResponse.getCancelTm())) {
				this.timeView.setText(this.revokedResponse.getCancelTm());
			} else {
				this.timeView.setText("未知");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.consumerrevoked_success_enter:
			VirtualCardConsumerRevokedActivity activity = (VirtualCardConsumerRevokedActivity)getActivity();
			// Three fragments are popped from the activity's stack first, and then the activity
			// itself is finished.
			activity.popFragments(3);
			activity.finish();
			break;
		}
	}
}
