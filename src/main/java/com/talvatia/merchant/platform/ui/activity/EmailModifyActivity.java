/*
 * Lets the operator add a new email address or replace the current one, then sends it for
 * verification. onCreate reads the emailName and emailStatus extras first, then binds views and
 * sets the title, whose mode depends on whether emailName is blank. Pressing submit is refused in
 * trial state; otherwise both inputs must match and pass CommonUtils.isEmail. A password dialog
 * must then confirm the operator before verifyEmail sends the address with the member's user and
 * merchant codes. A success notice closes the screen once it is confirmed.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.VerifyEmailRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.VerifyEmailRequestEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.InputDialog;
import com.talvatia.merchant.platform.widget.NoticeDialog;

public class EmailModifyActivity extends ActionBarActivity implements View.OnClickListener,
        ActionBarActivity.ActionItemListener {

    private Button submitButton;
    private TextView shopNameView, titleView2;
    /**
     * Defaults to empty, so a launch without the extra opens in add mode.
     */
    private String emailName = "";
    private String emailStatus = "";
    /**
     * Id of the only action that onItemClick handles.
     */
    private final int backActionId = 1;
    private EditText emailInput, emailAgainInput;
    private NoticeDialog noticeDialog;
    private String password;

    private void setupTitle() {
        // A blank or whitespace-only current address means add mode. The button text chosen here
        // is reused in the success message, so in modify mode success is reported with the modify
        // label.
        if (emailName.trim().equals("")) {
            setTitleText("新增电子邮箱");
            titleView2.setText("新增电子邮箱");
            submitButton.setText("点击验证");
        } else {
            setTitleText("修改电子邮箱");
            titleView2.setText("修改电子邮箱");
            submitButton.setText("点击修改");
        }
        addLeftBackButton(this);
    }

    private void bindListeners() {
        setActionItemListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Sends the second input. onClick opens the password dialog only when the second input equals
     * the first, so both hold the same address here.
     */
    private void verifyEmail() {
        showProgress("正在验证...", true);
        VerifyEmailRequestEntity entity = new VerifyEmailRequestEntity();
        entity.setEmail(emailAgainInput.getText().toString());
        entity.setUserCd(ApplicationData.getInstance().member.getUserCd());
        entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
        new VerifyEmailRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                dismissAllDialogs();
                switch (msg.what) {
                    case AppConstants.MSG_SUCCESS:
                        // The success text embeds the submit button label, so it reads as added or
                        // modified depending on the mode chosen in setupTitle.
                        showInfoFinish("电子邮箱" + submitButton.getText().toString() + "成功,请前往邮箱认证!");
                        break;
                    case AppConstants.MSG_DATA_ERROR:
                        // msg.obj carries the error text; string concatenation prints "null" if it
                        // is null.
                        showToast(msg.obj + "");
                        break;

                }
                dismissAllDialogs();
                // Every message is also passed to the base handler after the local handling.
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, entity).start();
    }

    /**
     * Must run before setupTitle, which reads emailName. Each field is overwritten only when its
     * extra is present, so a missing extra keeps the empty default.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("emailStatus")) {
            emailStatus = intent.getStringExtra("emailStatus");
        }
        if (intent != null && intent.hasExtra("emailName")) {
            emailName = intent.getStringExtra("emailName");
        }

    }

    private void bindViews() {
        submitButton = (Button) findViewById(R.id.but_submit);
        shopNameView = (TextView) findViewById(R.id.shop_name);
        titleView2 = (TextView) findViewById(R.id.email_title);
        emailInput = (EditText) findViewById(R.id.email_address);
        emailAgainInput = (EditText) findViewById(R.id.email_address_again);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_modify);
        // The extras are read before setupTitle needs emailName, and the views are bound before
        // setupTitle and bindListeners use them.
        readIntentExtras();
        bindViews();
        setupTitle();
        bindListeners();
    }

    /**
     * 确认操作员登录密码后提交邮箱
     */
    protected void showPasswordDialog() {
        // This is the same password confirmation as on the manage screen: the text in the message
        // view is checked before the address is sent.
        final Dialog dialog = new InputDialog.Builder(EmailModifyActivity.this)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setHint("请确认当前操作员登录密码")
                .setTitle(R.string.input_your_password)
                .setPositiveButton(getResources().getString(R.string.enter),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EditText editText = (EditText) ((Dialog) dialog)
                                        .findViewById(R.id.message);
                                // Stores the typed text in the field before the dialog is
                                // dismissed.
                                password = editText.getText().toString();
                                InputMethodManager manager = ((InputMethodManager) EmailModifyActivity.this
                                        .getSystemService(Activity.INPUT_METHOD_SERVICE));
                                // Hides the keyboard using the focused view's token; the show
                                // listener below focuses the input so that a focused view exists.
                                manager.hideSoftInputFromWindow(((Dialog) dialog)
                                        .getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                dialog.dismiss();
                                // Proceeds only for a non-empty entry whose MD5 equals the
                                // member's stored user password. Anything else shows the password
                                // error toast, and nothing is sent.
                                if (password != null
                                        && !password.equals("")
                                        && CommonUtils.md5(password)
                                                .equals(ApplicationData.getInstance().getMember()
                                                        .getUserPwd())) {
                                    verifyEmail();

                                } else {
                                    showToast(getString(R.string.login_password_error));
                                }
                            }

                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }).create();
        // Requests focus on the input as soon as the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                View view = dialog.findViewById(R.id.message);
                view.requestFocus();
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(View item, ActionItem actionItem) {
        switch (actionItem.getActionId()) {
            // Any action id other than backActionId is ignored.
            case backActionId:
                finish();
                break;
        }
    }

    @Override
    public void showInfoFinish(String msg) {
        // Skipped when the activity is already finishing, so no notice is shown over a closing
        // screen.
        if (!isFinishing()) {
            // Created once and reused; each call only sets a new message, and confirming finishes
            // this activity.
            if (noticeDialog == null) {
                noticeDialog = new NoticeDialog.NoticeDialogBuilder(EmailModifyActivity.this)
                        .setCancelable(true).setTitle(R.string.notice)
                        .setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create();
            }
            noticeDialog.setMessage(msg);
            noticeDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                // Trial state blocks submission before any input is checked.
                if (ShareValueUtil.isTrivalLoginState(EmailModifyActivity.this)) {
                    this.showToastWithDuration("现在是试用状态，无法修改邮箱", 0);
                } else {
                    String emailAgain = emailAgainInput.getText().toString();
                    String emailStr = emailInput.getText().toString();
                    if (emailStr.equals(emailAgain)) {
                        if (CommonUtils.isEmail(emailStr)) {
                            showPasswordDialog();
                        } else {
                            this.showToastWithDuration("这不是一个正确的邮箱地址！", 100);
                        }
                    } else {
                        this.showToastWithDuration("两次输入的邮箱帐号不一致！", 100);
                    }
                }
                break;
        }

    }

}
