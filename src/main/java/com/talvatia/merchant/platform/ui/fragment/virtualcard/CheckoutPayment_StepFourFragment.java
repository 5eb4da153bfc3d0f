/*
 * Shows the result of a successful payment: the activity's page title and subtitle, the card
 * number passed in, and the time and amount from the response, each replaced by a placeholder when
 * blank. Once the activity is created it sets the screen title, binds the views through the
 * activity and fills them, and its confirm button pops four fragments and finishes the activity.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.CheckoutPaymentResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardBaseActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardCheckoutPaymentActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class CheckoutPayment_StepFourFragment extends VirtualcardBaseFragment implements View.OnClickListener, EmptyMarker {
    private Button enterButton;
    private TextView cardMasterText, cardNoText, timeText, mobileText, moneyText;

    private CheckoutPaymentResponseEntity response;
    /**
     * Passed in by the previous step and shown as the card number; the payment response is not
     * asked for it.
     */
    private String cardNo;

    /**
     * With this constructor response is null, so fillResult writes nothing.
     */
    public CheckoutPayment_StepFourFragment() {
        super();
    }

    public CheckoutPayment_StepFourFragment(CheckoutPaymentResponseEntity response, String cardNo) {
        super();
        this.response = response;
        this.cardNo = cardNo;
    }

    private void bindViews() {
        // These lookups go through the activity and assume this fragment's layout is already
        // attached to it, which holds by onActivityCreated.
        enterButton = (Button) getActivity().findViewById(R.id.checkoutpayment_success_enter);
        enterButton.setOnClickListener(this);

        cardMasterText = (TextView) getActivity().findViewById(R.id.checkoutpayment_cardmaster);
        cardNoText = (TextView) getActivity().findViewById(R.id.checkoutpayment_cardno);
        timeText = (TextView) getActivity().findViewById(R.id.checkoutpayment_time);
        mobileText = (TextView) getActivity().findViewById(R.id.checkoutpayment_mobile);
        moneyText = (TextView) getActivity().findViewById(R.id.checkoutpayment_money);
    }//end bindViews()

    /**
     * this method will fill value to each text view.
     */
    private void fillResult() {
        // Every text is written only when a response is present.
        if (response != null) {
            VirtualCardBaseActivity activity = (VirtualCardBaseActivity) getActivity();

            if (CommonUtils.isNotBlank(activity.getPageTitle())) {
                cardMasterText.setText(activity.getPageTitle());
            } else {
                cardMasterText.setText("未知");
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

            // Time and amount are shown exactly as the response strings hold them, without
            // formatting.
            if (CommonUtils.isNotBlank(response.getTranTm())) {
                timeText.setText(response.getTranTm());
            } else {
                timeText.setText("未知");
            }

            if (CommonUtils.isNotBlank(response.getTranAmt())) {
                moneyText.setText(response.getTranAmt());
            } else {
                moneyText.setText("未知");
            }
        }//end if response != null
    }//end fillResult()

    //life cycle hooks
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((VirtualCardCheckoutPaymentActivity) getActivity()).setTitleText("恭喜 扣款成功！");
        bindViews();
        // Views must be bound before fillResult writes into them.
        fillResult();
    }//end onActivityCreated()

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkoutpayment_success_enter:
                VirtualCardCheckoutPaymentActivity activity = (VirtualCardCheckoutPaymentActivity) getActivity();
                // Removes four fragments from the activity's stack, then closes the activity.
                activity.popFragments(4);
                activity.finish();
                break;

            default:
                break;
        }
    }//end onClick()

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_virtualcard_checkoutpayment_success, container, false);
    }//end onCreateView()
}//end class
