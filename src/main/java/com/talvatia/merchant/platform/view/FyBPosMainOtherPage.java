/*
 * Builds the "other" tab page of the main screen. Once the layout is inflated, it looks up its
 * child views, fills in the app version, the last update time and the saved city, and makes this
 * view the click listener of each settings and account row. onClick routes taps by view id: most
 * rows start an activity by intent action, one switches account and one checks for updates. An
 * update check shows a cancellable progress dialog, starts an UpdateRequest after a delay through
 * startHandler, and UpdateHandler turns the result code into a toast or the software-update
 * screen. The progressDialog and updateTask fields are shared by the click path, the cancel
 * listener and the handler.
 */
package com.talvatia.merchant.platform.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.UpdateRequest;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.entity.SoftwareUpdateBean;
import com.talvatia.merchant.platform.entity.UpdateEntity;
import com.talvatia.merchant.platform.ui.activity.BaseActivity;
import com.talvatia.merchant.platform.ui.activity.BtBufferActivity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.LocationHelper;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

import java.util.Date;

public class FyBPosMainOtherPage extends LinearLayout implements View.OnClickListener, PageContract {
    /**
     * Page identifier, handed out through getItemCount.
     */
    public static final int PAGE_ID = 0x300001;
    private TextView locationView;

    private ImageView appLogo;
    private TextView appName;
    private TextView versionInfo;
    private TextView updateTimeInfo;

    private ProgressDialog progressDialog;
    /**
     * Holds the most recent request, so a new check or a dialog cancel can cancel it.
     */
    private UpdateRequest updateTask;
    /**
     * Receives the result messages of every update request; one instance serves all checks made
     * from this page.
     */
    private MessageCodeHandler updateHandler = new UpdateHandler();
    /**
     * Carries only the delayed start of the request, so removeCallbacksAndMessages(null) on it
     * drops exactly that pending start and nothing else.
     */
    private final Handler startHandler = new Handler();

    /**
     * Set by the first refresh so that view lookup and row binding run only once; later refreshes
     * skip them.
     */
    private boolean initialized = false;

    public FyBPosMainOtherPage(Context context) {
        super(context);
    }

    public FyBPosMainOtherPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills one row of the layout: the icon goes into into_icon, the label into text, and the
     * listener goes on the whole row. A missing row, icon view or text view is skipped without
     * error, so a layout lacking a given id leaves that row unbound.
     */
    private void bindItem(int itemID, int iconID, String itemName, View.OnClickListener listener) {
        View item = findViewById(itemID);
        if (item != null) {
            ImageView iconView = (ImageView) item.findViewById(R.id.into_icon);
            if (iconView != null) {
                iconView.setImageResource(iconID);
            }

            TextView nameView = (TextView) item.findViewById(R.id.text);
            if (nameView != null) {
                nameView.setText(itemName);
            }

            if (listener != null) {
                item.setOnClickListener(listener);
            }
        }
    }

    private void bindAboutInfo() {
        bindItem(R.id.other_item_checkupdate, R.drawable.text_update_icon, getResources().getString(R.string.other_topic_checkupdate), this);

        // The version text and black colour are set only for a non-blank version name; otherwise
        // the layout's own text and colour stay.
        if (versionInfo != null) {
            final String versionName = CommonUtils.getVersionName(getContext());
            if (CommonUtils.isNotBlank(versionName)) {
                versionInfo.setText(versionName);
                versionInfo.setTextColor(Color.BLACK);
            }
        }

        if (updateTimeInfo != null) {
            // The stored last update time is read as epoch milliseconds and formatted with the
            // shared DATETIME_FORMAT.
            updateTimeInfo.setText(AppConstants.DATETIME_FORMAT.format(new Date(ShareValueUtil.getLastUpdateTime(getContext()))));
        }

        refreshLocation();
    }

