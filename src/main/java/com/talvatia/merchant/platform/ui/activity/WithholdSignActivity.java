/*
 * Collects a name, a credential type and number, and a mobile number for a withholding sign-up,
 * checks them, and sends them over the Bluetooth service as a WITHHOLD_SIGN command. On creation
 * it starts a location service, registers messageCallback, binds the Bluetooth service and fills
 * the form. Once the service is connected it tries a fast connection, and once the device is ready
 * it requests a print-state test. Replies arrive in messageCallback, which closes the screen,
 * shows progress or success, or turns a failed task name into a message through showSignFailure.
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
import com.talvatia.merchant.platform.entity.enums.EnumCredentialType;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.CredentialTypeStore;
import com.talvatia.merchant.platform.utils.IdCardUtils;
import com.talvatia.merchant.platform.widget.DropdownMenu;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles view clicks in onClick and action-bar items in onItemClick; both submit paths run the
 * same validation and send the same four-entry map.
 */
public class WithholdSignActivity extends BtBufferActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {
    private EditText nameEdit;
    private EditText idNumberEdit;
    private EditText mobileEdit;
    private Button okButton;
    private Button idTypeButton;
    private View idTypeLayout;
    private TextView tipsView;
    private DropdownMenu credentialMenu;
    /**
     * The credential type currently chosen. onCreate sets it to the first stored type and the
     * dropdown replaces it. validateInput reads it, and so does each submission, for the
     * "idTypeCode" entry.
     */
    private CredentialTypeBean selectedCredential;
    /**
     * These are constant initialisers, so they can serve as case labels in onItemClick.
     */
    private final int cancelActionId = 1, submitActionId = 2;

    /**
     * 加载默认的证件类型
     */
    private void loadDefaultCredential() {
        // Requires the store to hold at least one type, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        selectedCredential = CredentialTypeStore.getCredentialTypes().get(0);
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        this.setTitleText(getString(R.string.withhold_sign));
        this.idTypeLayout = findViewById(R.id.idTypeLayout);
        this.mobileEdit = (EditText) findViewById(R.id.mobile);
        this.idTypeButton = (Button) findViewById(R.id.idType);
        this.okButton = (Button) findViewById(R.id.button_Ok);
        this.nameEdit = (EditText) findViewById(R.id.name);
        this.idNumberEdit = (EditText) findViewById(R.id.id);
        this.tipsView = (TextView) findViewById(R.id.tipsOfHtml);
        // The notice string is parsed as HTML, so markup in the resource is rendered rather than
        // shown as text.
        this.tipsView.setText(Html.fromHtml(getString(R.string.withhold_bank_notice_content)));
        this.addLeftBackButton(this);
    }

    private void showSelectedCredential() {
        // Needs selectedCredential to be set already, which is why onCreate calls
        // loadDefaultCredential first.
        this.idTypeButton.setText(selectedCredential.getCredNm());
    }

    private void bindListeners() {
        this.setActionItemListener(this);
        this.idTypeLayout.setOnClickListener(this);
        this.idTypeButton.setOnClickListener(this);
        // Tapping the name field does not edit anything extra; onClick uses it to retry the
        // Bluetooth connection.
        this.nameEdit.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
    }

