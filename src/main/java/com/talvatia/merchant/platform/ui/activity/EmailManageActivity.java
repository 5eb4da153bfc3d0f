/*
 * Shows the email bound to the member held in ApplicationData and its verification state, and lets
 * the operator re-send verification or open the add or modify email screen. onCreate wires views,
 * header and listeners once, and onResume calls loadEmail each time the screen comes to the front,
 * so changes made on the modify screen are reloaded. loadEmail and verifyEmail each show a
 * progress dialog, send a request with the member's user and merchant codes, and handle the reply
 * in a MessageCodeHandler callback. Verification runs only after the trial-state check and a
 * password confirmation. The values loadEmail stores in emailAddress and emailStatus are passed on
 * to the modify screen.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.GetEmailRequest;
import com.talvatia.merchant.platform.net.request.VerifyEmailRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.GetEmailResponseEntity;
import com.talvatia.merchant.platform.entity.GetEmaillRequestEntity;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.VerifyEmailRequestEntity;
import com.talvatia.merchant.platform.entity.VerifyEmailResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.InputDialog;
import com.talvatia.merchant.platform.widget.NoticeDialog;

/**
 * 电子邮箱管理页面
 */
public class EmailManageActivity extends ActionBarActivity implements View.OnClickListener,
        ActionBarActivity.ActionItemListener {
    private TextView mchntNameView;
    private RelativeLayout verifyLayout, modifyLayout;
    private TextView modifyEmailView, emailView, emailStatusView, verifyEmailView;
    /**
     * Action id checked in onItemClick; only this id finishes the screen.
     */
    private final int backActionId = 1;
    /**
     * Created lazily by showInfoFinish and reused on every later call.
     */
    private NoticeDialog noticeDialog;
    private Intent modifyIntent;
    /**
     * Both start empty and are set only by a successful loadEmail reply, so opening the modify
     * screen before that reply arrives passes empty strings.
     */
    private String emailStatus = "";
    private String emailAddress = "";
    /**
     * Holds the text last typed in the password dialog; it is set just before the password check.
     */
    private String password;

    private void bindListeners() {
        setActionItemListener(this);
        modifyEmailView.setOnClickListener(this);
        verifyEmailView.setOnClickListener(this);
    }

    /**
     * Re-sends verification for the address currently shown in emailView, not one typed by the
     * user. It is reached only from the password dialog, after the password matched.
     */
    private void verifyEmail() {
        showProgress("正在验证...", true);
        VerifyEmailRequestEntity entity = new VerifyEmailRequestEntity();
        entity.setUserCd(ApplicationData.getInstance().member.getUserCd());
        entity.setEmail(emailView.getText().toString());
        entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
        new VerifyEmailRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                // Closes the progress dialog opened by showProgress before any result notice or
                // toast appears.
                dismissAllDialogs();
                switch (msg.what) {
                    case AppConstants.MSG_SUCCESS:
                        // On success the reply object is a VerifyEmailResponseEntity. Its
                        // description is shown with a prompt to check the mailbox, and confirming
                        // that notice closes this screen through showInfoFinish.
                        VerifyEmailResponseEntity entity = (VerifyEmailResponseEntity) msg.obj;
                        showInfoFinish(entity.getRspDesc() + ",请登录邮箱验证！");
                        break;
                    case AppConstants.MSG_DATA_ERROR:
                        // For data errors msg.obj carries the message; concatenating it with an
                        // empty string turns it into text, giving "null" if it is null.
                        showToast(msg.obj + "");
                        break;
                }
                dismissAllDialogs();
                // Every message, whether handled above or not, is also passed to the base handler.
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                // Runs this activity's timeout handling before the handler's own.
                handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, entity).start();
    }

    /**
     * Fetches the bound email and its status and redraws the email rows. Because onResume calls
     * it, it runs on first display and again on every return to this screen.
     */
    private void loadEmail() {
        showProgress("正在加载数据...", true);
        GetEmaillRequestEntity entity = new GetEmaillRequestEntity();
        entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
        entity.setUserCd(ApplicationData.getInstance().member.getUserCd());
        new GetEmailRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                dismissAllDialogs();
                switch (msg.what) {
                    case AppConstants.MSG_SUCCESS:
                        GetEmailResponseEntity getEmailResponseEntity = (GetEmailResponseEntity) msg.obj;
                        // Both values are trimmed, so an address made only of spaces counts as
                        // blank below, and a status of " 1 " still matches "1".
                        emailAddress = getEmailResponseEntity.getEmail().trim();
                        emailStatus = getEmailResponseEntity.getEmailStatus().trim();
                        // When no address is bound, the screen switches to add mode: it clears the
                        // address and status text and hides the verify row, since there is nothing
                        // to verify.
                        if (!CommonUtils.isNotBlank(emailAddress)) {
                            modifyEmailView.setText("点击新增电子邮箱");
                            emailView.setText("");
                            emailStatusView.setText("");
                            verifyLayout.setVisibility(View.GONE);
                            modifyLayout.setVisibility(View.VISIBLE);
                            showToast("邮箱未绑定，请点击新增电子邮箱");
                        } else {
                            emailView.setText(emailAddress);
                            modifyEmailView.setText("点击修改电子邮箱");
                            modifyLayout.setVisibility(View.VISIBLE);
                            // Status "1" is shown as verified and hides the verify row. Any other
                            // status, including an empty one, is shown as unverified and shows the
                            // verify row.
                            if (emailStatus.equals("1")) {
                                emailStatusView.setText("已验证");
                                verifyLayout.setVisibility(View.GONE);
                            } else {
                                emailStatusView.setText("未验证");
                                verifyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case AppConstants.MSG_DATA_ERROR:
                        showToast(msg.obj + "");
                        break;
                }
                dismissAllDialogs();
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
     * Must run after setContentView, because the lookups search the inflated layout; setupHeader
     * and bindListeners dereference these fields.
     */
    private void bindViews() {
        modifyEmailView = (TextView) findViewById(R.id.modify_email);
        verifyEmailView = (TextView) findViewById(R.id.verify_email);
        verifyLayout = (RelativeLayout) findViewById(R.id.verify);
        modifyLayout = (RelativeLayout) findViewById(R.id.modify);
        emailStatusView = (TextView) findViewById(R.id.email_status);
        emailView = (TextView) findViewById(R.id.email);
        mchntNameView = (TextView) findViewById(R.id.mchntName);
    }

    private void setupHeader() {
        setTitleText("电子邮箱管理");
        // Reads the member through the application object, which this cast requires to be an
        // ApplicationData.
        MemberEntity member = ((ApplicationData) getApplicationContext()).getMember();
        mchntNameView.setText(member.getMchntName());
        // The selected state lets a TextView scroll a long name when its layout uses marquee
        // ellipsizing.
        mchntNameView.setSelected(true);
        addLeftBackButton(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before bindViews looks up views, and the views are bound before the
        // header and listeners use them.
        setContentView(R.layout.activity_email_manage);
        bindViews();
        setupHeader();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume rather than only in onCreate, so the rows reflect edits made on
        // the modify screen.
        loadEmail();
    }

    /**
     * 确认操作员登录密码后发起邮箱验证
     */
    protected void showPasswordDialog() {
        // Builds a masked text input dialog; the typed text is later read back from the view with
        // id message.
        final Dialog dialog = new InputDialog.Builder(EmailManageActivity.this)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setHint("请确认当前操作员登录密码")
                .setTitle(R.string.input_your_password)
                .setPositiveButton(getResources().getString(R.string.enter),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EditText editText = (EditText) ((Dialog) dialog)
                                        .findViewById(R.id.message);
                                // Keeps the typed text in the field before the dialog is
                                // dismissed.
                                password = editText.getText().toString();
                                InputMethodManager manager = ((InputMethodManager) EmailManageActivity.this
                                        .getSystemService(Activity.INPUT_METHOD_SERVICE));
                                // Hides the keyboard using the window token of the dialog's
                                // focused view, which the show listener below sets to the input.
                                manager.hideSoftInputFromWindow(((Dialog) dialog)
                                        .getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                dialog.dismiss();
                                // The input is accepted only if it is non-empty and its MD5 equals
                                // the current member's stored user password. An empty entry goes
                                // straight to the error toast without being hashed.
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
        // Focuses the input once the dialog is visible, so typing goes to it and the positive
        // button finds a focused view.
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
            // Only backActionId finishes the screen; any other action id is ignored.
            case backActionId:
                finish();
                break;
        }
    }

    @Override
    public void showInfoFinish(String msg) {
        // Avoids showing a dialog over an activity that is already closing.
        if (!isFinishing()) {
            // The dialog is built once, and later calls only replace its message. Confirming it
            // closes both the dialog and this activity.
            if (noticeDialog == null) {
                noticeDialog = new NoticeDialog.NoticeDialogBuilder(EmailManageActivity.this)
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
        // The trial state is read on each click, so it follows the current stored value.
        boolean isTrivalLoginState = ShareValueUtil.isTrivalLoginState(EmailManageActivity.this);
        switch (v.getId()) {
            case R.id.verify_email:
                // In trial state, verification is refused before any password is asked for.
                if (isTrivalLoginState) {
                    this.showToastWithDuration("现在是试用状态，无法验证邮箱", 0);
                } else {
                    showPasswordDialog();
                }
                break;
            case R.id.modify_email:
                // The intent is limited to this app's package. It carries the last loaded address
                // and status under the keys emailName and emailStatus, the same keys
                // EmailModifyActivity.readIntentExtras reads to choose add or modify mode.
                modifyIntent = new Intent("com.talvatia.wpb.action.EMAIL_MANAGE_MODIFY");
                modifyIntent.setPackage(getPackageName());
                modifyIntent.putExtra("emailName", emailAddress);
                modifyIntent.putExtra("emailStatus", emailStatus);
                startActivity(modifyIntent);
                break;
        }

    }
}
