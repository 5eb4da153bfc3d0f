/*
 * Runs a bank withholding payment through a Bluetooth payment device, plus a form for the payer's
 * name, credential type, ID number and mobile number. onCreate installs the message callback and
 * binds the Bluetooth service. onBtServiceConnected calls checkBtAndFastConnect, and onBtReady
 * sends a print-state test. A usable answer makes the callback send WITHHOLD_MONEY_P, and its
 * FLOW_SUCC result is kept in inputResult; the amount shown in the read-only money field arrives
 * separately through GET_INPUT_MONEY. The OK button or OK action item validates the form and sends
 * WITHHOLD_MONEY with the kept amount and form values, and the callback turns the reply into
 * dialogs.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.CredentialTypeBean;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.CredentialTypeStore;
import com.talvatia.merchant.platform.utils.IdCardUtils;
import com.talvatia.merchant.platform.widget.DropdownMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行代扣
 */
public class WithholdMoneyActivity extends BtBufferActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {

    /**
     * Action ids compared against item.getActionId() in onItemClick; 1 closes the screen and 2
     * validates and submits.
     */
    private final int ACTION_CANCEL = 1;
    private final int ACTION_OK = 2;

    private EditText moneyEdit;
    private EditText mobileEdit;
    private Button idTypeButton;
    private EditText nameEdit;
    private EditText idNumberEdit;
    private Button okButton;
    private TextView tipsTextView;
    private View idTypeLayoutView;
    /**
     * Starts as the first type from CredentialTypeStore and is replaced by a dropdown pick. Its
     * code is sent as idTypeCode, and code "0" switches on ID-card validation.
     */
    private CredentialTypeBean selectedCredential;
    private DropdownMenu credentialMenu;

    /**
     * Stays null until WITHHOLD_MONEY_P reports FLOW_SUCC with a Map. submitWithhold sends nothing
     * while it is null, so the form can't be submitted before that step.
     */
    Map<String, Object> inputResult = null;

