/*
 * Drives a credit-card repayment screen that works through a Bluetooth card terminal via
 * bluetoothService. Once the link is ready it sends CARD_REPAY_P. The replies reach
 * messageCallback, which fills the card number, mobile and amount fields, and on FLOW_SUCC keeps
 * the reply map as repayParams. Submitting from the OK button or the action-bar confirm item
 * validates the fields, writes the holder name and card number into repayParams, and sends
 * CARD_REPAY. Its replies end in a success, progress or error display. canShowResult holds back
 * task-error dialogs while the explanation page opened from the tips dialog is showing.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.BankCardEntity;
import com.talvatia.bluetooth.bean.CardBinBean;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.bluetooth.util.CardUtil;
import com.talvatia.merchant.platform.utils.CardNumberUtils;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 信用卡还款
 *
 */
public class CreditCardRepayActivity extends BtBufferActivity implements
        View.OnClickListener, ActionBarActivity.ActionItemListener {
    /**
     * Opens the repayment explanation web page directly, unlike the tips-dialog link, which first
     * cancels the running terminal command.
     */
    private TextView readDocView;
    private EditText cardNameEdit, cardNumberEdit, moneyEdit, mobileEdit;
    private Button detailButton, okButton;
    /**
     * Hidden by default; the card-number TextWatcher shows it only when the card's issuer code
     * matches one of the listed prefixes.
     */
    private View cardNameLayout;// 特殊银行 持卡人姓名布局
    /**
     * Passed as getCardNumModel by queryCardInfo when the detail button is tapped; onBtReady sends
     * "00000" and a card-number tap sends cardQueryCode.
     */
    private final String detailQueryCode = "00001";
    private final String cardQueryCode = "00002";
    /**
     * Request code for the saved-card picker; onActivityResult separates it from 101, which is
     * used for the explanation page opened from the tips dialog.
     */
    private final int requestCodeBankCard = 291;
    private final int actionBack = 1;
    private final int actionConfirm = 2;

    /**
     * Kept in step with cardNameLayout visibility by the TextWatcher; validateInput requires a
     * holder name only while this is true.
     */
    private boolean isSpecialBank = false;// 是否是特殊银行

    private void setupDefaults() {

    }

    /**
     * Must run before bindListeners, which attaches listeners to the views found here.
     */
    private void initViews() {
        setTitleText(getString(R.string.credit_card_repay));
        cardNumberEdit = (EditText) findViewById(R.id.cardNumber);
        okButton = (Button) findViewById(R.id.button_Ok);
        // The card number can't be typed in; it is filled from terminal replies or the saved-card
        // picker, and tapping the field asks the terminal for a card via queryCardInfo.
        cardNumberEdit.setFocusable(false);
        moneyEdit = (EditText) findViewById(R.id.money);
        // The amount comes only from GET_INPUT_MONEY replies (fillMoney), so the field is neither
        // focusable nor enabled.
        moneyEdit.setFocusable(false);
        moneyEdit.setEnabled(false);
        cardNameEdit = (EditText) findViewById(R.id.cardName);
        mobileEdit = (EditText) findViewById(R.id.cardMobile);
        // The mobile number is filled only by fillMobile from GET_INPUT_TEXT replies.
        mobileEdit.setEnabled(false);
        readDocView = (TextView) findViewById(R.id.readDoc);
        detailButton = (Button) findViewById(R.id.detail);
        cardNameLayout = findViewById(R.id.cardNameLayout);
        cardNameLayout.setVisibility(View.GONE);
        addLeftBackButton(CreditCardRepayActivity.this);
        // The saved-card picker fills the card number and holder name (onActivityResult).
        addRightTextButton(this, R.string.manage_card_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent("com.talvatia.wpb.action.CARD_LIST"), requestCodeBankCard);
            }
        });
    }

    private void setupExtras() {

    }

    /**
     * Routes the doc link, OK button, detail button and card-number field to onClick, and
     * action-bar items to onItemClick.
     */
    private void bindListeners() {
        setActionItemListener(CreditCardRepayActivity.this);
        readDocView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        cardNumberEdit.setOnClickListener(this);
        moneyEdit.setOnClickListener(this);
        cardNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change to the card number, including the programmatic setText
                // calls in fillCardNumber and onActivityResult, so each fill path re-evaluates
                // whether the holder name is needed.
                CardUtil cardbin = new CardUtil(getApplication());
                // A null BIN result, such as for an unknown or partial number, takes the else
                // branch: the name field is hidden and not required.
                CardBinBean bin = cardbin.getBinBeanByCardNo(cardNumberEdit.getText()
                        .toString());
                // 这些发卡机构的卡需要填写持卡人姓名
                if (bin != null
                        && (bin.getIss_ins_cd().startsWith("080301")
                        || bin.getIss_ins_cd().startsWith("080102")
                        || bin.getIss_ins_cd().startsWith("080403")
                        || bin.getIss_ins_cd().startsWith("086403")
                        || bin.getIss_ins_cd().startsWith("086100")
                        || bin.getIss_ins_cd().startsWith("080100"))) {
                    isSpecialBank = true;
                    cardNameLayout.setVisibility(View.VISIBLE);
                } else {
                    cardNameLayout.setVisibility(View.GONE);
                    isSpecialBank = false;
                }
            }
        });
    }

    @Override
    protected void onBtServiceConnected() {
        // Starts the connect flow; the terminal dialogue itself begins in onBtReady.
        checkBtAndFastConnect();
    }

    /**
     * Reply map from the CARD_REPAY_P FLOW_SUCC message. It stays null until then, and both submit
     * paths send nothing while it is null, even when validation passes.
     */
    Map<String, Object> repayParams = null;
    /**
     * Cleared when the explanation page is opened from the tips dialog and set again in
     * onActivityResult for request 101. While false, task-index failures show no dialog.
     */
    boolean canShowResult = true;
    protected boolean handled = false;

    /**
     * Prefers inputCardNumber, and uses it even when it is empty. Otherwise it uses a non-empty
     * result_cardInfo. If neither applies, the field is cleared to "" and false is returned.
     */
    private boolean fillCardNumber(Map<String, Object> map) {
        String cardNumber = "";
        boolean success = false;
        if (map != null && map.containsKey("inputCardNumber")
                && map.get("inputCardNumber") != null) {
            cardNumber = map.get("inputCardNumber").toString();
            cardNumberEdit.setText(cardNumber);

            success = true;
        } else {
            // Reached with a null map too; the guard then fails and the field is cleared.
            if (map != null && map.containsKey("result_cardInfo")
                    && map.get("result_cardInfo") != null) {
                cardNumber = map.get("result_cardInfo").toString();
                // An empty result_cardInfo is treated like a missing one and clears the field.
                if (!cardNumber.equals("")) {
                    cardNumberEdit.setText(cardNumber);
                    return true;
                }
            }
            cardNumberEdit.setText(cardNumber);
        }
        return success;
    }

    /**
     * Checks the fields in order and stops at the first failure, setting an error on that field:
     * card length, non-zero amount, holder name (special banks only), then mobile (only if one is
     * present).
     */
    private boolean validateInput() {

        if (!CardNumberUtils.isValidLength(cardNumberEdit.getText().toString())) {
            cardNumberEdit
                    .setError(getString(R.string.input_repay_card_number_error));
            return false;
        }
        // Strips the currency flag and the decimal point before the numeric check. For example,
        // the flag followed by 12.50 becomes 1250. The fillMoney fallback of flag plus 0.0 becomes
        // 00.
        String text = moneyEdit.getText().toString();
        text = text.replace(getString(R.string.rmb_flag), "");
        text = text.replace(".", "");
        if (!CommonUtils.isNonZeroNumber(text)) {
            moneyEdit
                    .setError(getString(R.string.input_repay_card_money_error));
            return false;
        }
        // The name is required only for the issuers picked out by the TextWatcher; otherwise an
        // empty name is accepted and still sent as creditCardName.
        if (isSpecialBank) {
            if (cardNameEdit.getText().toString().equals("")) {
                cardNameEdit
                        .setError(getString(R.string.input_repay_card_name_error));
                return false;
            }
        }
        // The mobile number is optional: an empty field skips the eleven-digit check.
        if (!mobileEdit.getText().toString().equals("")) {
            if (!CommonUtils.isElevenDigitPhone(mobileEdit.getText().toString())) {
                mobileEdit
                        .setError(getString(R.string.input_repay_card_mobile_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true whenever result_inputMoney is present and non-null. An empty value is shown as
     * the currency flag plus 0.0, which then fails the non-zero check in validateInput.
     */
    private boolean fillMoney(Map<String, Object> map) {
        boolean success = false;
        if (map != null && map.containsKey("result_inputMoney")
                && map.get("result_inputMoney") != null) {
            String money = map.get("result_inputMoney").toString();
            if (money != null && money.length() > 0) {
                moneyEdit.setText(money);
            } else {
                moneyEdit.setText(getString(R.string.rmb_flag) + "0.0");
            }
            success = true;
        }
        return success;
    }

    /**
     * Clears the mobile field when the reply has no inputMobile, so a value from an earlier reply
     * does not stay on screen.
     */
    private boolean fillMobile(Map<String, Object> map) {
        boolean success = false;
        if (map != null && map.containsKey("inputMobile")
                && map.get("inputMobile") != null) {
            String mobile = map.get("inputMobile").toString();
            mobileEdit.setText(mobile);
            success = true;
        } else
            mobileEdit.setText("");
        return success;
    }

    /**
     * Every card query, whatever its tag, goes out as CARD_REPAY_P with the tag under
     * getCardNumModel. It does nothing while the service is unbound.
     */
    private void queryCardInfo(String tag) {
        if (bluetoothService != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("getCardNumModel", tag);
            bluetoothService.sendCommand(EnumBtCommand.CARD_REPAY_P, map, null);
        }
    }

    @Override
    public void onBtReady() {
        // The base handling runs first; then a progress flag is shown while the first CARD_REPAY_P
        // request goes out.
        super.onBtReady();
        showInfoFlag(getString(R.string.clear_pos_data), true);
        queryCardInfo("00000");
    }

    @Override
    public void onItemClick(View view, ActionItem item) {
        // Only the back and confirm ids are handled; any other action id is ignored.
        switch (item.getActionId()) {
            case actionBack:
                finish();
                break;
            case actionConfirm:
                // 提交按钮
                if (validateInput()) {
                    // Writes the current name and card number into the map received from the
                    // terminal, so a field edited after the reply is what gets sent.
                    if (bluetoothService != null && repayParams != null) {
                        repayParams.put("creditCardName", cardNameEdit.getText()
                                .toString());
                        repayParams.put("result_cardInfo", cardNumberEdit.getText().toString());
                        bluetoothService.sendCommand(EnumBtCommand.CARD_REPAY,
                                repayParams, null);
                    }
                } else {
                    showInfo("输入内容未通过校验，请检查后再行提交");
                }
                break;
        }
    }

    /**
     * Handles terminal replies. msg.what is mapped to the command, arg1 to success or failure, and
     * arg2 to the extra flow state. It returns true when a branch handled the message and false
     * when none claimed it.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {

                EnumBtCommand cmd = toBtCommand(msg.what);
                EnumCmdMsgType msgType = toCmdMsgType(msg.arg1);
                EnumExtraCmdState extSmCmdState = toExtraCmdState(msg.arg2);

                switch (cmd) {
                    // On success, a single reply map fills both the mobile and the card-number
                    // fields.
                    case GET_INPUT_TEXT: {
                        switch (msgType) {
                            case SUCCESS: {
                                fillMobile((Map<String, Object>) msg.obj);
                                fillCardNumber((Map<String, Object>) msg.obj);
                                return true;
                            }
                            case FAILURE: {
                                dismissAllDialogs();
                                showInfo("手机号或卡号获取失败");
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case CARD_REPAY_P: {
                        switch (msgType) {
                            case SUCCESS: {
                                switch (extSmCmdState) {
                                    // FLOW_SUCC is the point where submitting becomes possible,
                                    // because repayParams is set here. When IC cards are
                                    // supported, a warning asks the user first to remove an
                                    // inserted IC card.
                                    case FLOW_SUCC: {
                                        dismissAllDialogs();
                                        resetTipsDialog();
                                        boolean support = SDKTools.isICCardSupport();
                                        if (support) {
                                            showWarningConfirm("注意:如果转入卡是IC卡,务必保证此时已经拔出", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dismissConfirmDialog();
                                                }
                                            }, null, false, true);
                                        }
                                        repayParams = (Map<String, Object>) msg.obj;
                                        return true;
                                    }
                                    default:
                                        break;
                                }
                                // Other SUCCESS states for CARD_REPAY_P are consumed without any
                                // action.
                                return true;
                            }
                            case FAILURE: {
                                // A failure map that has no result_taskIndex is consumed without
                                // showing anything; only a non-map failure gets the generic retry
                                // dialog.
                                if (msg.obj instanceof Map<?, ?>) {
                                    String resultTaskIndex = null;
                                    Map<String, Object> result = (Map<String, Object>) msg.obj;
                                    if (result.containsKey("result_taskIndex")
                                            && result.get("result_taskIndex") != null) {
                                        resultTaskIndex = result.get(
                                                "result_taskIndex").toString();// 这里是任务序号
                                    }
                                    if (resultTaskIndex != null) {
                                        AppLog.info("talvatiaSDK", "taskIndex_p = "
                                                + resultTaskIndex);
                                        // 这里应该调用出错页面
                                        if (canShowResult)
                                            showTaskError(result, resultTaskIndex);
                                    }
                                } else {
                                    showResultDialog("还款失败,请重试", 4000, false);
                                }
                                return true;
                            }
                            default:
                                break;
                        }
                    }
                    case CARD_REPAY: {
                        // result stays null when msg.obj is not a map; the success branches below
                        // handle that, and showTransactionTips may receive null.
                        Map<String, Object> result = null;
                        if (msg.obj instanceof Map<?, ?>) {
                            result = (Map<String, Object>) msg.obj;
                        }
                        switch (msgType) {
                            case SUCCESS: {
                                switch (extSmCmdState) {
                                    // On the NO_PRINT_DEVICE state, success is shown without a
                                    // receipt step, the current command is cancelled and the
                                    // screen closes.
                                    case NO_PRINT_DEVICE: {
                                        if (result != null) {
                                            AppLog.info("talvatiaSDK", result.toString());
                                        }
                                        dismissAllDialogs();
                                        showWarningCode(
                                                getString(R.string.credit_card_repay_success),
                                                0);
                                        bluetoothService.cancelCurrentCmd(false);
                                        finish();
                                        break;
                                    }
                                    // An intermediate state: only a progress flag is shown while
                                    // the repayment runs.
                                    case FLOW_SUCC: {
                                        showInfoFlag("正在还款", true);
                                        break;
                                    }
                                    // Any other success state is treated as the final transaction
                                    // result.
                                    default: {
                                        if (result != null) {
                                            AppLog.info("talvatiaSDK", result.toString());
                                        }
                                        // 最终交易结果处理
                                        showTransactionTips(result,
                                                getString(R.string.credit_card_repay_success));
                                        break;
                                    }
                                }
                                return true;
                            }
                            case FAILURE: {
                                // A String failure is shown as the failure page text. A map goes
                                // through the task-index mapping, or shows nothing when it has no
                                // index. Anything else gets the generic failure page.
                                if (msg.obj instanceof String) {
                                    showFailPage(msg.obj + "");
                                } else if (msg.obj instanceof Map<?, ?>) {
                                    String resultTaskIndex = null;
                                    Map<String, Object> result2 = (Map<String, Object>) msg.obj;
                                    if (result2.containsKey("result_taskIndex")
                                            && result2.get("result_taskIndex") != null) {
                                        resultTaskIndex = result2.get("result_taskIndex")
                                                .toString();// 这里是任务序号
                                    }
                                    if (resultTaskIndex != null) {
                                        AppLog.info("talvatiaSDK", "taskIndex = "
                                                + resultTaskIndex);
                                        // 这里应该调用出错页面
                                        if (canShowResult)
                                            showTaskError(result2, resultTaskIndex);
                                    }
                                } else {
                                    // 通用无子任务无结果的错误提示
                                    showFailPage("还款失败,请重试");
                                }
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    // Failing to get the card number ends the screen once the user confirms the
                    // dialog; on success the number is filled.
                    case GET_CARD_INFO:
                        switch (msgType) {
                            case FAILURE: {
                                dismissAllDialogs();
                                showConfirmCallback("获取卡号失败", new Handler.Callback() {

                                    @Override
                                    public boolean handleMessage(Message msg) {
                                        finish();
                                        return false;
                                    }
                                });
                                return true;
                            }
                            case SUCCESS: {
                                fillCardNumber((Map<String, Object>) msg.obj);
                                return true;
                            }
                            default:
                                return false;
                        }
                    // Mirrors GET_CARD_INFO: a failure closes the screen after confirmation, and a
                    // success fills the amount.
                    case GET_INPUT_MONEY:
                        switch (msgType) {
                            case FAILURE: {
                                dismissAllDialogs();
                                showConfirmCallback(
                                        getString(R.string.get_money_fail_app_not_return),
                                        new Handler.Callback() {

                                            @Override
                                            public boolean handleMessage(Message msg) {
                                                finish();
                                                return false;
                                            }
                                        });

                                return true;
                            }
                            case SUCCESS: {
                                fillMoney((Map<String, Object>) msg.obj);
                                return true;
                            }
                            default:
                                return false;
                        }
                    default:
                        break;
                }
                // No branch handled the message.
                return false;
            } catch (Exception e) {
                // Any exception, such as a ClassCastException on msg.obj, is logged, and the
                // message is reported as handled.
                e.printStackTrace();
            }
            return true;
        }
    };

    /**
     * The tips dialog is cancelable only when a cancel listener is supplied. Its link cancels the
     * running command, turns off task-error display, and opens the explanation page with request
     * code 101, so that onActivityResult can turn the display back on.
     */
    @Override
    public void showTipsCancelable(String msg, DialogInterface.OnCancelListener cancelListener) {
        showTipsDialog(msg, null, "", "", 0, null, cancelListener != null, cancelListener, "信用卡还款业务说明", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                canShowResult = false;
                bluetoothService.cancelCurrentCmd(false);
                Intent intent = new Intent("com.talvatia.wpb.action.WEBVIEW");
                intent.putExtra("web_title", getString(R.string.credit_card_repay_document));
                intent.putExtra("web_url", ApiUrls.explainB04Url);
                startActivityForResult(intent, 101);
            }
        });
    }

    /**
     * A lost Bluetooth link takes priority and shows the connect-failed dialog in place of the
     * task error. A null result shows nothing.
     */
    protected void showTaskError(Map<String, Object> result, String resultTaskIndex) {
        if (!isBtConnected()) {
            showConnectFailedDialog();
            return;
        } else if (result != null) {
            String fail = "交易失败,请重试";
            if (resultTaskIndex.equals("inputMoney")) {
                fail = getString(R.string.get_input_money_failure);
            } else if (resultTaskIndex.equals("inputMobile")) {
                fail = getString(R.string.get_input_mobile_failure);
            } else if (resultTaskIndex.equals("getTrackInfo")) {
                fail = SDKTools.isICCardSupport() ? "刷卡或插IC卡失败"
                        : "刷卡失败";
            } else if (resultTaskIndex.equals("getCipherText")) {
                fail = getString(R.string.get_cipher_text_cancel);
            } else if (resultTaskIndex.equals("security")) {
                fail = getString(R.string.get_security_text_error);
            } else if (resultTaskIndex.endsWith("Ssn")) {
                fail = "获取凭证号失败";
            } else if (resultTaskIndex.equals("printTest")) {
                fail = "获取打印机状态失败";
            } else if (resultTaskIndex.equals("ProcessTCTask")) {
                fail = "获取IC卡TC认证失败";
            } else if (resultTaskIndex.equals("deviceInit")) {
                fail = "初始化设备失败";
            } else if (resultTaskIndex.equals("getCardInfo")
                    || resultTaskIndex.equals("inputCardNumber")) {
                fail = "获取卡号失败";
            } else if (resultTaskIndex.equals("getUserSelection")) {
                fail = "选择失败,请重试";
            }
            // Task indexes that match none of the names above keep the default trade-failure text.
            showResultDialog(fail, 4000, false);
        }

    }

    @Override
    protected void disconnectBt() {
        super.disconnectBt();
        finish();
    }

    @Override
    public boolean canSkipLogin() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked card fills both the number and the holder name and returns early. Otherwise,
        // including RESULT_OK with no card, control falls through to super.
        if (requestCode == requestCodeBankCard) {
            if (resultCode == RESULT_OK) {
                BankCardEntity entity = (BankCardEntity) data
                        .getParcelableExtra("data");
                if (entity != null) {
                    cardNumberEdit.setText(entity.getAcntNo());
                    cardNameEdit.setText(entity.getAcntName());
                    return;
                }
            }
        } else if (requestCode == 101) {
            // The explanation page has closed, so task-error dialogs may be shown again.
            canShowResult = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == readDocView) {
            Intent intent = new Intent("com.talvatia.wpb.action.WEBVIEW");
            intent.putExtra("web_title", getString(R.string.credit_card_repay_document));
            intent.putExtra("web_url", ApiUrls.explainB04Url);
            startActivity(intent);
        } else if (v == detailButton) {
            // The detail button and the card-number field differ only in the tag sent with
            // CARD_REPAY_P.
            queryCardInfo(detailQueryCode);
        } else if (v == cardNumberEdit) {
            queryCardInfo(cardQueryCode);
        } else if (v == okButton) {
            // 提交按钮
            if (validateInput()) {
                // Same submit path as the action-bar confirm item in onItemClick. Keep both in
                // step when changing either.
                if (bluetoothService != null && repayParams != null) {
                    repayParams.put("creditCardName", cardNameEdit.getText().toString());
                    repayParams.put("result_cardInfo", cardNumberEdit.getText().toString());
                    bluetoothService.sendCommand(EnumBtCommand.CARD_REPAY,
                            repayParams, null);
                }
            } else {
                showInfo("输入内容未通过校验，请检查后再行提交");
            }
        }
    }

    /**
     * The order matters: the callback is registered before binding, so terminal replies have a
     * handler, and views are found before listeners are attached to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_repay);
        startService(new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE"));
        setExternalCallback(messageCallback);
        bindBtService();
        setupDefaults();
        initViews();
        setupExtras();
        bindListeners();
    }


}
