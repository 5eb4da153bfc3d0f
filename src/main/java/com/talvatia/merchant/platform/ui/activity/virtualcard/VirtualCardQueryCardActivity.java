/*
 * Shows the card query screen with two tabs, query by mobile number and query by card number, each
 * backed by its own fragment in one container. selectedTab records the active tab. onClick swaps
 * the fragment and recolors the tabs only when the tapped tab differs from the current one.
 * onCreate starts on the mobile tab, and the back button finishes the activity.
 */
package com.talvatia.merchant.platform.ui.activity.virtualcard;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.FragmentType;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.GlobalQueryByCardNumFragment;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.GlobalQueryByMobileFragment;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.DrawableHelper;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

/**
 * 会员卡
 * 查询
 */
public class VirtualCardQueryCardActivity extends VirtualCardBaseActivity implements View.OnClickListener {

    private LinearLayout mobileTab;
    private LinearLayout cardNumTab;

    /**
     * Index of the tab shown: 0 for mobile, 1 for card number; updateTabColors and onClick read
     * it.
     */
    private int selectedTab = 0;

    private ActionbarLeftRightButton backButton;

    private void initTabs() {
        mobileTab = (LinearLayout) findViewById(R.id.queryby_mobile);
        mobileTab.setOnClickListener(this);
        cardNumTab = (LinearLayout) findViewById(R.id.queryby_cardnum);
        cardNumTab.setOnClickListener(this);
    }

    private void initActionBar() {
        setTitleText(getString(R.string.virtualcard_function_query_card));

        StateListDrawable backBg = DrawableHelper.getInstance().createStateListDrawable(VirtualCardQueryCardActivity.this,
                R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title);
        backButton = DrawableHelper.getInstance().createActionbarButton(VirtualCardQueryCardActivity.this, backBg, getString(R.string.back));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addLeftActionButton(backButton);
    }


    private void updateTabColors() {
        // The selected tab gets orange_2 and the other gets bg_trade_dark; a value other than 0 or
        // 1 leaves both colors as they were.
        if (selectedTab == 0) {
            mobileTab.setBackgroundColor(getResources().getColor(R.color.orange_2));
            cardNumTab.setBackgroundColor(getResources().getColor(R.color.bg_trade_dark));
        } else if (selectedTab == 1) {
            mobileTab.setBackgroundColor(getResources().getColor(R.color.bg_trade_dark));
            cardNumTab.setBackgroundColor(getResources().getColor(R.color.orange_2));
        }
    }

    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces the container's fragment without adding it to the back stack, so switching tabs
        // builds no back history.
        transaction.replace(R.id.virtualcard_stepone_fragment, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.queryby_mobile:
                // A tap on the tab already shown is ignored, so its fragment is not recreated.
                if (selectedTab != 0) {
                    switchFragment(new GlobalQueryByMobileFragment());
                    selectedTab = 0;
                    updateTabColors();
                }
                break;
            case R.id.queryby_cardnum:
                if (selectedTab != 1) {
                    switchFragment(new GlobalQueryByCardNumFragment());
                    selectedTab = 1;
                    updateTabColors();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Registers this activity with ApplicationData before super.onCreate runs.
        ApplicationData.getInstance().addActivity(this);

        super.onCreate(savedInstanceState);
        setRequestCode(FragmentType.QUERYCARD_TYPE);

        setContentView(R.layout.activity_virtualcard_global_stepone);

        initActionBar();

        initTabs();

        // The mobile fragment is shown first, with selectedTab and the colors set to match; since
        // selectedTab is then 0, a later tap on the mobile tab does nothing.
        switchFragment(new GlobalQueryByMobileFragment());
        selectedTab = 0;
        updateTabColors();
    }
}
