/*
 * Shows the result of a successful card change: the new card number from the response it was
 * given, plus the host activity's page title and subtitle, each replaced by a placeholder when
 * blank. Once the activity is created it sets the screen title, looks up its views and fills them,
 * and its confirm button pops two fragments and finishes the activity.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.ChangeCardResponseEntity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardBaseActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardChangeCardActivity;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class ChangeCard_SuccessFragment extends VirtualcardBaseFragment implements View.OnClickListener, EmptyMarker {
    private Button enterButton;
    private TextView masterText, mobileText, cardNoText;

    /**
     * Set only by the one-argument constructor; when it is null, fillResult leaves the layout's
     * texts unchanged.
     */
    private ChangeCardResponseEntity response;

    public ChangeCard_SuccessFragment(ChangeCardResponseEntity entity) {
        super();
        this.response = entity;
    }

    public ChangeCard_SuccessFragment() {
    }

    /**
     * this method will initialize all the widget views.
     */
    private void bindViews() {
        // The views are found through the activity, which depends on this fragment's layout
        // already being attached to the activity by onActivityCreated.
        enterButton = (Button) getActivity().findViewById(R.id.changecard_success_enter);
        enterButton.setOnClickListener(this);

        masterText = (TextView) getActivity().findViewById(R.id.changecard_master);
        mobileText = (TextView) getActivity().findViewById(R.id.changecard_mobile);
        cardNoText = (TextView) getActivity().findViewById(R.id.changecard_cardno);
    }//end bindViews()

    /**
     * this method will fill value to text-views.
     */
    private void fillResult() {
        VirtualCardBaseActivity activity = (VirtualCardBaseActivity) getActivity();

        // Without a response nothing is written, including the title and subtitle fields.
        if (response != null) {
            if (CommonUtils.isNotBlank(response.getNewCard())) {
                cardNoText.setText(response.getNewCard());
            } else {
                cardNoText.setText("未知");
            }

            // The page title and subtitle come from the host activity, not from the response.
            if (CommonUtils.isNotBlank(activity.getPageTitle())) {
                masterText.setText(activity.getPageTitle());
            } else {
                masterText.setText("未知");
            }

            if (CommonUtils.isNotBlank(activity.getSubtitle())) {
                mobileText.setText(activity.getSubtitle());
            } else {
                mobileText.setText("未知");
            }
        }
    }//end fillResult()

    //life cycles hooks
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((VirtualCardChangeCardActivity) getActivity()).setTitleText("恭喜 换卡成功！");
        // bindViews must come before fillResult, which writes into the views it finds.
        bindViews();
        fillResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changecard_success_enter:
                VirtualCardChangeCardActivity activity = (VirtualCardChangeCardActivity) getActivity();
                // Removes two fragments from the activity's stack, then closes the activity.
                activity.popFragments(2);
                activity.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_virtualcard_changecard_success, container, false);
    }
}//end class
