/*
 * Takes a six-character number from the operator and asks them to re-enter their login password.
 * It compares the MD5 of that password with the stored member password and, on a match, sends a
 * preauthorization-completion cancellation request. The right text button and action item 1 both
 * run validateInput and then showPasswordDialog. A wrong password shows an error whose callback
 * reopens the dialog, so the operator can retry until it matches or they back out. submitCancel
 * cancels any pending request, reuses one lazily created handler, and sends an entity from
 * buildCancelRequest.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.order.PreauthFinishedCancelOrderRequestEntity;
import com.talvatia.merchant.platform.entity.order.PreauthFinishedCancelOrderResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.order.PreauthFinishedCancelOrderRequest;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.InputDialog;

/**
 * 预授权完成撤销
 */
public class AuthorizeFinishRepealActivity extends ActionBarActivity implements ActionBarActivity.ActionItemListener{
    //界面文本元素
    private EditText certificateEdit;
    /**
     * Holds the most recent password dialog, which showPasswordDialog replaces on each call.
     */
    private Dialog passwordDialog;

    //后台请求相关的变量
    private PreauthFinishedCancelOrderRequest cancelTask;
    private MessageCodeHandler resultHandler;
    private final int statusIdle = 0;
    private final int statusBusy = 1;

    private void initState() {
    }

    private void initViews() {
        setTitleText(getString(R.string.authorize_finish_repeal_title));
        certificateEdit = (EditText) findViewById(R.id.certificate_number);

        addLeftBackButton(this);
        addRightTextButton(this, getString(R.string.enter2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    showPasswordDialog();
                }
            }
        });
    }
    private void initExtras() {
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        setActionItemListener(this);
    }

    /**
     * 校验输入信息
     */
    private boolean validateInput() {
        boolean valid = false;
        // Only emptiness and an exact length of 6 are checked, not the characters.
        if (certificateEdit.getText().toString().equals("")) {
            certificateEdit.setError(getString(R.string.input_trade_number_error));
        } else if (certificateEdit.getText().toString().length() != 6) {
            certificateEdit.setError(getString(R.string.input_trade_number_len_error));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 提交撤销
     */
    private void submitCancel() {
        // An earlier request still held in cancelTask is cancelled before it is replaced.
        if (cancelTask != null) {
            cancelTask.cancel(true);
        }
        // The handler is created on the first submit and shared by later ones.
        if(resultHandler == null){
            resultHandler = new MessageCodeHandler(){
                @Override
                public void dispatchMessage(Message msg) {
                    // Each result first closes the progress dialog opened at the end of
                    // submitCancel.
                    dismissAllDialogs();
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS: //预授权完成撤销成功
                            // On success msg.obj carries the response entity, whose order number
                            // goes into the closing message.
                            PreauthFinishedCancelOrderResponseEntity preauthFinishedCancelOrderResponse = (PreauthFinishedCancelOrderResponseEntity) msg.obj;
                            showInfoFinish("订单提交成功," + "订单号  " + preauthFinishedCancelOrderResponse.getOrderNo() + "," + "请于当日内在本商户终端上选择[订单支付]进行预授权完成撤销");
                            break;
                        case AppConstants.MSG_CONN_ERROR:
                            showInfo("网络连接失败，请稍候再试！");
                            break;
                        case AppConstants.MSG_TIMEOUT:
                            showInfo("网络连接超时，请重试！");
                            break;
                        case AppConstants.MSG_DATA_ERROR://订单应答失败
                            // For data errors msg.obj is appended as the reason text.
                            showInfo("订单生成失败," + msg.obj);
                            break;
                        default:
                            showInfo("网络连接异常，请稍候再试！");
                            dismissAllDialogs();
                            // Unrecognized codes show a generic message and are then passed to the
                            // base handler.
                            super.dispatchMessage(msg);
                            break;
                    }
                }
                @Override
                public void onLoginTimeOut() {
                    // The activity's own timeout handling runs before the base handler's.
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };

        }
        PreauthFinishedCancelOrderRequestEntity preauthFinishedCancelOrderRequestEntity = buildCancelRequest();
        cancelTask = new PreauthFinishedCancelOrderRequest(resultHandler, preauthFinishedCancelOrderRequestEntity);
        cancelTask.start();
        showProgress(getString(R.string.on_order), true);

    }



    protected void showPasswordDialog() {
        passwordDialog = new InputDialog.Builder(this)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setHint("请确认当前操作员登录密码")
                .setTitle(R.string.input_your_password)
                .setPositiveButton(getResources().getString(R.string.enter),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The password is read from the input view with id R.id.message
                                // inside the dialog.
                                String password = ((EditText) ((Dialog) dialog)
                                        .findViewById(R.id.message)).getText()
                                        .toString();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // The keyboard is hidden through the focused view's window token
                                // before the dialog is dismissed.
                                imm.hideSoftInputFromWindow(((Dialog) dialog).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                dialog.dismiss();
                                // An empty entry or an MD5 that differs from getUserPwd counts as
                                // wrong. So the stored member password is expected to be the MD5
                                // of the login password.
                                if (password == null
                                        || password.equals("")
                                        || !CommonUtils.md5(password).equals(ApplicationData
                                        .getInstance().getMember()
                                        .getUserPwd())) {
                                    showConfirmCallback(
                                            getString(R.string.login_password_error),
                                            new Handler.Callback() {
                                                public boolean handleMessage(
                                                        Message msg) {
                                                    // Confirming the error reopens the password dialog
                                                    // for another try.
                                                    showPasswordDialog();
                                                    return false;
                                                }
                                            });
                                } else {
                                    // The request is sent only after the password matches.
                                    submitCancel();
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The negative button only closes the dialog and leaves the screen
                                // open.
                                dialog.dismiss();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog, unlike the negative button, closes the whole
                        // screen.
                        finish();
                    }
                }).create();
        passwordDialog.show();

        // Moves focus to the password field when the dialog reports that it is shown.
        passwordDialog
                .setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // 输入框获取焦点
                        passwordDialog.findViewById(R.id.message)
                                .requestFocus();

                    }
                });
    }
    @Override
    public void onItemClick(View view, ActionItem item) {
        // Id 0 closes the screen. Id 1 repeats the right-button path of validating and then asking
        // for the password.
        switch (item.getActionId()) {
            case 0: //返回
                finish();
                break;
            case 1: //完成
                if(validateInput()){
                    showPasswordDialog();
                }
                break;
            default:
                break;
        }
    }
    protected PreauthFinishedCancelOrderRequestEntity buildCancelRequest() {
        PreauthFinishedCancelOrderRequestEntity preauthFinishedCancelOrderRequestEntity = new PreauthFinishedCancelOrderRequestEntity();
        // Requires a member stored in ApplicationData, whose user and merchant codes identify the
        // request.
        MemberEntity userInfo = ((ApplicationData)getApplicationContext()).getMember();
        preauthFinishedCancelOrderRequestEntity.setUserCd(userInfo.getUserCd());
        preauthFinishedCancelOrderRequestEntity.setMchntCd(userInfo.getMchntCd());

        // The trimmed six-character entry is sent as the OrigSsn field.
        preauthFinishedCancelOrderRequestEntity.setOrigSsn(certificateEdit.getText().toString().trim());
        return preauthFinishedCancelOrderRequestEntity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_finish_repeal);
        initState();
        // initViews must run before bindListeners, and before any button can reach
        // certificateEdit.
        initViews();
        initExtras();
        bindListeners();
    }
}
