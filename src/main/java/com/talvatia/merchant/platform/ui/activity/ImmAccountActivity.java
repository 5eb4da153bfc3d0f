/*
 * Collects an ID card number and then, depending on the apply status passed in the Intent, either
 * opens the next step of the application or submits an application that reuses the earlier ID
 * photo. onCreate reads the status, builds the action bar, binds views and picks the tip text.
 * Clicks validate the number locally, then checkIdValidity asks the server, and its handler either
 * opens the next screen or calls startApply. Both requests report back through MyHandler
 * subclasses that close the progress dialog before acting.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.IdValidityBean;
import com.talvatia.merchant.platform.net.request.CheckIdStatusRequest;
import com.talvatia.merchant.platform.net.request.UploadIdPhotoSecondRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.IdCardUtils;

public class ImmAccountActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Intent extra key for the apply status. The value "3" (twinsStatus) selects the
     * reuse-original-photo layout.
     */
    public static String applyStatusExtra = "apply_statue";
    private MyHandler idValidityHandler;
    private EditText idCardInput;
    private TextView oriIdentifyButton;//使用原有身份证
    private TextView renewIdentifyButton;//重拍身份证
    private TextView titleView3;
    private CheckIdStatusRequest idValidityTask;
    /**
     * Stays empty if there is no Intent. getStringExtra may also set it to null, which
     * twinsStatus.equals treats as not matching.
     */
    private String applyStatus = "";
    private String twinsStatus = "3";
    private MyHandler applyHandler;
    private UploadIdPhotoSecondRequest applyTask;
    private LinearLayout useBeforeLayout;

    private void bindClickListeners() {

        oriIdentifyButton.setOnClickListener(this);
        renewIdentifyButton.setOnClickListener(this);
    }

    /**
     * Sends UploadIdPhotoSecondRequest with no payload bean. Success closes this screen, and any
     * other result shows message.obj as text.
     */
    private void startApply() {
        applyHandler = new MyHandler() {
            @Override
            public void dispatchMessage(Message message) {
                super.dispatchMessage(message);
                dismissAllDialogs();
                switch (message.what) {
                    case AppConstants.MSG_SUCCESS:
                        finish();
                        break;
                    case AppConstants.MSG_DATA_ERROR:
                    case AppConstants.MSG_TIMEOUT:
                    case AppConstants.MSG_CONN_ERROR:
                        showInfo(String.valueOf(message.obj));
                        break;

                    default:
                        showInfo(String.valueOf(message.obj));
                        break;
                }
            }

            @Override
            public void onConnectTimeOut() {
                super.onConnectTimeOut();
                // A connect timeout is passed on to handleLoginTimeout.
                handleLoginTimeout();
            }

        };

        applyTask = new UploadIdPhotoSecondRequest(applyHandler, null);
        applyTask.start();
        // The progress dialog shown here is removed by dismissAllDialogs in the handler.
        showInfoFlag(getResources().getString(R.string.on_connecting), true);
    }

    private void setupActionBar() {
        setTitleText(getString(R.string.imm_account_apply));
        addLeftBackButton(ImmAccountActivity.this);
        // The 下一步 button exists only in the non-"3" layout. In the "3" layout, the two buttons
        // bound in bindClickListeners drive the flow.
        if (!twinsStatus.equals(applyStatus)) {
            addRightTextButton(ImmAccountActivity.this, "下一步", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isSlowClick()) {
                        // idCardInput is checked for null because setupActionBar runs before
                        // findViews in onCreate.
                        if (idCardInput != null && IdCardUtils.isValidIdCard(idCardInput.getText().toString().trim())) {
                            checkIdValidity(false);
                        } else {
                            showInfo(getResources().getString(R.string.withhold_id_error));
                        }
                    }
                }
            });
        }
    }

    /**
     * Checks the entered ID number with CheckIdStatusRequest and always returns false; the
     * follow-up runs from the handler when the server answers. With fromOriginal false it opens
     * the next screen, and with true it starts the application.
     */
    private boolean checkIdValidity(final boolean fromOriginal) {
        idValidityHandler = new MyHandler() {
            @Override
            public void dispatchMessage(Message message) {
                super.dispatchMessage(message);
                dismissAllDialogs();
                switch (message.what) {
                    case AppConstants.MSG_SUCCESS:
                        if (!fromOriginal) {
                            Intent intent = new Intent("com.talvatia.wpb.action.IMM_ACCOUNT_NEXT");
                            String realName = idCardInput.getText().toString().trim();
                            // The extra carries the trimmed ID number typed into idCardInput.
                            intent.putExtra(ImmAccountSecondActivity.EXTRA_KEY, realName);
                            startActivity(intent);

                        } else {
                            startApply();
                        }
                        break;
                    case AppConstants.MSG_DATA_ERROR:
                    case AppConstants.MSG_TIMEOUT:
                    case AppConstants.MSG_CONN_ERROR:
                        // Any failure clears the input, so the user must re-enter the number
                        // before retrying.
                        idCardInput.setText("");//由临时状态打回初始态
                        showInfo(String.valueOf(message.obj));
                        break;

                    default:
                        idCardInput.setText("");//由临时状态打回初始态
                        showInfo(String.valueOf(message.obj));
                        break;
                }
            }

            @Override
            public void onConnectTimeOut() {
                super.onConnectTimeOut();
                handleLoginTimeout();
            }

        };
        IdValidityBean idBean = new IdValidityBean();
        String idcard = idCardInput.getText().toString().trim();
        idBean.setIdNo(idcard);
        idValidityTask = new CheckIdStatusRequest(idValidityHandler, idBean);
        idValidityTask.start();
        showInfoFlag(getResources().getString(R.string.on_connecting), true);
        return false;
    }

    private void findViews() {
        titleView3 = (TextView) findViewById(R.id.contentitle);
        idCardInput = (EditText) findViewById(R.id.Id_card);
        oriIdentifyButton = (TextView) findViewById(R.id.ori_identify);
        renewIdentifyButton = (TextView) findViewById(R.id.renew_identify);
        useBeforeLayout = (LinearLayout) findViewById(R.id.use_before);

    }

    private void updateTips() {
        // Status "3" reveals the use_before layout and the twins tips. Any other status, including
        // null, keeps the default layout and tips.
        if (twinsStatus.equals(applyStatus)) {
            useBeforeLayout.setVisibility(View.VISIBLE);
            titleView3.setText(Html.fromHtml(getResources().getString(R.string
                    .kindly_tips_twins)));

        } else {
            titleView3.setText(Html.fromHtml(getResources().getString(R.string
                    .kindly_tips)));

        }
    }

    @Override
    public void onClick(View v) {
        // Each branch acts only when CommonUtils.isSlowClick() returns false.
        if (v == oriIdentifyButton && !CommonUtils.isSlowClick()) {
            if (IdCardUtils.isValidIdCard(idCardInput.getText().toString().trim())) {
                // checkIdValidity returns false, so this direct startApply is not reached; the
                // apply request starts from the validity handler's success case instead.
                if (checkIdValidity(true)) {
                    startApply();
                }
            } else {
                showInfo("身份证号输入有误!");
            }

        } else if (v == renewIdentifyButton && !CommonUtils.isSlowClick()) {
            // Same validation and request as the action bar's 下一步 button.
            if (idCardInput != null && IdCardUtils.isValidIdCard(idCardInput.getText().toString()
                    .trim())) {
                checkIdValidity(false);
            } else {
                showInfo(getResources().getString(R.string.withhold_id_error));
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imm_account);
        // applyStatus must be set before setupActionBar and updateTips, because both branch on it.
        if (getIntent() != null) {
            applyStatus = getIntent().getStringExtra(applyStatusExtra);
        }
        setupActionBar();
        findViews();
        // updateTips needs findViews to have bound titleView3 and useBeforeLayout first.
        updateTips();

        bindClickListeners();
    }

}
