/*
 * Builds an about screen whose onCreate inflates the layout and runs initUi. initUi finds the
 * version and update-time text views, wires two tappable rows to this activity's onClick, fills in
 * the version details and sets a titled top bar with a back button. Tapping one row opens the
 * phone dialer with a fixed number already entered. Tapping the other opens a fixed web address in
 * whichever app handles it.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

import java.util.Date;

public class FyAboutActivity extends ActionBarActivity implements OnClickListener {

    private ActionItem actionItem;

    private TextView localVersionView;
    private TextView updateTimeView;

    private void setupItems() {
        setupItem(R.id.item_cs, R.drawable.icon_item_nomal_about_g,
                getResources().getString(R.string.about_call_cs), this);
        setupItem(R.id.item_web, R.drawable.icon_item_nomal_about_g,
                getResources().getString(R.string.about_goto_fyweb), this);
    }

    private void setupTopBar() {
        setTitleText(getResources().getString(R.string.other_topic_about));
        addLeftBackButton(this);
    }

    private void findViews() {

        localVersionView = (TextView) findViewById(R.id.localversion_info);
        updateTimeView = (TextView) findViewById(R.id.updatetime_info);
    }

    /**
     * Fills a reusable row layout that holds children with the ids icon and text. A missing row,
     * icon or text is skipped rather than causing a failure, and a null listener leaves the row
     * without a click handler.
     */
    private void setupItem(int id, int res, String text, OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            ImageView imgView = (ImageView) view.findViewById(R.id.icon);
            if (imgView != null) {
                imgView.setImageResource(res);
            }
            TextView textView = (TextView) view.findViewById(R.id.text);
            if (textView != null) {
                textView.setText(text);
            }
            if (listener != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * findViews must run before showVersionInfo, because that method reads the two fields
     * findViews sets and skips either one while it is null.
     */
    private void initUi() {
        findViews();

        setupItems();

        showVersionInfo();

        setupTopBar();
    }

    private void showVersionInfo() {
        if (localVersionView != null) {
            String localVersion = CommonUtils.getVersionName(this);
            // A blank version name leaves whatever text the layout already shows.
            if (CommonUtils.isNotBlank(localVersion)) {
                localVersionView.setText(localVersion);
            }
        }

        if (updateTimeView != null) {
            // The stored update time is treated as epoch milliseconds and printed with the shared
            // date pattern.
            Date lastUpdateDate = new Date(ShareValueUtil.getLastUpdateTime(this).longValue());
            updateTimeView.setText(AppConstants.DATE_FORMAT_CHINESE.format(lastUpdateDate));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
        case R.id.item_cs:
            // ACTION_DIAL only opens the dialer with the number entered, and the user still has to
            // confirm the call.
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550100"));
            startActivity(intent);
            break;
        case R.id.item_web:
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.merchant-site.example"));
            startActivity(intent);
            break;
        default:
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initUi();
    }

}
