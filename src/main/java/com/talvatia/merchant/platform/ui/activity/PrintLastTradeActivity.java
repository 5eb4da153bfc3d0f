/*
 * Reprints a transaction slip through a Bluetooth POS. onCreate starts a location service, binds
 * the Bluetooth service and registers messageCallback. Once the service connects, the activity
 * fast-connects, and whenever the POS reports ready a print command is sent, chosen by the
 * original_ssn intent extra. Replies reach messageCallback, which turns msg.what, arg1 and arg2
 * into command, message-type and state enums and shows a result, or an error dialog that finishes
 * the activity when confirmed.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.merchant.platform.R;

import java.util.HashMap;
import java.util.Map;

public class PrintLastTradeActivity extends BtBufferActivity {
    /**
     * Empty means no serial number was passed in; it is set once in onCreate and read by
     * onBtReady.
     */
    private String originalSsn = "";

    /**
     * Falls back to an empty string when the intent has no original_ssn extra.
     */
    private void loadOriginalSsn() {
        originalSsn = getIntent().hasExtra("original_ssn") ? getIntent().getStringExtra("original_ssn") : "";
    }

    private void initView() {
        hideActionBar();
        setContentBackgroundColor(getResources()
                .getColor(R.color.transparent));
    }

    private void initListeners() {

    }

    private void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list);
        startService(new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE"));
        bindBtService();
        // Registered before any command can be sent, so replies to the print command reach
        // messageCallback.
        setExternalCallback(messageCallback);
        // Loaded in onCreate, before onBtReady can read originalSsn.
        loadOriginalSsn();
        initView();
        initListeners();
        initData();
    }

    @Override
    public void onDataReady() {
        // Cancels the running command, passing true, before the base handling runs.
        bluetoothService.cancelCurrentCmd(true);
        super.onDataReady();
    }

    @Override
    public void onBtReady() {
        // Runs each time the POS is ready, so the print command is sent again each time.
        super.onBtReady();
        // Without an original serial number the last collection is reprinted,
        // otherwise the signed payment slip for that serial number.
        if ("".equals(originalSsn)) {
            bluetoothService.sendCommand(EnumBtCommand.PRINT_LAST_MAKE_COLLECTIONS, null, null);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("original_ssn", originalSsn);
            bluetoothService.sendCommand(EnumBtCommand.PRINT_LAST_PAYMENT_SIGN, params, null);
        }
    }

    @Override
    public void showConfirmCallback(String msg, final Handler.Callback callback) {
        // A finishing activity gets no dialog, so the callback and its finish are never triggered.
        if(!this.isFinishing()) {
            showWarningConfirm(msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The callback gets a null Message; the FAILURE callback ignores it
                            // and finishes the activity.
                            callback.handleMessage(null);
                            dialog.dismiss();
                        }
                    },
                    null, false, false);
        }
    }

    @Override
    protected void onBtServiceConnected() {
        // Only fast-connects here; the print command is sent later from onBtReady.
        checkBtAndFastConnect();
    }

    private Handler.Callback messageCallback = new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // An unknown code makes a conversion throw; the catch then logs it and returns
                // true, which consumes the message.
                EnumBtCommand c = toBtCommand(msg.what);
                EnumCmdMsgType t = toCmdMsgType(msg.arg1);
                EnumExtraCmdState s = toExtraCmdState(msg.arg2);

                switch (c) {
                    case PRINT_LAST_TRADE: {
                        switch (t) {
                            case SUCCESS: {
                                switch (s) {
                                    case FLOW_SUCC:
                                        showInfoFlag("正在打印", true);
                                        break;
                                    case OWN_PRINT_DEVICE:
                                        showResultDialog("打印成功，请及时核对签购单信息", 4000, true);
                                        break;
                                    default:
                                        showResultDialog("打印失败,如果有疑问请联系示例客服", 4000, true);
                                        break;
                                }
                                // Every success state, including unexpected ones, consumes the
                                // message.
                                return true;
                            }
                            case FAILURE: {
                                String errorText;
                                // When the map carries an "error" key, only its error value is
                                // shown as text.
                                if (msg.obj instanceof Map && ((Map) msg.obj).containsKey("error")) {
                                    // Wrapped with String.valueOf, so a null error value is shown
                                    // as the text "null".
                                    errorText = String.valueOf(((Map) msg.obj).get("error"));
                                } else {
                                    // A null obj throws here; the catch logs it and no error
                                    // dialog appears.
                                    errorText = msg.obj.toString();
                                }
                                // Clears any open dialogs so the error confirm is the only one on
                                // screen.
                                dismissAllDialogs();
                                showConfirmCallback(errorText, new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(Message message) {
                                        finish();
                                        return false;
                                    }
                                });
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Other commands and message types return false, so the message is not consumed
                // here.
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

    };
}
