/*
 * Obtains an encrypted PIN block from a connected Bluetooth POS terminal as one step of a task
 * flow. When it runs, it posts appNotice to the service handler as progress text. For IC cards it
 * then finishes at once. Otherwise it registers a password listener on the controller's callback
 * object and asks the terminal to prompt for the PIN, with the trade amount added to the prompt
 * when there is one. The listener later writes result_cipherText, result_icReserved in fallback
 * mode, or an error into the shared initParams map, then sets the task result before a finish or
 * shutdown state.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

public class GetCipherTextTask extends FlowNode {

    private BTController btController;
    private Handler servHandler;
    private String appNotice;
    private String posNotice;
    private String cardNum;
    private String tradeCode;

    /**
     * The task timeout of 61000 is 1000 more than the 60000 passed to getCipherText. Notices that
     * SDKTools.checkString rejects are replaced by defaults. posNotice is the prompt shown by the
     * terminal, and appNotice is the progress text sent to the service handler.
     */
    public GetCipherTextTask(Context c, Handler handler, String appNotice, String posNotice, String cardNum,String tradeCode, BTController btController) {
        super(c, "getCipherText");
        this.btController = btController;
        this.setTimeOutValue(61000L); // 超时时间
        this.posNotice = !SDKTools.checkString(posNotice) ? "请输入密码:" : posNotice;
        this.appNotice = !SDKTools.checkString(appNotice) ? "请在pos机上输入密码" : appNotice;
        this.cardNum = cardNum;
        this.tradeCode = tradeCode;
        this.servHandler = handler;
    }

    /**
     * Cancelling releases nothing here, and the password listener stays registered on the callback
     * object.
     */
    @Override
    protected void onTaskCancel() {
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> initParams) {
        if (btController != null && btController.isConnected()) {
            sendMSG(servHandler, EnumBtCommand.GET_CIPHER_TEXT.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0,
                    appNotice);

            ///IC卡不需要输入密码
            if (SDKBtGloable.isICCard()){
                // For IC cards, initParams passes through unchanged and the task finishes without
                // asking the terminal for a PIN.
                setTaskResult(initParams);
                setCurrentStatus(STATE_FINISH);

            } else {

                // The listener is registered before getCipherText is sent, so it is in place when
                // the terminal replies. The cast assumes the callback instance is a
                // FyBaseBtCallback; a failed cast lands in the catch below.
                try {
                    ((FyBaseBtCallback) btController.getBaseMethod().getCallbackInstance())
                            .setOnGetPwdReceivedListener(new FyBaseBtCallback.ByteArrayReceivedListener() {
                                @Override
                                public void onReceived(byte[] is) {
                                    // There are three outcomes. An array whose length equals
                                    // Constant.PRESS_CANCEL means the user cancelled, and the task
                                    // shuts down. Null or empty means no PIN was entered, and the
                                    // task finishes with an empty cipher text. Anything else is
                                    // the PIN block.
                                    if (is == null || is.length <= 0 || is.length == Constant.PRESS_CANCEL) { //用户取消或无密码
                                        if (is != null && is.length == Constant.PRESS_CANCEL) {
                                            //***操作被取消
                                            initParams.put("error", "操作被取消");
                                            setTaskResult(initParams);
                                            setCurrentStatus(STATE_SHUTDOWN);
                                        } else {
                                            initParams.put("result_cipherText", "");
                                            if (SDKBtGloable.isFallback()) {
                                                initParams.put("result_icReserved", toIcReserved(new byte[0], true));
                                            }
                                            setTaskResult(initParams);
                                            setCurrentStatus(STATE_FINISH);
                                        }
                                    } else {
                                        // The raw block is stored as the hex text from
                                        // SDKTools.bytesToHexString. In fallback mode the same
                                        // bytes also go through toIcReserved with the flag true.
                                        String pinBlock = SDKTools.bytesToHexString(is);
                                        initParams.put("result_cipherText", pinBlock);
                                        if (SDKBtGloable.isFallback()) {
                                            //降级
                                            initParams.put("result_icReserved", toIcReserved(is, true));
                                        }
                                        // 初始化结果
                                        setTaskResult(initParams);
                                        setCurrentStatus(STATE_FINISH);
                                    }
                                }
                            });
                    // getMoneyNum derives the amount from initParams and tradeCode. Null aborts
                    // the task. An empty string prompts with posNotice alone. A value such as
                    // "12.00" makes the terminal show "金额: 12.00元" on its own line above
                    // posNotice.
                    String inputMoney = getMoneyNum(initParams, tradeCode);
                    AppLog.info("talvatiaSDK", "getCipherTask inputMoney = " + inputMoney);
                    if (inputMoney == null) {
                        initParams.put("error", "getCipherTask 获取金额失败");
                        setTaskResult(initParams);
                        setCurrentStatus(STATE_SHUTDOWN);
                    } else if (inputMoney.length() == 0) {
                        btController.getCipherText(60000, posNotice, cardNum, SDKBtGloable.getAccHash());
                    } else {
                        btController.getCipherText(60000, "金额: " + inputMoney + "元\n" + posNotice, cardNum, SDKBtGloable.getAccHash());
                    }
                } catch (Exception e) {
                    // Any exception while registering the listener or sending the request ends the
                    // task with a retry prompt as the error.
                    e.printStackTrace();
                    initParams.put("error", "获取密码失败，请重新尝试");
                    // 初始化结果
                    setTaskResult(initParams);
                    setCurrentStatus(STATE_SHUTDOWN);
                }
            }

        } else {
            // Without a connected controller nothing is sent; the error is recorded and the task
            // shuts down.
            initParams.put("error", "通讯失败，请检查蓝牙连接");
            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);
        }
    }
}