    /**
     * Dispatches device replies in two stages. The first switch handles GET_INPUT_MONEY,
     * WITHHOLD_MONEY_P and PRINT_STATE_TEST, each by its own rules. Only WITHHOLD_MONEY falls
     * through to the shared SUCCESS/FAILURE handling below. The return value reports whether the
     * message was handled.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean ret = false;
            try {
                // msg.what, arg1 and arg2 are decoded into the command, the result type and the
                // extra state, and every branch below is chosen from these three.
                EnumBtCommand btCmd = toBtCommand(msg.what);
                EnumCmdMsgType msgType = toCmdMsgType(msg.arg1);
                EnumExtraCmdState extraCmd = toExtraCmdState(msg.arg2);

                switch (btCmd) {
                    case GET_INPUT_MONEY:
                        switch (msgType) {
                            case SUCCESS:
                                applyInputMoney((Map<String, Object>) msg.obj);
                                return true;
                            case FAILURE:
                                // A failed amount read leaves nothing to pay with, so open dialogs
                                // are cleared and the screen closes once the user confirms.
                                dismissAllDialogs();
                                showConfirmCallback(getString(R.string.get_money_fail_app_not_return), new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(Message msg) {
                                        finish();
                                        return false;
                                    }
                                });
                                return true;
                            default:
                                break;
                        }
                        break;

                    case WITHHOLD_MONEY_P:
                        switch (msgType) {
                            case SUCCESS:
                                switch (extraCmd) {
                                    // Only FLOW_SUCC does anything here; other extra states are
                                    // still reported as handled without action.
                                    case FLOW_SUCC:
                                        dismissAllDialogs();
                                        if (msg.obj instanceof Map<?, ?>) {
                                            inputResult = (Map<String, Object>) msg.obj;
                                        }
                                        break;
                                }
                                return true;
                            case FAILURE:
                                // A String reply is shown as it is. A Map is mapped to a message
                                // through its result_taskIndex, and a Map without that key shows
                                // nothing. Any other obj, null included, gets the generic retry
                                // text.
                                String taskIndex_p = null;
                                if (msg.obj instanceof String) {
                                    showResultDialog(msg.obj + "", 4000, false);
                                } else if (msg.obj instanceof Map<?, ?>) {
                                    Map<String, Object> result = (Map<String, Object>) msg.obj;
                                    if (result.containsKey("result_taskIndex") && result.get("result_taskIndex") != null) {
                                        taskIndex_p = result.get("result_taskIndex").toString();
                                    }
                                    if (taskIndex_p != null) {
                                        AppLog.info("talvatiaSDK", "taskIndex_p = " + taskIndex_p);
                                        showFailure(result, taskIndex_p);
                                    }
                                } else {
                                    showResultDialog("支付失败,请重试", 4000, false);
                                }
                                return true;
                            default:
                                break;
                        }
                        break;

                    case PRINT_STATE_TEST:
                        // The device answers the print-state test sent from onBtReady. Code 4
                        // means this device can't run the feature, so the screen closes. Any other
                        // Integer starts the WITHHOLD_MONEY_P step. A non-Integer obj returns
                        // false.
                        switch (extraCmd) {
                            case WITH_MONEY_PRINT_TEST:
                                if (msg.obj instanceof Integer) {
                                    int p = (Integer) msg.obj;
                                    if (p == 4) {
                                        showConfirmCallback("您当前连接的蓝牙设备无法使用该功能", new Handler.Callback() {
                                            @Override
                                            public boolean handleMessage(Message msg) {
                                                finish();
                                                return false;
                                            }
                                        });
                                        ret = true;
                                    } else {
                                        bluetoothService.sendCommand(EnumBtCommand.WITHHOLD_MONEY_P, null, null);
                                        ret = true;
                                    }
                                }
                                return ret;
                            default:
                                return ret;
                        }

                    case WITHHOLD_MONEY:
                        break;

                    default:
                        return ret;
                }

                // Only WITHHOLD_MONEY reaches SUCCESS or FAILURE here. The other commands break
                // out only when their type was neither, so they land in default and return false.
                switch (msgType) {
                    case SUCCESS:
                        Map<String, Object> result = null;
                        if (msg.obj instanceof Map<?, ?>) {
                            result = (Map<String, Object>) msg.obj;
                        }
                        switch (extraCmd) {
                            // NO_PRINT_DEVICE is the finished path. It shows the success code,
                            // cancels the current command and closes the screen. FLOW_SUCC only
                            // shows a paying notice, and any other state goes to
                            // showTransactionTips with the result Map, which may be null.
                            case NO_PRINT_DEVICE:
                                if (result != null) {
                                    AppLog.info("talvatiaSDK", result.toString());
                                }
                                dismissAllDialogs();
                                showWarningCode(getString(R.string.withhold_success), 0);
                                bluetoothService.cancelCurrentCmd(false);
                                finish();
                                break;
                            case FLOW_SUCC:
                                showInfoFlag("正在支付", true);
                                break;
                            default:
                                if (result != null) {
                                    AppLog.info("talvatiaSDK", result.toString());
                                }
                                showTransactionTips(result, getString(R.string.withhold_success));
                                break;
                        }
                        ret = true;
                        break;
                    case FAILURE:
                        String taskIndex = null;
                        // A Map reply with a non-null result_taskIndex goes to showFailure; a Map
                        // without it shows nothing. Any non-Map obj is turned into text by string
                        // concatenation and passed to showFailPage.
                        if (msg.obj instanceof Map<?, ?>) {
                            Map<String, Object> result1 = (Map<String, Object>) msg.obj;
                            if (result1.containsKey("result_taskIndex") && result1.get("result_taskIndex") != null) {
                                taskIndex = result1.get("result_taskIndex").toString();
                            }
                            if (taskIndex != null) {
                                AppLog.info("talvatiaSDK", "taskIndex = " + taskIndex);
                                showFailure(result1, taskIndex);
                            }
                        } else {
                            showFailPage(msg.obj + "");
                        }
                        ret = true;
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = true;
            }
            return ret;
        }

    };

    /**
     * Returns true only when the Map holds a non-null result_inputMoney. An empty amount string is
     * shown as the rmb_flag text followed by 0.0 instead of a blank field. A null Map or missing
     * key leaves the field unchanged.
     */
    private boolean applyInputMoney(Map<String, Object> inMoney) {
        boolean result = false;
        if (inMoney != null && inMoney.containsKey("result_inputMoney") && inMoney.get("result_inputMoney") != null) {
            String money = inMoney.get("result_inputMoney").toString();
            if (money != null && money.length() > 0) {
                moneyEdit.setText(money);
            } else {
                moneyEdit.setText(new StringBuilder(getString(R.string.rmb_flag)).append("0.0").toString());
            }
            result = true;
        }

        return result;
    }

