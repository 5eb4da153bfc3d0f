/*
 * Drives a bank-card transfer through a Bluetooth card device and collects the receiver's and
 * remitter's details on screen. The flow starts once the link is ready: onBtReady sends a
 * CARD_TRANSFER_P request. Its successful FLOW_SUCC reply is kept in pendingParams. The OK button
 * or the confirm action item validates the form, adds the receiver name, card number and remitter
 * name to that same map, and sends it back as CARD_TRANSFER. Replies from the device all arrive in
 * messageHandler2, which fills the form or shows the outcome and may close the screen.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.BankCardEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CardNumberUtils;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class BankCardTransferActivity extends BtBufferActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {

    /**
     * Request code for the saved-card picker; onActivityResult compares against it (0x123 is 291).
     */
    private final int requestCode = 0x123;
    /**
     * Action ids matched in onItemClick; as final fields with constant initialisers they are
     * compile-time constants, which is what lets them serve as switch case labels.
     */
    private final int actionClose = 1;
    private final int actionConfirm = 2;
    /**
     * Cleared while the explanation page opened from the tips dialog is showing and restored when
     * it returns with request code 101; while false, task failures that name a task are not shown.
     */
    boolean acceptingResults = true;

    /**
     * Holds the map from the successful CARD_TRANSFER_P reply and is reused as the CARD_TRANSFER
     * payload; while it is null, both submit paths send nothing.
     */
    Map<String, Object> pendingParams = null;

    /**
     * Values sent as the card-number mode in requestCardInfo: detailCommand from the detail
     * button, cardNumberCommand from a tap on the card-number field.
     */
    private final String detailCommand = "00001";
    private final String cardNumberCommand = "00002";

    private EditText moneyEdit;
    private EditText cardNumberEdit;
    EditText cardNameEdit;
    private EditText mobileEdit;
    private EditText remitterNameEdit;
    private LinearLayout dosLayout;
    private Button detailButton;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The external callback is installed before the service is bound, so replies that arrive
        // after binding already reach messageHandler2.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_transfer);
        Intent service = new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE");
        startService(service);
        setExternalCallback(messageHandler2);
        bindBtService();
        preInit();
        initViews();
        postInit();
        setListeners();
    }

    private void preInit() {
    }

    private void initViews() {
        setTitleText(getString(R.string.bank_card_transfer));
        cardNumberEdit = findViewById(R.id.cardNumber);
        // Not focusable, so a tap goes to onClick, which asks the device for the card number
        // instead of opening the keyboard.
        cardNumberEdit.setFocusable(false);
        moneyEdit = findViewById(R.id.money);
        moneyEdit.setFocusable(false);
        // Money and mobile are filled only from device replies (GET_INPUT_MONEY and
        // GET_INPUT_TEXT), not typed by the user.
        moneyEdit.setEnabled(false);
        cardNameEdit = findViewById(R.id.cardName);
        mobileEdit = findViewById(R.id.cardMobile);
        mobileEdit.setFocusable(false);
        mobileEdit.setEnabled(false);
        dosLayout = findViewById(R.id.dos);
        remitterNameEdit = findViewById(R.id.remitterName);
        detailButton = findViewById(R.id.detail);
        okButton = findViewById(R.id.button_Ok);

        addLeftBackButton(this);
        // The saved-card picker fills the card number and holder name (onActivityResult).
        addRightTextButton(this, R.string.manage_card_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent("com.talvatia.wpb.action.CARD_LIST"), requestCode);
            }
        });
    }


    private void postInit() {

    }

    private void setListeners() {
        setActionItemListener(this);
        dosLayout.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cardNumberEdit.setOnClickListener(this);
        moneyEdit.setOnClickListener(this);

        // Shows the currency flag followed by 0.00 the first time the field gains focus while
        // empty; existing text is left alone.
        moneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && moneyEdit.getText().toString().equals("")) {
                    moneyEdit.setText(getString(R.string.rmb_flag) + "0.00");
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and marks only the first failing one with an error, so at
     * most one error is set per call. Returns true only when all five checks pass.
     */
    private boolean validateInput() {
        boolean result = false;
        if (!CardNumberUtils.isValidLength(cardNumberEdit.getText().toString())) {
            cardNumberEdit.setError(getString(R.string.input_repay_card_number_error));
        } else if (!CommonUtils.isNonZeroNumber(moneyEdit.getText().toString().replace(getString(R.string.rmb_flag), "").replace(".", ""))) {
            moneyEdit.setError(getString(R.string.input_repay_card_money_error));
        } else if (cardNameEdit.getText().toString().equals("")) {
            cardNameEdit.setError(getString(R.string.input_repay_card_name_error));
        } else if (!CommonUtils.isElevenDigitPhone(mobileEdit.getText().toString())) {
            mobileEdit.setError(getString(R.string.input_repay_card_mobile_error));
        } else if (remitterNameEdit.getText().toString().equals("")) {
            // Reuses the card-name error string for an empty remitter name.
            remitterNameEdit.setError(getString(R.string.input_repay_card_name_error));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Copies result_inputMoney into the money field and returns true whenever that key holds a
     * non-null value, including when it is empty, in which case the flag plus "0.0" is shown. A
     * null map or missing key leaves the field unchanged and returns false.
     */
    private boolean fillMoney(Map<String, Object> result) {
        boolean fillValue = false;
        if (result != null && result.containsKey("result_inputMoney")
                && result.get("result_inputMoney") != null) {
            String showText = result.get("result_inputMoney").toString();
            if (showText != null && showText.length() > 0) {
                moneyEdit.setText(showText);
            } else {
                moneyEdit.setText(getString(R.string.rmb_flag) + "0.0");
            }
            fillValue = true;
        }
        return fillValue;
    }

    /**
     * Unlike fillMoney, a missing inputMobile clears the mobile field instead of leaving it as it
     * was.
     */
    private boolean fillMobile(Map<String, Object> result){
        boolean b = false;
        if (result != null && result.containsKey("inputMobile") && result.get("inputMobile") != null) {
            String mobile = result.get("inputMobile").toString();
            mobileEdit.setText(mobile);
            b = true;
        } else {
            mobileEdit.setText("");
        }
        return b;
    }

    /**
     * Takes inputCardNumber first and falls back to result_cardInfo. If both are absent the field
     * is cleared. An empty result_cardInfo also empties the field but returns false, so the return
     * value means that a non-empty number was shown.
     */
    private boolean fillCardNumber(Map<String, Object> result){
        boolean b = false;
        if (result != null && result.containsKey("inputCardNumber") && result.get("inputCardNumber") != null) {
            String number = result.get("inputCardNumber").toString();
            cardNumberEdit.setText(number);
            b = true;
        }
        else if (result != null && result.containsKey("result_cardInfo") && result.get("result_cardInfo") != null) {
            String cardInfo = result.get("result_cardInfo").toString();
            if (!cardInfo.equals("")) {
                cardNumberEdit.setText(cardInfo);
                b = true;
            } else {
                cardNumberEdit.setText(cardInfo);
            }
        } else {
            cardNumberEdit.setText("");
        }
        return b;
    }

    /**
     * Does nothing until bluetoothService is bound. Otherwise it sends CARD_TRANSFER_P with the
     * given mode under getCardNumModel; the reply comes back through messageHandler2.
     */
    private void requestCardInfo(String inputType) {
        if (bluetoothService != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("getCardNumModel", inputType);
            bluetoothService.sendCommand(EnumBtCommand.CARD_TRANSFER_P, params, null);
        }
    }

    @Override
    public void onBtReady() {
        super.onBtReady();
        showInfoFlag(getString(R.string.clear_pos_data), true);
        // Opens the transfer as soon as the device link is usable, with "00000" as the mode.
        requestCardInfo("00000");
    }

    /**
     * Decodes each device message: what gives the command, arg1 the success or failure type, arg2
     * the extra state. It returns true for the cases it handles, and false for other commands and
     * message types.
     */
    private Handler.Callback messageHandler2 = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            boolean result = false;
            try {
                EnumBtCommand cmd = toBtCommand(msg.what);
                EnumCmdMsgType msgType = toCmdMsgType(msg.arg1);
                EnumExtraCmdState cmdState = toExtraCmdState(msg.arg2);
                switch (cmd) {
                    case CARD_TRANSFER_P:
                        switch (msgType) {
                            // A Map failure shows a task-specific error only when it carries
                            // result_taskIndex and results are being accepted. Any other payload
                            // shows a fixed retry dialog for four seconds.
                            case FAILURE: {
                                String taskIndex_p = null;
                                if (msg.obj instanceof Map) {
                                    @SuppressWarnings("unchecked")
                                    Map<String, Object> inf = (Map<String, Object>) msg.obj;
                                    if (inf.containsKey("result_taskIndex")
                                            && inf.get("result_taskIndex") != null) {
                                        taskIndex_p = inf.get("result_taskIndex").toString();
                                    }
                                    if (taskIndex_p != null) {
                                        AppLog.info("talvatiaSDK", "taskIndex_p = " + taskIndex_p);
                                        if (acceptingResults) {
                                            showTaskError(inf, taskIndex_p);
                                        }
                                    }
                                } else {
                                    showResultDialog("转账失败,请重试", 4000, false);
                                }
                                result = true;
                            }
                            break;
                            case SUCCESS: {
                                switch (cmdState) {
                                    // The device has finished the first stage. Open dialogs are
                                    // closed, an IC-card reminder is shown when the SDK reports IC
                                    // support, and focus moves to the card-name field so the user
                                    // can complete the form before submitting.
                                    case FLOW_SUCC: {
                                        dismissAllDialogs();
                                        resetTipsDialog();
                                        if (SDKTools.isICCardSupport()) {
                                            showWarningConfirm("注意:如果转入卡是IC卡,务必保证此时已经拔出",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dismissConfirmDialog();
                                                    }
                                                }, null, false, true);
                                        }
                                        cardNameEdit.requestFocus();
                                        if (msg.obj instanceof Map) {
                                            @SuppressWarnings("unchecked")
                                            Map<String, Object> inparams = (Map<String, Object>) msg.obj;
                                            // This is the only place pendingParams is set; OK and
                                            // confirm depend on it.
                                            pendingParams = inparams;
                                        }
                                    }
                                    break;
                                    default: {

                                    }
                                }
                                result = true;
                            }
                            break;
                            default:
                                break;
                        }
                        break;
                    case CARD_TRANSFER:
                        switch (msgType) {
                            case FAILURE: {
                                String taskIndex = null;
                                // A String payload is shown as the failure text. A Map is treated
                                // as in the CARD_TRANSFER_P failure case. Anything else shows a
                                // fixed failure page.
                                if (msg.obj instanceof String) {
                                    String errorInfo = msg.obj + "";
                                    showFailPage(errorInfo);
                                } else if (msg.obj instanceof Map) {
                                    @SuppressWarnings("unchecked")
                                    Map<String, Object> inf = (Map<String, Object>) msg.obj;
                                    if (inf.containsKey("result_taskIndex")
                                            && inf.get("result_taskIndex") != null) {
                                        taskIndex = inf.get("result_taskIndex").toString();
                                    }
                                    if (taskIndex != null) {
                                        AppLog.info("talvatiaSDK", "taskIndex = " + taskIndex);
                                        if (acceptingResults) {
                                            showTaskError(inf, taskIndex);
                                        }
                                    }
                                } else {
                                    showFailPage("转账失败,请重试");
                                }
                                result = true;
                            }
                            break;
                            case SUCCESS: {
                                Map<String, Object> sucinf = null;
                                if (msg.obj instanceof Map) {
                                    @SuppressWarnings("unchecked")
                                    Map<String, Object> obj = (Map<String, Object>) msg.obj;
                                    sucinf = obj;
                                }
                                switch (cmdState) {
                                    // Transfer succeeded on a device with no printer: show
                                    // success, cancel the current command and close the screen.
                                    case NO_PRINT_DEVICE:
                                        if (sucinf != null) {
                                            AppLog.info("talvatiaSDK", sucinf.toString());
                                        }
                                        dismissAllDialogs();
                                        showWarningCode(getString(R.string.bank_card_transfer_success), 0);
                                        bluetoothService.cancelCurrentCmd(false);
                                        finish();
                                        break;
                                    case FLOW_SUCC:
                                        // An intermediate stage of the transfer, shown as a
                                        // progress flag rather than a result.
                                        showInfoFlag("正在转账", true);
                                        break;
                                    default:
                                        // Any other success state passes the reply map, which may
                                        // be null, to the transaction tips along with the success
                                        // text.
                                        if (sucinf != null) {
                                            AppLog.info("talvatiaSDK", sucinf.toString());
                                        }
                                        showTransactionTips(sucinf, getString(R.string.bank_card_transfer_success));
                                }
                                result = true;
                            }
                            break;
                            default:
                                break;
                        }
                        break;
                    case GET_INPUT_MONEY:
                        switch (msgType) {
                            case FAILURE: {
                                dismissAllDialogs();
                                // Failing to get the amount shows a dialog whose callback closes
                                // the screen, so the transfer cannot go on without an amount.
                                showConfirmCallback(getString(R.string.get_money_fail_app_not_return),
                                        new Handler.Callback() {
                                            @Override
                                            public boolean handleMessage(Message msg) {
                                                finish();
                                                return false;
                                            }
                                        });
                                result = true;
                            }
                            break;
                            case SUCCESS: {
                                @SuppressWarnings("unchecked")
                                Map<String, Object> m = (Map<String, Object>) msg.obj;
                                fillMoney(m);
                                result = true;
                            }
                            break;
                            default:
                                break;
                        }
                        break;
                    case GET_INPUT_TEXT:
                        switch (msgType) {
                            case FAILURE: {
                                dismissAllDialogs();
                                showInfo("手机号或卡号获取失败");
                                result = true;
                            }
                            break;
                            case SUCCESS: {
                                @SuppressWarnings("unchecked")
                                Map<String,Object> m = (Map<String,Object>)msg.obj;
                                // One reply may carry both the mobile number and the card number,
                                // so both fill methods read the same map.
                                fillMobile(m);
                                fillCardNumber(m);
                                result = true;
                            }
                            break;
                            default:
                                break;
                        }
                        break;
                    case GET_CARD_INFO:
                        switch (msgType) {
                            case FAILURE: {
                                dismissAllDialogs();
                                // As with a failed amount, a failed card read ends in a dialog
                                // that closes the screen.
                                showConfirmCallback("获取卡号失败",
                                        new Handler.Callback() {
                                            @Override
                                            public boolean handleMessage(Message msg) {
                                                finish();
                                                return false;
                                            }
                                        }
                                );
                                result = true;
                                break;
                            }
                            case SUCCESS: {
                                @SuppressWarnings("unchecked")
                                Map<String, Object> result_cardInfo = (Map<String, Object>) msg.obj;
                                fillCardNumber(result_cardInfo);
                                result = true;
                                break;
                            }
                            default:
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = true;
            }
            return result;
        }

    };

    @Override
    public void showTipsCancelable(String msg, DialogInterface.OnCancelListener onCancelListener) {
        // Cancelable only when a cancel listener is given. The extra button stops the running
        // device command and opens the explanation page with request code 101; acceptingResults
        // stays false until onActivityResult sees that code come back.
        showTipsDialog(msg, null, "", "", 0, null, onCancelListener != null, onCancelListener,
                "银行卡转账业务说明",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acceptingResults = false;
                        bluetoothService.cancelCurrentCmd(false);
                        Intent intent = new Intent("com.talvatia.wpb.action.WEBVIEW");
                        intent.putExtra("web_title",getString(R.string.bank_card_transfer_document));
                        intent.putExtra("web_url", ApiUrls.explainB02Url);
                        startActivityForResult(intent, 101);
                    }
                }
        );
    }


    /**
     * Returns before showing any message if the link is down, showing the connect-failed dialog
     * instead. A null parameter map shows nothing. The task name picks the text: exact names are
     * tested before the suffix test, and unknown names keep the default retry message.
     */
    protected void showTaskError(Map<String, Object> inputParams, String taskName) {
        if (!isBtConnected()) {
            showConnectFailedDialog();
            return;
        }

        if (inputParams != null) {
            String msg = "交易失败,请重试";
            if (taskName.equals("inputMoney")) {
                msg = getString(R.string.get_input_money_failure);
            } else if (taskName.equals("inputMobile")) {
                msg = getString(R.string.get_input_mobile_failure);
            } else if (taskName.equals("getTrackInfo")) {
                msg = SDKTools.isICCardSupport() ? "刷卡或插IC卡失败" : "刷卡失败";
            } else if (taskName.equals("getCipherText")) {
                msg = getString(R.string.get_cipher_text_cancel);
            } else if (taskName.equals("security")) {
                msg = getString(R.string.get_security_text_error);
            } else if (taskName.endsWith("Ssn")) {
                msg = "获取凭证号失败";
            } else if (taskName.equals("printTest")) {
                msg = "获取打印机状态失败";
            } else if (taskName.equals("ProcessTCTask")) {
                msg = "获取IC卡TC认证失败";
            } else if (taskName.equals("deviceInit")) {
                msg = "初始化设备失败";
            } else if (taskName.equals("getCardInfo")) {
                msg = "获取卡号失败";
            } else if (taskName.equals("inputCardNum")) {
                msg = "获取卡号失败";
            } else if (taskName.equals("inputCardNumber")) {
                msg = "获取卡号失败";
            } else if (taskName.equals("getUserSelection")) {
                msg = "选择失败,请重试";
            }
            showResultDialog(msg, 4000, false);
        }
    }

    @Override
    protected void disconnectBt() {
        super.disconnectBt();
        // The screen cannot work without the device link, so it closes once the base class has
        // disconnected.
        finish();
    }

    @Override
    public boolean canSkipLogin() {
        return true;
    }

    @Override
    protected void onBtServiceConnected() {
        // The device connection is attempted only after the service is bound, which leads to
        // onBtReady and the first transfer request.
        checkBtAndFastConnect();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)

    {

        // A chosen saved card fills the number and holder name, and the method returns without
        // calling super. A cancelled or empty pick falls through to super.
        if (requestCode == this.requestCode) {

            if (resultCode == Activity.RESULT_OK) {
                BankCardEntity bankCardEntity = data.getParcelableExtra("data");
                if (bankCardEntity != null) {
                    cardNumberEdit.setText(bankCardEntity.getAcntNo());
                    cardNameEdit.setText(bankCardEntity.getAcntName());
                    return;
                }
            }
        } else if (requestCode == 101) {
            // The explanation page opened from the tips dialog has closed, so device failures are
            // shown again.
            acceptingResults = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(View view, ActionItem actionID) {
        switch (actionID.getActionId()) {
            case actionConfirm:
                if (validateInput()) {
                    // Unlike the OK-button path, this one hides the spinner dialog's view before
                    // sending.
                    spinnerDialog.getView().setVisibility(View.GONE);
                    if (bluetoothService != null && pendingParams != null) {
                        // These three keys are added to the map kept from CARD_TRANSFER_P;
                        // result_cardInfo is replaced by whatever is now in the card-number field,
                        // which may have been typed or picked from the saved list.
                        pendingParams.put("receiverCardName", cardNameEdit.getText().toString());
                        pendingParams.put("result_cardInfo", cardNumberEdit.getText().toString());
                        pendingParams.put("remitterName", remitterNameEdit.getText().toString());
                        bluetoothService.sendCommand(EnumBtCommand.CARD_TRANSFER, pendingParams, null);
                    }
                } else {
                    showInfo(getString(R.string.input_not_Validity_try_again));
                }
                break;
            case actionClose:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The explanation link opens the same page as the tips dialog, but without a request code,
        // so acceptingResults is not touched.
        if (view == dosLayout) {
            Intent intent = new Intent("com.talvatia.wpb.action.WEBVIEW");
            intent.putExtra("web_title", getString(R.string.bank_card_transfer_document));
            intent.putExtra("web_url", ApiUrls.explainB02Url);
            startActivity(intent);
        } else if (view == detailButton) {
            // Both requests go through requestCardInfo and differ only in the mode value; their
            // replies reach the GET_INPUT_TEXT or GET_CARD_INFO branches, which fill the form.
            requestCardInfo(detailCommand);
        } else if( view == cardNumberEdit){
            requestCardInfo(cardNumberCommand);
        } else if (view == okButton) {
            if (validateInput()) {
                // Same submission as the confirm action item: nothing is sent until the
                // CARD_TRANSFER_P success has set pendingParams and the service is bound.
                if (bluetoothService != null && pendingParams != null) {
                    pendingParams.put("receiverCardName", cardNameEdit.getText().toString());
                    pendingParams.put("result_cardInfo", cardNumberEdit.getText().toString());
                    pendingParams.put("remitterName", remitterNameEdit.getText().toString());
                    bluetoothService.sendCommand(EnumBtCommand.CARD_TRANSFER, pendingParams, null);
                }
            } else {
                showInfo(getString(R.string.input_not_Validity_try_again));
            }
        }
    }
}