    private void bindAccountItems() {
        bindItem(R.id.thr_item_accountcentre, R.drawable.account_center_icon, getResources().getString(R.string.other_topic_acountcentre), this);
        bindItem(R.id.thr_item_changeaccount, R.drawable.account_change_icon, getResources().getString(R.string.other_topic_changeaccount), this);
    }

    private void bindSettingItems() {
        bindItem(R.id.sec_item_fit, R.drawable.icon_item_nomal_feedback_g, getResources().getString(R.string.other_topic_fit), this);
        bindItem(R.id.sec_item_about, R.drawable.about_software_icon, getResources().getString(R.string.other_topic_about), this);
        bindItem(R.id.sec_item_change, R.drawable.icon_item_nomal_change, getResources().getString(R.string.other_topic_homepage_setting), this);
        bindItem(R.id.sec_item_feedback, R.drawable.icon_item_nomal_feedback_g, getResources().getString(R.string.other_topic_feedback), this);
        bindItem(R.id.sec_item_help, R.drawable.icon_item_nomal_help_g, getResources().getString(R.string.other_topic_apphelp), this);
        bindItem(R.id.sec_item_question, R.drawable.common_question, getResources().getString(R.string.other_topic_question), this);
    }

    private void findViews() {
        appLogo = (ImageView) findViewById(R.id.other_applogo);
        appName = (TextView) findViewById(R.id.other_appname);
        versionInfo = (TextView) findViewById(R.id.localversion_info);
        updateTimeInfo = (TextView) findViewById(R.id.updatetime_info);
        locationView = (TextView) findViewById(R.id.other_location);
    }