    /**
     * 验证用户输入是否正确
     *
     * @return true for valid input, false for invalid ones.
     */
    private boolean validateInput() {
        // Stops at the first failing field, so at most one error is shown per call. The name is
        // required. The ID number is checked only when the type is ID_CARD and the field is
        // non-empty. The mobile number is checked only when non-empty. For example, an empty name
        // with a bad mobile number flags only the name, and an empty ID number with any type
        // passes.
        boolean valid = false;
        if (nameEdit.getText().toString().length() == 0) {
            nameEdit.setError(getString(R.string.withhold_name_error));
        } else {
            if (EnumCredentialType.ID_CARD.getCredCode().equals(selectedCredential.getCredCd()) && idNumberEdit.getText().toString().length() != 0
                        && !IdCardUtils.isValidIdCard(idNumberEdit.getText().toString())) {
                idNumberEdit.setError(getString(R.string.withhold_id_error));
            } else if (mobileEdit.getText().toString().length() != 0
                    && !CommonUtils.isElevenDigitPhone(mobileEdit.getText().toString())) {
                mobileEdit.setError(getString(R.string.withhold_mobile_error));
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private void showCredentialMenu() {
        // The menu is built once and reused; each item carries its CredentialTypeBean as the tag,
        // which the listener casts back.
        if (credentialMenu == null) {
            credentialMenu = new DropdownMenu(this, DropdownMenu.STYLE_SELECTABLE);
            for (CredentialTypeBean type : CredentialTypeStore.getCredentialTypes()) {
                credentialMenu.addItem(new MenuItem(0, type.getCredNm(), 0, null, type));
            }
            credentialMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
                @Override
                public void onItemSelected(MenuItem item, int index) {
                    // Updates both the stored selection and the button label, so the next
                    // submission uses the new code.
                    selectedCredential = (CredentialTypeBean) item.getTag();
                    idTypeButton.setText(selectedCredential.getCredNm());
                }
            });
        }
        this.credentialMenu.showAt(findViewById(R.id.idTypeLayout), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withhold_sign);
        this.startService(new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE"));
        // The callback is registered before binding, so replies to commands sent after connection
        // reach messageCallback. The field is already initialised, because field initialisers run
        // before onCreate.
        this.setExternalCallback(messageCallback);
        this.bindBtService();

        // Order matters: the default type must exist before it is displayed, and the views must be
        // found before listeners are bound to them.
        this.loadDefaultCredential();
        this.initViews();
        this.showSelectedCredential();
        this.bindListeners();
    }

    @Override
    protected void onBtServiceConnected() {
        this.checkBtAndFastConnect();
    }

    @Override
    public void onClick(View v) {
        if (v == idTypeButton || v == idTypeLayout) {
            this.showCredentialMenu();
        } else if (v == nameEdit) {
            // Lets the user retry the connection from the form without leaving the screen.
            this.checkBtAndFastConnect();
        } else if (v == okButton) {
            // Sends the ID number, name, credential code and mobile number; the ID number and
            // mobile may be empty strings when left blank.
            if (this.validateInput()) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("idNum", idNumberEdit.getText().toString());
                params.put("cardname", nameEdit.getText().toString());
                params.put("idTypeCode", selectedCredential.getCredCd());
                params.put("inputMobile", mobileEdit.getText().toString());
                bluetoothService.sendCommand(EnumBtCommand.WITHHOLD_SIGN, params, null);
            } else {
                showInfo("输入内容未通过校验，请检查后再行提交");
            }
        }
    }

    @Override
    protected void disconnectBt() {
        super.disconnectBt();
        // Losing the Bluetooth link closes this screen, since it cannot submit without one.
        finish();
    }

    @Override
    public void onBtReady() {
        super.onBtReady();
        // Tags the print-state test with WITH_SIGN_PRINT_TEST, so its reply is matched by the
        // PRINT_STATE_TEST branch of messageCallback through msg.arg2.
        this.sendPrintStateTest(EnumExtraCmdState.WITH_SIGN_PRINT_TEST.ordinal());
    }

    @Override
    public void onItemClick(View v, ActionItem item) {
        // Item ids other than the two constants are ignored.
        switch (item.getActionId()) {
            case cancelActionId:
                finish();
                break;
            case submitActionId:
                if (this.validateInput()) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("idNum", idNumberEdit.getText().toString());
                    params.put("cardname", nameEdit.getText().toString());
                    params.put("idTypeCode", selectedCredential.getCredCd());
                    params.put("inputMobile", mobileEdit.getText().toString());
                    bluetoothService.sendCommand(EnumBtCommand.WITHHOLD_SIGN, params, null);
                } else {
                    this.showInfo("输入内容未通过校验，请检查后再行提交");
                }
                break;
        }
    }

    @Override
    public boolean canSkipLogin() {
        // Always true, so any check the base class makes through this method passes for this
        // screen.
        return true;
    }


