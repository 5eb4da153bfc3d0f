/*
 * Lets an operator cancel a consumption by entering the six-character serial number of the
 * original trade, confirming with the login password, and then sending a cancel-order request.
 * Both the right text button and action item 1 run validateInput and then showPasswordDialog. A
 * matching password leads to submitCancel, which builds the entity with buildCancelRequest and
 * starts a CancelPurchaseOrderRequest. Its result arrives in responseHandler, which closes every
 * dialog and shows the outcome. The handler is created once and reused, and any earlier cancelTask
 * is cancelled before a new one starts.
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
import com.talvatia.merchant.platform.entity.order.CancelPurchaseOrderRequestEntity;
import com.talvatia.merchant.platform.entity.order.CancelPurchaseOrderResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.order.CancelPurchaseOrderRequest;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.InputDialog;

/**
 * 实现流程：用户点击确定后系统检查用户录入信息，并弹出密码验证提示，核对成功后，提交撤销接口
 */
public class ConsumeRepealActivity extends ActionBarActivity implements
		ActionBarActivity.ActionItemListener {
    
    /**
     * Rebuilt on every call to showPasswordDialog, so it always refers to the most recently shown
     * password prompt.
     */
    private Dialog passwordDialog;
    private EditText tradeNoInput;

    private CancelPurchaseOrderRequest cancelTask;
    private MessageCodeHandler responseHandler;


    /**
     * Sets the two final action ids here, since they are declared without initializers; 0 and 1
     * are also the literal ids switched on in onItemClick.
     */
    public ConsumeRepealActivity() {
        actionFinish = 0;
        actionConfirm = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up the serial number
        // input with findViewById.
        setContentView(R.layout.activity_consume_repeal);
        initPrefs();
        initViews();
        prepareData();
        bindListener();
    }

    private void initPrefs() {
    }

    private void initViews() {
        setTitleText(getString(R.string.consume_repeal_title));
        tradeNoInput = (EditText) findViewById(R.id.consumeRepeal);
        addLeftBackButton(this);

        // The right text button runs the same validate-then-password path as action item 1 in
        // onItemClick.
        addRightTextButton(this, getString(R.string.enter2),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (validateInput()) {
                            showPasswordDialog();
                        }
                    }
                });
    }

    private void prepareData() {

    }

    private void bindListener() {
        // Registers this activity so that action bar item clicks reach onItemClick.
        setActionItemListener(ConsumeRepealActivity.this);
    }

    @Override
    public void onItemClick(View v, ActionItem action) {
        // Id 0 closes the screen and id 1 confirms, matching the values given to actionFinish and
        // actionConfirm in the constructor.
        switch (action.getActionId()) {

        case 0:
            finish();
            break;
        case 1:
            if (validateInput()) {
                showPasswordDialog();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 撤销请求参数
     */
    protected CancelPurchaseOrderRequestEntity buildCancelRequest() {
        // Fills the user and merchant codes from the logged-in member held by ApplicationData. The
        // original serial number is the trimmed input text.
        CancelPurchaseOrderRequestEntity cancel = new CancelPurchaseOrderRequestEntity();
        MemberEntity userInfo = ((ApplicationData) getApplicationContext())
                .getMember();
        cancel.setUserCd(userInfo.getUserCd());
        cancel.setMchntCd(userInfo.getMchntCd());
        cancel.setOrigSsn(tradeNoInput.getText().toString().trim());

        return cancel;
    }

    /**
     * 校验流水号
     */
    private boolean validateInput() {
        boolean flag = false;
        // The empty check runs first, so empty text gets its own error rather than the length
        // error. Length is measured on the untrimmed text: "12345" gives the length error, while
        // "123456" sets the flag to true.
        if (tradeNoInput.getText().toString().equals("")) {
            tradeNoInput.setError(getString(R.string.input_trade_number_error));
        } else if (tradeNoInput.getText().toString().length() != 6) {
            tradeNoInput
                    .setError(getString(R.string.input_trade_number_len_error));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 提交取消交易
     */
    private void submitCancel() {
        // Cancels a still-running earlier request before a new one replaces it in cancelTask.
        if (cancelTask != null) {
            cancelTask.cancel(true);
        }
        // The handler is built on the first submit only; later submits reuse the same instance.
        if (responseHandler == null) {
            responseHandler = new MessageCodeHandler() {

                @Override
                public void dispatchMessage(Message msg) {
                    // Every result first closes open dialogs, including the progress message shown
                    // after the task starts.
                    dismissAllDialogs();
                    switch (msg.what) {

                    case AppConstants.MSG_CONN_ERROR:
                        showInfo("网络连接失败，请稍候再试！");
                        break;

                    case AppConstants.MSG_TIMEOUT:
                        showInfo("网络连接超时，请重试！");
                        break;

                    case AppConstants.MSG_DATA_ERROR:
                        // The failure text is followed by whatever msg.obj holds.
                        showInfo("订单生成失败," + msg.obj);
                        break;

                    case AppConstants.MSG_SUCCESS:
                        // On success msg.obj is the response entity, and its order number is
                        // included in the message shown by showInfoFinish.
                        final CancelPurchaseOrderResponseEntity cancelInfo = (CancelPurchaseOrderResponseEntity) msg.obj;
                        showInfoFinish("订单提交成功,订单号  "
                                + cancelInfo.getOrderNo()
                                + ",请于当日内内在本商户终端上选择[订单支付]完成消费撤销");

                        break;

                    // Only unknown codes are also handed to the base handler's dispatchMessage;
                    // the known cases stop here.
                    default:
                        showInfo("网络连接异常，请稍候再试！");
                        dismissAllDialogs();
                        super.dispatchMessage(msg);
                        break;
                    }
                }

                @Override
                public void onLoginTimeOut() {

                    // Runs the activity's own login-timeout handling before the base handler's.
                    handleLoginTimeout();

                    super.onLoginTimeOut();
                }
            };

        }
        // The entity is built at submit time, so it carries the serial number as it was typed when
        // the password was accepted.
        CancelPurchaseOrderRequestEntity entity = buildCancelRequest();
        cancelTask = new CancelPurchaseOrderRequest(responseHandler, entity);
        cancelTask.start();
        // Shown after the task starts; dispatchMessage dismisses it when any result arrives.
        showMessageFlag(getString(R.string.on_order),
                   true);
    }

    /**
     * 要求用户输入登录密码并进行校验
     */
    protected void showPasswordDialog() {
        // Builds a password-type input dialog, with separate handlers for its confirm button, its
        // cancel button and its cancel event.
        passwordDialog = new InputDialog.Builder(ConsumeRepealActivity.this)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).setHint("请确认当前操作员登录密码")
                .setTitle(R.string.input_your_password)
                .setPositiveButton(getResources().getString(R.string.enter),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The password is read from the dialog's own view with id
                                // R.id.message.
                                String password = ((EditText) ((Dialog) dialog)
                                        .findViewById(R.id.message)).getText()
                                        .toString();
                                // 隐藏软键盘：
                                ((InputMethodManager) getSystemService(
                                        Context.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(((Dialog) dialog)
                                                        .getCurrentFocus()
                                                        .getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                // The prompt is closed before the check, so a wrong password leads
                                // to a brand-new dialog rather than reusing this one.
                                dialog.dismiss();
                                // Accepts the password only if it is non-empty and its
                                // CommonUtils.md5 value equals the member's stored userPwd. Any
                                // other input shows the password error, and confirming that error
                                // opens the prompt again.
                                if (password != null
                                        && !password.equals("")
                                        && CommonUtils
                                                .md5(password)
                                                .equals(ApplicationData
                                                        .getInstance()
                                                        .getMember()
                                                        .getUserPwd())) {
                                    submitCancel();
                                } else {
                                    showConfirmCallback(
                                    		ConsumeRepealActivity.this.getString(R.string.login_password_error),
                                            new Handler.Callback() {
                                                @Override
                                                public boolean handleMessage(Message msg) {
                                                    showPasswordDialog();
                                                    return false;
                                                }
                                            });
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // A plain dismiss does not fire the OnCancelListener, so this
                                // button closes the prompt but keeps the screen open.
                                dialog.dismiss();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog (rather than pressing a button) closes the whole
                        // screen.
                        finish();
                    }
                }).create();

		passwordDialog.show();
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                passwordDialog.findViewById(R.id.message).requestFocus();
            }
        });
    }

    private final int actionFinish;
    private final int actionConfirm;

}