    /**
     * Ends the current session: it sets the flags that demand a new login and closes the Bluetooth
     * link when the host is a BtBufferActivity. It then stops the push service, finishes the open
     * activities and finally opens the login screen.
     */
    private void switchAccount() {
        ApplicationData.accountSwitched = true;
        ApplicationData.loginRequired = true;

        if (getContext() instanceof BtBufferActivity) {
            ((BtBufferActivity) getContext()).closeBtConnect();
        }
        getContext().stopService(new Intent("com.talvatia.wpb.action.PUSH_SERVICE"));

        // Every tracked activity is finished, the hosting one included, which clears the back
        // stack before the login screen opens. Entries that are null or already finishing are
        // skipped.
        for (Activity activity : BaseActivity.activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The login activity is started after the loop, so the loop does not finish it.
        getContext().startActivity(new Intent("com.talvatia.wpb.action.LOGIN"));
    }

    /**
     * 检测新版本
     */
    private boolean checkUpdate() {
        // Cancelling an earlier request and any pending delayed start keeps repeated taps from
        // running two checks at once.
        if (this.updateTask != null) {
            this.updateTask.cancel(true);
        }
        startHandler.removeCallbacksAndMessages(null);

        final SoftwareUpdateBean updateBean = new SoftwareUpdateBean();
        // Sends the installed version code, against which the server decides the update flag.
        updateBean.setVersion(CommonUtils.getVersionCode(getContext()));
        // A new dialog is created on every call and overwrites the field, so the handler dismisses
        // only the latest dialog.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getContext().getResources().getText(R.string.check_update_message));
        // Cancelling the dialog clears the pending start, and cancels the request if it has
        // already started.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressDialog.dismiss();
                startHandler.removeCallbacksAndMessages(null);
                if (updateTask != null) {
                    updateTask.cancel(true);
                }
            }
        });
        progressDialog.show();

        // The request is created and started 1000 ms after the dialog shows. The Handler is bound
        // to the looper of the thread that built this view, which is the UI thread.
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTask = new UpdateRequest(updateHandler, updateBean);
                updateTask.start();
            }
        }, 1000);
        // Always false; onClick does not use the result.
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Shows the city of the saved location, or a fixed placeholder text when no location has been
     * saved.
     */
    public void refreshLocation() {
        if (locationView != null) {
            FyLocation fyLocation = LocationHelper.getSavedLocation(getContext());
            if (fyLocation != null) {
                locationView.setText(fyLocation.getCity());
            } else {
                locationView.setText("未获取定位信息");
            }
        }
    }

    @Override
    public void refresh() {
        if (initialized) {
            isReady();
        } else {
            initialized = true;

            // Must run before the bind methods, because they read the view fields it sets.
            findViews();
            this.bindAboutInfo();
            this.bindSettingItems();
            this.bindAccountItems();
            this.isReady();
        }
    }

    @Override
    public int getItemCount() {
        return PAGE_ID;
    }

    @Override
    public void release() {
        //do not release views
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.other_item_checkupdate: {
                checkUpdate();
                break;
            }

            case R.id.sec_item_fit:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.merchantportal.example"));
                getContext().startActivity(intent);
                break;

            case R.id.sec_item_about: {
                intent = new Intent("com.talvatia.wpb.action.ABOUT");
                getContext().startActivity(intent);
                break;
            }
            case R.id.sec_item_change:
                // Stores the homepage setting state "false" under the current member's user code
                // and then reopens the main screen. It reads ApplicationData's member, which must
                // already be set.
                ShareValueUtil.setHomepageSettingState(getContext(), "false", ApplicationData.getInstance().member.getUserCd());
                Intent setInt = new Intent();
                setInt.setAction("com.talvatia.wpb.action.MAIN");
                getContext().startActivity(setInt);
                break;
            case R.id.sec_item_feedback:
                intent = new Intent("com.talvatia.wpb.action.FEEDBACK");
                getContext().startActivity(intent);
                break;
            case R.id.sec_item_question:
                intent = new Intent("com.talvatia.wpb.action.QUESTION");
                getContext().startActivity(intent);
                break;
            case R.id.thr_item_accountcentre:
                intent = new Intent("com.talvatia.wpb.action.ACCOUNT_MAIN");
                getContext().startActivity(intent);
                break;
            case R.id.thr_item_changeaccount: {
                this.switchAccount();
                break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.refresh();
    }

    /**
     * Runs on the looper it was created on, which is the thread that built this page, and reacts
     * to the request's result codes.
     */
    private class UpdateHandler extends MessageCodeHandler {

        @Override
        public void dispatchMessage(Message msg) {
            // The data, timeout and connection error codes share one path: dismiss the dialog and
            // show a failure toast. Codes not listed fall through to MessageCodeHandler's default
            // handling.
            switch (msg.what) {
                case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
                case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getContext(), getContext().getString(R.string.check_version_failure), Toast.LENGTH_SHORT).show();
                    break;
                case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                    // On success, msg.obj is cast to UpdateEntity. Flag "0" shows an up-to-date
                    // toast. Flags "1" and "2" both open the software-update screen with the URL,
                    // the description, the latest version and the flag itself, so that screen can
                    // tell the two apart. Any other flag shows nothing.
                    UpdateEntity bean = (UpdateEntity) msg.obj;
                    String updateFlag = bean.getUpdateFlag();
                    if (updateFlag.equals("0")) {
                        Toast.makeText(getContext(), getContext().getString(R.string.your_app_is_lastest_version), Toast.LENGTH_SHORT).show();
                    } else if (updateFlag.equals("1")) {
                        Intent intent = new Intent("com.talvatia.wpb.action.SOFTWARE_UPDATE");
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's
                        // context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", bean.getUrl());
                        intent.putExtra("versionDesc", bean.getVersionDesc());
                        intent.putExtra("latestVersion", bean.getVersion());
                        intent.putExtra("updateFlag", updateFlag);
                        getContext().startActivity(intent);
                    } else if (updateFlag.equals("2")) {
                        Intent intent = new Intent("com.talvatia.wpb.action.SOFTWARE_UPDATE");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", bean.getUrl());
                        intent.putExtra("versionDesc", bean.getVersionDesc());
                        intent.putExtra("latestVersion", bean.getVersion());
                        intent.putExtra("updateFlag", updateFlag);
                        getContext().startActivity(intent);
                    }
                    // The dialog is dismissed in every success case, whatever the flag.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }

        }
    }
}