    /**
     * Requires CredentialTypeStore to return a non-empty list. An empty list throws on get(0)
     * during onCreate.
     */
    private void initCredentialType() {
        List<CredentialTypeBean> list = CredentialTypeStore.getCredentialTypes();
        // 默认选中第一种证件类型
        selectedCredential = list.get(0);
    }

    private void initViews() {
        setTitleText(getString(R.string.withhold));
        idTypeLayoutView = findViewById(R.id.idTypeLayout);
        moneyEdit = (EditText) findViewById(R.id.money);
        // The amount can't be typed. It only arrives from the device, and a tap on the field calls
        // checkBtAndFastConnect instead (see onClick).
        moneyEdit.setFocusable(false);
        mobileEdit = (EditText) findViewById(R.id.mobile);
        idTypeButton = (Button) findViewById(R.id.idType);
        nameEdit = (EditText) findViewById(R.id.name);
        idNumberEdit = (EditText) findViewById(R.id.id);
        okButton = (Button) findViewById(R.id.button_Ok);
        tipsTextView = (TextView) findViewById(R.id.tipsOfHtml);
        tipsTextView.setText(Html.fromHtml(getString(R.string.withhold_bank_notice_content)));

        addLeftBackButton(this);
    }

    /**
     * Must run after both initCredentialType and initViews, since it reads selectedCredential and
     * writes idTypeButton.
     */
    private void showCredentialType() {
        idTypeButton.setText(selectedCredential.getCredNm());
    }

    private void bindListeners() {
        setActionItemListener(this);
        moneyEdit.setOnClickListener(this);
        okButton.setOnClickListener(this);
        idTypeLayoutView.setOnClickListener(this);
        idTypeButton.setOnClickListener(this);
    }

    /**
     * The amount sent comes from inputResult, not from the money field's text; the field is only
     * checked by validateInput. idTypeCode is the selected credential's code, not its display
     * name.
     */
    private void submitWithhold() {
        if (bluetoothService != null && inputResult != null) {
            Map<String, Object> mpPara = new HashMap<String, Object>();
            mpPara.put("result_inputMoney", inputResult.get("result_inputMoney"));
            mpPara.put("idNum", idNumberEdit.getText().toString());
            mpPara.put("cardname", nameEdit.getText().toString());
            mpPara.put("idTypeCode", selectedCredential.getCredCd());
            mpPara.put("inputMobile", mobileEdit.getText().toString());

            bluetoothService.sendCommand(EnumBtCommand.WITHHOLD_MONEY, mpPara, null);
        }
    }

    /**
     * Checks run in order, and only the first failing field gets an error mark. Every branch but
     * the mobile check leaves result false.
     */
    private boolean validateInput() {
        boolean result = false;

        // The rmb_flag text and every dot are removed before the number check. For example, the
        // text 12.50 becomes 1250, and the fallback from applyInputMoney, flag plus 0.0, becomes
        // 00.
        if (!CommonUtils.isNonZeroNumber(moneyEdit.getText().toString().replace(getString(R.string.rmb_flag), "").replace(".", ""))) {
            moneyEdit.setError(getString(R.string.withhold_money_error));
        } else if (nameEdit.getText().toString().length() == 0) {
            nameEdit.setError(getString(R.string.withhold_name_error));
        } else if (selectedCredential.getCredCd().equals("0") && !IdCardUtils.isValidIdCard(idNumberEdit.getText().toString())) {
            idNumberEdit.setError(getString(R.string.withhold_id_error));
        } else if (mobileEdit.getText().toString().length() == 0 || CommonUtils.isElevenDigitPhone(mobileEdit.getText().toString())) {
            result = true;
        } else {
            mobileEdit.setError(getString(R.string.withhold_mobile_error));
        }

        return result;
    }