    /**
     * Decodes msg.what as the command, arg1 as the result type and arg2 as the extra state.
     * Returning true marks the message as handled under the Handler.Callback contract, and false
     * leaves it for further handling.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean intercept = false;
            try {
                EnumBtCommand btCmd = toBtCommand(msg.what);
                EnumCmdMsgType msgType = toCmdMsgType(msg.arg1);
                EnumExtraCmdState extraCmdState = toExtraCmdState(msg.arg2);
                switch (btCmd) {
                    case PRINT_STATE_TEST:
                        switch (extraCmdState) {
                            case WITH_SIGN_PRINT_TEST:
                                // Only an Integer reply equal to 4 is acted on: the user is told
                                // the device cannot run this function, and confirming closes the
                                // screen. Any other reply is left unintercepted.
                                if ((msg.obj instanceof Integer) && ((Integer) msg.obj == 4)) {
                                    intercept = true;
                                    showConfirmCallback("您当前连接的蓝牙设备无法使用该功能", new Handler.Callback() {
                                        public boolean handleMessage(Message msg) {
                                            finish();
                                            return false;
                                        }
                                    });
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case WITHHOLD_SIGN:
                        Map map = null;
                        String keyCode = null;
                        switch (msgType) {
                            case SUCCESS:
                                intercept = true;
                                if (msg.obj instanceof Map) {
                                    map = (Map) msg.obj;
                                }
                                switch (extraCmdState) {
                                    case NO_PRINT_DEVICE:
                                        if (map != null) {
                                            AppLog.info("talvatiaSDK", map.toString());
                                        }
                                        // With no print device, success ends the flow here:
                                        // dialogs are cleared, success is shown, the current
                                        // command is cancelled and the screen closes.
                                        dismissAllDialogs();
                                        showWarningCode(getString(R.string.withholdsign_success), 0);
                                        bluetoothService.cancelCurrentCmd(false);
                                        finish();
                                        break;
                                    case FLOW_SUCC:
                                        // An intermediate step that only shows a progress message;
                                        // the screen stays open for the final result.
                                        showInfoFlag("正在签约", true);
                                        break;
                                    default:
                                        if (map != null) {
                                            AppLog.info("talvatiaSDK", map.toString());
                                        }
                                        // map may be null here when the reply object was not a
                                        // Map.
                                        showTransactionTips(map, getString(R.string.withholdsign_success));
                                        break;
                                }
                                break;
                            case FAILURE:
                                // A String reply is shown directly as the failure text. A Map
                                // reply is routed by its "result_taskIndex" entry. Any other
                                // object gets the generic retry message.
                                if (msg.obj instanceof String) {
                                    showFailPage("" + msg.obj);
                                } else if (msg.obj instanceof Map) {
                                    map = (Map<String, String>) msg.obj;
                                    if (map.containsKey("result_taskIndex")
                                            && map.get("result_taskIndex") != null) {
                                        keyCode = map.get("result_taskIndex").toString();
                                    }
                                    // A Map without a non-null "result_taskIndex" shows nothing,
                                    // yet the message is still intercepted below.
                                    if (keyCode != null) {
                                        AppLog.info("talvatiaSDK", "taskIndex = " + keyCode);
                                        showSignFailure((Map<String, Object>) map, keyCode);
                                    }
                                } else {
                                    showFailPage("签约失败,请重试");
                                }
                                intercept = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception while decoding or handling is logged and the message is treated as
                // handled.
                e.printStackTrace();
                intercept = true;
            }
            return intercept;
        }
    };

    protected void showSignFailure(Map<String, Object> extraInfo,
            String taskIndex) {
        // A dropped connection takes priority over the task-specific message.
        if (!isBtConnected()) {
            this.showConnectFailedDialog();
            return;
        }
        if (extraInfo != null) {
            String info = "签约失败,请重试";
            // Equality checks run before the suffix test, so only names not matched above reach
            // the "Ssn" case. For example, "getTrackInfo" reports a swipe failure and mentions IC
            // cards only when the SDK reports IC support.
            if (taskIndex.equals("getTrackInfo")) {
                if (SDKTools.isICCardSupport()) {
                    info = "刷卡或插IC卡失败";
                } else {
                    info = "刷卡失败";
                }
            } else if (taskIndex.equals("getCipherText")) {
                info = getString(R.string.get_cipher_text_cancel);
            } else if (taskIndex.equals("security")) {
                info = getString(R.string.get_security_text_error);
            } else if (taskIndex.endsWith("Ssn")) {
                info = "获取凭证号失败";
            } else if (taskIndex.equals("printTest")) {
                info = "获取打印机状态失败";
            } else if (taskIndex.equals("ProcessTCTask")) {
                info = "获取IC卡TC认证失败";
            } else if (taskIndex.equals("deviceInit")) {
                info = "初始化设备失败";
            }
            // Shown with a duration argument of 4 * 1000, that is 4000; unmatched task names keep
            // the generic retry message.
            showResultDialog(info, 4 * 1000, false);
        }
    }
}