    /**
     * The menu is built once, on first use, from the store's list, with each item tagged with its
     * CredentialTypeBean. Later calls reuse it, so items added to the store afterwards don't
     * appear.
     */
    private void showCredentialMenu() {
        if (credentialMenu == null) {
            credentialMenu = new DropdownMenu(this, DropdownMenu.STYLE_SELECTABLE);
            List<CredentialTypeBean> list = CredentialTypeStore.getCredentialTypes();
            MenuItem menuItem;
            for (CredentialTypeBean bean : list) {
                menuItem = new MenuItem(0, bean.getCredNm(), 0, null, bean);
                credentialMenu.addItem(menuItem);
            }
            credentialMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
                @Override
                public void onItemSelected(MenuItem menuItem, int position) {
                    // The tag set when the item was built is read back here, which keeps the sent
                    // code and the shown name from the same bean.
                    selectedCredential = (CredentialTypeBean) menuItem.getTag();
                    idTypeButton.setText(selectedCredential.getCredNm());
                }
            });
        }
        credentialMenu.showAt(findViewById(R.id.idTypeLayout), 0);
    }

    @Override
    public boolean canSkipLogin() {
        return true;
    }

    @Override
    public void onBtReady() {
        super.onBtReady();
        // Starts the device flow. The answer is handled in the PRINT_STATE_TEST case of the
        // callback, which either closes the screen or sends WITHHOLD_MONEY_P.
        sendPrintStateTest(EnumExtraCmdState.WITH_MONEY_PRINT_TEST.ordinal());
    }

    @Override
    public void onItemClick(View parentView, ActionItem item) {
        switch (item.getActionId()) {
            case ACTION_CANCEL:
                finish();
                break;
            case ACTION_OK:
                // Same validate-then-submit path as the OK button in onClick.
                if (validateInput()) {
                    submitWithhold();
                } else {
                    showInfo("输入内容未通过校验，请检查后再行提交");
                }
            default:
                break;
        }
    }

    /**
     * Without a connection, only the connect-failed dialog is shown. With a null result, nothing
     * is shown. Otherwise taskIndex picks the message, and unknown values keep the generic retry
     * text. taskIndex must be non-null, and both callers check this.
     */
    protected void showFailure(Map<String, Object> result, String taskIndex) {
        if (!isBtConnected()) {
            showConnectFailedDialog();
        } else {
            if (result != null) {

                String failDesc = "交易失败,请重试";
                if (taskIndex.equals("inputMoney")) {
                    failDesc = getString(R.string.get_input_money_failure);
                } else if (taskIndex.equals("getTrackInfo")) {
                    // The card message depends on SDKTools.isICCardSupport(), so devices without
                    // IC support only mention swiping.
                    failDesc = SDKTools.isICCardSupport() ? "刷卡或插IC卡失败" : "刷卡失败";
                } else if (taskIndex.equals("getCipherText")) {
                    failDesc = getString(R.string.get_cipher_text_cancel);
                } else if (taskIndex.equals("security")) {
                    failDesc = getString(R.string.get_security_text_error);
                } else if (taskIndex.endsWith("Ssn")) {
                    failDesc = "获取凭证号失败";
                } else if (taskIndex.equals("printTest")) {
                    failDesc = "获取打印机状态失败";
                } else if (taskIndex.equals("ProcessTCTask")) {
                    failDesc = "获取IC卡TC认证失败";
                } else if (taskIndex.equals("deviceInit")) {
                    failDesc = "初始化设备失败";
                }
                showResultDialog(failDesc, 4000, false);
            }
        }
    }

    @Override
    protected void disconnectBt() {
        // Losing the Bluetooth link also closes this screen, so the payment flow never continues
        // without a device.
        super.disconnectBt();
        finish();
    }

    @Override
    protected void onBtServiceConnected() {
        // Connecting is left to checkBtAndFastConnect; the device flow then continues from
        // onBtReady.
        checkBtAndFastConnect();
    }

    @Override
    public void onClick(View v) {
        // The money field can't take focus, so a tap on it is used to retry the device connection.
        if (v == moneyEdit) {
            checkBtAndFastConnect();
        } else if (v == idTypeLayoutView || v == idTypeButton) {
            showCredentialMenu();
        } else if (v == okButton) {
            if (validateInput()) {
                submitWithhold();
            } else {
                showInfo("输入内容未通过校验，请检查后再行提交");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withhold_money);
        startService(new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE"));

        // The callback is installed before bindBtService, so replies produced after binding
        // already have a handler.
        setExternalCallback(callback);
        bindBtService();
        // Order matters: initCredentialType fills selectedCredential and initViews finds the views
        // before showCredentialType uses both. Listeners are bound last, when every view field is
        // set.
        initCredentialType();
        initViews();
        showCredentialType();
        bindListeners();
    }

}
